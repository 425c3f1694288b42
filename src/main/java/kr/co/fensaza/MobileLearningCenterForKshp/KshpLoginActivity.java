/*
 * Login screen that turns on Crashlytics crash collection when it is created and tags crash
 * reports with the user id at login.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kr.co.FensazaLib.LoginActivity;

public class KshpLoginActivity extends LoginActivity {
    @Override
    public void DoLoginAction(String userid, String jumin) {
        //Callback after logged in
        FirebaseCrashlytics.getInstance().setUserId(userid);
        super.DoLoginAction(userid, jumin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }
}
