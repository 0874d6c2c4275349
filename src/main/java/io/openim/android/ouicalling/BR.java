/*
 * Integer ids for bindable variables in data binding; _all, value zero, stands for every variable
 * at once.
 */
package io.openim.android.ouicalling;

public class BR {
  public static final int _all = 0;

  public static final int ChatVM = 1;

  public static final int ContactVM = 2;

  public static final int GroupVM = 3;

  public static final int MainVM = 4;

  public static final int SearchVM = 5;

  public static final int cLv = 6;

  public static final int user = 7;
}
