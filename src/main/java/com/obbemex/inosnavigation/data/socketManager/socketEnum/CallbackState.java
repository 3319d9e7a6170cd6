package com.obbemex.inosnavigation.data.socketManager.socketEnum;

/**
 * What a chat socket reports through SocketCallback.onDone.
 */
public enum CallbackState {
    CONNECTED
}
