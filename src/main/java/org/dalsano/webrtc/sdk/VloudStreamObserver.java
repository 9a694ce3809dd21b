/*
 * Base class for receiving stream events. It covers tracks added and removed, audio/video flag
 * changes, connection and publish state, periodic stats reports, analysis data, bridge state and
 * failures. A caller registers a subclass with registerObserver on a stream and overrides only the
 * events it needs.
 */
package org.dalsano.webrtc.sdk;

import org.dalsano.webrtc.sdk.bean.VloudStatsReport;

/**
 * Stream events from the engine. Every callback does nothing unless overridden.
 */
public abstract class VloudStreamObserver {

    public void onVideoTrackAdded(VloudStream trackStream) {
    }

    public void onVideoTrackRemoved(VloudStream trackStream) {
    }

    public void onAudioTrackAdded(VloudStream trackStream) {
    }

    public void onAudioTrackRemoved(VloudStream trackStream) {
    }

    /**
     * Gives both flags in one call, whichever of them changed.
     */
    public void onStreamAVStateChange(VloudStream stream, boolean enableVideo, boolean enableAudio) {
    }

    public void onStreamConnectionChange(VloudStream trackStream, VloudStreamImp.ConnectionState connectionState) {
    }

    /**
     * Reports come only between startReportStatus and stopReportStatus on the stream.
     */
    public void onStreamReport(VloudStream trackStream, VloudStatsReport report) {
    }

    public void onStreamStateChange(VloudStream trackStream, VloudStreamImp.StreamState stateChangeType) {
    }

    public void OnAnalyzeData(VloudStream stream, String data) {
    }

    public void OnStartAnalyze(VloudStream stream, String data) {
    }

    public void OnStopAnalyze(VloudStream stream, String data) {
    }

    public void OnAnalyzeError(VloudStream stream, String value) {
    }

    public void onStreamBridgeStateChange(VloudStream stream, boolean bridged) {
    }

    /**
     * Takes no stream argument; only the code and text arrive.
     */
    public void OnStreamFailed(int code, String codeMsg) {
    }
}
