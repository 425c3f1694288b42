/*
 * Downloads a new APK of the running app from a URL and hands it to the system package installer,
 * taking the user through each check with dialogs along the way. update() checks storage
 * permissions first, then the unknown-sources install permission, then the network type, and only
 * then downloads and installs. Every step that needs the user shows a dialog, and that dialog's
 * callbacks carry the flow on, so control moves through dialog and permission callbacks rather
 * than return values. The host Activity supplies an InstallListener that receives start, finish
 * and cancel notices and provides the permission request code and company number. The host is also
 * handed a PermissionCheckListener that it must call from its own permission-result handling to
 * continue or abandon the update.
 */
package kr.co.fensaza.updateinstall;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.fensaza.network.FileAction;
import kr.co.fensaza.network.FileInfo;
import kr.co.fensaza.network.ListCallback;
import kr.co.fensaza.network.Response;
import kr.co.fensaza.network.StringResponse;
import kr.co.fensaza.status.Network;

public class UpdateInstaller {
    /**
     * Context for every dialog, permission check, file path and intent started here, so it must be
     * a live Activity while the flow runs.
     */
    public Activity activity;
    /**
     * May be null; every use is guarded, with 0 used in its place for the request code and the
     * company number.
     */
    public InstallListener listener;


    /**
     * Set by showStoragePermissionDialog through setPermissionListener; the host calls one of
     * these methods after its permission result arrives, and nothing in this class calls them
     * itself.
     */
    public interface PermissionCheckListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    public interface InstallListener {
        void setPermissionListener(PermissionCheckListener listener);
        int getRequestCodePermission();
        int getCompanySeq();

        void onCancelInstall();

        void onPreInstall();

        void onPostInstall();
    }



