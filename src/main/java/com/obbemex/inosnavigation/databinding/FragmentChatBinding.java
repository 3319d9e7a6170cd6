/*
 * Gives the chat list fragment its RecyclerView and search bar, looked up by id once when the
 * binding is built.
 */
package com.obbemex.inosnavigation.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for fragment_chat.xml.
 */
public class FragmentChatBinding extends HandWrittenBinding {
    @NonNull public final RecyclerView recyclerChat;
    /**
     * This is the AppCompat SearchView, so the layout must use that class or the assignment throws
     * a ClassCastException.
     */
    @NonNull public final SearchView searchBarChat;

    public FragmentChatBinding(DataBindingComponent component, View root) {
        // The base constructor tags the root before the ids below are looked up inside it.
        super(component, root);
        recyclerChat = root.findViewById(R.id.recycler_chat);
        searchBarChat = root.findViewById(R.id.search_bar_chat);
    }
}
