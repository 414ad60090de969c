/*
 * Stand-in for Firebase's RemoteMessage (no Firebase here): a data map and an optional
 * notification part, built directly by whoever delivers it.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * The message is built directly from this map, and a null map gives an empty one.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? Collections.emptyMap() : new HashMap<>(data);
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;
        private final String channelId;
        private final String tag;

        public Notification(String title, String body, String channelId, String tag) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getTag() {
            return tag;
        }
    }
}
