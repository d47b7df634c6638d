/*
 * Declares a MyBatis mapper for release records that adds one aggregate query to the inherited
 * BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.ReleaseRecord;
import com.zensalor.microfinance.api.domain.ReleaseRecordExample;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ReleaseRecordMapper extends BaseMapper<ReleaseRecord, ReleaseRecordExample> {
    /**
     * Totals release_money over rows with the given status created at or after gmtCreate,
     * returning 0 rather than null when no row matches.
     */
    @Select({"SELECT ifnull(sum(release_money),0) from release_record WHERE status=#{status} and gmt_create>=#{gmt_create}"})
    double sumReleaseMoneyByTime(@Param("status") Integer status, @Param("gmt_create") Date gmtCreate);
}
