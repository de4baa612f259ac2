/*
 * Lets a list view report whether it can currently be pulled down.
 */
package com.symevo.listview;

public abstract interface Pullable
{
  public abstract boolean canPullDown();
}