    public UpdateInstaller(Activity activity, InstallListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Below API 26 this returns true without any check. From API 26 on, a missing grant shows a
     * non-cancelable dialog and returns false at once, before the user answers. Neither button
     * restarts the update, so after granting in settings the caller must invoke update() again.
     */
    public final boolean canInstallFromUnknownSources() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = activity.getPackageManager();
            boolean isPermissionGranted = packageManager.canRequestPackageInstalls();
            if(!isPermissionGranted) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
                builder.setTitle(R.string.dialog_permission_title);
                builder.setMessage(R.string.dialog_permission_install_app_alert);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.dialog_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        // The "package:" URI opens the unknown-sources switch for this app only,
                        // rather than the general list.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.dialog_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining falls back to the manual download web page instead of ending
                        // silently; onCancelInstall is not called on this path.
                        showDownloadPageDialog();
                    }
                });

                builder.show();

                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final boolean checkPermissionsGranted(String ... permissions) {
        boolean isAllGranted = true;

        for(String permission : permissions) {
            // Each pass overwrites the flag, so the break below is what keeps a false result from
            // being replaced by a later grant.
            isAllGranted = (PermissionChecker.checkCallingOrSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED);
            if(isAllGranted == false)
                break;
        }
        return isAllGranted;
    }

    /**
     * 네트워크 종류에 따라 APK 다운로드 방법 설정
     */
    public final void startUpdateByNetwork(final String url) {
        // Wi-Fi downloads at once and mobile data asks first. Any other type shows a notice, and
        // both tapping OK and dismissing it report onCancelInstall.
        Network network = new Network(activity);
        switch(network.getNetworkType()) {
            case WIFI : {
                downloadApk(url);
                break;
            }
            case MOBILE : {
                showMobileNetworkWarning(url);
                break;
            }
            default : {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                builder.setTitle(R.string.dialog_download_title)
                        .setMessage(activity.getString(R.string.app_msg_none_network))
                        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(listener != null) {
                                    listener.onCancelInstall();
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if(listener != null) {
                                    listener.onCancelInstall();
                                }
                            }
                        })
                        .show();
                break;
            }
        }
    }

    /**
     * 웹페이지 유도 다이얼로그
     */
    public final void showDownloadPageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setMessage(R.string.dialog_notice_goto_download_alert);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // %d takes the listener's company number, or 0 without a listener; for example, a
                // company number of 17 fills that path segment with 17.
                String buffer = String.format("https://download.example/areas/%d/down.html", listener != null ? listener.getCompanySeq() : 0);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buffer));
                activity.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * 설치
     */
    public final void installApk(File apk) {
        // onPreInstall fires before the URI is built, so the host is told even if building the URI
        // throws.
        if(listener != null) {
            listener.onPreInstall();
        }
        Uri fileUri = null;
        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        } else {
            fileUri = Uri.fromFile(apk);
            intent = new Intent(Intent.ACTION_VIEW);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI on API 24 and
        // later.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // startActivity returns without waiting for the installation, so onPostInstall runs as
        // soon as the installer screen is launched.
        activity.startActivity(intent);
        if(listener != null) {
            listener.onPostInstall();
        }
    }


    /**
     * 파일 저장소 접근 권한 허용 여부 확인
     */
    public final boolean hasStoragePermissions(String[] permissions) {
        // Below API 21 the check is skipped and the result is always true.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)    return true;

        return checkPermissionsGranted(permissions);

    }

    /**
     * 다운로드 프로그레스바 다이얼로그
     */
    public final ProgressDialog createProgressDialog() {
        final ProgressDialog progress = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
        progress.setProgress(0);
        progress.setMessage(activity.getString(R.string.dialog_download_apk));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog can be cancelled, and cancelling only reports onCancelInstall to the
        // listener.
        progress.setCancelable(true);
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null) {
                    listener.onCancelInstall();
                }
            }
        }
        );
        return progress;
    }

    /**
     * requestCode로 권한을 요청한다.
     * @param requestCode	: Activity로 돌아올 callback의 구분 코드
     * @param permissions	: 요청할 권한들
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestPermissions(final int requestCode, String ... permissions) {
        // Only permissions not yet granted are requested. If all are already held, no request is
        // made, so the host gets no permission result and the PermissionCheckListener is never
        // called.
        ArrayList<String> requests = new ArrayList<String>();

        for(String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requests.add(permission);
            } else {
                Log.i("updater", "Already granted : " + permission);
            }
        }

        if(requests.size() ==0) return;

        String[] request = requests.toArray(new String[requests.size()]);

        // Exceptions are only logged, so a failed request leaves the flow waiting with no cancel
        // notice.
        try {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 권한 요청
     */
    public final void requestPermissionsWithCode(String[] permissions) {

        // The host must compare this code in its permission-result handler before it calls the
        // PermissionCheckListener; without a listener the code is 0.
        int requestCode = (listener != null) ? listener.getRequestCodePermission() : 0;
        requestPermissions(requestCode, permissions);
    }

    /**
     * 파일 접근 권한을 요청하는 다이얼로그
     */
    public final void showStoragePermissionDialog(final String[] permissions, final String url) {
        // The string resource holds a format placeholder that is filled with the app name.
        String msg = String.format(this.activity.getString(R.string.dialog_permission_storage_apk), this.activity.getString(R.string.app_name));
        if(listener != null) {
            // The callback is registered before the dialog appears, so it is in place before any
            // permission result can arrive.
            listener.setPermissionListener(new PermissionCheckListener() {
                @Override
                public void onPermissionGranted() {
                    // A grant picks up the same sequence update() follows once storage permission
                    // is held.
                    if(canInstallFromUnknownSources()) {
                        startUpdateByNetwork(url);
                    }
                }

                @Override
                public void onPermissionDenied() {
                    // A denial opens the same download page as showDownloadPageDialog and then
                    // reports cancellation.
                    String buffer = String.format("https://download.example/areas/%d/down.html", listener != null ? listener.getCompanySeq() : 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buffer));
                    activity.startActivity(intent);

                    if(listener != null) {
                        listener.onCancelInstall();
                    }
                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( this.activity, android.R.style.Theme_Holo_Light_Dialog) );
        builder.setTitle(R.string.dialog_permission_title)
                .setMessage(msg)
                .setPositiveButton(R.string.dialog_permission_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This only starts the request; the outcome comes back through the host's
                        // permission result and the listener set above.
                        requestPermissionsWithCode(permissions);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(listener != null) {
                            listener.onCancelInstall();
                        }
                    }
                })
                .show();
    }

    /**
     * WIFI가 아닐 때 경고 다이얼로그
     */
    public final void showMobileNetworkWarning(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.dialog_download_title)
                .setMessage(activity.getString(R.string.app_msg_warn_wifi))
                .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting continues the same way the Wi-Fi case does; cancelling or
                        // dismissing reports onCancelInstall.
                        downloadApk(url);
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null) {
                            listener.onCancelInstall();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(listener != null) {
                            listener.onCancelInstall();
                        }
                    }
                })
                .show();
    }

    /**
     * APK 다운로드
     */
    public final void downloadApk(String url) {
        // A fixed path under the app's internal files directory, matching the FileProvider path
        // that installApk relies on.
        final String filePath = activity.getFilesDir().getPath() + "/Download/mlc.apk";

        File apk = new File(filePath);
        // Any file left from an earlier run is removed, so it cannot be picked up as this
        // download.
        if(apk.exists()) {
            apk.delete();
        }

        FileAction fa = new FileAction(1002);
        FileInfo fi = new FileInfo(filePath, url);
        fa.addFileList(fi);

        // The FileAction is given the progress dialog built by createProgressDialog.
        fa.setProgressDialog(createProgressDialog());
        fa.execute(new ListCallback() {
            @Override
            public void onResponse(FileAction fa, List<Response> responses) {

                // An empty list ends with no toast and no cancel notice. Only the first response
                // is examined.
                if(!responses.isEmpty()) {
                    Response response = responses.get(0);
                    if(response != null && response instanceof StringResponse) {
                        // Success is recognized only when a StringResponse's text equals
                        // "SUCCESS"; the return then skips the cancel notice below.
                        if("SUCCESS".equals(response.toString())) {
                            installApk(new File(filePath));
                            return;
                        } else {
                            Toast.makeText(activity, response.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null response shows a generic failure toast, and any other response
                        // shows its own text. In both cases, and after a non-success
                        // StringResponse, onCancelInstall follows.
                        if(response == null) {
                            Toast.makeText(activity, R.string.toast_download_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, response.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    if(listener != null) {
                        listener.onCancelInstall();
                    }
                }
            }
        });
    }

    /**
     * 설치 요청
     */
    public void update(String url) {
        // Entry point of the flow: both external storage permissions must be held before the
        // install-source and network checks run. Otherwise an explanatory dialog asks for them,
        // and the flow resumes from the host's permission result.
        String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if(hasStoragePermissions(permissions)) {
            if(canInstallFromUnknownSources()) {
                startUpdateByNetwork(url);
            }
        } else {
            showStoragePermissionDialog(permissions, url);
        }
    }
}
