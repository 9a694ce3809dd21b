package com.belmenex.zhaimeishu.base;

/**
 * The parent check's keypad digits and the Chinese numerals shown for them, in the same order.
 */
public class SystemConst {

    /**
     * Index i of one array matches index i of the other, so both must keep the same length and
     * order.
     */
    public static final String[] KEY_NUMBER_ARABIC = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    public static final String[] KEY_NUMBER_CHINESE = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "零"};
}
