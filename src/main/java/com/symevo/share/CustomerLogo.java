/*
 * Holds enabled and disabled bitmaps, a label and a click listener.
 */
package com.symevo.share;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo
{
  public Bitmap disableLogo;
  public Bitmap enableLogo;
  public String label;
  public View.OnClickListener listener;
}
