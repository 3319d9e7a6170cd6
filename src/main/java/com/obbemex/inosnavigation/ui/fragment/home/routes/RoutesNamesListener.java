/*
 * Callbacks a route loader uses to hand back the fetched routes, an error message, and whether
 * loading is in progress.
 */
package com.obbemex.inosnavigation.ui.fragment.home.routes;

import com.obbemex.inosnavigation.data.model.RouteModel;

import java.util.List;

public interface RoutesNamesListener {
    void valuesDataAdded(List<RouteModel> routeModels);

    void onError(String error);

    void isProgress(Boolean val);
}
