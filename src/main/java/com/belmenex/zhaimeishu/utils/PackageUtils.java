/*
 * Queries the PackageManager about installed apps: launcher apps that are not system apps, all
 * launcher package names, system packages, and single-package version, info, icon, launch intent
 * and install state. The list queries share one loop: try up to RETRY + 1 times, return on the
 * first pass that completes, and swallow exceptions. Single lookups return 0, null, "" or false
 * when a package is missing. It also builds APK install intents, reads manifest meta-data such as
 * the channel, and keeps a static package type.
 */
package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.belmenex.zhaimeishu.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * With RETRY at 1 the list loops run i = 0 and 1, so two attempts in all.
     */
    private static final int RETRY = 1; // 失败重试次数
    /**
     * The manifest meta-data key that getChannelValue reads.
     */
    private static final String CHANNEL = "UMENG_CHANNEL";
    private static final String OPENID = "OPENID";

    /**
     *
     * @Title getNonSystemInstalledPackage
     * @Description 获取非系统应用pakcegeInfo 非系统指的是ApplicationInfo.FLAG_SYSTEM(0x00000001) = 1
     * @param context
     * @return 列表
     */
    public static List<PackageInfo> getNonSystemInstalledPackage(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> apkList = new ArrayList<PackageInfo>();
        // A failure part way through drops the packages already added, so a retry starts afresh.
        for (int i = 0; i <= RETRY; i++) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Only activities matching MAIN with LAUNCHER are returned, so apps without a
                // launcher icon never appear.
                List<ResolveInfo> ltInfo = manager.queryIntentActivities(intent, 0);
                for (int j = 0; j < ltInfo.size(); j++) {
                    // Throws NameNotFoundException if a package is removed between the query and
                    // this lookup, which sends control to the retry.
                    PackageInfo packageInfo = manager.getPackageInfo(ltInfo.get(j).activityInfo.packageName, 0);
                    // A package with several launcher activities is kept once.
                    boolean kept = false;
                    for (PackageInfo info : apkList) {
                        // A linear scan over the kept list, so for n launcher entries the check
                        // costs up to n squared comparisons.
                        kept |= info.packageName.equals(packageInfo.packageName);
                    }
                    // A package is kept when its FLAG_SYSTEM bit is zero and it was not kept
                    // before.
                    if (!kept && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        apkList.add(packageInfo);

                    }
                }
                // break out of the for loop
                return apkList;
            } catch (Exception e) {
                apkList.clear();
            }
        }
        // Reached only when every try threw; the list is then empty.
        return apkList;

    }

    /**
     *
     * @Title getAllPackages
     * @Description 获取所有有图标的pakcegeName
     * @param context
     * @return
     */
    public static List<String> getAllPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        List<String> packageNames = new ArrayList<String>();
        for (int i = 0; i <= RETRY; i++) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> ltInfo = manager.queryIntentActivities(intent, 0);
                for (int j = 0; j < ltInfo.size(); j++) {
                    // Package names are added per launcher activity, so a package with several
                    // launcher activities appears more than once.
                    packageNames.add(ltInfo.get(j).activityInfo.packageName);
                }
                // break out of the for loop
                return packageNames;
            } catch (Exception e) {
            }
        }
        return packageNames;
    }

    /**
     *
     * @Title getSystemPackages
     * @Description 获取手机上自带的系统包
     * @param context
     * @return
     */
    public static List<String> getSystemPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        List<String> packageNames = new ArrayList<String>();
        for (int i = 0; i <= RETRY; i++) {
            try {
                // Lists every installed application, with or without a launcher activity.
                List<ApplicationInfo> applicationInfoList = manager.getInstalledApplications(0);
                for (int j = 0; j < applicationInfoList.size(); j++) {
                    // 位掩码
                    ApplicationInfo apinfo = applicationInfoList.get(j);
                    String packageName = apinfo.packageName;
                    // Keeps system apps.
                    if ((apinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        packageNames.add(packageName);
                    }
                }
                // break out of the for loop
                return packageNames;
            } catch (Exception e) {
            }
        }
        return packageNames;
    }

    /**
     *
     * @Title getPackageVersionCode
     * @Description 获取包版本
     * @param context
     * @param packageName
     * @return
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (NameNotFoundException e) {
            // 0 stands for a package that is not installed.
            return 0;
        }
    }

    /**
     *
     * @Title getPackageInfo
     * @Description 获取包信息
     * @param context
     * @param packageName
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            return null;
        }
    }

    /**
     *
     * @Title isInstallAPK
     * @Description 是否安装APK
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstallAPK(Context context, String packageName) {
        try {
            PackageInfo packageInfo = getPackageInfo(context, packageName);
            // True only when getPackageInfo found the package; it returns null for a missing one.
            return (packageInfo != null);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     *
     * @Title loadIcon
     * @Description 获得包的图标资源
     * @param context
     * @param packageName
     * @return
     */
    public static Drawable loadIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The icon comes from the package's ApplicationInfo; a missing package gives null
            // below.
            return packageInfo.applicationInfo.loadIcon(packageManager);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开启第三方应用
     * @param context
     * @param packageName
     */
    public static void startApp(Context context, String packageName) {
        Intent intent = getPackageIntent(context, packageName);
        if (null != intent) {
            // Needed because the context may not be an Activity, which cannot start an activity
            // without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Intent getPackageIntent(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity, and startApp then
        // does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 提示安装apk
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static boolean installPackage(Context context, String apkPath) {
        boolean result = false;
        try {
            Intent intent = getPackageInstallIntent(context, apkPath);
            // A null intent means building it threw, so false is returned without starting
            // anything.
            if (intent == null) {
                result = false;
            } else {
                // If no installer activity can take the intent, startActivity throws and result
                // stays false.
                context.startActivity(intent);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Intent getPackageInstallIntent(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 7.0系统特殊处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(context, "com.belmenex.zhaimeishu.fileProvider", new File(apkPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Below Android 7.0 a plain file URI to the APK is enough.
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本应用包名
     *
     * @param context
     * @return packName
     */
    public static String getSelfPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取本应用版本名
     *
     * @return
     */
    public static String getSelfVersionName() {
        // Stays empty if the own package can't be found.
        String versionName = "";
        String packageName = BaseApplication.getInstance().getPackageName();
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取本应用版本号
     *
     * @param context
     * @return
     */
    public static long getSelfVersionCode(Context context) {
        long code = 0;
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The int versionCode is widened to long; 0 stays if the lookup fails.
            code = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取APP Meta-Data
     *
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // A null context or key returns null before the PackageManager is touched.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Meta-data is only filled because GET_META_DATA was requested, and is null when the
            // manifest has none.
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                // Bundle.getString gives null for a missing key and for a value that is not a
                // string, such as a number in the manifest.
                apiKey = metaData.getString(metaKey);
            }
        } catch (NameNotFoundException e) {

        }
        return apiKey;
    }

    /**
     * 获取渠道
     *
     * @param context
     * @return
     */
    public static String getChannelValue(Context context) {
        // Null when the channel key is absent or not a string.
        return getMetaValue(context, CHANNEL);
    }

    /**
     * Process-wide and not saved, so it starts at 1 in each new process until setPackageType
     * changes it.
     */
    private static int PackageType = 1;

    /**
     * 包类型
     * @param value
     */
    public static void setPackageType(int value){
        PackageType = value;
    }
    public static int getPackageType(){
        return PackageType;
    }
}
