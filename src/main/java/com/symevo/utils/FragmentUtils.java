/*
 * Builds a transaction that swaps the fragment shown in a container view, without committing it.
 */
package com.symevo.utils;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * fragemnts跳转工具类
 */
@SuppressLint("CommitTransaction")
public class FragmentUtils {

    /**
     * 创建替换容器内fragment的事务，由调用方提交
     */
    public static FragmentTransaction skipFragment(FragmentManager fragmentManager, Fragment fragment, int container) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container, fragment);
        // The transaction is returned uncommitted, so the caller can add more steps before
        // committing it.
        return ft;
    }

}
