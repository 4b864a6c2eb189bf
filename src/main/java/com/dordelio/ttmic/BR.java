/*
 * Defines binding variable ids. Only _all exists, with the value 0.
 */
package com.dordelio.ttmic;

public class BR {
  public static final int _all = 0;
}
