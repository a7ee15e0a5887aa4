/*
 * Gathers a notification's parts through public fields and chained setters, then turns them into a
 * platform Notification in one build() call. Text passed to setTicker and setBigText is capped by
 * limitLength, while contentTitle and contentText are used as given. Flags and defaults collect on
 * the internal notification object and are merged into the result after the platform builder runs.
 */
package builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Collects a notification's parts in public fields and builds it with Notification.Builder. The
 * small icon, vibration, ticker, defaults and flags are kept in {@link #notification}.
 */
public final class NotificationBuilder {

    /** Texts longer than this are cut, as the system shows no more. */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /**
     * Only a holder of fields: build() copies some of them into a new Notification and never
     * returns this object.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority = Notification.PRIORITY_DEFAULT;
    public String category;
    public PendingIntent fullScreenIntent;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public CharSequence bigText;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // Set at construction, so the timestamp is when the builder was made, not when build()
        // runs.
        notification.when = System.currentTimeMillis();
    }

    /**
     * Null passes through; a 6000-character text comes back as its first 5120 characters.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        notification.tickerText = limitLength(ticker);
        return this;
    }

    /**
     * Sets or clears only the bits in mask: true ORs them in, false clears them, and all other
     * bits stay as they were.
     */
    public NotificationBuilder setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
        return this;
    }

    /**
     * Replaces defaults outright but only ever adds FLAG_SHOW_LIGHTS, so dropping DEFAULT_LIGHTS
     * in a later call leaves that flag set.
     */
    public NotificationBuilder setDefaults(int defaults) {
        notification.defaults = defaults;
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public NotificationBuilder setBigText(CharSequence text) {
        bigText = limitLength(text);
        return this;
    }

    public Notification build() {
        // Icon, vibration pattern and defaults come from notification's fields, so callers set
        // notification.icon and notification.vibrate directly before calling build().
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(notification.tickerText)
                .setVibrate(notification.vibrate)
                .setDefaults(notification.defaults)
                .setPriority(priority)
                .setCategory(category)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon);
        if (fullScreenIntent != null) {
            // The high-priority argument comes from FLAG_HIGH_PRIORITY in the collected flags, so
            // that flag must be set before build().
            builder.setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        if (bigText != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(bigText));
        }
        Notification built = builder.build();
        // The collected flags are ORed onto whatever the platform builder set, so neither side's
        // flags are lost.
        built.flags |= notification.flags;
        return built;
    }
}
