/*
 * Posts a system notification for each push message handed over in a start intent. The intent
 * carries an ExtraRemoteMessage parcel, and IntentService runs onHandleIntent on its worker
 * thread. onHandleIntent unwraps the RemoteMessage and passes it to sendNotification, which builds
 * the notification from the message's title and body. Tapping the notification opens
 * SplashActivity, which gets the deep link data when FCMUtils finds one. When the data map has an
 * "image_url", sendNotification downloads the picture with getBitmapFromURL before posting.
 */
package com.brarovio.stories;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.brarovio.stories.fcm.FCMUtils;
import com.brarovio.stories.model.ExtraRemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NotificationService extends IntentService {
    private static final String TAG = "NotificationService";

    /**
     * The system creates the service through this no-argument constructor, and the name given
     * becomes the worker thread's name.
     */
    public NotificationService() {
        super("NotificationService");
    }

    public NotificationService(String name) {
        super(name);
    }

    /**
     * The network read blocks, which is acceptable only because the caller runs on the
     * IntentService worker thread. A malformed URL raises MalformedURLException, which is an
     * IOException, so it also returns null. decodeStream can also return null for undecodable
     * data, and the caller treats both cases as failure.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        Log.d(TAG, "getBitmapFromURL: "+strURL);
        Bitmap bitmap = null;
        try {
            URL url = new URL(strURL);
            InputStream inputStream = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception while loading image from url "+e.toString());
            System.out.println(e);
            return null;
        }
        return bitmap;
    }

    private void sendNotification(RemoteMessage message) {
        Intent intent = new Intent(this, SplashActivity.class);
        // With CLEAR_TOP, if a SplashActivity is already in the task, the activities above it are
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if(FCMUtils.isDeepLink(message)) {
            intent.putExtra("deeplink_extra_data", FCMUtils.getDeepLinkExtraData(message));
        }

        // Every notification shares request code 0. With FLAG_UPDATE_CURRENT the single
        // PendingIntent takes the newest message's extras, and ONE_SHOT makes it usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_about_writer)
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // The "image_url" key is optional; when it is absent, a plain text notification is posted.
        String imageURL = message.getData().get("image_url");
        if(imageURL != null) {
            Bitmap bitmap = getBitmapFromURL(imageURL);
            if(bitmap != null) {
                Log.d(TAG, "Image fetched successfully");
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                notificationBuilder.setStyle(style);
            } else {
                Log.e(TAG, "Image loading failed");
            }
        }

        NotificationManager notificationManager =
                (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The sender must put an ExtraRemoteMessage under this key, because the code does not
        // check for its absence.
        ExtraRemoteMessage parcelableExtra = intent.getParcelableExtra("extra_remote_message");
        Log.d(TAG, "onHandleIntent: from : "+parcelableExtra.getRemoteMessage().getFrom()) ;
        Log.d(TAG, "onHandleIntent: Title : " + parcelableExtra.getRemoteMessage().getNotification().getTitle());
        Log.d(TAG, "onHandleIntent: Body : " + parcelableExtra.getRemoteMessage().getNotification().getBody());

        sendNotification(parcelableExtra.getRemoteMessage());

    }
}
