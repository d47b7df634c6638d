/*
 * Manages a customer's identity verification records and reports each verification outcome to the
 * approval service. A record with the DELETE status counts as removed; lookups skip it by
 * requiring a status greater than DELETE, or equal to PENDING. postRealName marks all earlier
 * records as DELETE before it inserts a new pending one. updateRealNameAuth writes the
 * verification result into the active record, or inserts one. It then always posts an approval,
 * even when the write throws.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.domain.RealNameAuthExample;
import com.zensalor.microfinance.api.enums.ApprovalType;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.enums.MessageConstants;
import com.zensalor.microfinance.api.mapper.RealNameAuthMapper;
import com.zensalor.microfinance.api.service.ApprovalService;
import com.zensalor.microfinance.api.service.RealNameAuthService;
import com.zensalor.microfinance.api.utils.DateUtil;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RealNameAuthServiceImpl implements RealNameAuthService {
    @Autowired
    RealNameAuthMapper realNameAuthMapper;
    @Autowired
    ApprovalService approvalService;

    @Override
    public RealNameAuth getRealNameAuth(Integer userId) {
        RealNameAuthExample example = new RealNameAuthExample();
        // No ordering is set, so if a customer has several non-deleted records, the one returned
        // is the first the database lists. Null means none exist.
        example.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        List<RealNameAuth> realNameAuths = realNameAuthMapper.selectByExample(example);

        if (!CollectionUtils.isEmpty(realNameAuths)) {
            return realNameAuths.get(0);
        }
        return null;
    }

    @Override
    public RealNameAuth getRealNameAuthAndPending(Integer userId) {
        RealNameAuthExample example = new RealNameAuthExample();
        // Only records whose status is exactly PENDING match; other non-deleted states are
        // ignored.
        example.or().andCustomerIdEqualTo(userId).andStatusEqualTo(AuthStatus.PENDING.getStatus());
        List<RealNameAuth> realNameAuths = realNameAuthMapper.selectByExample(example);

        if (!CollectionUtils.isEmpty(realNameAuths)) {
            return realNameAuths.get(0);
        }
        return null;
    }

    @Override
    public RealNameAuth postRealName(Integer userId, String mobilePhone, String idName, String idNumber, String gender, String idCardFrontPhoto, String idCardBackPhoto, String idCardHandPhoto) {
        RealNameAuth auth = new RealNameAuth();
        // This entity carries only the DELETE status. The selective update therefore changes only
        // the status column of every record belonging to the customer.
        auth.setStatus(AuthStatus.DELETE.getStatus());

        RealNameAuthExample example = new RealNameAuthExample();
        example.or().andCustomerIdEqualTo(userId);
        // Earlier records must be retired before the insert, or the new pending record would sit
        // beside them and getRealNameAuth could return an older one.
        realNameAuthMapper.updateByExampleSelective(auth,example);

        RealNameAuth realNameAuth = new RealNameAuth();
        realNameAuth.setCustomerId(userId);
        realNameAuth.setIdCard(idNumber);
        realNameAuth.setName(idName);
        realNameAuth.setGender(gender);
        realNameAuth.setFrontPic(idCardFrontPhoto);
        realNameAuth.setBackPic(idCardBackPhoto);
        realNameAuth.setHandPic(idCardHandPhoto);
        realNameAuth.setStatus(AuthStatus.PENDING.getStatus());
        realNameAuth.setPhone(mobilePhone);

        // Returns the entity that was inserted, or null when no row was written.
        if (realNameAuthMapper.insertSelective(realNameAuth) > 0) {
            return realNameAuth;
        }

        return null;
    }

    @Override
    public boolean updateRealNameAuth(Integer userId, String mobilePhone, AuthStatus status, IDCardRequest idCardRequest) {
        // Read before the try, so the finally block can pick which id to report.
        RealNameAuth realNameAuth = getRealNameAuth(userId);
        RealNameAuth nRealNameAuth = new RealNameAuth();
        try {
            nRealNameAuth.setFrontPic(idCardRequest.getIdcard_front_photo());
            nRealNameAuth.setBackPic(idCardRequest.getIdcard_back_photo());
            nRealNameAuth.setHandPic(idCardRequest.getLiving_photo());
            nRealNameAuth.setName(idCardRequest.getId_name());
            nRealNameAuth.setIdCard(idCardRequest.getId_number());
            nRealNameAuth.setIdCity(idCardRequest.getAddress());
            // An age that is missing or not a decimal integer string is left empty.
            nRealNameAuth.setAge(NumberUtils.isDigits(idCardRequest.getAge()) ? Integer.valueOf(idCardRequest.getAge()) : null);
            nRealNameAuth.setGender(idCardRequest.getGender());
            nRealNameAuth.setNation(idCardRequest.getNation());
            nRealNameAuth.setCustomerId(userId);
            nRealNameAuth.setRemark(idCardRequest.getFail_reason());
            nRealNameAuth.setValidityPeriod(idCardRequest.getValidity_period());
            nRealNameAuth.setPhone(mobilePhone);
            // Approver 0 is written with every automated result.
            nRealNameAuth.setApproveUserId(0);

            nRealNameAuth.setPassDate(new Date());
            // For RISK_UNPASS and BLACK, the fixed risk message replaces the failure reason set
            // earlier as the remark.
            if (status == AuthStatus.RISK_UNPASS || status == AuthStatus.BLACK) {
                nRealNameAuth.setRemark(MessageConstants.RISK_MESSAGE);
            }
            nRealNameAuth.setStatus(status.getStatus());
            // With no active record a new one is inserted; otherwise the existing id is reused,
            // and the selective update changes only the non-null fields.
            if (realNameAuth == null) {
                return realNameAuthMapper.insertSelective(nRealNameAuth) > 0;
            } else {
                nRealNameAuth.setId(realNameAuth.getId());
                return realNameAuthMapper.updateByPrimaryKeySelective(nRealNameAuth) > 0;
            }
        } finally {
            // For a new record, the id is whatever the entity holds after the insert attempt. The
            // approval result is 1 only for PASS and 0 for every other status.
            Integer rId = realNameAuth == null ? nRealNameAuth.getId() : realNameAuth.getId();
            approvalService.postApproval(userId, rId, ApprovalType.IDCARD, status == AuthStatus.PASS ? 1 : 0);
        }
    }

    @Override
    public RealNameAuth getRealNameAuthByIdNumber(String idNumber, AuthStatus authStatus) {
        RealNameAuthExample example = new RealNameAuthExample();
        // Searches across all customers for a non-deleted record with this id card number. The
        // first row returned wins.
        example.or().andStatusGreaterThan(AuthStatus.DELETE.getStatus()).andIdCardEqualTo(idNumber);
        List<RealNameAuth> realNameAuths = realNameAuthMapper.selectByExample(example);

        if (!CollectionUtils.isEmpty(realNameAuths)) {
            return realNameAuths.get(0);
        }
        return null;
    }

    @Override
    public Long getRealNameAuthOfAllCount(Integer userId) {
        DateUtil.LoanRangeDate loanRangeDate = DateUtil.getLoanRange();

        RealNameAuthExample example = new RealNameAuthExample();
        // Counts every record of the customer created on or after the start date of the current
        // loan range, whatever its status. Deleted records are included.
        example.or().andCustomerIdEqualTo(userId).andGmtCreateGreaterThanOrEqualTo(loanRangeDate.getStartDate());
        return realNameAuthMapper.countByExample(example);
    }
}
