/*
 * Turns each incoming push message into a system notification built from its title and message
 * data entries. The notification is posted on a channel named after the company's app. Tapping it
 * starts the app's launch activity and removes the notification.
 */
package kr.co.FensazaLib.GCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.co.FensazaLib.Common.AppMain;

/*
푸시 메시지(data의 title, message)를 알림으로 보여줍니다. 알림을 누르면 앱이 열립니다.
 */
public class FCMMessagingService extends FirebaseMessagingService {
    public static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating one with an existing id on every message
        // does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppMain.CompanyInfo.AppName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // FLAG_IMMUTABLE is required from Android 12; request code 0 with FLAG_UPDATE_CURRENT
        // means every notification shares one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Using the current time as the id gives each message its own notification instead of
        // replacing the last one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
