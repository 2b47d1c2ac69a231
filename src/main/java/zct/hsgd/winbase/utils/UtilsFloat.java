/*
 * Compares doubles with an absolute tolerance of 1e-6, so 0.0000001 counts as equal to 0.
 */
package zct.hsgd.winbase.utils;

public class UtilsFloat {
    private static final double EPSILON = 1e-6;

    private UtilsFloat() {
    }

    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
