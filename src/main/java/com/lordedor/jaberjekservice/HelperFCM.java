/*
 * Turns incoming Firebase data messages into Android notifications for a driver app.
 * onMessageReceived checks the token_fcm field, and only when characters 1 to 4 of it match a
 * fixed literal does it pass the status_transaction, tipe_transaction and id_transaction fields to
 * showTransactionNotification. That method switches on the status code. Each handled case builds a
 * notification on the notifikasi_driver_jaberjek channel, attaches a PendingIntent that opens a
 * case-specific activity, and posts it under id 9001, so each new notification replaces the
 * previous one. Cases 9 and 12 also broadcast DoOrderRefresh, and case 0 also starts a pop-up
 * activity directly.
 */
package com.lordedor.jaberjekservice;

import builder.NotificationBuilder;

import notifications.NotificationChannels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

//FCM menerima
public class HelperFCM extends FirebaseMessagingService {
    /**
     * Runs for each incoming data message. Every exception from reading the fields or from
     * showTransactionNotification is caught and dropped here, so a malformed message simply shows
     * nothing.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // String.valueOf turns a missing key into the four-character text "null". The
            // substring(1, 5) check then throws and the message is dropped. For the same reason,
            // missing status, type or id fields reach showTransactionNotification as the text
            // "null" rather than as null.
            String token = String.valueOf(remoteMessage.getData().get("token_fcm"));
            // JANGAN DIUBAH !!! TOKEN HARUS SESUAI
            if (token.substring(1, 5).equals("3924")) {
                // Reached only when token_fcm has at least five characters and characters 1
                // through 4 equal the literal; for example a value starting with x3924 passes,
                // while 3924 at the start fails because index 0 is skipped. Arguments go in order
                // status, type, id, which become pesan1, pesan2 and pesan3.
                showTransactionNotification(String.valueOf(remoteMessage.getData().get("status_transaction")),String.valueOf(remoteMessage.getData().get("tipe_transaction")),String.valueOf(remoteMessage.getData().get("id_transaction")));
            }

        } catch (Exception e){
        }
    }


    /**
     * Treats pesan1 as the status code, pesan2 as the transaction type (case 10 uses it as the
     * message body instead), and pesan3 as the transaction or inbox id. Handled codes are 0, 9,
     * 10, 11, 12, 13 and 15. Each case runs inside its own try block that swallows failures, so a
     * failing case posts nothing but does not affect the caller.
     */
    public final void showTransactionNotification(String pesan1 , String pesan2, String pesan3){

        // parseInt sits outside every case's try block, so a non-numeric code such as "null"
        // throws NumberFormatException to onMessageReceived, which is the only place it is caught.
        switch (Integer.parseInt(pesan1)){
            // This case must post the notification and then start the pop-up activity. Any
            // exception before startActivity skips the pop-up as well.
            case 0: //Notif driver PRIORITY HIGH | Untuk minta konfirmasi ketersediaan driver yang dapat take order

                try {

                    // Every case posts under the same id 9001, so a new message replaces whatever
                    // this service showed last instead of adding another entry.
                    int notificationId = 9001;

                    // Must match the id of the channel registered below. On O and later, a
                    // notification that names a channel which does not exist is not shown.
                    String NOTIFICATION_CHANNEL_ID = "notifikasi_driver_jaberjek";

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // The channel is built and registered only when getChannel returns null, so
                    // later messages reuse it unchanged. Below O there are no channels and this
                    // block is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationChannels.getChannel(notificationManager) == null) {
                        NotificationChannels.createChannelGroup();
                        NotificationChannel notificationChannel = NotificationChannels.buildChannel();
                        NotificationChannels.setChannelDefaults(notificationChannel);
                        // The vibration pattern alternates off and on times in milliseconds: wait
                        // 0, vibrate 1000, pause 500, vibrate 1000.
                        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    // From Q (API 29) up, the notification carries a full-screen intent with call
                    // category and high priority. Below Q, the else branch instead uses a plain
                    // content intent with default sound, lights and vibration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        // The extras tell BidNewOrder which transaction to show; act_from_history
                        // is passed as 0.
                        Intent notificationIntent = new Intent(HelperFCM.this, BidNewOrder.class); //Activity yg di buka
                        notificationIntent.putExtra("tipe_transaction", pesan2);
                        notificationIntent.putExtra("id_transaction", pesan3);
                        notificationIntent.putExtra("act_from_history", 0);
                        PendingIntent fullScreenIntent;
                        // From S (API 31) on, the platform requires an explicit mutability flag
                        // when creating a PendingIntent for apps targeting S or later, or
                        // getActivity throws. FLAG_MUTABLE is therefore only added where the
                        // platform defines it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Request code 0 with FLAG_UPDATE_CURRENT means an existing
                            // PendingIntent for BidNewOrder is reused with its extras replaced.
                            // The newest transaction id and type therefore win.
                            fullScreenIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                        }else {
                            fullScreenIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        NotificationBuilder notificationBuilder = new NotificationBuilder(HelperFCM.this, NOTIFICATION_CHANNEL_ID);
                        notificationBuilder.notification.icon = R.drawable.jaberjek_premium_button;
                        notificationBuilder.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t6));
                        notificationBuilder.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t4));
                        notificationBuilder.setTicker(HelperFCM.this.getResources().getString(R.string.t4));
                        notificationBuilder.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.priority = Notification.PRIORITY_HIGH;
                        notificationBuilder.category = Notification.CATEGORY_CALL;
                        // In this branch the full-screen intent is the only action attached; no
                        // contentIntent is set.
                        notificationBuilder.fullScreenIntent = fullScreenIntent;
                        notificationBuilder.setFlag(android.app.Notification.FLAG_HIGH_PRIORITY, true);
                        notificationManager.notify(notificationId, notificationBuilder.build());

                        // The pop-up is started directly, in addition to the notification.
                        // FLAG_ACTIVITY_NEW_TASK is needed because a service is not an activity
                        // context, and starting an activity from it without that flag throws.
                        Intent popUpIntent = new Intent(getApplicationContext(), BidNewOrderPopUp.class);
                        popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        popUpIntent.putExtra("tipe_transaction", pesan2);
                        popUpIntent.putExtra("id_transaction", pesan3);
                        startActivity(popUpIntent);

                    }else {

                        // This branch runs only below Q. Icon and vibration are written straight
                        // onto the Notification object exposed by the builder, while text,
                        // defaults and intent go through the builder's own fields.
                        NotificationBuilder notificationBuilder = new NotificationBuilder(HelperFCM.this, NOTIFICATION_CHANNEL_ID);
                        Notification notification = notificationBuilder.notification;
                        Intent notificationIntent = new Intent(HelperFCM.this, BidNewOrder.class); //Activity yg di buka
                        notificationIntent.putExtra("tipe_transaction", pesan2);
                        notificationIntent.putExtra("id_transaction", pesan3);
                        notificationIntent.putExtra("act_from_history", 0);
                        // REORDER_TO_FRONT brings an existing BidNewOrder in the task to the front
                        // instead of creating a second instance.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // No mutability flag is needed, because this branch only runs below Q and
                        // therefore below S.
                        PendingIntent contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t6));
                        notificationBuilder.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t4));
                        notificationBuilder.setTicker(HelperFCM.this.getResources().getString(R.string.t4));
                        notification.icon = R.drawable.jaberjek_premium_button;
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        notificationBuilder.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.contentIntent = contentIntent;
                        notification.vibrate = new long[]{0, 1000, 500, 1000};
                        // Inside this branch the check is true only below O. On O and P the
                        // channel's importance decides how the notification alerts, so priority is
                        // left as the builder had it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            notificationBuilder.priority = Notification.PRIORITY_HIGH;
                        }
                        notificationManager.notify(notificationId, notificationBuilder.build());

                        Intent popUpIntent = new Intent(getApplicationContext(), BidNewOrderPopUp.class);
                        popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        popUpIntent.putExtra("tipe_transaction", pesan2);
                        popUpIntent.putExtra("id_transaction", pesan3);
                        startActivity(popUpIntent);

                    }

                } catch (Exception e) {
                }
                break;

            // Sent after an order succeeds. It opens Home when tapped, then broadcasts
            // DoOrderRefresh.
            case 9: //Konfirmasi dari success order - PRIORITY HIGH


                try {

                    int notificationId = 9001;
                    String NOTIFICATION_CHANNEL_ID = "notifikasi_driver_jaberjek";

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Below O there is no channel, so priority and vibration are set on the
                    // notification itself. The else branch first makes sure the channel exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){

                        NotificationBuilder mBuilder = new NotificationBuilder(HelperFCM.this, NOTIFICATION_CHANNEL_ID);
                        mBuilder.notification.icon = R.drawable.jaberjek_premium_button;

                        Intent notificationIntent = new Intent(HelperFCM.this, Home.class); //Activity yg di buka
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        // Flags 0 means an existing PendingIntent for Home with request code 0 is
                        // returned as it is and is not updated. This intent carries no extras.
                        PendingIntent contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, 0);

                        mBuilder.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t28));
                        // R.string.t22 is used as a format string, and pesan3 fills its
                        // placeholder. The same formatted text is used for the ticker.
                        mBuilder.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t22, pesan3));
                        mBuilder.setTicker(HelperFCM.this.getResources().getString(R.string.t22, pesan3));
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        mBuilder.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        mBuilder.contentIntent = contentIntent;


                        mBuilder.notification.vibrate = new long[]{0, 1000, 500, 1000};
                        mBuilder.priority = Notification.PRIORITY_HIGH;
                        Notification notification = mBuilder.build();
                        notificationManager.notify(notificationId, notification);

                    }else {

                        // As in case 0, the channel is created only if getChannel finds none. Here
                        // the check sits inside the O-and-later branch rather than in the
                        // condition.
                        NotificationChannel notificationChannel = NotificationChannels.getChannel(notificationManager);
                        if (notificationChannel == null) {
                            NotificationChannels.createChannelGroup();
                            notificationChannel = NotificationChannels.buildChannel();
                            NotificationChannels.setChannelDefaults(notificationChannel);
                            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                        NotificationBuilder notificationBuilder = new NotificationBuilder(HelperFCM.this, NOTIFICATION_CHANNEL_ID);
                        Notification notification = notificationBuilder.notification;
                        Intent notificationIntent = new Intent(HelperFCM.this, Home.class); //Activity yg di buka
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        PendingIntent contentIntent;
                        // Same mutability rule as in case 0. No FLAG_UPDATE_CURRENT is used here
                        // because the Home intent has no extras to refresh.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
                        }else {
                            contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, 0);
                        }
                        notificationBuilder.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t28));
                        notificationBuilder.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t22, pesan3));
                        notificationBuilder.setTicker(HelperFCM.this.getResources().getString(R.string.t22, pesan3));
                        notification.icon = R.drawable.jaberjek_premium_button;
                        notificationBuilder.setDefaults(android.app.Notification.DEFAULT_ALL);
                        notificationBuilder.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.contentIntent = contentIntent;
                        notification.vibrate = new long[]{0, 1000, 500, 1000};
                        notificationManager.notify(notificationId, notificationBuilder.build());

                    }

                    // Sent only if everything above succeeded, because an exception jumps straight
                    // to the catch. Any receiver registered for this action string gets it.
                    sendBroadcast(new Intent("DoOrderRefresh")); //Untuk Refresh Order

                } catch (Exception e) {
                }

                break;
            // Signals a new inbox message. The body text comes from pesan2, and pesan3 picks the
            // screen to open.
            case 10: // Ada pesan Inbox Baru  PRIORITY TINGGI

                    try {

                        Intent notificationIntent;
                        // The literal id 1000000 routes to Main rather than to a single inbox
                        // entry. Any other id must parse as an int or the case ends with no
                        // notification; for example "42" opens Inbox with id_inbox 42.
                        if (pesan3.equals("1000000")) {
                            notificationIntent = new Intent(HelperFCM.this, Main.class);
                            //Activity yg di buka
                        } else {
                            notificationIntent = new Intent(HelperFCM.this, Inbox.class);
                            //Activity yg di buka
                            notificationIntent.putExtra("id_inbox", Integer.parseInt(pesan3));
                        }

                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        // Starts as null but both branches below assign it, so the notification
                        // always gets an intent.
                        PendingIntent mediaStyleIntent = null;

                        // Same rule as the other cases: FLAG_MUTABLE is added only from S on.
                        // FLAG_UPDATE_CURRENT makes a reused Main or Inbox PendingIntent carry the
                        // newest id_inbox.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            mediaStyleIntent = PendingIntent
                                    .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                        }else {
                            mediaStyleIntent = PendingIntent
                                    .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Unlike cases 0, 9 and 13, the channel is built and registered on every
                        // message. Registering an id that already exists does not overwrite the
                        // sound or vibration the system already stores for it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.createChannelGroup();
                            NotificationChannel channelApp = NotificationChannels.buildChannel();
                            NotificationChannels.setChannelSound(channelApp);
                            NotificationChannels.setChannelLights(channelApp);
                            NotificationChannels.setChannelBadge(channelApp);
                            channelApp.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            NotificationChannels.setChannelDefaults(channelApp);
                            if (mNotifyMgr != null) {
                                mNotifyMgr.createNotificationChannel(channelApp);
                            }
                        }

                        NotificationBuilder mNotifyBuilders = new NotificationBuilder(HelperFCM.this, "notifikasi_driver_jaberjek");
                        mNotifyBuilders.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t3));
                        // In this case pesan2 is the message text itself, used both here and for
                        // the expanded big text below.
                        mNotifyBuilders.contentText = NotificationBuilder.limitLength(pesan2);
                        mNotifyBuilders.notification.icon = R.drawable.jaberjek_premium_button;
                        // Decodes the same drawable into a bitmap for the large icon on each
                        // message.
                        mNotifyBuilders.setLargeIcon(BitmapFactory.decodeResource(HelperFCM.this.getResources(), R.drawable.jaberjek_premium_button));
                        mNotifyBuilders.contentIntent = mediaStyleIntent;
                        // The defaults combine sound, vibration and lights flags rather than
                        // DEFAULT_ALL.
                        mNotifyBuilders.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                        mNotifyBuilders.setBigText(pesan2);
                        mNotifyBuilders.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        if (mNotifyMgr != null) {
                            mNotifyMgr.notify(9001, mNotifyBuilders.build());
                        }
                    } catch (Exception e) {
                    }
                    break;
            // Signals a chat message on an order. Tapping opens OrderOnProcess for the transaction
            // in pesan3 with open_chat_from_notif set to 1. Title and text are fixed strings, and
            // pesan2 is not used.
            case 11: // Ada pesan Chat Order //KASIH INFO TRANSACTION ID

                try {

                    Intent notificationIntent = new Intent(HelperFCM.this, OrderOnProcess.class); //Activity yg di buka
                    notificationIntent.putExtra("id_transaction", pesan3);
                    notificationIntent.putExtra("open_chat_from_notif", 1);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PendingIntent mediaStyleIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mediaStyleIntent = PendingIntent
                                .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    }else {
                        mediaStyleIntent = PendingIntent
                                .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannels.createChannelGroup();
                        NotificationChannel channelApp = NotificationChannels.buildChannel();
                        // This case calls setChannelImportance where cases 10, 12 and 15 call
                        // setChannelSound. Because the id is shared, the channel's settings come
                        // mainly from whichever call created it first.
                        NotificationChannels.setChannelImportance(channelApp);
                        NotificationChannels.setChannelLights(channelApp);
                        NotificationChannels.setChannelBadge(channelApp);
                        channelApp.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        NotificationChannels.setChannelDefaults(channelApp);
                        if (mNotifyMgr != null) {
                            mNotifyMgr.createNotificationChannel(channelApp);
                        }
                    }

                    NotificationBuilder mNotifyBuilders = new NotificationBuilder(HelperFCM.this, "notifikasi_driver_jaberjek");
                    mNotifyBuilders.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t19));
                    mNotifyBuilders.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t14));
                    mNotifyBuilders.notification.icon = R.drawable.jaberjek_premium_button;
                    mNotifyBuilders.setLargeIcon(BitmapFactory.decodeResource(HelperFCM.this.getResources(), R.drawable.jaberjek_premium_button));
                    mNotifyBuilders.contentIntent = mediaStyleIntent;
                    mNotifyBuilders.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    mNotifyBuilders.setBigText(HelperFCM.this.getResources().getString(R.string.t14));
                    mNotifyBuilders.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                    if (mNotifyMgr != null) {
                        mNotifyMgr.notify(9001, mNotifyBuilders.build());
                    }
                }catch
                (Exception e){
                }
                    break;
            // Signals an order status update. It opens Home and, after posting, broadcasts
            // DoOrderRefresh like case 9.
            case 12: // Ada ada update status order

                try {

                    Intent notificationIntent = new Intent(HelperFCM.this, Home.class); //Activity yg di buka
                    // Home receives the id under the key id_transaksi, not the id_transaction key
                    // the other cases use.
                    notificationIntent.putExtra("id_transaksi", pesan3);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    PendingIntent mediaStyleIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mediaStyleIntent = PendingIntent
                                .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    }else {
                        mediaStyleIntent = PendingIntent
                                .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannels.createChannelGroup();
                        NotificationChannel channelApp = NotificationChannels.buildChannel();
                        NotificationChannels.setChannelSound(channelApp);
                        NotificationChannels.setChannelLights(channelApp);
                        NotificationChannels.setChannelBadge(channelApp);
                        channelApp.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        NotificationChannels.setChannelDefaults(channelApp);
                        if (mNotifyMgr != null) {
                            mNotifyMgr.createNotificationChannel(channelApp);
                        }
                    }

                    NotificationBuilder mNotifyBuilders = new NotificationBuilder(HelperFCM.this, "notifikasi_driver_jaberjek");
                    mNotifyBuilders.contentTitle = NotificationBuilder.limitLength( HelperFCM.this.getResources().getString(R.string.t17));
                    // R.string.t13 is formatted with pesan3, and the same formatted text fills the
                    // big text below.
                    mNotifyBuilders.contentText = NotificationBuilder.limitLength( HelperFCM.this.getResources().getString(R.string.t13,pesan3));
                    mNotifyBuilders.notification.icon = R.drawable.jaberjek_premium_button;
                    mNotifyBuilders.setLargeIcon(BitmapFactory.decodeResource(HelperFCM.this.getResources(), R.drawable.jaberjek_premium_button));
                    mNotifyBuilders.contentIntent = mediaStyleIntent;
                    mNotifyBuilders.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    mNotifyBuilders.setBigText(HelperFCM.this.getResources().getString(R.string.t13,pesan3));
                    mNotifyBuilders.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                    if (mNotifyMgr != null) {
                        mNotifyMgr.notify( 9001, mNotifyBuilders.build());
                    }

                    // Broadcast only after the notification call completes without throwing.
                    sendBroadcast(new Intent("DoOrderRefresh")); // Untuk Refresh Order

                }catch
                (Exception e){
                }


                break;

            // Same two-branch layout as case 9, but it opens History and sends no refresh
            // broadcast.
            case 13:

                try {

                    int notificationId = 9001;
                    String NOTIFICATION_CHANNEL_ID = "notifikasi_driver_jaberjek";

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){

                        NotificationBuilder mBuilder = new NotificationBuilder(HelperFCM.this, NOTIFICATION_CHANNEL_ID);
                        mBuilder.notification.icon = R.drawable.jaberjek_premium_button;

                        Intent notificationIntent = new Intent(HelperFCM.this, History.class); //Activity yg di buka
                        // CLEAR_TOP with SINGLE_TOP means an existing History on top receives the
                        // intent in onNewIntent. If History is lower in the stack, the activities
                        // above it are finished.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        PendingIntent contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, 0);

                        mBuilder.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t31));
                        mBuilder.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t26, pesan3));
                        mBuilder.setTicker(HelperFCM.this.getResources().getString(R.string.t26, pesan3));
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        mBuilder.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        mBuilder.contentIntent = contentIntent;


                        mBuilder.notification.vibrate = new long[]{0, 1000, 500, 1000};
                        mBuilder.priority = Notification.PRIORITY_HIGH;
                        Notification notification = mBuilder.build();
                        notificationManager.notify(notificationId, notification);

                    }else {

                        // The channel is created only when getChannel returns null, matching cases
                        // 0 and 9.
                        NotificationChannel notificationChannel = NotificationChannels.getChannel(notificationManager);
                        if (notificationChannel == null) {
                            NotificationChannels.createChannelGroup();
                            notificationChannel = NotificationChannels.buildChannel();
                            NotificationChannels.setChannelDefaults(notificationChannel);
                            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                        NotificationBuilder notificationBuilder = new NotificationBuilder(HelperFCM.this, NOTIFICATION_CHANNEL_ID);
                        Notification notification = notificationBuilder.notification;
                        Intent notificationIntent = new Intent(HelperFCM.this, History.class); //Activity yg di buka
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent contentIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
                        }else {
                            contentIntent = PendingIntent.getActivity(HelperFCM.this, 0, notificationIntent, 0);
                        }
                        notificationBuilder.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t31));
                        notificationBuilder.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t26, pesan3));
                        notificationBuilder.setTicker(HelperFCM.this.getResources().getString(R.string.t26, pesan3));
                        notification.icon = R.drawable.jaberjek_premium_button;
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        notificationBuilder.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.contentIntent = contentIntent;
                        notification.vibrate = new long[]{0, 1000, 500, 1000};
                        notificationManager.notify(notificationId, notificationBuilder.build());

                    }


                } catch (Exception e) {
                }
                break;

            // Signals a cancelled order. Tapping opens InfoDetailOrder for the transaction in
            // pesan3, and the text is R.string.t27 formatted with that id.
            case 15: // Order dibatalkan
                try {

                    Intent notificationIntent = new Intent(HelperFCM.this, InfoDetailOrder.class); //Activity yg di buka
                    notificationIntent.putExtra("id_transaction", pesan3);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PendingIntent mediaStyleIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mediaStyleIntent = PendingIntent
                                .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    }else {
                        mediaStyleIntent = PendingIntent
                                .getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannels.createChannelGroup();
                        NotificationChannel channelApp = NotificationChannels.buildChannel();
                        NotificationChannels.setChannelSound(channelApp);
                        NotificationChannels.setChannelLights(channelApp);
                        NotificationChannels.setChannelBadge(channelApp);
                        channelApp.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        NotificationChannels.setChannelDefaults(channelApp);
                        if (mNotifyMgr != null) {
                            mNotifyMgr.createNotificationChannel(channelApp);
                        }
                    }

                    NotificationBuilder mNotifyBuilders = new NotificationBuilder(HelperFCM.this, "notifikasi_driver_jaberjek");
                    mNotifyBuilders.contentTitle = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t32));
                    mNotifyBuilders.contentText = NotificationBuilder.limitLength(HelperFCM.this.getResources().getString(R.string.t27, pesan3));
                    mNotifyBuilders.notification.icon = R.drawable.jaberjek_premium_button;
                    mNotifyBuilders.setLargeIcon(BitmapFactory.decodeResource(HelperFCM.this.getResources(), R.drawable.jaberjek_premium_button));
                    mNotifyBuilders.contentIntent = mediaStyleIntent;
                    mNotifyBuilders.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    mNotifyBuilders.setBigText(HelperFCM.this.getResources().getString(R.string.t27, pesan3));
                    mNotifyBuilders.setFlag(android.app.Notification.FLAG_AUTO_CANCEL, true);
                    if (mNotifyMgr != null) {
                        mNotifyMgr.notify(9001, mNotifyBuilders.build());
                    }
                } catch
                (Exception e) {
                }
                break;

            // Codes other than 0, 9, 10, 11, 12, 13 and 15, such as 14, post nothing.
            default:
                break;
        }

    }


}
