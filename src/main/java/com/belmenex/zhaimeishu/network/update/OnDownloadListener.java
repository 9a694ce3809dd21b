/*
 * Gives empty bodies for all five DownloadListener1 callbacks, so a subclass such as the anonymous
 * one in UpdateUtils overrides only the events it needs.
 */
package com.belmenex.zhaimeishu.network.update;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

/**
 * Each callback does nothing unless overridden.
 */
public class OnDownloadListener  extends DownloadListener1 {
    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {

    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {

    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {

    }
}
