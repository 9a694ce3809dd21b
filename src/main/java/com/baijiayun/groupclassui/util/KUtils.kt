/*
 * Formats a count of seconds as zero-padded hours:minutes:seconds.
 */
package com.baijiayun.groupclassui.util

object KUtils {
    /**
     * For 3725, this gives "01:02:05". Hours do not wrap, so 90000 gives "25:00:00".
     */
    fun convertTime(seconds: Long): String {
        return String.format("%02d", seconds / 3600) + ":" +
                String.format("%02d", seconds / 60 % 60) + ":" +
                String.format("%02d", seconds % 60)
    }
}
