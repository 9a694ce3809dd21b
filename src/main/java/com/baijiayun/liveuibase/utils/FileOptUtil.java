/*
 * Accepts or rejects a file path by its extension: each public method picks a fixed list of
 * suffixes and passes it to one shared matcher, which requires a non-empty path that contains a
 * dot and ends with any listed suffix.
 */
package com.baijiayun.liveuibase.utils;

import android.text.TextUtils;

/**
 * 文件操作工具类
 */
public class FileOptUtil {
    public static boolean checkAnimFilePathValid(String path) {
        String[] allowFile = {"ppt", "pptx"};
        return checkPathContainsSuffix(path, allowFile);
    }

    public static boolean checkStaticFilePathValid(String path) {
        // The widest list, which also takes images, zip and bjon.
        String[] allowFile = {"ppt", "doc", "pptx", "pdf", "docx", "png", "jpg", "jpeg", "webp", "bmp","zip","bjon"};
        return checkPathContainsSuffix(path, allowFile);
    }

    /**
     * 检测文件是否是支持预览的格式
     */
    public static boolean checkPreviewFileValid(String file_name) {
        String[] allowFile = {"ppt", "pptx", "doc", "docx", "pdf"};
        return checkPathContainsSuffix(file_name, allowFile);
    }

    private static boolean checkPathContainsSuffix(String path, String[] allowFile) {
        if (!TextUtils.isEmpty(path) && path.contains(".")) {
            for (String file : allowFile) {
                // The match is case-sensitive, so "a.PPT" fails while "a.ppt" passes.
                if (path.endsWith(file)) return true;
            }
        }
        return false;
    }
}
