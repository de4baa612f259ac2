package com.symevo.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 含有 support 包 Fragment 的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
