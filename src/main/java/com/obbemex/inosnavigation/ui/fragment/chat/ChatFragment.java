/*
 * Builds the chat list screen. onCreateView inflates the data-bound layout, and onViewCreated
 * fills a RecyclerView with a ChatAdapter over generated entries and wires the search bar to that
 * adapter's filter. Each text change in the search bar starts a filter pass, so the list narrows
 * as the user types. Search icons are picked from the stored dark-mode setting. The socket field
 * is set up by an instance initializer and is touched again only in onDestroy.
 */
package com.obbemex.inosnavigation.ui.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.chat.ChatModel;
import com.obbemex.inosnavigation.data.storage.shared.DarkModeShared;
import com.obbemex.inosnavigation.databinding.FragmentChatBinding;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chat list with a search bar. A socket is opened as soon as the fragment object is
 * constructed, and closed when the fragment is destroyed.
 */
public class ChatFragment extends Fragment {
    public static final String TAG = "MainActivity";

    public static String uniqueId = null;

    private FragmentChatBinding binding;

    private Boolean hasConnection = false;
    private boolean startTyping = false;
    private int time = 2;
    private Thread thread2;
    private String Username;
    private ListView messageListView;

    private Socket mSocket;


    {
        // An instance initializer runs on construction, before any view exists, so the connection
        // starts as soon as the fragment object does.
        try {
            IO.Options options = new IO.Options();
            options.reconnection = true;
            // Reconnection stays on for up to 1000 attempts; forceNew gives this fragment its own
            // connection rather than a shared one.
            options.reconnectionAttempts = 1000;
            options.forceNew = true;
            options.query = "authorization=YOUR_AUTH_TOKEN";
            // The address comes from the chat.url system property, falling back to the built-in
            // default; if it cannot be parsed the exception is dropped and mSocket stays null,
            // which onDestroy checks.
            mSocket = IO.socket(System.getProperty("chat.url", "https://chat-api.example/kitController"), options);
            mSocket.connect();
        } catch (URISyntaxException e) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = binding.recyclerChat;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        List<ChatModel> list = new ArrayList<>();
        // Fills 100 entries named "Chat History 0" through "Chat History 99".
        for (int i = 0; i < 100; i++) {
            list.add(new ChatModel("Chat History " + i));
        }

        ChatAdapter adapter = new ChatAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);

        binding.searchBarChat.setQueryHint(getString(R.string.search));
        // IME_ACTION_GO sets the action key shown on the keyboard.
        binding.searchBarChat.setImeOptions(EditorInfo.IME_ACTION_GO);

        ImageView searchMagIcon = binding.searchBarChat.findViewById(R.id.search_mag_icon);
        ImageView closeMagIcon = binding.searchBarChat.findViewById(R.id.search_close_btn);
        // Icons are changed only when the search icon is found inside the SearchView by its
        // framework id.
        if (searchMagIcon != null) {
            // A stored dark-mode value of "1" picks the dark icon set; any other value picks the
            // light set.
            if (DarkModeShared.getInstance(getActivity()).getDarkMode().equals("1")) {
                searchMagIcon.setImageResource(R.drawable.ic_search_dark);
                closeMagIcon.setImageResource(R.drawable.ic_search_close_dark);
            } else {
                searchMagIcon.setImageResource(R.drawable.ic_search_light);
                closeMagIcon.setImageResource(R.drawable.ic_search_close_light);
            }
        }
        binding.searchBarChat.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    // Filtering runs asynchronously; each keystroke starts a new pass over the
                    // full list, and the adapter redraws itself when results are published.
                    adapter.getFilter().filter(s);
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection made for this fragment closes with it.
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }
}
