/*
 * Lists the two share themes: CLASSIC and SKYBLUE.
 */
package com.symevo.share;

public enum OnekeyShareTheme
{
  CLASSIC,  SKYBLUE;

  private OnekeyShareTheme()
  {
  }
}
