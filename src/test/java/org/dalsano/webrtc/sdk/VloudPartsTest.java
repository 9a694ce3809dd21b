/*
 * Unit tests for separate pieces of the Vloud SDK under Robolectric. They cover the beauty manager
 * and its observers, the memory and CPU figure helpers, the default stream and client observers
 * that forward to a wrapped observer, and the GPU image processor's response to the beauty switch.
 * Each test builds its own objects except the processor test. That test uses the shared manager
 * from VloudClient, so it sets enabled to false at both its start and its end.
 */
package org.dalsano.webrtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import android.graphics.Matrix;

import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;

import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;
import org.dalsano.webrtc.sdk.util.CpuUtil;
import org.dalsano.webrtc.sdk.video.GPUImageProcessor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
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
        // Adding the same observer twice registers it twice: the expected list holds two "enabled
        // true" and two "beauty 1.0" entries.
        beauty.addObserver(observer);

        beauty.setEnabled(true);
        // 1.5 is out of range; both the heard "beauty 1.0" and the getter check show that levels
        // are clamped to at most 1.
        beauty.setBeautyLevel(1.5f);
        beauty.removeObserver(observer);
        // One removal drops only one of the two registrations, so the remaining one still hears
        // this call, once; -1 is clamped up to 0.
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
        // With available memory at a quarter of the total, the used share is 100 - 25 = 75
        // percent, the value getMemUsage is expected to report.
        info.availMem = total / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        assertEquals(75, new VloudDevice(context).getMemUsage());
    }

    @Test
    public void cpuFigureHelpers() {
        // The index is the whitespace-separated column of the CPU% token (PID 0, USER 1, CPU% 2),
        // and -1 when no such column exists.
        assertEquals(2, CpuUtil.getCPUIndex("PID USER  CPU% S  ARGS"));
        assertEquals(-1, CpuUtil.getCPUIndex("PID USER  MEM"));
        // div rounds to the given number of decimals rather than truncating, since 2/3 gives 0.67;
        // a negative scale throws IllegalArgumentException.
        assertEquals(0.33, CpuUtil.div(1, 3, 2), 0);
        assertEquals(0.67, CpuUtil.div(2, 3, 2), 0);
        assertThrows(IllegalArgumentException.class, () -> CpuUtil.div(1, 3, -1));
    }

    @Test
    public void defaultObserversForwardToTheObserverSetOnThem() {
        List<String> heard = new ArrayList<>();
        VloudStream stream = VloudStream.create(VloudStreamConfig.Builder.create().setStreamId("7").getConfig());
        VloudStreamObserver streamObserver = new VloudStreamObserver() {
            @Override
            public void onStreamAVStateChange(VloudStream stream, boolean enableVideo, boolean enableAudio) {
                heard.add("video " + enableVideo + ", audio " + enableAudio);
            }
        };
        DefaultVloudStreamObserver streamDefault = new DefaultVloudStreamObserver();
        // Until an observer is set, the default stream observer takes these calls without error
        // and records nothing; only the call after setObserver reaches the list.
        streamDefault.onStreamAVStateChange(stream, true, true);
        streamDefault.OnStartAnalyze(stream, "{}");
        streamDefault.OnAnalyzeData(stream, "{}");
        streamDefault.OnStopAnalyze(stream, "{}");
        streamDefault.OnAnalyzeError(stream, "{}");
        streamDefault.setObserver(streamObserver);
        streamDefault.onStreamAVStateChange(stream, true, false);

        // The client observer takes its target in the constructor and setObserver replaces it, so
        // user 8 reaches only the first target and user 9 only the second.
        DefaultVloudClientObserver clientDefault = new DefaultVloudClientObserver(new VloudClientObserver() {
            @Override
            public void onParticipantJoin(String roomId, VloudUser user) {
                heard.add("first hears " + user.getUserId());
            }
        });
        clientDefault.onParticipantJoin("room", new VloudUser("8", null));
        clientDefault.setObserver(new VloudClientObserver() {
            @Override
            public void onParticipantJoin(String roomId, VloudUser user) {
                heard.add("second hears " + user.getUserId());
            }
        });
        clientDefault.onParticipantJoin("room", new VloudUser("9", null));

        assertEquals(List.of("video true, audio false", "first hears 8", "second hears 9"), heard);
    }

    @Test
    public void gpuImageProcessorFollowsTheBeautySwitch() {
        VloudBeautyManager beauty = VloudClient.getVloudBeautyManager();
        // Disabling first makes the frame below pass through unchanged, whatever an earlier test
        // left in the shared manager.
        beauty.setEnabled(false);
        GPUImageProcessor processor = new GPUImageProcessor(null);
        beauty.addObserver(processor);
        // A 64x32 OES texture frame with rotation 90 and timestamp 7; width and rotation are
        // checked again on the filtered copy.
        VideoFrame frame = new VideoFrame(new TextureBufferImpl(64, 32, VideoFrame.TextureBuffer.Type.OES, 5, new Matrix(), null, null, null), 90, 7);

        assertSame(frame, processor.ProcessorVideoFrame(frame));
        beauty.setEnabled(true);
        // Enabling reaches the processor through its observer registration, so this frame comes
        // back as a new, filtered object.
        VideoFrame filtered = processor.ProcessorVideoFrame(frame);
        processor.onCapturerStopped();
        processor.onCapturerStarted(true);
        // Stopping and restarting the capturer is expected to keep filtering on while beauty stays
        // enabled.
        assertNotSame("filtered after the camera restarts", frame, processor.ProcessorVideoFrame(frame));
        processor.stop();
        beauty.removeObserver(processor);
        beauty.setEnabled(false);

        assertNotSame(frame, filtered);
        assertEquals(64, filtered.getBuffer().getWidth());
        assertEquals(90, filtered.getRotation());
        // After stop() and with the switch off, the processor is expected to hand back the same
        // frame object again.
        assertSame(frame, processor.ProcessorVideoFrame(frame));
    }
}
