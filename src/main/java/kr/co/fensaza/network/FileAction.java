/*
 * Downloads a queued list of files one after another on a background thread and saves each file to
 * its path. It then hands all results to a ListCallback on the main thread, in queue order. Each
 * result is a StringResponse holding SUCCESS or a failure text, so a failed file does not stop the
 * others. An optional ProgressDialog is shown for the whole run and gets percent updates for each
 * file, starting again from zero for every file.
 */
package kr.co.fensaza.network;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/*
등록된 파일들을 백그라운드에서 내려받고, 메인 스레드에서 파일마다 결과("SUCCESS" 또는 실패 내용)를 넘깁니다.
 */
public class FileAction {
    /**
     * This is passed back with the results through the callback, so one callback can tell several
     * actions apart.
     */
    public final int ActionCode;

    /**
     * The worker thread reads this list, so files should be added before execute is called.
     */
    private final List<FileInfo> fileList = new ArrayList<FileInfo>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public FileAction(int actionCode) {
        ActionCode = actionCode;
    }

    public void addFileList(FileInfo fileInfo) {
        fileList.add(fileInfo);
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void execute(final ListCallback callback) {
        // The dialog is shown on the caller's thread, so execute is meant to be called from the
        // main thread.
        if (progressDialog != null) progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Response> responses = new ArrayList<Response>();
                for (FileInfo fileInfo : fileList) {
                    responses.add(download(fileInfo));
                }
                // There is a single post after all files finish, so the callback runs once; with
                // an empty queue it gets an empty list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) progressDialog.dismiss();
                        callback.onResponse(FileAction.this, responses);
                    }
                });
            }
        }).start();
    }

    private Response download(FileInfo fileInfo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileInfo.url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // For example, a missing file yields 404 Not Found: followed by the address.
                    return new StringResponse(code + " " + connection.getResponseMessage() + ": " + fileInfo.url);
                }
                // getContentLength gives -1 when the server sends no length, which turns off the
                // percent updates below.
                long length = connection.getContentLength(), done = 0;
                File file = new File(fileInfo.path);
                // The path needs a parent directory; any missing folders are created.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int shown = 0;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        // The multiplication is done in long to avoid overflow. For a length of
                        // 200000, after 8192 bytes this gives 4. Only a change in the value is
                        // posted, so there are at most about 100 posts per file.
                        int percent = length > 0 ? (int) (done * 100 / length) : shown;
                        if (percent != shown) {
                            shown = percent;
                            setProgress(percent);
                        }
                    }
                }
                return new StringResponse("SUCCESS");
            } finally {
                // Runs on every return path, including the non-200 case.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Network and file errors become a result instead of stopping the worker.
            return new StringResponse(e.toString());
        }
    }

    private void setProgress(final int percent) {
        // Without a dialog nothing is posted, and the dialog is only touched on the main thread.
        if (progressDialog == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(percent);
            }
        });
    }
}
