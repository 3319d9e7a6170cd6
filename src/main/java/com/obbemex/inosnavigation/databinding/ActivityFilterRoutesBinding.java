package com.obbemex.inosnavigation.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for activity_filter_routes.xml.
 */
public class ActivityFilterRoutesBinding extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerRoutesFilter;

    public ActivityFilterRoutesBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerRoutesFilter = root.findViewById(R.id.recycler_routes_filter);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
