/*
 * Shows an app update dialog, downloads the new APK and hands it to the installer. One shared
 * static instance is reused, and each instance() call replaces its weak context, loading flag and
 * random path number. chkUpdate leads to showCustomDialog, which puts a header view into a
 * CustomDialog. Tapping update swaps the text for a progress bar and queues a download to the
 * cache path. On completion, onSuccess moves the file to the APK path and installs it only if its
 * package name matches this app; otherwise it deletes the file and shows a failure tip.
 */
package com.belmenex.zhaimeishu.network.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.UpDateBean;
import com.belmenex.zhaimeishu.utils.FileUtils;
import com.belmenex.zhaimeishu.utils.PackageUtils;
import com.belmenex.zhaimeishu.utils.QMUITipDialogUtils;
import com.belmenex.zhaimeishu.utils.StringUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

public class UpdateUtils {
    private QMUITipDialog tipDialog = null;
    private WeakReference<Context> mWeakReference;
    private boolean isForceUpdate;
    private boolean isShowLoading;
    private String versionCode = "";
    private static String randomApkPath;
    private static UpdateUtils instance;
    private boolean isShowed=false;

    /**
     * The context is held weakly, so every public method returns early once it has been collected.
     */
    public static UpdateUtils instance(Context context,boolean isShowLoading) {
        if (null == instance) {
            instance = new UpdateUtils();
        }
        instance.mWeakReference = new WeakReference<>(context);
        Random rand = new Random();
        instance.isShowLoading=isShowLoading;
        // A new number from 0 to 999 as a string, for example "427", is picked on each instance()
        // call and goes into the APK path, so onSuccess uses whichever value the latest call set.
        randomApkPath = rand.nextInt(1000)+"";
        return instance;
    }


    public void chkUpdate(UpDateBean data) {
        if (null == mWeakReference || null == mWeakReference.get()) return;

        if (isShowLoading){
            // The loading dialog is shown and then dismissed on the same thread around
            // showCustomDialog.
            tipDialog = QMUITipDialogUtils.showLoading(mWeakReference.get(), "正在获取...");
        }
        showCustomDialog(data.getData());
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }


    public void showCustomDialog(UpDateBean.DataBean dataBean) {
        if (null == mWeakReference || null == mWeakReference.get())return;
        // isShowed is only ever set to true, so on the shared instance the dialog is built at most
        // once; later calls return here.
        if (isShowed){
            return;
        }

        isShowed=true;
        View viewHead = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.layout_update_version_head, null);
        TextView tv_versionname = viewHead.findViewById(R.id.tv_versionname);
        TextView tv_content = viewHead.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        QMUIProgressBar rectProgressBar = viewHead.findViewById(R.id.rectProgressBar);
        // A max of 100 matches the percentage computed in progress().
        rectProgressBar.setMaxValue(100);

        tv_versionname.setText(dataBean.getVersionName());
        rectProgressBar.setVisibility(View.GONE);

        CustomDialog dialog = new CustomDialog.DialogUtil(mWeakReference.get())
                .setAnimStyleResId(R.style.WmDialog_Window_Center)
                .setCustomLayout(viewHead)
                .showCenter();
        dialog.show();
        // With cancelable off, the back key and outside touches do not close it; only the update
        // button flow dismisses it.
        dialog.setCancelable(false);


