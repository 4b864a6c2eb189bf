/*
 * Declares an empty public class that has only a no-argument constructor.
 */
package com.dordelio.ttmic;

public class DataBindingInfo {
    public DataBindingInfo() {

    }
}
