package com.symevo.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框工具类
 */
public class EditTextUtil {

    /**
     * 获取输入框输入的内容，并去除前后空格
     *
     * @param editText 输入框
     * @return 输入框输入的内容
     */
    public static String getEditTextContent(EditText editText) {
        // trim() strips only characters up to U+0020, so a full-width space (U+3000) at either end
        // is kept.
        return editText.getText().toString().trim();
    }

    /**
     * 获取文本控件显示的内容，并去除前后空格
     *
     * @param textView 文本控件
     * @return 文本控件显示的内容
     */
    public static String getTextViewContent(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 判断用户的输入信息是否为空，为空时提示
     *
     * @param context 上下文
     * @param editText 输入框
     * @param promptParam 用户输入信息为空时提示的内容
     * @return 用户输入信息是否为空，true为空
     */
    public static boolean isUserInfoEmpty(Context context, EditText editText, String promptParam) {
        boolean isNull;
        String userInputInfo = getEditTextContent(editText);
        // Input made only of spaces trims to "" and counts as empty. The toast is shown only in
        // that case.
        if (userInputInfo.equals("") || userInputInfo.equals(null)) {
            CommonUtils.showToast(context, promptParam);
            isNull = true;
        } else {
            isNull = false;
        }
        return isNull;
    }

    /**
     * 判断2次输入密码是否一样
     *
     * @param context 上下文
     * @param editText1 密码输入框1
     * @param editText2 密码输入框2
     * @return 2次输入密码是否一样，true为不一致
     */
    public static boolean isPassordEquals(Context context, EditText editText1, EditText editText2) {
        boolean isEquals;
        String pwd1 = getEditTextContent(editText1);
        String pwd2 = getEditTextContent(editText2);
        // Both values are trimmed first, so passwords that differ only by leading or trailing
        // spaces count as equal, and the method returns false.
        if (!pwd1.equals(pwd2)) {
            CommonUtils.showToast(context, "两次输入密码不一致");
            isEquals = true;
        } else {
            isEquals = false;
        }
        return isEquals;
    }

}
