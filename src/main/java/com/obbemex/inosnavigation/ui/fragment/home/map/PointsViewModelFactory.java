/*
 * Factory for ViewModelProvider that carries a route id and token into a new PointsViewModel.
 * create returns that model for whatever class is requested, cast to the requested type.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PointsViewModelFactory implements ViewModelProvider.Factory {

    private String id;
    private String token;

    public PointsViewModelFactory(String id, String token) {
        this.id = id;
        this.token = token;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new PointsViewModel(id, token);
    }
}
