/*
 * Turns incoming Firebase messages into system notifications. onMessageReceived takes the title
 * and body from the notification part and the image link and NSK value from the data part, and
 * saves the NSK value in preferences. It then downloads the image with getBitmapFromURL and posts
 * a big-picture notification that opens SplashActivity. onNewToken saves a new token through the
 * same preferences call.
 */
package com.galretec.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NskFirebaseMessagingService extends FirebaseMessagingService {
    public static String TAG = "message service";
    /**
     * These are static, so their values stay set between messages until overwritten or cleared.
     */
    public static String title, body, img,img1;
    /**
     * Holds the data payload's NSK value; together with title it decides whether a notification is
     * posted.
     */
    private String key;
    Bitmap bitmap ;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        AppLogger.e("text", TAG);
        AppLogger.e("text", String.valueOf(message));

        Map<String, String> data = message.getData();

        RemoteMessage.Notification n =message.getNotification();

        PrintStream ps = new PrintStream(System.out);
        ps.println("TAG" +data);
        ps.print(data);
        if ((data != null) ||(n!=null)) {
            // Any exception here, such as a message with no notification part or no NSK entry in
            // its data, clears title and key so that the check below posts nothing.
            try {
                title = message.getNotification().getTitle(); //get title
                body = message.getNotification().getBody(); //get message
                img = message.getData().get("image");
                key = message.getData().get("NSK").toString();
                TelraTroSchoolPreferences.setPushNotifyData(key);
            }catch (Exception e){
                e.printStackTrace();
                title = null;
                key = null;
            }
        }
        if(title != null && key !=null && !title.equals("")){

         // The download runs inside the message callback, so a slow image server delays the
         // notification; a failed download leaves bitmap null.
         bitmap = getBitmapFromURL(img);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification starts SplashActivity with CLEAR_TOP, so a running copy in the
        // task is brought forward and the activities above it are closed. FLAG_IMMUTABLE fixes the
        // intent's contents, which newer Android versions require to be stated.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this,"Default")
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setSmallIcon(R.drawable.ic_app_icon) // notification icon
                .setContentTitle(title) // title for notification
                .setContentText(body)// message for notification
                .setAutoCancel(true) // clear notification after click

                .setContentIntent(contentIntent);




        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification shows only on an existing channel, so the Default channel
        // named in the builder is created here. On later messages the call leaves the existing
        // channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("Default", "Default channel",NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            mNotifyBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            mNotifyBuilder.setSmallIcon(R.drawable.ic_app_icon);

        }
        // The fixed id 0 makes each new notification replace the one shown before.
        notificationManager.notify(0, mNotifyBuilder.build());



    }
    }

    /**
     * Opens the link, decodes the response stream into a Bitmap and returns it. An IOException is
     * printed and gives null, and decodeStream also returns null when the bytes are not an image.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public void onNewToken(String s) {
        AppLogger.e(TAG, "onNewToken: "+s);
        TelraTroSchoolPreferences.setRegId(s);
        super.onNewToken(s);
    }
}
