/*
 * Declares a MyBatis mapper for emergency contact rows, offering only the operations inherited
 * from BaseMapper.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.EmergencyContact;
import com.zensalor.microfinance.api.domain.EmergencyContactExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EmergencyContactMapper extends BaseMapper<EmergencyContact, EmergencyContactExample> {
}
