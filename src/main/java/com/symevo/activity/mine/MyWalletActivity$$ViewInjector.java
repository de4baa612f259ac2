/*
 * Binds MyWalletActivity's balance and frozen-money text views for ButterKnife.inject and nulls
 * them in reset; findRequiredView throws if either id is missing from the layout, naming the field
 * in its message.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyWalletActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyWalletActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_my_wallet_balance, "field 'mTxtBalance'");
    target.mTxtBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_my_wallet_frozen_money, "field 'mTxtFrozenMoney'");
    target.mTxtFrozenMoney = (TextView) view;
  }

  public static void reset(MyWalletActivity target) {
    target.mTxtBalance = null;
    target.mTxtFrozenMoney = null;
  }
}
