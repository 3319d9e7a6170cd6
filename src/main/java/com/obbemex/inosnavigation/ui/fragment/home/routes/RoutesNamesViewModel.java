package com.obbemex.inosnavigation.ui.fragment.home.routes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.RouteModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the route names with the driver's token. Each getMutableLiveDataList call starts a load;
 * an HTTP error is reported by its status message (such as "Unauthorized").
 */
public class RoutesNamesViewModel extends ViewModel implements RoutesNamesListener {
    private final String token;
    private final MutableLiveData<List<RouteModel>> mutableLiveDataList = new MutableLiveData<>();
    private final MutableLiveData<String> mutableLiveDataError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mutableLiveDataProgress = new MutableLiveData<>();

    public RoutesNamesViewModel(String token) {
        this.token = token;
    }

    public MutableLiveData<List<RouteModel>> getMutableLiveDataList() {
        isProgress(true);
        RetrofitClient.getInstance().getRoutes(token).enqueue(new Callback<List<RouteModel>>() {
            @Override
            public void onResponse(Call<List<RouteModel>> call, Response<List<RouteModel>> response) {
                isProgress(false);
                if (response.isSuccessful()) {
                    valuesDataAdded(response.body());
                } else {
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<RouteModel>> call, Throwable t) {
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
    public void valuesDataAdded(List<RouteModel> routeModels) {
        mutableLiveDataList.setValue(routeModels);
    }

    @Override
    public void onError(String error) {
        mutableLiveDataError.setValue(error);
    }

    @Override
    public void isProgress(Boolean val) {
        mutableLiveDataProgress.setValue(val);
    }
}
