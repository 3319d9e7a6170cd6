/*
 * Creates one socket client per Application instance in an instance initializer and hands it out
 * through getSocket; it does not connect here. The chat.url system property can override the
 * server URL.
 */
package com.obbemex.inosnavigation.utils;

import android.app.Application;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class ChatApplication extends Application {

    private final Socket mSocket;

    {
        try {

            IO.Options opts = new IO.Options();
            opts.reconnection = true;
            opts.reconnectionAttempts = 1000;
            opts.forceNew = true;
            opts.query = "authorization=YOUR_AUTH_TOKEN";
            mSocket = IO.socket(System.getProperty("chat.url", "https://api.inos-app.example/kitController"), opts);


        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }


    public Socket getSocket() {
        return mSocket;
    }
}
