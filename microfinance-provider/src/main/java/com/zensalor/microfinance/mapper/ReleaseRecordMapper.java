package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.ReleaseRecord;
import com.zensalor.microfinance.domain.ReleaseRecordExample;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper for ReleaseRecord; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface ReleaseRecordMapper {
    int insertSelective(ReleaseRecord record);

    long countByExample(ReleaseRecordExample example);

    int updateByExampleSelective(@Param("record") ReleaseRecord record, @Param("example") ReleaseRecordExample example);
}
