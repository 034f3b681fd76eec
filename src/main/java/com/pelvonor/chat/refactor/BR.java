/*
 * Integer ids for data-binding variables; id 0 stands for every variable at once.
 */
package com.pelvonor.chat.refactor;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int nearBeanModel = 2;

  public static final int viewModel = 3;
}
