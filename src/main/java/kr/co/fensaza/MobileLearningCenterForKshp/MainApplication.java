/*
 * Application class that makes sure AppMain.CompanyInfo holds a MainCompany: the constructor sets
 * it, and init sets it again if it has become null.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import kr.co.FensazaLib.Base.BaseApplication;
import kr.co.FensazaLib.Common.AppMain;

public class MainApplication extends BaseApplication {
    public MainApplication() {
        /*
        회사 정보를 생성하여 저장해 놓습니다.
         */

        AppMain.CompanyInfo = new MainCompany();
    }

    @Override
    public void init() {
        // initialize your custom object
        if(AppMain.CompanyInfo == null) AppMain.CompanyInfo = new MainCompany();
    }
}
