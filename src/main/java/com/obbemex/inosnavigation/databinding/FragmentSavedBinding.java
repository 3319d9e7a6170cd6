package com.obbemex.inosnavigation.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for fragment_saved.xml.
 */
public class FragmentSavedBinding extends ViewDataBinding {
    @NonNull public final RecyclerView savedRecyclerview;
    @NonNull public final TextView savedEmpty;

    public FragmentSavedBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        savedRecyclerview = root.findViewById(R.id.saved_recyclerview);
        savedEmpty = root.findViewById(R.id.saved_empty);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
