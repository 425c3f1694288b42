/*
 * Holds the one Company that every screen and the push service read their settings from.
 */
package kr.co.FensazaLib.Common;

import kr.co.FensazaLib.Company.Company;

public class AppMain {
    public static Company CompanyInfo;
}
