package com.obbemex.inosnavigation.data.socketManager.socketListener;

import com.obbemex.inosnavigation.data.socketManager.socketEnum.CallbackState;

/**
 * Told by the code that connects the chat socket whether the connection came up.
 */
public interface SocketCallback {
    void onDone(CallbackState callback);

    void onError(String error);
}
