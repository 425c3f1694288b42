/*
 * Robolectric tests of DownInstallActivity, which downloads an app package from a given address
 * and asks the system to install it. A local HTTP server serves fixed bytes. Each test sets the
 * network, storage permission and install permission before starting the screen. The tests cover a
 * Wi-Fi download, a warning dialog on mobile data and a storage permission request. They also
 * cover dialogs for no network and for installs that are not allowed, a toasted 404, and a start
 * with no address.
 */
package kr.co.fensaza.updateinstall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.*;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import kr.co.fensaza.MobileLearningCenterForKshp.TestApplication;

@RunWith(RobolectricTestRunner.class)
public class DownInstallActivityTest {
    /**
     * Fixed bytes that the saved file must match exactly.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 42};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which start reads back; paths with no context
        // get a 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mlc.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        // FileProvider keeps the roots it found in a static cache, and each test has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The place where the activity is expected to save the download.
        apk = new File(app.getFilesDir(), "Download/mlc.apk");
        // Defaults for the normal path are storage granted, installs allowed and Wi-Fi on;
        // individual tests change one of these.
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void setNetwork(int type) {
        // A negative type means no active network, which Network reports as NONE.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private DownInstallActivity start(String path) {
        // 9602 is the company Seq; without a path, the address extra is left out.
        Intent intent = new Intent(app, DownInstallActivity.class).putExtra(DownInstallActivity.KEY_COMPANY_SEQ, 9602);
        if (path != null) {
            intent.putExtra(DownInstallActivity.KEY_APK_DOWNLOAD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + path);
        }
        return Robolectric.buildActivity(DownInstallActivity.class, intent).setup().get();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void assertInstalled(DownInstallActivity activity) throws Exception {
        // The activity finishes after starting the installer, so waiting for that also covers the
        // background download.
        TestApplication.await(activity::isFinishing);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The package is expected as a content URI from the app's file provider, with the package
        // archive type.
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
    }

    @Test
    public void onWifiDownloadsAndInstalls() throws Exception {
        assertInstalled(start("/mlc.apk"));
    }

    @Test
    public void onMobileDataWarnsFirst() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        DownInstallActivity activity = start("/mlc.apk");
        // On mobile data nothing is fetched until the user confirms the warning.
        assertEquals(app.getString(R.string.app_msg_warn_wifi), dialogMessage());
        assertFalse(apk.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstalled(activity);
    }

    @Test
    public void asksForStorageThenGoesOnWhenGranted() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        DownInstallActivity activity = start("/mlc.apk");
        // The storage request dialog is expected to begin with the app name.
        assertTrue(dialogMessage().startsWith(app.getString(R.string.app_name)));
        // 10 is used as the storage request code; granting both permissions lets the download go
        // on.
        activity.onRequestPermissionsResult(10, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertInstalled(activity);
    }

    @Test
    public void stopsAtADialogWithoutNetworkOrInstallsFromThisSource() {
        setNetwork(-1);
        start("/mlc.apk");
        // Without a network, the activity stops at a dialog.
        assertEquals(app.getString(R.string.app_msg_none_network), dialogMessage());
        // The network is still off here, so the install permission check is expected to come
        // before the network check for this dialog to show.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        start("/mlc.apk");
        assertEquals(app.getString(R.string.dialog_permission_install_app_alert), dialogMessage());
        assertFalse(apk.exists());
    }

    @Test
    public void missingFileIsToastedAndNotInstalled() throws Exception {
        // The server has no such file, so it answers 404.
        DownInstallActivity activity = start("/missing.apk");
        TestApplication.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure text is expected to start with the status code.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("404"));
        assertTrue(activity.isFinishing());
        // No installer is started after a failed download.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutDownloadAddressFinishes() {
        // With no address, the activity ends straight away.
        assertTrue(start(null).isFinishing());
    }
}
