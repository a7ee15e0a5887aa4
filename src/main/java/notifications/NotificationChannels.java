/*
 * Static helpers that hold no state. They make the driver channel group and a high-importance
 * channel under fixed ids, and each setter changes one setting of a channel object passed in.
 * getChannel only looks the id up, so it returns null until a channel with CHANNEL_ID has been
 * created with the manager.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

/**
 * The driver notification channel "notifikasi_driver_jaberjek" and the settings HelperFCM gives a
 * newly built channel.
 */
public final class NotificationChannels {

    public static final String CHANNEL_ID = "notifikasi_driver_jaberjek";
    public static final String GROUP_ID = "jaberjek_driver";

    private NotificationChannels() {
    }

    /** The channel already registered with the manager, or null. */
    public static NotificationChannel getChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannelGroup createChannelGroup() {
        return new NotificationChannelGroup(GROUP_ID, "Jaberjek Driver");
    }

    public static NotificationChannel buildChannel() {
        // Created at high importance already, so setChannelImportance sets the same level again.
        return new NotificationChannel(CHANNEL_ID, "Jaberjek Driver", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setChannelDefaults(NotificationChannel channel) {
        channel.setDescription("Orders, chats and inbox messages");
        channel.enableVibration(true);
        // Public visibility shows the full notification content on the lock screen.
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
    }

    public static void setChannelSound(NotificationChannel channel) {
        // Uses the device's default notification sound with notification usage attributes.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
    }

    public static void setChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
        // Green light color; it only shows on devices that have a notification light.
        channel.setLightColor(Color.GREEN);
    }

    public static void setChannelBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void setChannelImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }
}
