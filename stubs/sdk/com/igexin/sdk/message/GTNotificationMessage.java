// Stand-in for the GeTui push SDK (com.igexin.sdk.message): a notification message with title and content.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