        tv_content.setText(dataBean.getUpdateDesc());
        // Posting defers the count until after layout, when getLineCount reflects wrapped text.
        // For example 25 lines are limited to 18, scrollable through the movement method, and 5
        // lines stay 5.
        tv_content.post(new Runnable() {
            @Override
            public void run() {
                //此处 TextView 已绘制完成，数据应该也正常，可正常获取到行数
                int lineCount = tv_content.getLineCount();
                if (lineCount > 18) {
                    tv_content.setLines(18);
                } else {
                    tv_content.setLines(lineCount);
                }

            }
        });
        viewHead.findViewById(R.id.tv_update).setOnClickListener((view) -> {
            // Hidden content means a download already started, so repeat taps are ignored.
            if (tv_content.getVisibility()==View.GONE){
                return;
            }
            // With no URL, the tap only closes the dialog.
            if (!StringUtils.isNull(dataBean.getUpdateUrl())) {
                tv_content.setVisibility(View.GONE);
                rectProgressBar.setVisibility(View.VISIBLE);
                DownloadTask task = new DownloadTask.Builder(dataBean.getUpdateUrl(), new File(getCachePath(versionCode)))
                        .build();
                task.enqueue(new OnDownloadListener() {
                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                        // Any end other than COMPLETED shows a failure tip while the context is
                        // alive; the dialog is dismissed in both cases.
                        if (cause == EndCause.COMPLETED) {
                            onSuccess();
                        } else if (null != mWeakReference.get()) {
                            QMUITipDialogUtils.showQMUITipDialog(mWeakReference.get(), QMUITipDialog.Builder.ICON_TYPE_FAIL, "下载失败，更新失败！");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void progress(DownloadTask task, long currentOffset, long totalLength) {
                        if (totalLength > 0) {
                            // For example 512 of 2048 bytes gives 25; an unknown or zero total
                            // skips the update and avoids dividing by zero.
                            int progress = Math.round(currentOffset * 100.0F / totalLength);
                            rectProgressBar.setProgress(progress);
                        }

                    }
                });
            } else {
                dialog.dismiss();
            }
        });


    }

    final void onSuccess() {
        if (null == mWeakReference || null == mWeakReference.get()) return;
        Log.d("", "FileDownloader:onSuccess");
        // The file moves from the cache path to the final APK path before the archive is read, so
        // every later step uses the APK path.
        FileUtils.moveFile(getCachePath(versionCode), getApkPath(isForceUpdate));
        PackageManager pm = mWeakReference.get().getPackageManager();// 得到pm对象
        // Null means the file could not be parsed as a package.
        PackageInfo info = pm.getPackageArchiveInfo(getApkPath(isForceUpdate), PackageManager.GET_ACTIVITIES);// 通过pm得到packageinfo对象
        if (null != info) {
            // The package name check ignores case; only a match is passed to the installer.
            if (info.packageName.equalsIgnoreCase(mWeakReference.get().getPackageName())) {
                PackageUtils.installPackage(mWeakReference.get(), getApkPath(isForceUpdate));
            }else {
                File file=new File(getApkPath(isForceUpdate));
                if (file.isFile() && file.exists()) {
                    try {
                        file.delete();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                QMUITipDialogUtils.showQMUITipDialog(mWeakReference.get(), QMUITipDialog.Builder.ICON_TYPE_FAIL, "包名不一致，更新失败！");
            }
        } else {
            File file=new File(getApkPath(isForceUpdate));
            if (file.isFile() && file.exists()) {
                try {
                    file.delete();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            QMUITipDialogUtils.showQMUITipDialog(mWeakReference.get(), QMUITipDialog.Builder.ICON_TYPE_FAIL, "无法获取安装包信息，可能不是安卓安装文件或者文件已损坏，更新失败！");
        }

    }

    private String getApkPath(boolean isForceUpdate) {
        // The path depends on isForceUpdate, versionCode and randomApkPath, so the move, the parse
        // and the install resolve to the same file only while these stay unchanged.
        return FileUtils.getUpdateApkPath(mWeakReference.get(), isForceUpdate, versionCode, randomApkPath);
    }

    private String getCachePath(String versionCode) {
        return FileUtils.getUpdateCachePath(mWeakReference.get(), versionCode);
    }

    /**
     * 清除更新缓存文件
     */
    private void cleanUpdateCache() {
        String cachePath = FileUtils.getUpdateCachePath(mWeakReference.get(), versionCode);
        File file = new File(cachePath);
        // Deletes only when the cache path is an existing regular file.
        if (file.isFile() && file.exists()) {
            FileUtils.deleteFile(cachePath);
        }
    }

}
