/*
 * Robolectric test of the sign-in path. With no stored user, MainActivity hands over to the
 * company's login screen. The login page then calls the JavaScript bridge, and the user lands on
 * the main screen with its three tabs.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Method;

import kr.co.FensazaLib.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void loginPageSignsTheUserInAndOpensTheTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No user is stored yet, so the screen finishes and starts the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(KshpLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        KshpLoginActivity login = Robolectric.buildActivity(KshpLoginActivity.class, toLogin).setup().get();
        assertEquals("https://login.example/areas/9602/login.html", shadowOf(login.webView).getLastLoadedUrl());
        Object bridge = shadowOf(login.webView).getJavascriptInterface("FensazaLogin");
        Method call = bridge.getClass().getMethod("login", String.class, String.class);
        // The bridge is an anonymous class, so reflection needs access granted before it can call
        // the bridge's public method.
        call.setAccessible(true);
        // The call runs on the test's main thread, so runOnUiThread runs the sign-in at once,
        // before the call returns.
        call.invoke(bridge, "hong", "9001011234567");

        // Checks that Firebase set up crash reporting with collection turned on.
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertEquals("hong", app.getSharedPreferences("kshp_9602", 0).getString("userid", null));
        assertTrue(login.isFinishing());
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(3, Robolectric.buildActivity(MainActivity.class, toMain).setup().get().tabBar.getChildCount());
    }
}
