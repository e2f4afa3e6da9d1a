/*
 * Checks that StringUtils.isEmpty is true for null and the empty string but not for a space, and
 * that StringUtils.hashCode equals String.hashCode even for a long text whose hash overflows int,
 * throwing on null.
 */
package com.ta.utdid2.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void isEmptyAndHashCodeMatchString() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        for (String s : new String[] {"", "a", "会员 level_10 with a long tail to overflow"}) {
            assertEquals(s.hashCode(), StringUtils.hashCode(s));
        }
        assertThrows(NullPointerException.class, () -> StringUtils.hashCode(null));
    }
}
