/*
 * Declares an empty public class with no fields or methods, only the implicit default constructor.
 */
package com.zensalor.microfinance.api.redis;

public class T {
}
