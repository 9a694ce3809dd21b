// Stand-in for the JVerification sign-in service (cn.jiguang.verifysdk.api), which is not served:
// a plain stand-in with only the members the app calls.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
