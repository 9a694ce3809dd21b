// Stand-in for the JVerification sign-in service (cn.jiguang.verifysdk.api), which is not served:
// a plain stand-in with only the members the app calls. A device can verify when it is on a
// mobile network and its SIM reports a phone number; the login token that loginAuth hands back is
// that number, which the backend stand-in's oLoing exchanges for the account's token.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {

    public static final int LOGIN_SUCCESS = 6000;
    public static final int LOGIN_FAILED = 6001;

    private static boolean debugMode;
    private static boolean controlWifiSwitch = true;
    private static JVerifyUIConfig uiConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Reached by reflection from BaseApplication. */
    private static void setControlWifiSwitch(boolean control) {
        controlWifiSwitch = control;
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        // Succeeds at once; the real init answers asynchronously.
        callback.onResult(8000, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean mobile = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        return mobile && !TextUtils.isEmpty(phoneNumber(context));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        uiConfig = landscape != null ? landscape : portrait;
    }

    /**
     * Shows no auth page, and the token is the SIM's number rather than an operator token as in
     * the real SDK.
     */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String number = checkVerifyEnable(context) ? phoneNumber(context) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number != null) {
                listener.onResult(LOGIN_SUCCESS, number, "CM");
            } else {
                listener.onResult(LOGIN_FAILED, "fetch loginToken failed", null);
            }
        });
    }

    private static String phoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
