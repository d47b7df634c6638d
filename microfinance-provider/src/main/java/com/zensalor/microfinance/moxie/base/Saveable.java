/*
 * Contract for persisted objects: target table name, key columns and primary value.
 */
package com.zensalor.microfinance.moxie.base;

public interface Saveable {

	String getTableName();

	String[] getKeyColumns();

	String getPrimaryVal();

}
