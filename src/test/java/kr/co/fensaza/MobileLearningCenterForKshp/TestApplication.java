/*
 * Application used in tests: it sets a default exception handler before Firebase starts, clears
 * Firebase's app instances after each test, and provides await for waiting on work done by other
 * threads.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The tests' application (robolectric.properties). Crashlytics' crash handler exits when no default handler
 * is set, and FirebaseApp's instances outlive each test's Application.
 */
public class TestApplication extends MainApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, since crash reporting is set up there and needs a
        // default handler to pass crashes to; this handler only prints them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Lets the next test's application initialise Firebase again.
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until other threads have brought about what the test waits for. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, running queued main-thread work each time, and
        // fails with "timed out" after that.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
