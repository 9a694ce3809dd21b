package org.jaltavia.sdk.adapter.utils;

public class Utils {

    /**
     * True for an optional minus sign followed by digits only, whatever their count.
     */
    public static boolean isInteger(String value) {
        // null gives false; "-0" and "007" both give true.
        return value != null && value.matches("-?\\d+");
    }
}
