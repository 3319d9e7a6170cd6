package com.obbemex.inosnavigation.ui.fragment.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the view models that load one answer from the API: progress while loading, then the
 * answer, or the error's message (an HTTP error by its status message, such as "Unauthorized").
 */
public abstract class LoadViewModel<T> extends ViewModel {
    private final MutableLiveData<String> mutableLiveDataError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mutableLiveDataProgress = new MutableLiveData<>();

    protected void load(Call<T> call) {
        isProgress(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                isProgress(false);
                if (response.isSuccessful()) {
                    loaded(response.body());
                } else {
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                isProgress(false);
                onError(String.valueOf(t.getMessage()));
            }
        });
    }

    protected abstract void loaded(T answer);

    public MutableLiveData<String> getMutableLiveDataError() {
        return mutableLiveDataError;
    }

    public MutableLiveData<Boolean> getMutableLiveDataProgress() {
        return mutableLiveDataProgress;
    }

    public void onError(String error) {
        mutableLiveDataError.setValue(error);
    }

    public void isProgress(Boolean val) {
        mutableLiveDataProgress.setValue(val);
    }
}
