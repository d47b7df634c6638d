package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.EmergencyContact;

import java.util.List;

/**
 * 紧急联系人的相关配置 Service
 */
public interface EmergencyContactService {
    /**
     * 新增一个紧急联系人
     *
     * @param customerId 用户ID
     * @param name       联系人
     * @param mobile     联系人手机号
     * @param relation   联系人关系
     */
    EmergencyContact insertEmergencyContact(Integer customerId, String name, String mobile, String relation);

    /**
     * 获得用户配置的紧急联系人列表
     *
     * @param customerId 用户ID
     * @return 配置的紧急联系人列表
     */
    List<EmergencyContact> getEmergencyContact(Integer customerId);

    /**
     * 获得用户已经配置的条数
     *
     * @param customerId 用户ID
     * @return 已经配置的条数
     */
    Integer getEmergencyContactCount(Integer customerId);

    /**
     * 判断紧急联系人新增情况
     *
     * @param customerId 用户ID
     * @param mobile     需要新增的手机号码
     * @return 判断不成功，则移动端弹出相关的信息
     */
    Boolean checkEmergencyContact(Integer customerId, String mobile);
}
