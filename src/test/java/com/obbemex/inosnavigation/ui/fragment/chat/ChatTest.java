/*
 * Exercises the chat screens against a live API and socket.io server. Each test first logs in
 * through RetrofitClient and stores the driver and token. It then drives MainActivity's chat tab
 * or MessageActivity while a second socket.io client joins the same room, records every event it
 * receives by name, and emits its own events. Exceptions thrown on other threads are collected and
 * must be empty after each test, and teardown destroys the chat screen and disconnects the second
 * client.
 */
package com.obbemex.inosnavigation.ui.fragment.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.Screens;
import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.chat.MessageModel;
import com.obbemex.inosnavigation.data.storage.shared.*;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.ui.fragment.chat.message.*;

import io.socket.client.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

/** Chat list, and messages between MessageActivity (Sara) and a second socket.io client (Omar). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    /**
     * Payloads the second client received, keyed by event name, each kept as its raw string; the
     * map is concurrent because socket.io callbacks run off the main thread.
     */
    private final Map<String, List<String>> got = new ConcurrentHashMap<>();
    /**
     * Throwables from any thread's uncaught handler, checked in close so that a failing socket
     * listener fails the test instead of vanishing.
     */
    private final List<Throwable> offMain = new CopyOnWriteArrayList<>();
    private Socket omar;
    private ActivityController<MessageActivity> chat;

    @Before
    public void login() throws Exception {
        // Installed before any screen starts, so listener exceptions are caught from the first
        // event.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> offMain.add(e));
        // execute() blocks, so the token is stored before any screen reads it.
        var driver = RetrofitClient.getInstance().login("sara@example.com", "sara123").execute().body();
        DriverShared.getInstance(app()).saveDriver(driver);
        TokenShared.getInstance(app()).saveToken(driver.getToken());
    }

    @After
    public void close() {
        if (chat != null) chat.destroy();
        if (omar != null) omar.disconnect();
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Comparing the list's text shows every collected error in the failure message.
        assertEquals("[]", offMain.toString()); // listeners failing on socket.io's thread
    }

    @Test
    public void listSearchesAndOpensChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_chat).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.recycler_chat) != null);
        RecyclerView list = main.findViewById(R.id.recycler_chat);
        SearchView search = main.findViewById(R.id.search_bar_chat);
        // The list starts with 100 rows; the upper-case query still matches a title such as "Chat
        // History 40", so the filter ignores case.
        assertEquals(100, list.getAdapter().getItemCount());
        search.setQuery("HISTORY 4", false);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        row(list, 1).performClick();
        // The click only records the start intent; the test builds MessageActivity from it itself.
        chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(Screens.texts(chat.get().findViewById(R.id.toolbar)).contains("Chat History 40"));
        // A query of a single space brings back all 100 rows.
        search.setQuery(" ", false);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 100);

        // Reflection reads the fragment's private socket so the test can watch its connection
        // state.
        Field field = ChatFragment.class.getDeclaredField("mSocket");
        field.setAccessible(true);
        Socket socket = (Socket) field.get(main.getSupportFragmentManager().findFragmentById(R.id.main_container));
        Screens.idleUntil(socket::connected);
        main.findViewById(R.id.nav_routes).performClick();
        Screens.idleUntil(() -> !socket.connected()); // the tab's own connection closes with it
    }

    @Test
    public void textGoesToTheRoom() throws Exception {
        MessageActivity a = openChat();
        EditText input = a.findViewById(R.id.message_input);
        input.setText("  ");
        a.findViewById(R.id.send_text_button).performClick();
        // Whitespace-only input is refused with a toast and nothing is sent.
        assertEquals("Required", ShadowToast.getTextOfLatestToast());
        input.setText("Hello Omar");
        a.findViewById(R.id.send_text_button).performClick();
        // Waiting for typing as well checks that sending also reaches the room as a typing event.
        Screens.idleUntil(() -> ev("updateChat").size() == 1 && ev("typing").size() > 0);
        // The payload carries the logged-in driver's name, the text and the room "test".
        assertTrue(ev("updateChat").get(0).contains("\"userName\":\"Sara Haddad\",\"messageContent\":\"Hello Omar\",\"roomName\":\"test\""));
        View bubble = row(a.findViewById(R.id.recycler_message), 0);
        // Own messages align to the end.
        assertEquals(Gravity.END | Gravity.TOP, ((LinearLayout) bubble).getGravity());
        // The bubble shows the text and then a timestamp of the form yyyy-MM-dd, two spaces, hh:mm
        // AM/PM.
        assertTrue(Screens.texts(bubble).toString().matches("\\[Hello Omar, \\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d [AP]M]"));
        chat.destroy();
        chat = null;
        // Destroying the screen must lead the server to tell the room, exactly once, that the user
        // left.
        Screens.idleUntil(() -> ev("userLeftChatRoom").size() == 1);
    }

    @Test
    public void imageGoesToTheRoom() throws Exception {
        MessageActivity a = openChat();
        a.findViewById(R.id.send_image_button).performClick();
        // The image button starts a picker for a result; the test answers it with a file URI to a
        // generated PNG.
        var pick = shadowOf(a).getNextStartedActivityForResult();
        File file = new File(a.getCacheDir(), "dot.png");
        Files.write(file.toPath(), png());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.idleUntil(() -> ev("updateChat").size() == 1);
        // The wire payload spells the flag haseImage.
        assertTrue(ev("updateChat").get(0).contains("\"haseImage\":true"));
        assertEquals(View.VISIBLE, row(a.findViewById(R.id.recycler_message), 0).findViewById(R.id.imageChat).getVisibility());
    }

    @Test
    public void otherUserWritesTypesAndLeaves() throws Exception {
        List<Object> played = new CopyOnWriteArrayList<>();
        // Every data source handed to the media player is recorded with a 300 ms duration, so the
        // wait below also proves that an incoming message plays a sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> played.add(ds) ? new ShadowMediaPlayer.MediaInfo(300, 0) : null);
        MessageActivity a = openChat();
        omar.emit("newMessage", new JSONObject(Map.of("userName", "Omar Khalil", "messageContent", "Hi Sara",
                "roomName", "test", "timeStamp", "2024-01-01  10:00 AM", "haseImage", false)));
        RecyclerView list = a.findViewById(R.id.recycler_message);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 1 && !played.isEmpty());
        View bubble = row(list, 0);
        // Messages from others align to the start and show the timestamp exactly as it was sent.
        assertEquals(Gravity.START | Gravity.TOP, ((LinearLayout) bubble).getGravity());
        assertEquals(Arrays.asList("Hi Sara", "2024-01-01  10:00 AM"), Screens.texts(bubble));
        View typing = a.findViewById(R.id.container_typing);
        omar.emit("typing");
        Screens.idleUntil(() -> typing.getVisibility() == View.VISIBLE);
        omar.emit("stopTyping");
        Screens.idleUntil(() -> typing.getVisibility() == View.GONE);
        // An unsubscribe from the other side switches the status title to Offline.
        omar.emit("unsubscribe");
        Screens.idleUntil(() -> Screens.texts(a.findViewById(R.id.status_title)).contains("Offline"));
    }

    @Test
    public void ownMessagesRightOthersLeft() {
        // The first sender is the driver logged in during setup and gets the right-hand type; the
        // other name gets the left-hand type.
        var adapter = new MessageAdapter(app(), Arrays.asList(
                new MessageModel("Sara Haddad", "a", "test", "t", false), new MessageModel("Omar Khalil", "b", "test", "t", false)));
        assertEquals(MessageAdapter.MSG_TYPE_RIGHT, adapter.getItemViewType(0));
        assertEquals(MessageAdapter.MSG_TYPE_LEFT, adapter.getItemViewType(1));
    }

    @Test
    public void imageDecodesWithOrWithoutDataUriPrefix() throws Exception {
        String b64 = Base64.encodeToString(png(), Base64.DEFAULT);
        Context c = app();
        // The same bytes are tried once with a data URI prefix and once bare; both must produce a
        // drawable.
        for (String s : new String[]{"data:image/png;base64," + b64, b64}) {
            View item = LayoutInflater.from(c).inflate(R.layout.item_message_chat_left, new LinearLayout(c), false);
            new MessageAdapter.ViewHolder(item).setImage(s, c);
            // Decoding can finish later, so the looper runs until the drawable appears.
            Screens.idleUntil(() -> item.<ImageView>findViewById(R.id.imageChat).getDrawable() != null);
        }
    }

    /**
     * Connects the second client and joins room "test". Only after the server confirms that join
     * does it open MessageActivity for that client's name, and it then waits until the app's own
     * join reaches the room and the connect toast shows.
     */
    private MessageActivity openChat() throws Exception {
        IO.Options o = new IO.Options();
        // forceNew stops this client from sharing a socket.io manager connection with the app's
        // socket in the same process.
        o.forceNew = true;
        omar = IO.socket(System.getProperty("chat.url"), o);
        for (String e : new String[]{"newUserToChatRoom", "updateChat", "typing", "userLeftChatRoom"}) {
            // Each payload is cast to String, so a non-string payload throws on socket.io's thread
            // and lands in offMain.
            omar.on(e, args -> ev(e).add((String) args[0]));
        }
        // Subscribing on every connect event means a reconnect joins the room again.
        omar.on(Socket.EVENT_CONNECT, args -> omar.emit("subscribe", new JSONObject(Map.of("userName", "Omar Khalil", "roomName", "test"))));
        omar.connect();
        Screens.idleUntil(() -> ev("newUserToChatRoom").size() == 1);
        chat = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("userName", "Omar Khalil")).setup();
        Screens.idleUntil(() -> ev("newUserToChatRoom").contains("{\"userName\":\"Sara Haddad\",\"roomName\":\"test\"}")
                && "Connect Successfully".equals(ShadowToast.getTextOfLatestToast()));
        return chat.get();
    }

    private List<String> ev(String event) {
        // Creates the list on first use, so waiting on an event that has not arrived sees an empty
        // list rather than null.
        return got.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 4×4 bitmap compressed as PNG gives a small, valid image file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View row(RecyclerView list, int position) {
        // Rows exist only after layout, so the list is measured and laid out at 1920×1920 before
        // the holder is looked up; a position outside the laid-out rows gives null.
        int size = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1920, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
