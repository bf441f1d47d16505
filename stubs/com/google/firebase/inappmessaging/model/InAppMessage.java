// Stand-in for Firebase In-App Messaging: one campaign message (type, title, body, image, action); none arrives here.
package com.google.firebase.inappmessaging.model;

/**
 * Anyone can build one from its five parts, while the SDK's InAppMessage is abstract.
 */
public class InAppMessage {
    private final MessageType messageType;
    private final Text title;
    private final Text body;
    private final ImageData imageData;
    private final Action action;

    public InAppMessage(MessageType messageType, Text title, Text body, ImageData imageData, Action action) {
        this.messageType = messageType;
        this.title = title;
        this.body = body;
        this.imageData = imageData;
        this.action = action;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public Text getTitle() {
        return title;
    }

    public Text getBody() {
        return body;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public Action getAction() {
        return action;
    }
}
