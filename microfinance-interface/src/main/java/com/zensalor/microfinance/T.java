/*
 * Declares an empty public class T, with no fields, constructors or methods.
 */
package com.zensalor.microfinance;

public class T {}
