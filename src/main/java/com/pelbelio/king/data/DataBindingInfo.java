/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelbelio.king.data;

public class DataBindingInfo {
}
