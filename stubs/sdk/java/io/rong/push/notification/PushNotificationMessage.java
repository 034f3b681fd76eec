// Stand-in for the RongCloud push SDK (not served): io.rong.push.notification.PushNotificationMessage.
package io.rong.push.notification;

public class PushNotificationMessage {
    private String targetId;

    /** The conversation the notification is about: the sender's user id. */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
