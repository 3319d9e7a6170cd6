/*
 * Holds the saved routes for the UI and passes every write on to RoutesSavedRepository, which is
 * built from the Application given to the constructor. The list is read once from the repository
 * at construction and handed out as the same LiveData each time.
 */
package com.obbemex.inosnavigation.ui.fragment.saved;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obbemex.inosnavigation.data.model.RoutesSavedModel;
import com.obbemex.inosnavigation.data.repository.RoutesSavedRepository;

import java.util.List;

public class RoutesSavedViewModel extends AndroidViewModel {
    private RoutesSavedRepository repository;
    private LiveData<List<RoutesSavedModel>> allRoutes;

    public RoutesSavedViewModel(@NonNull Application application) {
        super(application);
        repository = new RoutesSavedRepository(application);
        // Fetched once here; getAllRoutes always returns this same LiveData instance.
        allRoutes = repository.getAllRoutes();
    }

    /**
     * None of the write methods returns a result; any change to the list shows up only through
     * what allRoutes emits.
     */
    public void insert(RoutesSavedModel mRoutesSavedModel)
    {
            repository.insert(mRoutesSavedModel);
    }

    public void update(RoutesSavedModel mRoutesSavedModel)
    {
       repository.update(mRoutesSavedModel);
    }

    public void delete(RoutesSavedModel mRoutesSavedModel)
    {
        repository.delete(mRoutesSavedModel);
    }

    public void deleteAllRoutes()
    {
         repository.deleteAllRoutes();
    }

    public LiveData<List<RoutesSavedModel>> getAllRoutes()
    {
        return allRoutes;
    }
}
