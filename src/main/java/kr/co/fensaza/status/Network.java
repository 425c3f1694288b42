/*
 * Reports whether the device is connected by Wi-Fi, by another network or not at all, using the
 * system's active network.
 */
package kr.co.fensaza.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
현재 연결된 네트워크의 종류를 알려줍니다.
 */
public class Network {
    public enum NetworkType {
        WIFI, MOBILE, NONE
    }

    private final Context context;

    public Network(Context context) {
        this.context = context;
    }

    public NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as NONE.
        if (info == null || !info.isConnected()) return NetworkType.NONE;
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
