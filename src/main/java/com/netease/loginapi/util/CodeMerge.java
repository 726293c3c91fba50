/*
 * Packs two 16-bit values into one int and splits them back apart. For example, combine(3, 5) is
 * 0x00030005, from which highBits gives 3 and lowBits gives 5.
 */
package com.netease.loginapi.util;

import com.netease.loginapi.expose.MethodReserved;

/**
 * 无损合并起码编码 | Easy way to merge and unzip code
 */
public class CodeMerge implements MethodReserved {

    public static int highBits(int integer) {
        // The shift is arithmetic, so a packed value with its top bit set yields a negative high
        // part: 0x80010002 gives -32767.
        return (integer & 0xFFFF0000) >> 16;
    }

    public static int lowBits(int integer) {
        return integer & 0x0000FFFF;
    }

    public static int combine(int high, int low) {
        // low must lie in 0..0xFFFF, because a negative low sets the upper bits through the OR, as
        // in combine(1, -1) == -1.
        return high << 16 | low;
    }

}
