/*
 * Test helper that puts one user on the BoomRTC engine the way a caller would and records every
 * event the engine sends. The constructor builds the internal config and the engine. It then
 * installs a proxy event handler that turns each callback into a line of text, kept in events and
 * printed with the user's name. await, heard and clear read or reset that list while holding its
 * lock. Tests call device() first, so permissions and cameras are in place before any member is
 * made.
 */
package org.jaltavia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.Manifest;
import android.content.Context;

import com.belmenex.zhaimeishu.Wait;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;
import org.jaltavia.sdk.factory.BRTCFactory;
import org.jaltavia.sdk.model.input.BRTCConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** A member of a room on the stand-in engine, made as a caller makes it, with the events it heard. */
public class RtcRoom {
    /**
     * The engine adapter that BRTCFactory returns; tests call its methods directly.
     */
    public final ABRTC rtc;
    public final BRTCInternalConfig config;
    /**
     * Every read and write in this class happens while holding the lock on this list.
     */
    public final List<String> events = new ArrayList<>();
    private final String name;

    /** The permissions the engine asks for, and a front camera and a back one with a flash. */
    public static Context device() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted here so the engine's permission checks pass; a test can deny them again later.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Only the back camera reports a flash.
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // The front camera is "0" and the back one is "1"; a test removes both to leave the device
        // without a camera.
        shadowOf(cameras).addCamera("0", front);
        shadowOf(cameras).addCamera("1", back);
        return app;
    }

    public RtcRoom(String name, String roomId, int uid, String token) {
        this.name = name;
        // The token is placed on the internal config after it is made; joinRoom later receives
        // this same config object.
        config = ABRTC.createInternalConfig(new BRTCConfig("art", roomId, new BRTCConfig.BRTCUser(uid), "sign", RuntimeEnvironment.getApplication()));
        config.token = token;
        rtc = BRTCFactory.createBRTC(BRTCFactory.Engine.BoomRTC, config);
        // Each event line has the form "methodName arg1 arg2 ...", for example "onUserJoined
        // lesson-7 1002"; await prefixes depend on this form.
        rtc.setEventHandler((IBRTCEventHandler) Proxy.newProxyInstance(IBRTCEventHandler.class.getClassLoader(),
                new Class<?>[] {IBRTCEventHandler.class}, (proxy, method, args) -> {
                    StringBuilder event = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        event.append(' ').append(describe(arg));
                    }
                    synchronized (events) {
                        events.add(event.toString());
                    }
                    System.out.println(name + ": " + event);
                    return null;
                }));
    }

    /**
     * Shortens statistics and volume lists so tests can match them as text; any other argument
     * goes through String.valueOf, so enums print their names. For example, one local 640x360
     * stream at 15 fps with no remote streams prints "local 640x360@15 remote".
     */
    private static String describe(Object arg) {
        if (arg instanceof BRTCStatistics) {
            BRTCStatistics s = (BRTCStatistics) arg;
            StringBuilder text = new StringBuilder("local");
            for (BRTCStatistics.BRTCLocalStatistics l : s.localArray) {
                text.append(' ').append(l.width).append('x').append(l.height).append('@').append(l.frameRate);
            }
            text.append(" remote");
            for (BRTCStatistics.BRTCRemoteStatistics r : s.remoteArray) {
                text.append(' ').append(r.userId).append(':').append(r.width).append('x').append(r.height).append('@').append(r.frameRate);
            }
            return text.toString();
        }
        // Any List is taken as volume info. Two users at volume 0 give "1:0 2:0": trim drops the
        // final space, and an empty list gives an empty string.
        if (arg instanceof List) {
            StringBuilder text = new StringBuilder();
            for (Object item : (List<?>) arg) {
                BRTCVolumeInfo info = (BRTCVolumeInfo) item;
                text.append(info.userId).append(':').append(info.volume).append(' ');
            }
            return text.toString().trim();
        }
        return String.valueOf(arg);
    }

    /** Waits for an event that starts with the given text and returns it. */
    public String await(String prefix) {
        return await(e -> e.startsWith(prefix));
    }

    /**
     * Wait.until calls the lambda again until it returns true, and the one-element array carries
     * the match out of it. The scan runs from the oldest event, so an event heard before this call
     * also matches unless clear ran first.
     */
    public String await(Predicate<String> match) {
        String[] found = new String[1];
        Wait.until(() -> {
            synchronized (events) {
                for (String event : events) {
                    if (match.test(event)) {
                        found[0] = event;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Checks once without waiting, for asserting that something has not happened so far.
     */
    public boolean heard(String prefix) {
        synchronized (events) {
            return events.stream().anyMatch(e -> e.startsWith(prefix));
        }
    }

    /**
     * Clearing before a wait makes the next await match only events that arrive after this point.
     */
    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }
}
