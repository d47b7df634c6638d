/*
 * Handles customer account actions for the mobile API. Registration and password reset are gated
 * by an SMS verification code from the external service. Login issues an AES-encrypted token, and
 * the remaining methods cover profile reads and edits and a paged list of approval messages. Every
 * method reports its business outcome as a Response, with a user-facing message. Login is the most
 * involved: once the password matches, its finally block records the device headers, the login
 * time and, on first activation, an agent commission.
 */
package com.zensalor.microfinance.api.manage.impl;

import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.api.autoRelease.AutoReleaseServer;
import com.zensalor.microfinance.api.domain.Approval;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.LoginUser;
import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.domain.VersionInformation;
import com.zensalor.microfinance.api.domain.VersionInformationExample;
import com.zensalor.microfinance.api.domain.response.LoginResponse;
import com.zensalor.microfinance.api.domain.response.MessageResponse;
import com.zensalor.microfinance.api.domain.response.UserResponse;
import com.zensalor.microfinance.api.enums.Constants;
import com.zensalor.microfinance.api.manage.UserManage;
import com.zensalor.microfinance.api.service.ApprovalService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.VersionInformationService;
import com.zensalor.microfinance.api.service.external.ExternalService;
import com.zensalor.microfinance.api.utils.AESUtil;
import com.zensalor.microfinance.api.utils.CacheUtils;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.enums.VerifyCodeType;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class UserManageImpl implements UserManage {
	
	private static Logger logger = LoggerFactory.getLogger(UserManageImpl.class);
	@Autowired
	CustomerService customerService;
	@Autowired
	VersionInformationService versionInformationService;
	@Autowired
	ExternalService externalService;
	@Autowired
	ApprovalService approvalService;
	@Autowired
	AutoReleaseServer autoReleaseServer;

	@Override
	public Response userRegister(String mobile, String password, String code) {
		// The code is checked before the duplicate-mobile test, so a bad or expired code fails
		// first even for a number that is already registered.
		Result result = externalService.verify(mobile, code, VerifyCodeType.REGISTER);
		if (!result.getSuccess()){
			return Response.ERROR(result.getMessage());
		}
		Customer customer = customerService.getCustomerByMobile(mobile);
		if (customer != null) {
			return Response.ERROR("该手机号已被注册！");
		}
		// 注册用户存入数据库
		customer = customerService.registerCustomer(mobile, password);
		// A null from registerCustomer is the only failure signal checked here.
		if (customer == null){
			return Response.ERROR("注册失败!");
		}
		return Response.SUCCESS(null,"注册成功！");
	}

	@Override
	public Response sendVerifyCode(String mobile, Integer type) {
		// REGISTER requires an unregistered number and FORGET_PASSWORD a registered one; any other
		// type, including an unmatched one, sends with no existence check.
		VerifyCodeType verifyCodeType = VerifyCodeType.getVerifyCodeType(type);
		Customer customer = customerService.getCustomerByMobile(mobile);
		if (VerifyCodeType.REGISTER == verifyCodeType){
			if (customer != null){
				return Response.ERROR("该手机号已被注册！");
			}
		}else if (VerifyCodeType.FORGET_PASSWORD == verifyCodeType){
			if (customer == null){
				return Response.ERROR("该手机号未注册！");
			}
		}
		Result result = externalService.send(mobile, verifyCodeType);
		// A null Result is treated as a failure, separately from a Result whose success flag is
		// false.
		if (result == null){
			return Response.ERROR("获取验证码失败！");
		}
		if (result.getSuccess()){
			return Response.SUCCESS(null,"验证码已发送！");
		}
		return Response.ERROR(result.getMessage());
	}

	@Override
	public Response login(String mobile, String password, HttpServletRequest request) {
		String key = "login-"+mobile;
		// Rejects the attempt when containsAndSet reports the key is already present; the key is
		// per mobile number.
		if(CacheUtils.containsAndSet(key,3)){
			logger.info(String.format("login 重复请求登陆 mobile=%s", mobile));
			return Response.ERROR("操作过于频繁，请稍后再试！");
		}
		// Captured once so the token timestamp and the stored last-login time are the same
		// instant.
		Date loginTime = new Date();
		Customer customer = null;
		try {
			customer = customerService.getCustomerByMobile(mobile);
			if (customer == null){
				return Response.ERROR("该手机号未注册！");
			}
			// The input is lower-cased before comparing, so a match needs the stored password to
			// be in lower-case form.
			if (! password.toLowerCase().equals(customer.getPassword())){
				// a failed login records no login, activation or device
				customer = null;
				return Response.ERROR("密码错误！");
			}
			logger.info("time:" + loginTime.getTime());
			LoginUser loginUser = new LoginUser(customer.getId(), loginTime.getTime());
			LoginResponse loginResponse = new LoginResponse();
			// The token is the AES-encrypted JSON of the customer id and login time in
			// milliseconds.
			loginResponse.setToken(AESUtil.encrypt(JSON.toJSONString(loginUser)));
			loginResponse.setUid(customer.getId());
			return Response.SUCCESS(loginResponse,"登陆成功！");
		} finally {
			// The finally block runs after the return value is built. Customer is non-null here
			// only when the number exists and the password matched, because the wrong-password
			// branch clears it.
			if(customer != null){
				// 录入手机更新表
				VersionInformationExample versionInformationExample = new VersionInformationExample();
				VersionInformationExample.Criteria criteria = versionInformationExample.createCriteria();
				criteria.andCustomerIdEqualTo(customer.getId());
				List<VersionInformation> versionInformations = versionInformationService.selectByEx(versionInformationExample);
				// Each customer keeps one device row: the first login inserts it, and later logins
				// update the first row found with the current os, os-ver, app-ver and brand
				// headers.
				if(versionInformations.size() <= 0){
					versionInformationService.insertSel(customer, request.getHeader("os"),request.getHeader("os-ver"),request.getHeader("app-ver"),request.getHeader("brand"));
				}else{
					versionInformationService.updateByPrimaryKeySel(versionInformations.get(0), request.getHeader("os"),request.getHeader("os-ver"),request.getHeader("app-ver"),request.getHeader("brand"));
				}
                // Reads activeTime before updateLastLoginTime runs, so the commission is set only
                // on the login that first activates the customer and only for the activation
                // strategy.
                if (customer.getActiveTime() == null && Constants.COMMISSION_STRATEGIES_ACTIVATE.equals(customer.getAgentCommissionStrategies())){
                    autoReleaseServer.setOmmission(customer.getId(),customer.getAgentId());
                }
                // The current time is passed only when no activation time exists; otherwise null
                // is passed.
                Date activeTime = customer.getActiveTime() == null ? new Date():null;
                customerService.updateLastLoginTime(customer.getId(),loginTime,activeTime);
			}	
		}
		
	}

	@Override
	public Response forgetPassword(String mobile, String password, String code) {
		Result result = externalService.verify(mobile, code, VerifyCodeType.FORGET_PASSWORD);
		if (!result.getSuccess()){
			return Response.ERROR(result.getMessage());
		}
		// The service's false result is reported as an unregistered number.
		if (customerService.forgetPassword(mobile,password)){
			return Response.SUCCESS(null,"修改密码成功！");
		}
		return Response.ERROR("该手机号未注册!");
	}

	@Override
	public Response myInfo(Integer userId) {
		UserResponse userResponse = new UserResponse();
		// A non-positive id, or an id with no customer, still returns success with an empty
		// UserResponse whose login flag is left unset.
		if (userId > 0) {
			Customer customer = customerService.getCustomerById(userId);
			if (customer != null){
				userResponse.setAvatarUrl(customer.getHeadImage());
				userResponse.setMobilePhone(customer.getPhone());
				userResponse.setHasLogin(true);
			}
		}
		return Response.SUCCESS(userResponse);
	}

	@Override
	public Response updateAvatar(Integer userId, String avatar) {
		if (customerService.updateCustomerAvatar(userId,avatar)){
			return Response.SUCCESS();
		}
		return Response.ERROR("修改头像错误！");
	}

	@Override
	public Response updatePassword(Integer userId, final String oldPassword, final String newPassword) {
		Customer customer = customerService.getCustomerById(userId);
		if (customer != null){
			// Uses the same lower-casing as login for the old password; an unknown user and a
			// failed update both fall through to the generic failure message.
			if (!customer.getPassword().equals(oldPassword.toLowerCase())){
				return Response.ERROR("原密码错误！");
			}
			if (customerService.updateCustomerPassword(userId,newPassword)){
				return Response.SUCCESS(null,"密码修改成功！");
			}
		}
		return Response.ERROR("密码修改失败！");
	}

	@Override
	public Response userMessage(Integer userId,Integer pageNum,Integer pageSize) {
		List<Approval> approvals = approvalService.getApprovals(userId,pageNum,pageSize);
		List<MessageResponse> messageResponses = Lists.newArrayList();
		if (!CollectionUtils.isEmpty(approvals)) {
			// Lists.transform returns a lazy view, and addAll copies it, so each Approval is
			// converted once here. A null or empty page gives an empty list, which is still a
			// success.
			messageResponses.addAll(Lists.transform(approvals, new Function<Approval, MessageResponse>() {
				@Override
				public MessageResponse apply(Approval approval) {
					MessageResponse messageResponse = new MessageResponse();
					messageResponse.setRemark(approval.getRemark());
					messageResponse.setDate(approval.getGmtCreate());
					messageResponse.setTitle(approval.getTitle());
					messageResponse.setType(approval.getType());
					messageResponse.setStatus(approval.getStatus());
					return messageResponse;
				}
			}));
		}
		return Response.SUCCESS(messageResponses);
	}
}
