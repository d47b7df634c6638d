/*
 * Stores verification codes sent to a phone, fetches the newest one for a phone and code type, and
 * retires a code by id, all through the generated mapper. A code is written with status 0, and
 * setInvalid later sets it to 1.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.VerifyCode;
import com.zensalor.microfinance.domain.VerifyCodeExample;
import com.zensalor.microfinance.enums.VerifyCodeType;
import com.zensalor.microfinance.mapper.VerifyCodeMapper;
import com.zensalor.microfinance.service.VerifyCodeService;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class VerifyCodeServiceImpl implements VerifyCodeService {

    private static Logger logger = LoggerFactory.getLogger(VerifyCodeServiceImpl.class);

    @Autowired
    VerifyCodeMapper verifyCodeMapper;

    @Override
    public boolean addVerifyCode(String mobile, VerifyCodeType verifyCodeType, String code, String remark, boolean success, Integer smsType) {
        VerifyCode verifyCode = new VerifyCode();
        verifyCode.setPhone(mobile);
        verifyCode.setCode(code);
        verifyCode.setType(verifyCodeType.getType());
        verifyCode.setRemark(remark);
        verifyCode.setStatus(0);
        verifyCode.setSmsType(smsType);
        return verifyCodeMapper.insertSelective(verifyCode) > 0;
    }

    @Override
    public VerifyCode getLastVerifyCode(String mobile, VerifyCodeType verifyCodeType) {
        // Limits the next query on this thread to its first row, so this call must stay directly
        // before selectByExample.
        PageHelper.startPage(1, 1);
        VerifyCodeExample example = new VerifyCodeExample();
        example.or().andPhoneEqualTo(mobile).andTypeEqualTo(verifyCodeType.getType());
        // Sorting newest id first means the one-row page holds the latest code for that phone and
        // type, or nothing when no code exists.
        example.setOrderByClause("id desc");
        List<VerifyCode> verifyCodes = verifyCodeMapper.selectByExample(example);
        if(CollectionUtils.isEmpty(verifyCodes)) {
            return null;
        }
        return verifyCodes.get(0);
    }

    @Override
    public boolean setInvalid(Integer id){
        VerifyCode verifyCode = new VerifyCode();
        verifyCode.setId(id);
        verifyCode.setStatus(1);
        // Only status is set, so the selective update leaves the other columns as they are. The
        // result is false when no row has this id.
        return verifyCodeMapper.updateByPrimaryKeySelective(verifyCode) > 0;
    }
}
