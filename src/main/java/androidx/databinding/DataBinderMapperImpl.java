/*
 * Maps a layout resource id to the binding class that wraps that layout's inflated views, so each
 * fragment or activity gets typed access to its views. Six layouts are known; any other layout id
 * gets null, no tag resolves to a layout, and no BR id has a name.
 */
package androidx.databinding;

import android.view.View;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.databinding.ActivityFilterRoutesBinding;
import com.obbemex.inosnavigation.databinding.ActivityMessageBinding;
import com.obbemex.inosnavigation.databinding.FragmentChatBinding;
import com.obbemex.inosnavigation.databinding.FragmentRoutesBinding;
import com.obbemex.inosnavigation.databinding.FragmentSavedBinding;
import com.obbemex.inosnavigation.databinding.FragmentSettingsBinding;

/**
 * Written by hand in place of the mapper the data-binding compiler generates: DataBindingUtil loads
 * this class by name and asks it for the binding of each bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each branch checks one layout id and builds that layout's binding around the given root
        // view.
        if (layoutId == R.layout.fragment_chat) return new FragmentChatBinding(component, view);
        if (layoutId == R.layout.fragment_saved) return new FragmentSavedBinding(component, view);
        if (layoutId == R.layout.fragment_routes) return new FragmentRoutesBinding(component, view);
        if (layoutId == R.layout.fragment_settings) return new FragmentSettingsBinding(component, view);
        if (layoutId == R.layout.activity_message) return new ActivityMessageBinding(component, view);
        if (layoutId == R.layout.activity_filter_routes) return new ActivityFilterRoutesBinding(component, view);
        // A layout not listed gets no binding, and the caller receives null rather than an
        // exception.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only a single root view is forwarded; an array of two or more views gives null.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no tag is ever resolved to a layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR ids are mapped, so every id converts to null.
        return null;
    }
}
