/*
 * Two time helpers: the current Unix time in whole seconds, and a seconds-to-hours formatter.
 */
package com.belmenex.zhaimeishu.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DateTime {

    public static Long getLongSecondTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Seconds as hours with one decimal place.
     */
    public static String secondToHour(int seconds) {
        // Rounds half up to one place: 5400 s gives 1.5, and 5580 s (exactly 1.55 h) gives 1.6.
        return BigDecimal.valueOf(seconds).divide(BigDecimal.valueOf(3600), 1, RoundingMode.HALF_UP).toPlainString();
    }
}
