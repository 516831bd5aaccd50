/*
 * Declares one public constant, _all, fixed at zero; the class has no behaviour.
 */
package com.cydevex.gps.navigation;

public class BR {
  public static final int _all = 0;
}
