package com.ixrovel.customthemelib;

/**
 * Data-binding variable ids of this module's layouts (the class the data-binding compiler
 * generates). _all (0) stands for every bindable property; the ids match DataBinderMapperImpl's
 * name table.
 */
public class BR {
  public static final int _all = 0;

  public static final int themeList = 1;

  public static final int viewModel = 2;
}
