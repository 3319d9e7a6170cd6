/*
 * Immutable chat message: sender, content, room, timestamp and an image flag, all fixed when it is
 * built.
 */
package com.obbemex.inosnavigation.data.model.chat;

/**
 * One chat message; with haseImage the content is the image in Base64.
 */
public class MessageModel {
    private final String userName;
    private final String messageContent;
    private final String roomName;
    /**
     * Kept as a string, so its format is whatever the creator supplied; nothing here parses it.
     */
    private final String timeStamp;
    private final boolean haseImage;

    public MessageModel(String userName, String messageContent, String roomName, String timeStamp, boolean haseImage) {
        this.userName = userName;
        this.messageContent = messageContent;
        this.roomName = roomName;
        this.timeStamp = timeStamp;
        this.haseImage = haseImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Tells whether getMessageContent holds text or an encoded image, so check it before showing
     * the content.
     */
    public boolean isHaseImage() {
        return haseImage;
    }
}
