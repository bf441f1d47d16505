/*
 * Fixed integer ids for data-binding variable names, with _all as 0.
 */
package com.ixrovel.themelib;

public class BR {
  public static final int _all = 0;

  public static final int dataItem = 1;

  public static final int itemClickListener = 2;

  public static final int themeList = 3;

  public static final int viewModel = 4;
}
