/*
 * Static, stateless helpers for the live-class UI: hiding the keyboard, saving a view as a PNG,
 * turning second counts into clock strings, labelling homework files and handing a local file to
 * another app to view. The time formatters share fillZeroToSize_2 for two-digit padding.
 */
package com.baijiayun.liveuibase.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.liveuibase.providers.HomeworkProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * util类用于业务代码相关的通用功能
 * 例：隐藏键盘、格式化时间等等
 */

public class Utils {
    public static void hideSoftInput(View view, Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Does nothing when context is null or input is inactive; view must be non-null
            // because its window token is read.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    public static String getLastUserNumber(LPSnippetPullResModel snippetModel) {
        String number = "";
        // An empty list gives an empty string; otherwise the result is the last participant's
        // number.
        if (snippetModel.userParticipatedList.size() > 0) {
            number = snippetModel.userParticipatedList.get(snippetModel.userParticipatedList.size() - 1).getNumber();
        }
        return number;
    }

    /**
     * view转为图片并保存至指定路径
     *
     * @param view
     * @param storagePath
     */
    public static void saveViewCapture(View view, String storagePath) {
        // The view must have a nonzero size or createBitmap throws; RGB_565 keeps no alpha
        // channel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File file = new File(storagePath, "bjy_capture_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 80 is ignored; an IOException is only printed,
            // so callers see no failure.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String formatTime(int totalTime) {
        int seconds = totalTime;
        // 7 gives "7", 45 gives "00:45", 125 gives "02:05" and 3725 gives "01:02:05"; negative
        // input also lands in this first branch.
        if (seconds < 10) {
            return seconds + "";
        } else if (seconds < 60) {
            return "00:" + seconds;
        } else if (seconds < 60 * 60) {
            int minute = seconds / 60;
            seconds %= 60;
            return (minute < 10 ? "0" + minute : minute) + ":" + fillZeroToSize_2(seconds);
        } else {
            int hour = seconds / 3600;
            int minute = (seconds - hour * 3600) / 60;
            seconds = (seconds - hour * 3600) % 60;
            return fillZeroToSize_2(hour) + ":" + fillZeroToSize_2(minute) + ":" + fillZeroToSize_2(seconds);
        }
    }

    public static String formatTimeByLong(long totalTime) {
        // 3725 and -3725 both give "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
        totalTime = Math.abs(totalTime);
        long s = totalTime % 60;
        long m = totalTime % 3600 / 60;
        long h = totalTime / 3600;
        return fillZeroToSize_2(h) + ":" + fillZeroToSize_2(m) + ":" + fillZeroToSize_2(s);
    }

    public static String formatDateAndTimeByLong(long time) {
        // Input is in seconds and is scaled to milliseconds; a new formatter per call uses the
        // default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date(time * 1000));
    }

    private static String fillZeroToSize_2(long num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public static String getHomeworkFileName(LPHomeworkModel lpHomeworkModel) {
        String fileName = "";
        // Cuts as many trailing characters as the extension holds and appends the id, e.g.
        // "report.pdf" with ".pdf" and id 42 gives "report（42）".
        if (lpHomeworkModel.getName().length() < lpHomeworkModel.getFext().length()) {
            fileName = "文件名错误：（" + lpHomeworkModel.getHomeworkId() + "）";
        } else {
            fileName = lpHomeworkModel.getName().substring(0, lpHomeworkModel.getName().length() - lpHomeworkModel.getFext().length()) +
                    "（" + lpHomeworkModel.getHomeworkId() + "）";
        }
        return fileName;
    }

    public static void openFileInSystem(Context context, File outputFile) {
        if (outputFile == null || !outputFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This replaces the GET_CONTENT action set above, so the action that takes effect is
        // ACTION_VIEW.
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String name = outputFile.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        if (type == null) {
            type = "*/*";
        }
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(outputFile);
        } else {
            String authority = context.getApplicationInfo().processName + ".homeworkProvider";
            fileUri = HomeworkProvider.getUriForFile(context, authority, outputFile);
        }
        intent.setDataAndType(fileUri, type);
        try {
            // When no app can handle the intent, the exception is only printed and nothing opens.
            context.startActivity(Intent.createChooser(intent, "选择浏览工具"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        // The match is case-sensitive, and webp is absent even though checkStaticFilePathValid
        // accepts it.
        if (path.endsWith("png") || path.endsWith("jpg") || path.endsWith("jpeg") ||
                path.endsWith("bmp")) {
            return true;
        } else {
            return false;
        }
    }
}
