/*
 * Checks a phone-number account and a password, showing a long Toast for the first problem found
 * and returning false, or true when both pass.
 */
package com.raltatra.baselibrary.util.other;

import android.content.Context;
import android.widget.Toast;

/**
 * 用户信息核对工具
 */
public class AccountUtil {

    public static boolean verify(Context context, String account, String password) {
        boolean flag = true;

        if (account.isEmpty() || !StringUtil.isPhoneNumber(account)) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (password.isEmpty() || password.length() < 6) {
            Toast.makeText(context, "请输入6~12位数组/字母", Toast.LENGTH_LONG).show();
            flag = false;
        }

        return flag;
    }

}
