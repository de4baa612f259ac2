/*
 * Checks text against a fixed list of banned words; at the first match it shows one toast naming
 * the field and returns false, and null text always passes.
 */
package com.symevo.utils;

import android.content.Context;

/**
 * 敏感词过滤
 */
public class FilterUtils {
    /** 敏感词 */
    private static final String[] WORDS = {
            "法轮功", "六合彩", "赌博", "博彩", "色情", "裸聊", "毒品", "冰毒", "枪支", "代开发票"
    };

    /**
     * 检查文字是否含有敏感词：不含时返回true；含有时提示该项含有敏感词并返回false
     *
     * @param label 提示中的项目名称，如"昵称"；为空时提示"内容"
     */
    public static boolean wordFilter(Context context, String label, String text) {
        if (text == null) {
            return true;
        }
        // Plain substring match in array order; the loop returns at the first hit, so at most one
        // toast is shown.
        for (String word : WORDS) {
            if (text.contains(word)) {
                String name = (label == null || label.equals("")) ? "内容" : label;
                CommonUtils.showToast(context, name + "含有敏感词，请修改");
                return false;
            }
        }
        return true;
    }
}
