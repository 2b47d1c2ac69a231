/*
 * Rounds with HALF_UP and prints without an exponent, e.g. 3.14159 gives "3.14" with two places
 * and 2 gives "2.00000" with five.
 */
package zct.hsgd.winbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilsNumber {
    private UtilsNumber() {
    }

    /**
     * 两位小数的金额
     */
    public static String formatMoneyTwo(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 五位小数
     */
    public static String formatNumFive(double value) {
        return new BigDecimal(value).setScale(5, RoundingMode.HALF_UP).toPlainString();
    }
}
