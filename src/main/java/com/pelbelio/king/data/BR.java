/*
 * Declares one binding id constant, _all, with the value zero.
 */
package com.pelbelio.king.data;

public class BR {
  public static final int _all = 0;
}
