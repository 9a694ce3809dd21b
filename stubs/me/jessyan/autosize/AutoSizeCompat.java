// Stand-in for AutoSize (me.jessyan.autosize), which no registry here serves: a small working
// replacement with only the member the app calls. It scales the density so that the screen's width
// holds the design width that the manifest's meta-data design_width_in_dp gives (360 without it).
package me.jessyan.autosize;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private static int designWidthInDp;

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidth();
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
    }

    private static int designWidth() {
        if (designWidthInDp == 0) {
            designWidthInDp = 360;
            Application app = ActivityThread.currentApplication();
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    designWidthInDp = info.metaData.getInt("design_width_in_dp", designWidthInDp);
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                // keeps the default width
            }
        }
        return designWidthInDp;
    }
}
