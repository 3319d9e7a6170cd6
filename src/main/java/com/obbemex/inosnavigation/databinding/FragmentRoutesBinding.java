/*
 * Gives the routes fragment its list, its pull-to-refresh wrapper, its search bar and its progress
 * bar, each found by id in the inflated root.
 */
package com.obbemex.inosnavigation.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for fragment_routes.xml.
 */
public class FragmentRoutesBinding extends HandWrittenBinding {
    @NonNull public final RecyclerView recyclerRoutes;
    /**
     * The pull-to-refresh container; its spinner is a separate view from progressRoutes.
     */
    @NonNull public final SwipeRefreshLayout swipe;
    @NonNull public final SearchView searchBarRoutes;
    @NonNull public final ProgressBar progressRoutes;

    public FragmentRoutesBinding(DataBindingComponent component, View root) {
        // The lookups run once, so a view added to the layout later is not picked up by these
        // final fields.
        super(component, root);
        recyclerRoutes = root.findViewById(R.id.recycler_routes);
        swipe = root.findViewById(R.id.swipe);
        searchBarRoutes = root.findViewById(R.id.search_bar_routes);
        progressRoutes = root.findViewById(R.id.progress_routes);
    }
}
