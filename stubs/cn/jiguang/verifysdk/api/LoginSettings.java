// Stand-in for the JVerification sign-in service (cn.jiguang.verifysdk.api), which is not served:
// a plain stand-in with only the members the app calls.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    private boolean autoFinish;
    private int timeout;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
