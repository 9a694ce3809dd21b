package org.dalsano.webrtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.dalsano.webrtc.sdk.util.CpuUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VloudPartsTest {

    @Test
    public void beautyObserversHearEverySettingClampedToOne() {
        VloudBeautyManager beauty = new VloudBeautyManager();
        List<String> heard = new ArrayList<>();
        IBeautyObserver observer = new IBeautyObserver() {
            @Override
            public void onEnabled(boolean enabled) {
                heard.add("enabled " + enabled);
            }

            @Override
            public void onBeautyLevelUpdated(float level) {
                heard.add("beauty " + level);
            }

            @Override
            public void onBrightLevelupdated(float level) {
                heard.add("bright " + level);
            }
        };
        beauty.addObserver(observer);
        beauty.addObserver(observer);

        beauty.setEnabled(true);
        beauty.setBeautyLevel(1.5f);
        beauty.removeObserver(observer);
        beauty.setBrightLevel(-1f);

        assertEquals(List.of("enabled true", "enabled true", "beauty 1.0", "beauty 1.0", "bright 0.0"), heard);
        assertEquals(1.0f, beauty.getBeautyLevel(), 0f);
        assertEquals(0.0f, beauty.getBrightLevel(), 0f);
    }

    @Test
    public void memoryUsageComesFromTheSystemFigures() {
        Context context = RuntimeEnvironment.getApplication();
        long total = CpuUtil.getTotalMemory();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = total / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        assertEquals(75, new VloudDevice(context).getMemUsage());
    }

    @Test
    public void cpuFigureHelpers() {
        assertEquals(2, CpuUtil.getCPUIndex("PID USER  CPU% S  ARGS"));
        assertEquals(-1, CpuUtil.getCPUIndex("PID USER  MEM"));
        assertEquals(0.33, CpuUtil.div(1, 3, 2), 0);
        assertEquals(0.67, CpuUtil.div(2, 3, 2), 0);
        assertThrows(IllegalArgumentException.class, () -> CpuUtil.div(1, 3, -1));
    }
}
