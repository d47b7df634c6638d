/*
 * Declares the generic CRUD contract that every mapper here inherits, where D is the row type and
 * E its example criteria, with Integer primary keys. The @Param names record and example are the
 * names the mapped SQL must reference.
 */
package com.zensalor.microfinance.api.mapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BaseMapper<D, E> {
    long countByExample(E example);

    int deleteByExample(E example);

    int deleteByPrimaryKey(Integer id);

    int insertSelective(D record);

    List<D> selectByExample(E example);

    D selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") D record, @Param("example") E example);

    int updateByPrimaryKeySelective(D record);
}
