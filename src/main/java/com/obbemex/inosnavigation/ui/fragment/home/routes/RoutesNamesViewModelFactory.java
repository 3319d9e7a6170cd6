/*
 * Gives ViewModelProvider a RoutesNamesViewModel built with the given session token, which the
 * default factory could not pass; whatever class is requested, the result is that view model cast
 * to it.
 */
package com.obbemex.inosnavigation.ui.fragment.home.routes;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class RoutesNamesViewModelFactory implements ViewModelProvider.Factory  {
    private String token;

    public RoutesNamesViewModelFactory(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new RoutesNamesViewModel(token);
    }
}
