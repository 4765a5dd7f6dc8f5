// Stand-in for Firebase (needs Google Play services and Google's servers, which these machines lack): a push
// message, built from its data map and its notification's title and body, so a run can deliver one to the
// app's service.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** With no title and no body the message has no notification (a data-only message). */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data;
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        // Null if built with null; Firebase always gives a map.
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
