/*
 * Wraps CpuUtil to give app CPU, system CPU and memory usage as ints; only the memory figure uses
 * the stored Context.
 */
package org.dalsano.webrtc.sdk;

import android.content.Context;

import org.dalsano.webrtc.sdk.util.CpuUtil;

public class VloudDevice {
    private Context context;
    public VloudDevice(Context context) {
        this.context = context;
    }

    int getAppCpu(){
        return CpuUtil.getAppCpuUsage();
    }

    int getSysCpu(){
        return CpuUtil.getSystemCpuUsage();
    }

    int getMemUsage(){
        return CpuUtil.getMemUsage(this.context);
    }
}
