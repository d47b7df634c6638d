/*
 * Exposes the generic BaseMapper operations for its entity and example types through MyBatis,
 * adding no methods.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.AlipayAuth;
import com.zensalor.microfinance.api.domain.AlipayAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AlipayAuthMapper extends BaseMapper<AlipayAuth, AlipayAuthExample> {
}
