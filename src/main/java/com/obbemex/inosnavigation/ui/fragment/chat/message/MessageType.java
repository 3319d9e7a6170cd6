/*
 * Names the two kinds of message, text and image.
 */
package com.obbemex.inosnavigation.ui.fragment.chat.message;

public enum MessageType {
    TEXT,IMAGE
}
