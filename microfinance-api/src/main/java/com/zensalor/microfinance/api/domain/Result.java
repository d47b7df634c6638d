/*
 * Declares an empty result class with no fields or behaviour.
 */
package com.zensalor.microfinance.api.domain;

public class Result {
}
