// Stand-in for the JVerification sign-in service (cn.jiguang.verifysdk.api), which is not served:
// a plain stand-in with only the members the app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
