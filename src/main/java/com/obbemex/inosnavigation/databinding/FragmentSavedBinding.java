/*
 * Gives the saved-routes fragment its list and a text view, both found by id in the inflated root.
 */
package com.obbemex.inosnavigation.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for fragment_saved.xml.
 */
public class FragmentSavedBinding extends HandWrittenBinding {
    @NonNull public final RecyclerView savedRecyclerview;
    /**
     * A separate view from the list; whether it shows when there are no routes is decided by the
     * fragment.
     */
    @NonNull public final TextView savedEmpty;

    public FragmentSavedBinding(DataBindingComponent component, View root) {
        super(component, root);
        savedRecyclerview = root.findViewById(R.id.saved_recyclerview);
        savedEmpty = root.findViewById(R.id.saved_empty);
    }
}
