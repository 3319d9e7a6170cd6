/*
 * Turns the points answer for one route id into a live list of coordinates: getMutableLiveDataList
 * hands the API call to the inherited load, the loaded override takes the parsed model, and
 * valuesDataAdded puts its coordinates into the one LiveData that observers hold.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map;

import androidx.lifecycle.MutableLiveData;

import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.points.PointsModel;
import com.obbemex.inosnavigation.ui.fragment.home.LoadViewModel;

import java.util.List;

/**
 * Loads one route's points. Each getMutableLiveDataList call starts a load.
 */
public class PointsViewModel extends LoadViewModel<PointsModel> implements PointsListener {
    private final String id;
    private final String token;
    private final MutableLiveData<List<PointsModel.Coordinate>> mutableLiveDataList = new MutableLiveData<>();

    public PointsViewModel(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public MutableLiveData<List<PointsModel.Coordinate>> getMutableLiveDataList() {
        // The request starts before the LiveData is returned, so each call issues another request
        // while observers keep the same object.
        load(RetrofitClient.getInstance().getPoints(token, id));
        return mutableLiveDataList;
    }

    @Override
    protected void loaded(PointsModel pointsModel) {
        valuesDataAdded(pointsModel.getCoordinates());
    }

    @Override
    public void valuesDataAdded(List<PointsModel.Coordinate> list) {
        // setValue needs the main thread; tests call this method directly to feed any list without
        // the network.
        mutableLiveDataList.setValue(list);
    }
}
