/*
 * Runs the app the way a launcher would and follows each activity that a screen starts, until one
 * starts no other. It then prints that screen's class and the address its public webView field
 * last loaded. It reports instead of asserting, showing where the app ends up on a first launch.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android would, with Robolectric as its host: the launch intent's activity, then each
 * activity that the screen starts. Prints the screen that came up and the address its WebView loads.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // A screen that starts another, such as a redirect to login, moves the loop on; a null
            // intent ends it.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("screen: " + screen.getClass().getName());
        // Throws if the last screen has no public webView field.
        WebView webView = (WebView) screen.getClass().getField("webView").get(screen);
        System.out.println("address: " + shadowOf(webView).getLastLoadedUrl());
    }
}
