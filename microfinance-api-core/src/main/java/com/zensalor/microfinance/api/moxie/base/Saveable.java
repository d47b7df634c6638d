/*
 * Lets an object report its table name, key column names and primary value for storage.
 */
package com.zensalor.microfinance.api.moxie.base;

/**
 * 这个接口，表示实现该接口的类，可以被直接保持到数据库中去
 *
 */
public interface Saveable {
    String getTableName();
    String[] getKeyColumns();
    String getPrimaryVal();
}
