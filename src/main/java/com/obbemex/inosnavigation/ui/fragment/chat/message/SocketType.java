/*
 * Socket event constants whose name() gives the event string passed to the socket.
 */
package com.obbemex.inosnavigation.ui.fragment.chat.message;

public enum SocketType {
    connect, subscribe, unsubscribe, newUserToChatRoom, newMessage, updateChat, userLeftChatRoom, onNewUser, onUpdateChat, onUserLeft, typing, stopTyping, image
}
