/*
 * Holds the message screen's views, each found once by id in the inflated layout: the toolbar, the
 * avatar, the message list, the two send buttons, the text input, the typing container and the
 * status text.
 */
package com.obbemex.inosnavigation.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for activity_message.xml.
 */
public class ActivityMessageBinding extends HandWrittenBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView imageProfileChat;
    @NonNull public final RecyclerView recyclerMessage;
    /**
     * Typed as plain View, so only View methods such as setting a click listener work without a
     * cast.
     */
    @NonNull public final View sendTextButton;
    @NonNull public final View sendImageButton;
    @NonNull public final EditText messageInput;
    @NonNull public final View containerTyping;
    @NonNull public final TextView statusTitle;

    public ActivityMessageBinding(DataBindingComponent component, View root) {
        // The base constructor runs first to tag the root; the lookups below then search inside
        // that root.
        super(component, root);
        // findViewById returns null if the layout lacks the id, so the @NonNull marks hold only
        // while the layout keeps every one of these ids.
        toolbar = root.findViewById(R.id.toolbar);
        imageProfileChat = root.findViewById(R.id.image_profile_chat);
        recyclerMessage = root.findViewById(R.id.recycler_message);
        sendTextButton = root.findViewById(R.id.send_text_button);
        sendImageButton = root.findViewById(R.id.send_image_button);
        messageInput = root.findViewById(R.id.message_input);
        containerTyping = root.findViewById(R.id.container_typing);
        statusTitle = root.findViewById(R.id.status_title);
    }
}
