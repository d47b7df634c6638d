/*
 * Reads a customer's approval notices page by page, newest id first, and records new ones.
 * postApproval fills a pass or fail template with the approval type's text and splits it into a
 * title and a remark.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.Approval;
import com.zensalor.microfinance.api.domain.ApprovalExample;
import com.zensalor.microfinance.api.enums.ApprovalType;
import com.zensalor.microfinance.api.mapper.ApprovalMapper;
import com.zensalor.microfinance.api.service.ApprovalService;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApprovalServiceImpl implements ApprovalService {

    @Autowired
    ApprovalMapper approvalMapper;

    /**
     * The part before "|" becomes the title and the part after becomes the remark, and
     * String.replace fills every %s with the same text.
     */
    String FMTPass = "%s成功|恭喜您，您的%s成功";

    String FMTUnPass = "%s失败|抱歉，您的%s未通过";

    @Override
    public List<Approval> getApprovals(Integer userId, Integer pageNum, Integer pageSize) {
        // PageHelper applies to the next query only, so this call must stay directly before
        // selectByExample.
        PageHelper.startPage(pageNum, pageSize);
        ApprovalExample example = new ApprovalExample();
        example.or().andCustomerIdEqualTo(userId);
        example.setOrderByClause("id desc");
        return approvalMapper.selectByExample(example);
    }

    @Override
    public boolean postApproval(Integer userId, Integer id, ApprovalType type, Integer status) {
        String mt = "";
        // Only status 1 selects the success template, and any other value selects the failure one.
        // A null status throws on unboxing.
        if (status == 1) {
            mt = FMTPass.replace("%s", type.getValue());
        } else {
            mt = FMTUnPass.replace("%s", type.getValue());
        }
        // The pipe is escaped because split takes a regex, in which a bare "|" would split between
        // every character.
        String[] ms = mt.split("\\|");
        Approval approval = new Approval();
        approval.setStatus(status);
        approval.setType(type.getType());
        approval.setTitle(ms[0]);
        approval.setRemark(ms[1]);
        approval.setCustomerId(userId);
        approval.setItemId(id);
        return approvalMapper.insertSelective(approval) > 0;
    }
}
