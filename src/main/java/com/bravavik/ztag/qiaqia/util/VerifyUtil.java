/*
 * Checks sign-up and login input: phone, password, confirmation, account and verification code.
 * Each valid method throws a QiaException whose message can be shown to the user. Valid input
 * returns without throwing.
 */
package com.bravavik.ztag.qiaqia.util;

import android.text.TextUtils;

import com.bravavik.ztag.qiaqia.exception.QiaException;

import java.util.regex.Pattern;

public class VerifyUtil {

    public static final int MIN_PWD_LENGTH = 6;
    public static final int MAX_PWD_LENGTH = 12;

    /**
     * Accepts exactly 11 digits that start with 1, with 3, 4, 5, 7 or 8 as the second digit.
     * matches() must cover the whole string, so "13812345678" passes and "138123456789" fails.
     * Null or empty input returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * Only the length is checked, from 6 to 12 characters inclusive. Null and empty input get a
     * separate message first.
     */
    public static void validPwd(String password) throws QiaException {
        if (TextUtils.isEmpty(password)) {
            throw new QiaException("请输入密码");
        }
        if (password.length() < MIN_PWD_LENGTH) {
            throw new QiaException("请设置6-12位字母、数字密码");
        }
        if (password.length() > MAX_PWD_LENGTH) {
            throw new QiaException("请设置6-12位字母、数字密码");
        }

    }

    /**
     * password must be non-null because equals is called on it. A null confirmPassword simply
     * fails the comparison.
     */
    public static void validConfirmPwd(String password, String confirmPassword) throws QiaException {
        if (!password.equals(confirmPassword)) {
            throw new QiaException("请输入一致的确认密码");
        }
    }


    public static void validPhone(String phone) throws QiaException {
        if (TextUtils.isEmpty(phone)) {
            throw new QiaException("请输入手机号");
        }
        if (!isMobileNO(phone)) {
            throw new QiaException("请输入正确的手机号");
        }
    }

    /**
     * The empty check runs before the letter check, so each case gets its own message.
     */
    public static void validAccount(String account) throws QiaException {
        if (TextUtils.isEmpty(account)) {
            throw new QiaException("请输入帐号");
        }
        if (!checkNameValidity(account)) {
            throw new QiaException("用户名请至少包含一个英文字符");
        }
    }

    /**
     * find() needs just one ASCII letter anywhere, so "123a" passes and "1234" fails.
     */
    private static boolean checkNameValidity(String name) {
        Pattern p = Pattern.compile("[a-zA-Z]");
        return p.matcher(name).find();

    }


    /**
     * Only checks that the code is present. Its format is not checked.
     */
    public static void validCode(String code) throws QiaException {
        if (TextUtils.isEmpty(code)) {
            throw new QiaException("请输入验证码");
        }
    }

}
