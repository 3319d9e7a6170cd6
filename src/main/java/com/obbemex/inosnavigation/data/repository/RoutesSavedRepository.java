/*
 * Lets callers change saved routes from the main thread: each write is queued onto one background
 * thread, while getAllRoutes hands back Room's LiveData directly.
 */
package com.obbemex.inosnavigation.data.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.obbemex.inosnavigation.data.model.RoutesSavedModel;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Saved routes in Room. Writes run on a background thread; reads come as LiveData.
 */
public class RoutesSavedRepository {
    /**
     * Static and single-threaded, so writes from every repository instance run one at a time in
     * the order they were submitted: an insert followed by deleteAllRoutes runs in that order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private final RoutesSavedDao routesSavedDao;

    public RoutesSavedRepository(Application application) {
        routesSavedDao = RoutesSavedDatabase.getInstance(application).routesSavedDao();
    }

    /**
     * Returns before the row exists, and the new id is not reported back; observers see the row
     * once the LiveData from getAllRoutes updates.
     */
    public void insert(RoutesSavedModel routesSavedModel) {
        executor.execute(() -> routesSavedDao.insert(routesSavedModel));
    }

    public void update(RoutesSavedModel routesSavedModel) {
        executor.execute(() -> routesSavedDao.update(routesSavedModel));
    }

    public void delete(RoutesSavedModel routesSavedModel) {
        executor.execute(() -> routesSavedDao.delete(routesSavedModel));
    }

    public void deleteAllRoutes() {
        executor.execute(routesSavedDao::deleteAllRoutes);
    }

    /**
     * Needs no executor, because Room runs LiveData queries on its own background thread.
     */
    public LiveData<List<RoutesSavedModel>> getAllRoutes() {
        return routesSavedDao.getAllRoutes();
    }
}
