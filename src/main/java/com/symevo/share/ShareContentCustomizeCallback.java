/*
 * Lets callers adjust a platform's share parameters before sharing.
 */
package com.symevo.share;

import cn.sharesdk.framework.Platform;

public abstract interface ShareContentCustomizeCallback
{
  public abstract void onShare(Platform paramPlatform, Platform.ShareParams paramShareParams);
}
