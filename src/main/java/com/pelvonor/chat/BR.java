/*
 * Fixed integer ids for data-binding variable names, with _all at 0.
 */
package com.pelvonor.chat;

public class BR {
  public static final int _all = 0;
  public static final int adapter = 1;
  public static final int nearBeanModel = 2;
  public static final int viewModel = 3;
}
