/*
 * Runs a single chat room over a socket.io connection held by the application. onCreate reads the
 * driver's name, builds the toolbar and message list, attaches every socket listener and then
 * connects; on connect the activity subscribes to the room, and incoming updateChat, typing,
 * stopTyping and userLeftChatRoom events update the list and header. Outgoing text and cropped
 * images are emitted as newMessage JSON and also appended locally, which is why updateChat skips
 * the user's own messages. Socket callbacks arrive off the main thread, so view changes go through
 * runOnUiThread. onDestroy unsubscribes, disconnects and removes all listeners.
 */
package com.obbemex.inosnavigation.ui.fragment.chat.message;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.chat.MessageModel;
import com.obbemex.inosnavigation.data.socketManager.socketEnum.CallbackState;
import com.obbemex.inosnavigation.data.socketManager.socketListener.SocketCallback;
import com.obbemex.inosnavigation.data.storage.shared.DriverShared;
import com.obbemex.inosnavigation.data.storage.shared.ImageProfileShared;
import com.obbemex.inosnavigation.databinding.ActivityMessageBinding;
import com.obbemex.inosnavigation.utils.ChatApplication;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity implements SocketCallback {
    private static final String TAG = "MainFragment ";


    /**
     * Static and set in onCreate from the stored driver; listeners compare incoming senders to it
     * and the send methods put it in each payload.
     */
    private static String userName;
    private List<MessageModel> modelList;
    private MessageAdapter adapter;
    private ActivityMessageBinding binding;
    /**
     * Every subscribe and message payload names this one room.
     */
    private static final String roomName = "test";
    private Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message);

        // Set before any listener is attached, so onConnect and onUpdateChat see it; onConnect
        // still checks it for null.
        userName = DriverShared.getInstance(this).getDriver().getName();
        initToolbar();
        initRecycler();

        // The socket belongs to the application object, not to this activity.
        mSocket = ((ChatApplication) getApplication()).getSocket();
        // SocketType.connect.name() is "connect", the same event as Socket.EVENT_CONNECT, so both
        // the subscribe handler and the toast on the next line run on each connection.
        mSocket.on(SocketType.connect.name(), onConnect);
        mSocket.on(Socket.EVENT_CONNECT, args -> runOnUiThread(() -> onDone(CallbackState.CONNECTED)));
        // args[0] holds the connect error; onError shows a fixed message and does not use it.
        mSocket.on(Socket.EVENT_CONNECT_ERROR, args -> runOnUiThread(() -> onError(String.valueOf(args[0]))));
        mSocket.on(SocketType.newUserToChatRoom.name(), onNewUser);
        mSocket.on(SocketType.updateChat.name(), onUpdateChat);
        mSocket.on(SocketType.typing.name(), onTyping);
        mSocket.on(SocketType.stopTyping.name(), onStopTyping);
        mSocket.on(SocketType.userLeftChatRoom.name(), onUserLeft);
        // Connect is called only after all listeners are attached, so the first connect event
        // reaches them.
        mSocket.connect();


        binding.sendTextButton.setOnClickListener(v -> sendTextMessage());
        binding.sendImageButton.setOnClickListener(v ->
                CropImage.activity()
                 .setGuidelines(CropImageView.Guidelines.ON)
                 .start(this)
        );
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves text in the box emits a typing event, so typing several
                // characters sends several events.
                if (s.length() > 0) {
                    mSocket.emit(SocketType.typing.name());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribe is emitted before disconnect so it goes out on the open connection; off()
        // then removes every listener on the socket so none call into this finished activity.
        mSocket.emit(SocketType.unsubscribe.name());
        mSocket.disconnect();
        mSocket.off();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled; a canceled crop matches neither branch and is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                sendImageMessage(result.getUri());
                Log.d(TAG, "onActivityResult: success received image uri");
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.d(TAG, "onActivityResult: error " + result.getError());
            }
        }
    }

    @Override
    public void onDone(CallbackState callback) {
        Toast.makeText(this, "Connect Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getApplicationContext(), "Failed to connect", Toast.LENGTH_LONG).show();
    }

    private void initRecycler() {
        RecyclerView recyclerView = binding.recyclerMessage;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest message at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        modelList = new ArrayList<>();
        // The adapter holds this same list object, so addItemToRecyclerView appends here and only
        // has to notify.
        adapter = new MessageAdapter(this, modelList);
        recyclerView.setAdapter(adapter);

    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // ChatAdapter puts the tapped chat name in this extra; the title is null when the activity
        // is started without it.
        binding.toolbar.setTitle(getIntent().getStringExtra("userName"));


        ImageProfileShared.getInstance(this).getImage(binding.imageProfileChat);

    }


    /**
     * Once connected, sends a subscribe with the user and room names; with no user name it only
     * logs.
     */
    private final Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(() -> {
                if (userName != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("userName", userName);
                        object.put("roomName", roomName);
                        mSocket.emit(SocketType.subscribe.name(), object);
                        Toast.makeText(MessageActivity.this, R.string.connect, Toast.LENGTH_LONG).show();
                        Log.d(TAG, "onConnect success");
                    } catch (JSONException e) {
                        Log.d(TAG, "onConnect error " + e.getMessage());
                    }

                } else {
                    Log.d(TAG, "userName is null");
                }
            });
        }
    };

    /**
     * Parses the new-user payload and only logs the sender; a missing key throws JSONException,
     * which is logged.
     */
    private final Emitter.Listener onNewUser = args -> {
        try {
            JSONObject data = new JSONObject((String) args[0]);
            Log.d(TAG, "Data: " + data);
            String username = data.getString("userName");
            String messageContent = data.getString("messageContent");
            String roomName = data.getString("roomName");
            String timeStamp = data.getString("timeStamp");
            String imageUrl = data.getString("image");
            boolean hasImage = data.getBoolean("haseImage");

            Log.d(TAG, "onNewUser success" + username);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "onNewUser error : " + e.getMessage());
        }
    };

    /**
     * Hides the typing indicator that onTyping shows.
     */
    private final Emitter.Listener onStopTyping = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(() -> {
                try {
                    binding.containerTyping.setVisibility(View.GONE);

                    Log.d(TAG, "onStopTyping success");
                } catch (Exception e) {
                    Log.d(TAG, "onStopTyping error: " + e.getMessage());
                }
            });
        }
    };

    private final Emitter.Listener onUserLeft = args -> {
        try {
            JSONObject data = new JSONObject((String) args[0]);
            Log.d(TAG, "Data: " + data);
            String username = data.getString("userName");
            // Any user leaving sets the status to "Offline"; the sender's name is only logged.
            runOnUiThread(() -> binding.statusTitle.setText("Offline"));


            Log.d(TAG, "onUserLeft success" + username);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "onUserLeft error " + e.getMessage());
        }
    };


    private final Emitter.Listener onTyping = args -> {
        runOnUiThread(() -> {
            try {
                binding.containerTyping.setVisibility(View.VISIBLE);
                Log.d(TAG, "onTyping success");
            } catch (Exception e) {
                Log.d(TAG, "onTyping error: " + e.getMessage());
            }
        });
    };

    /**
     * Adds messages from other users to the list and plays a tone; messages whose sender equals
     * this user are skipped because the send methods already added them locally.
     */
    private final Emitter.Listener onUpdateChat = args -> {
        try {
            JSONObject data = new JSONObject((String) args[0]);
            Log.d(TAG, "Data: " + data);
            // This local shadows the static field, hence the class-qualified
            // MessageActivity.userName below.
            String userName = data.getString("userName");
            String messageContent = data.getString("messageContent");
            String roomName = data.getString("roomName");
            String timeStamp = data.getString("timeStamp");
            boolean hasImage = data.getBoolean("haseImage");
            Log.d(TAG, "hasImage: " + hasImage);
            if (!MessageActivity.userName.equals(userName)) {
                addItemToRecyclerView(new MessageModel(userName, messageContent, roomName, timeStamp, hasImage));
                // A new MediaPlayer is made per message, and the completion listener releases it
                // once the tone ends.
                MediaPlayer tone = MediaPlayer.create(this, R.raw.tone_sms);
                tone.setOnCompletionListener(MediaPlayer::release);
                tone.start();
            }

            Log.d(TAG, "onUpdateChat success");
        } catch (JSONException e) {
            Log.d(TAG, "onUpdateChat error + : " + e.getMessage());
        }
    };

    /**
     * Called from socket threads and from click handlers, so the list change, notify and scroll
     * run together on the main thread. With 3 messages, the new one lands at index 3 and the list
     * scrolls there.
     */
    void addItemToRecyclerView(MessageModel messageModel) {
        runOnUiThread(() -> {
            modelList.add(messageModel);
            adapter.notifyItemInserted(modelList.size() - 1);
            binding.recyclerMessage.scrollToPosition(modelList.size() - 1);
        });
    }


    private String getDateTime() {
        // Gives a 24-hour hour with an AM/PM marker and two spaces between date and time, in
        // English whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd  HH:mm a", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. A 2500-byte stream is read as 1024, 1024
     * and 452. The stream is not closed here; sendImageMessage closes it.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    public void sendImageMessage(Uri uri) {
        String imgBase64 = "";
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            // Base64.DEFAULT inserts line breaks into the text; MessageAdapter.setImage decodes
            // with the same flag.
            imgBase64 = Base64.encodeToString(getBytes(inputStream), Base64.DEFAULT);
            inputStream.close();
            JSONObject object = new JSONObject();
            object.put("userName", userName);
            object.put("messageContent", imgBase64);
            object.put("roomName", roomName);
            object.put("timeStamp", getDateTime());
            // The key is spelled "haseImage" in both send payloads and in both parsers above, so
            // sender and receiver must keep this spelling.
            object.put("haseImage", true);
            mSocket.emit(SocketType.newMessage.name(), object);

            Log.d(TAG, "JSONObject params : " + object);

            // The image enters the local list as its Base64 text, which MessageAdapter decodes for
            // display.
            addItemToRecyclerView(new MessageModel(userName, imgBase64, roomName, getDateTime(), true));
            Log.d(TAG, "sendMessage success");

        } catch (IOException e) {
            Log.d(TAG, "IOException sendImage: error " + e.getMessage());
        } catch (JSONException e) {
            Log.d(TAG, "JSONException sendImage: error " + e.getMessage());
        }
    }

    private void sendTextMessage() {
        // Whitespace-only input trims to empty and is rejected with the "Required" toast.
        String message = binding.messageInput.getText().toString().trim();
        if (!message.isEmpty()) {
            try {
                JSONObject object = new JSONObject();
                object.put("userName", userName);
                object.put("messageContent", message);
                object.put("roomName", roomName);
                object.put("timeStamp", getDateTime());
                object.put("haseImage", false);
                mSocket.emit(SocketType.newMessage.name(), object);

                // Cleared after the emit; the empty text reaches onTextChanged with length 0, so
                // no typing event follows.
                binding.messageInput.setText("");

                addItemToRecyclerView(new MessageModel(userName, message, roomName, getDateTime(), false));
                Log.d(TAG, "sendMessage success");
            } catch (JSONException e) {
                Log.d(TAG, "onConnect error " + e.getMessage());
            }
        } else {
            Toast.makeText(this, "Required", Toast.LENGTH_SHORT).show();
        }
    }
}
