/*
 * Activity that starts an APK update from intent extras. It reads the company sequence and
 * download URL, builds an UpdateInstaller whose listener closes the activity once the install
 * finishes or is cancelled, and calls update. Permission results are passed back to the
 * PermissionCheckListener that the installer registered through setPermissionListener.
 */
package kr.co.fensaza.updateinstall;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class DownInstallActivity extends Activity {

    public static final String KEY_COMPANY_SEQ = "key_company_seq";

    public static final String KEY_APK_DOWNLOAD_URL = "key_apk_download_url";

    public UpdateInstaller mInstaller;

    /**
     * Set only when the installer calls setPermissionListener and null until then, which is why
     * the result handler checks it.
     */
    public UpdateInstaller.PermissionCheckListener mPermissionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout);
        // Defaults to 0 when the extra is absent.
        final int companySeq = getIntent().getIntExtra(KEY_COMPANY_SEQ, 0);
        String downloadUrl = getIntent().getStringExtra(KEY_APK_DOWNLOAD_URL);
        // Without the URL extra the activity closes at once and no installer is built.
        if (!getIntent().hasExtra(KEY_APK_DOWNLOAD_URL)) {
            Log.e("UpdateInstall", "download apk file path is blank.");
            finish();
            return;
        }

        mInstaller = new UpdateInstaller(this, new UpdateInstaller.InstallListener() {

            @Override
            public void onPreInstall() {
            }

            @Override
            public void onPostInstall() {
                finish();
            }

            @Override
            public void onCancelInstall() {
                finish();
            }

            @Override
            public int getCompanySeq() {
                return companySeq;
            }

            @Override
            public void setPermissionListener(UpdateInstaller.PermissionCheckListener listener) {
                mPermissionListener = listener;
            }

            @Override
            public int getRequestCodePermission() {
                // Must match the code checked in onRequestPermissionsResult, because a result with
                // any other code is reported as denied.
                return 10;
            }
        });

        mInstaller.update(downloadUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Starts true, so a single denial flips it to false; an empty result array leaves it true.
        boolean allGranted = true;
        for (int grantResult : grantResults) {
            if ( grantResult == PackageManager.PERMISSION_DENIED ) {
                allGranted = false;
            }
        }

        if ( (requestCode == 10) && allGranted) {
            if (mPermissionListener != null)
                mPermissionListener.onPermissionGranted();
        } else {
            if (mPermissionListener != null)
                mPermissionListener.onPermissionDenied();
        }
    }
}
