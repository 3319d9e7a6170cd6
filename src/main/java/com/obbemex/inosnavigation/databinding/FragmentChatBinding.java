package com.obbemex.inosnavigation.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for fragment_chat.xml.
 */
public class FragmentChatBinding extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerChat;
    @NonNull public final SearchView searchBarChat;

    public FragmentChatBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerChat = root.findViewById(R.id.recycler_chat);
        searchBarChat = root.findViewById(R.id.search_bar_chat);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
