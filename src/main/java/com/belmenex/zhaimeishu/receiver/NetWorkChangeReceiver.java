/*
 * BroadcastReceiver that, each time it is triggered, asks NetUtils for the current state label and
 * hands it to one listener; which broadcasts trigger it depends on how it is registered.
 */
package com.belmenex.zhaimeishu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmenex.zhaimeishu.utils.NetUtils;

/**
 * Passes the network state to its listener on every connectivity broadcast.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * Holds one listener at a time; a later set replaces it, and null makes onReceive do nothing.
     */
    private NetChangeListener listener;

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onChange(NetUtils.getNetworkState(context));
        }
    }

    public interface NetChangeListener {
        /**
         * netWorkType is one of NetUtils' labels, such as NONE or WIFI.
         */
        void onChange(String netWorkType);
    }
}
