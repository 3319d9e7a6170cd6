/*
 * Exposes the driver's route list as LiveData: each getMutableLiveDataList call hands the routes
 * request for the stored token to the inherited load, and the loaded override forwards the list
 * unchanged through valuesDataAdded into one LiveData that every caller shares.
 */
package com.obbemex.inosnavigation.ui.fragment.home.routes;

import androidx.lifecycle.MutableLiveData;

import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.RouteModel;
import com.obbemex.inosnavigation.ui.fragment.home.LoadViewModel;

import java.util.List;

/**
 * Loads the route names with the driver's token. Each getMutableLiveDataList call starts a load.
 */
public class RoutesNamesViewModel extends LoadViewModel<List<RouteModel>> implements RoutesNamesListener {
    private final String token;
    private final MutableLiveData<List<RouteModel>> mutableLiveDataList = new MutableLiveData<>();

    public RoutesNamesViewModel(String token) {
        this.token = token;
    }

    public MutableLiveData<List<RouteModel>> getMutableLiveDataList() {
        // Starting the request on every getter call means each new observer triggers a refetch;
        // the returned object stays the same.
        load(RetrofitClient.getInstance().getRoutes(token));
        return mutableLiveDataList;
    }

    @Override
    protected void loaded(List<RouteModel> routeModels) {
        valuesDataAdded(routeModels);
    }

    @Override
    public void valuesDataAdded(List<RouteModel> routeModels) {
        mutableLiveDataList.setValue(routeModels);
    }
}
