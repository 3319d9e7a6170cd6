/*
 * Immutable chat entry holding only the name it is built with.
 */
package com.obbemex.inosnavigation.data.model.chat;

public class ChatModel {
    private final String name;

    public ChatModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
