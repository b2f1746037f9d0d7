/*
 * Integer ids for data-binding variables, with _all at zero and vm at one.
 */
package com.galridex.veridocsdk;

public class BR {
  public static final int _all = 0;
  public static final int vm = 1;
}
