package com.obbemex.inosnavigation.ui.fragment.home.map;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.points.PointsModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one route's points. Each getMutableLiveDataList call starts a load; an HTTP error is
 * reported by its status message.
 */
public class PointsViewModel extends ViewModel implements PointsListener {
    private final String id;
    private final String token;
    private final MutableLiveData<List<PointsModel.Coordinate>> mutableLiveDataList = new MutableLiveData<>();
    private final MutableLiveData<String> mutableLiveDataError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mutableLiveDataProgress = new MutableLiveData<>();

    public PointsViewModel(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public MutableLiveData<List<PointsModel.Coordinate>> getMutableLiveDataList() {
        isProgress(true);
        RetrofitClient.getInstance().getPoints(token, id).enqueue(new Callback<PointsModel>() {
            @Override
            public void onResponse(Call<PointsModel> call, Response<PointsModel> response) {
                isProgress(false);
                if (response.isSuccessful()) {
                    valuesDataAdded(response.body().getCoordinates());
                } else {
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<PointsModel> call, Throwable t) {
                isProgress(false);
                onError(t.getMessage());
            }
        });
        return mutableLiveDataList;
    }

    public MutableLiveData<String> getMutableLiveDataError() {
        return mutableLiveDataError;
    }

    public MutableLiveData<Boolean> getMutableLiveDataProgress() {
        return mutableLiveDataProgress;
    }

    @Override
    public void valuesDataAdded(List<PointsModel.Coordinate> list) {
        mutableLiveDataList.setValue(list);
    }

    @Override
    public void onError(String error) {
        mutableLiveDataError.setValue(error);
    }

    @Override
    public void isProgress(Boolean b) {
        mutableLiveDataProgress.setValue(b);
    }
}
