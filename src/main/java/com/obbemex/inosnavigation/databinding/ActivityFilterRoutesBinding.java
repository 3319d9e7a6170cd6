package com.obbemex.inosnavigation.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for activity_filter_routes.xml.
 */
public class ActivityFilterRoutesBinding extends HandWrittenBinding {
    @NonNull public final RecyclerView recyclerRoutesFilter;

    public ActivityFilterRoutesBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerRoutesFilter = root.findViewById(R.id.recycler_routes_filter);
    }
}
