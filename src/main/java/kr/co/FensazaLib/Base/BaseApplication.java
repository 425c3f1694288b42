/*
 * Starts Firebase when the process starts, then calls init, which does nothing here and lets a
 * subclass add its own startup work.
 */
package kr.co.FensazaLib.Base;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 기기에서는 FirebaseInitProvider가 만든 앱을 돌려줍니다.
        FirebaseApp.initializeApp(this);
        init();
    }

    public void init() {
    }
}
