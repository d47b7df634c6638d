/*
 * Records and checks a customer's bank card, allowed only after real-name authentication has
 * passed. In the asynchronous path, postBankCardAuth stores a PENDING row and sends the check to
 * authService. The later third-party result arrives in updateBankCardAuth, which sets PASS or
 * UNPASS, posts an approval and adds an external order row. The synchronous path,
 * postBankCardAuthSync, is limited per period by counting those external order rows and stores a
 * row only when the card passes. deleteBankCard marks a user's earlier rows with DELETE status,
 * which getBankCardAuth filters out.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.api.domain.BankCardAuthExample;
import com.zensalor.microfinance.api.domain.ExternalOrderBankcardAuthExample;
import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.enums.ApprovalType;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.enums.MessageConstants;
import com.zensalor.microfinance.api.exception.AuthException;
import com.zensalor.microfinance.api.mapper.BankCardAuthMapper;
import com.zensalor.microfinance.api.mapper.ExternalOrderBankcardAuthMapper;
import com.zensalor.microfinance.api.service.ApprovalService;
import com.zensalor.microfinance.api.service.BankCardAuthService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.ExternalOrderBankcardAuthService;
import com.zensalor.microfinance.api.service.RealNameAuthService;
import com.zensalor.microfinance.api.service.external.AuthService;
import com.zensalor.microfinance.api.utils.DateUtil;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class BankCardAuthServiceImpl implements BankCardAuthService {
	private static Logger logger = LoggerFactory.getLogger(BankCardAuthServiceImpl.class);
	@Autowired
	BankCardAuthMapper bankCardAuthMapper;

	@Autowired
	ExternalOrderBankcardAuthService externalOrderBankcardAuthService;

	@Autowired
	ExternalOrderBankcardAuthMapper externalOrderBankcardAuthMapper;

	@Autowired
	AuthService authService;
	
	@Autowired
	CustomerService customerService;
	@Autowired
	RealNameAuthService realNameAuthService;
	@Autowired
	ApprovalService approvalService;
	
	@Override
	public BankCardAuth getBankCardAuth(Integer userId) {
		BankCardAuthExample example = new BankCardAuthExample();
		// Status above DELETE's value excludes soft-deleted rows. With several live rows, the
		// first one the mapper returns is used; with none, the result is null.
		example.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
		List<BankCardAuth> bankCardAuths = bankCardAuthMapper.selectByExample(example);
		if (!CollectionUtils.isEmpty(bankCardAuths)) {
			return bankCardAuths.get(0);
		}
		return null;
	}

	@Override
	public BankCardAuth postBankCardAuth(Integer userId, String cardName, String mobilePhone, String cardNumber) {
		try {
			// 写入流水，待第三方返回推送后更新状态
			
			RealNameAuth realNameAuth = realNameAuthService.getRealNameAuth(userId);
			if (realNameAuth == null || !AuthStatus.PASS.getStatus().equals(realNameAuth.getStatus())) {
				logger.info(String.format("请先通过实名认证:\tuserId:%s", userId));
				throw new AuthException("请先通过实名认证！");
			}
			// 删除先前记录
			deleteBankCard(userId);
			BankCardAuth bankCardAuth = new BankCardAuth();
			bankCardAuth.setCustomerId(userId);
			bankCardAuth.setCustomerName(cardName);
			bankCardAuth.setCustomerPhone(mobilePhone);
			bankCardAuth.setBankPhone(mobilePhone);
			bankCardAuth.setBankNumber(cardNumber);
			// PENDING stays until the third-party push reaches updateBankCardAuth.
			bankCardAuth.setStatus(AuthStatus.PENDING.getStatus());
			// The third-party request is sent only after the row is stored. If the insert changes
			// no rows, authService is never called and null is returned.
			if (bankCardAuthMapper.insertSelective(bankCardAuth) > 0) {
				// 实名认证通过才能绑银行卡
				authService.bankCard(userId, cardName, realNameAuth.getIdCard(), mobilePhone, cardNumber);
				return bankCardAuth;
			}
			logger.info(String.format("postBankCardAuth zero:\tuserId:%s", userId));
		} catch (Throwable e) {
			throw e;
		}
		return null;
	}

	/** 同步校验，加以次数限制 */
	@Override
	public BankCardAuth postBankCardAuthSync(Integer userId, String cardName, String mobilePhone, String cardNumber) {
			// 写入流水，待第三方返回推送后更新状态
			RealNameAuth realNameAuth = realNameAuthService.getRealNameAuth(userId);
			
			if (realNameAuth == null || !AuthStatus.PASS.getStatus().equals(realNameAuth.getStatus())) {
				logger.info(String.format("请先通过实名认证:\tuserId:%s", userId));
				throw new AuthException("请先通过实名认证！");
			}
			ExternalOrderBankcardAuthExample example = new ExternalOrderBankcardAuthExample();
			// Counts every answered check since the start date from DateUtil.getLoanRange(), passed
			// or failed: each one leaves an external order row.
			example.or().andCustomerIdEqualTo(userId).andGmtCreateGreaterThanOrEqualTo(DateUtil.getLoanRange().getStartDate());
			long count = externalOrderBankcardAuthMapper.countByExample(example);
			// Rejects once the count reaches MessageConstants.MAX_AUTH_COUNT, so at most that many
			// checks per period.
			if (count >= MessageConstants.MAX_AUTH_COUNT.intValue()) {
				throw new AuthException(MessageConstants.MAX_AUTH_MESSAGE);
			}
			BankCardResponse response = authService.bankCardSync(userId, cardName, realNameAuth.getIdCard(), mobilePhone, cardNumber);
			// Everything below runs inside try, so the finally block runs on every exit, including
			// each AuthException thrown here. A null, failed or rejected check still adds an
			// external order row, which counts toward the limit above, and refreshes the customer
			// status.
			try {
				if (response == null) {
					throw new AuthException("认证不通过");
				}
				
				AuthStatus authStatus = AuthStatus.UNPASS;
				
				BankCardResponse.Header header = response.getHeader();
				BankCardAuth bankCardAuth = new BankCardAuth();
				// The body is read only when ret_code is "000000". Any other header leaves
				// authStatus at UNPASS, and the check below throws "认证失败".
				if (header != null && "000000".equals(header.getRet_code())) {
					BankCardResponse.Body body = response.getBody();
					logger.info("userid:" + userId + ": bankcard auth status:" + body.getStatus());
					if ("1".equals(body.getStatus())) {
						authStatus = AuthStatus.PASS;
					}
					// “贷记卡“
					if ("贷记卡".equals(body.getCard_type())) {
						throw new AuthException("暂不支持该类型卡！");
					}
					
					bankCardAuth.setBankName(body.getBank_name());
					bankCardAuth.setRemark(body.getMessage());
				}
				if (authStatus!=AuthStatus.PASS) {
					throw new AuthException("认证失败");
				}
				// 删除先前记录
				deleteBankCard(userId);
				bankCardAuth.setCustomerId(userId);
				bankCardAuth.setCustomerName(cardName);
				bankCardAuth.setCustomerPhone(mobilePhone);
				bankCardAuth.setBankPhone(mobilePhone);
				bankCardAuth.setBankNumber(cardNumber);
				bankCardAuth.setStatus(authStatus.getStatus());
				bankCardAuth.setPassDate(new Date());
				if (bankCardAuthMapper.insertSelective(bankCardAuth) > 0) {
					return bankCardAuth;
				}
				logger.info(String.format("postBankCardAuth zero:\tuserId:%s", userId));
			} finally{
					externalOrderBankcardAuthService.addExternalOrderBankcardAuth(userId, response);
					customerService.updateCustomerStatus(userId);
			}
			return null;
	}
	/**
	 * 更新为删除状态，先前有过绑卡记录，需要删除
	 */
	public boolean deleteBankCard(Integer userId){
		BankCardAuth bankCardAuth = new BankCardAuth();
		bankCardAuth.setStatus(AuthStatus.DELETE.getStatus());
		BankCardAuthExample example = new BankCardAuthExample();
		example.or().andCustomerIdEqualTo(userId);
		return bankCardAuthMapper.updateByExampleSelective(bankCardAuth, example) > 0;
	}

	@Override
	public void updateBankCardAuth(Integer userId, BankCardResponse response) {
		logger.info(String.format("updateBankCardAuth zero:\tuserId:%s", userId));
		BankCardAuthExample example = new BankCardAuthExample();
		// Targets every live row of the user, normally the pending row from postBankCardAuth.
		// A null response, a check that could not be made, ends as UNPASS.
		example.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
		BankCardAuth bankCardAuth = new BankCardAuth();
		AuthStatus authStatus = AuthStatus.UNPASS;

		BankCardResponse.Header header = response == null ? null : response.getHeader();
		// The body is read only when ret_code is "000000"; body status "1" means pass.
		if (header != null && "000000".equals(header.getRet_code())) {
			BankCardResponse.Body body = response.getBody();
			logger.info("userid:" + userId + ": bankcard auth status:" + body.getStatus());
			bankCardAuth.setBankName(body.getBank_name());
			bankCardAuth.setRemark(body.getMessage());
			if ("1".equals(body.getStatus())) {
				authStatus = AuthStatus.PASS;
				bankCardAuth.setPassDate(new Date());
			}
			// “贷记卡“
			if ("贷记卡".equals(body.getCard_type())) {
				authStatus = AuthStatus.UNPASS;
				bankCardAuth.setRemark("暂不支持信用卡！");
			}
		}

		bankCardAuth.setStatus(authStatus.getStatus());
		String title = "银行卡认证";
		String remark = "";
		if(authStatus == AuthStatus.PASS) {
			title = title + "";
			remark = "恭喜您，您的银行卡认证已通过";
		}
		// The last argument is 1 for PASS and 0 for everything else.
		approvalService.postApproval(userId, 0, ApprovalType.BANKCARD,
				authStatus == AuthStatus.PASS ? 1 : 0);
		// The selective update writes the status in every case. Bank name, remark and pass date
		// are written only when they were set above, so a failed header keeps the row's earlier
		// values for those columns.
		bankCardAuthMapper.updateByExampleSelective(bankCardAuth, example);
		// The response is stored here even when it is null.
		externalOrderBankcardAuthService.addExternalOrderBankcardAuth(userId, response);
	}
}
