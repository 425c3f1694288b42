/*
 * Robolectric test of the whole push path. A cloud messaging broadcast reaches Firebase's
 * receiver, which starts the app's messaging service. The service posts a notification with the
 * message's title and text that opens MainActivity when tapped. Firebase handles the broadcast off
 * the main thread, so the test waits for each step with TestApplication.await.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.UUID;

import kr.co.FensazaLib.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void messageBecomesANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built like a delivery from the cloud messaging service, with the data entries as extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", UUID.randomUUID().toString())
                .putExtra("title", "휴강 안내")
                .putExtra("message", "오늘 강의는 휴강입니다");
        app.sendBroadcast(message);
        Intent[] started = new Intent[1];
        // The app's started services are searched again and again until the messaging event intent
        // appears.
        TestApplication.await(() -> (started[0] = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> "com.google.firebase.MESSAGING_EVENT".equals(i.getAction())).findFirst().orElse(null)) != null);
        assertEquals(FCMessagingService.class.getName(), started[0].getComponent().getClassName());

        // Robolectric does not run started services by itself, so the test creates the service and
        // delivers the intent.
        Robolectric.buildService(FCMessagingService.class, started[0]).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestApplication.await(() -> notifications.size() > 0);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("휴강 안내", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("오늘 강의는 휴강입니다", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent carries the launch intent, which points to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
