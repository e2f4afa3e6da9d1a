/*
 * Null-or-empty check plus a 31-multiplier polynomial hash over characters; hashCode throws
 * NullPointerException on null input.
 */
package com.ta.utdid2.text;

public class StringUtils {
    public static boolean isEmpty(String string) {
        return string == null || string.length() <= 0;
    }

    public static int hashCode(String string) {
        int i = 0;
        if (string.length() > 0) {
            for (char c : string.toCharArray()) {
                i = (i * 31) + c;
            }
        }
        return i;
    }
}
