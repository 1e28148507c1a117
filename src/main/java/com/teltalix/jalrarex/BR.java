/*
 * Integer ids of the bindable variables and properties used in data-binding layouts, one per name.
 * Code passes them by name to setVariable or notifyPropertyChanged. _all at 0 stands for every
 * property at once when changes are notified.
 */
package com.teltalix.jalrarex;

public class BR {
  public static final int _all = 0;

  public static final int displayed = 1;

  public static final int enabled = 2;

  public static final int firstDropName = 3;

  public static final int holder = 4;

  public static final int item = 5;

  public static final int loading = 6;

  public static final int marketItem = 7;

  public static final int name = 8;

  public static final int outcomeItem = 9;

  public static final int overOutcomeItem = 10;

  public static final int pairName = 11;

  public static final int price = 12;

  public static final int priceState = 13;

  public static final int secondDropName = 14;

  public static final int secondDropVisibility = 15;

  public static final int state = 16;

  public static final int suspended = 17;

  public static final int underOutcomeItem = 18;
}
