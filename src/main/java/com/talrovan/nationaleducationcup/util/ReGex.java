/*
 * Whole-string regex checks; null input gives false.
 */
package com.talrovan.nationaleducationcup.util;

public class ReGex {

    /**
     * A mainland mobile number: 11 digits, 1 then 3-9.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 8-16位数字字母混合,不能全为数字,不能全为字母,首位不能为数字
     */
    public static boolean isPassword(String password) {
        // The lookahead needs a digit somewhere; the first character must be a letter, which also
        // rules out all digits.
        return password != null && password.matches("(?=.*\\d)[A-Za-z][A-Za-z\\d]{7,15}");
    }
}
