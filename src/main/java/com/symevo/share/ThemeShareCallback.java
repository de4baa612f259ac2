/*
 * Receives share data keyed by platform, each as a name-to-value map.
 */
package com.symevo.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public abstract interface ThemeShareCallback
{
  public abstract void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
