/*
 * Renders chat messages, using a right-side layout for the stored driver's own messages and a
 * left-side one for others. getItemViewType compares each message's sender with the driver name,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder shows either a decoded
 * image or the text, then the timestamp. The list is the same object MessageActivity appends to,
 * so insert notifications are enough.
 */
package com.obbemex.inosnavigation.ui.fragment.chat.message;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.chat.MessageModel;
import com.obbemex.inosnavigation.data.storage.shared.DriverShared;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private static final String TAG = "MainFragment ";
    public final static int MSG_TYPE_LEFT = 0;
    public final static int MSG_TYPE_RIGHT = 1;


    private final Context context;
    private final List<MessageModel> mMessageModels;


    public MessageAdapter(Context context, List<MessageModel> mMessageModels) {
        this.context = context;
        this.mMessageModels = mMessageModels;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both layouts must contain the msg, timestamp and imageChat ids, since one ViewHolder
        // class reads them.
        if (viewType == MSG_TYPE_RIGHT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_chat_right, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_chat_left, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MessageModel model = mMessageModels.get(position);
        // Both branches set both visibilities because a recycled holder may have shown the other
        // kind before.
        if (model.isHaseImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.GONE);
            holder.setImage(model.getMessageContent(), context);
            Log.d(TAG, "onBindViewHolder: return image success");
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.msg.setVisibility(View.VISIBLE);
            Log.d(TAG, "onBindViewHolder: return text success");

            holder.setMessage(model.getMessageContent());
        }

        holder.setTimestamp(model.getTimeStamp());


    }

    @Override
    public int getItemCount() {
        return mMessageModels.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the driver from storage on every call; any sender with the same name as the driver
        // is shown on the right.
        if (mMessageModels.get(position).getUserName().equals(DriverShared.getInstance(context).getDriver().getName())) {
            return MSG_TYPE_RIGHT;
        } else {
            return MSG_TYPE_LEFT;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView msg;
        private final TextView timestamp;

        public ViewHolder(View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.msg);
            timestamp = itemView.findViewById(R.id.timestamp);
            imageView = itemView.findViewById(R.id.imageChat);
        }


        public void setMessage(final String message) {
            // A null message leaves the view's previous text in place.
            if (message == null) {
                return;
            }
            msg.setText(message);
        }

        public void setTimestamp(final String messageDateTime) {
            if (messageDateTime == null) {
                return;
            }
            timestamp.setText(messageDateTime);
        }

        public void setImage(String base64Image, Context context) {
            // Strip an optional data-URI prefix before decoding
            byte[] image = Base64.decode(base64Image.substring(base64Image.indexOf(",") + 1), Base64.DEFAULT);
            // Glide turns the bytes into a bitmap asynchronously and scales it to fit the view.
            Glide.with(context).asBitmap().load(image).fitCenter().into(imageView);
        }
    }
}
