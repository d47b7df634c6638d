/*
 * Reads and changes customer rows through the mapper, mostly by filling a fresh Customer with only
 * the id and the fields to change and writing it with a selective update, so the other columns
 * keep their values. Lookups by phone or ID card number return the first matching row, or null
 * when none matches. updateCustomerStatus checks the real-name, operator, Alipay and bank card
 * auths in turn and, once all four have passed, sets the customer status to 3 and stamps the pass
 * time; the bank card service calls it after each synchronous card check.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.AlipayAuth;
import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.CustomerExample;
import com.zensalor.microfinance.api.domain.Operator;
import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.mapper.CustomerMapper;
import com.zensalor.microfinance.api.service.AlipayAuthService;
import com.zensalor.microfinance.api.service.BankCardAuthService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.OperatorService;
import com.zensalor.microfinance.api.service.RealNameAuthService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CustomerServiceImpl implements CustomerService {
    private static Logger logger = LoggerFactory.getLogger(CustomerServiceImpl.class);
	/**
	 * These four auth services are used only by updateCustomerStatus; BankCardAuthServiceImpl in
	 * turn holds this service, so the two beans refer to each other through field injection.
	 */
	@Autowired
	CustomerMapper customerMapper;
	@Autowired
	RealNameAuthService realNameAuthService;
	@Autowired
	OperatorService operatorService;
	@Autowired
	AlipayAuthService alipayAuthService;
	@Autowired
	BankCardAuthService bankCardAuthService;
			
	@Override
	public Customer getCustomerByMobile(String mobile) {
		CustomerExample example = new CustomerExample();
		example.or().andPhoneEqualTo(mobile);
		List<Customer> customers = customerMapper.selectByExample(example);
		// Several customers may share a phone; the mapper's first row is returned.
		if (CollectionUtils.isEmpty(customers)) {
			return null;
		}
		return customers.get(0);
	}

	@Override
	public Customer getCustomerById(Integer userId) {
		return customerMapper.selectByPrimaryKey(userId);
	}

	@Override
	public Customer getCustomerByIdCardNumber(String idNumber) {
		CustomerExample example = new CustomerExample();
		example.or().andIdCardEqualTo(idNumber);
		List<Customer> customers = customerMapper.selectByExample(example);
		// The mapper's first match is returned when several rows carry the same number.
		if (!CollectionUtils.isEmpty(customers)) {
			return customers.get(0);
		}
		return null;
	}

	@Override
	public Customer registerCustomer(String mobile, String password) {
		// Only phone and password are set, so the selective insert leaves every other column to
		// its database default.
		Customer customer = new Customer();
		customer.setPhone(mobile);
		customer.setPassword(password);
		if (customerMapper.insertSelective(customer) > 0) {
			return customer;
		}
		// Null only when the insert affected zero rows.
		return null;
	}

	@Override
	public boolean forgetPassword(String mobile, String password) {
		Customer customer = new Customer();
		customer.setPassword(password);
		CustomerExample example = new CustomerExample();
		example.or().andPhoneEqualTo(mobile);
		// Updates every customer with this phone. False when none matches.
		return customerMapper.updateByExampleSelective(customer, example) > 0;
	}

	@Override
	public boolean updateCustomerAvatar(Integer userId, String avatar) {
		Customer customer = new Customer();
		customer.setId(userId);
		customer.setHeadImage(avatar);
		// Selective update writes only the non-null fields, so other columns stay unchanged.
		return customerMapper.updateByPrimaryKeySelective(customer) > 0;
	}

	/** 客户首次使用借款接口 */
	@Override
	public boolean updateCustomerLoanUse(Integer userId) {
		// Delegates to a custom mapper statement; true when it changed at least one row.
		return customerMapper.updateCustomerLoanUse(userId) > 0;
	}

	@Override
	public boolean updateCustomerLoanTimes(Integer userId) {
		// Same contract as updateCustomerLoanUse: true only when the mapper statement changed a
		// row.
		return customerMapper.updateCustomerLoanTimes(userId) > 0;
	}

	@Override
	public boolean updateCustomerPassword(Integer userId, String nPassword) {
		// Stores nPassword exactly as passed, touching only the password column of that id.
		Customer nCustomer = new Customer();
		nCustomer.setId(userId);
		nCustomer.setPassword(nPassword);
		return customerMapper.updateByPrimaryKeySelective(nCustomer) > 0;
	}

	@Override
	public boolean updateCustomerIDCard(Integer userId, AuthStatus authStatus, String name, Integer age, String gender, String idNumber) {
		Customer customer = new Customer();
		customer.setId(userId);
		customer.setName(name);
		customer.setGender(gender);
		customer.setAge(age);
		customer.setIdCard(idNumber);
		// Status is always set to 1. isBlack becomes 2 for RISK_UNPASS and 1 for BLACK, and is
		// left unchanged for any other status.
		customer.setStatus(1);
		if (authStatus == AuthStatus.RISK_UNPASS) {
			customer.setIsBlack(2);
		} else if (authStatus == AuthStatus.BLACK) {
			customer.setIsBlack(1);
		}
		return customerMapper.updateByPrimaryKeySelective(customer) > 0;
	}

	@Override
	public boolean updateCustomerIsBlack(Integer userId, Integer isBlack) {
		// isBlack is written as given, with no check of its value; a null leaves the column
		// unchanged.
		Customer customer = new Customer();
		customer.setId(userId);
		customer.setIsBlack(isBlack);
		return customerMapper.updateByPrimaryKeySelective(customer) > 0;
	}

	@Override
	public boolean updateCustomerLoanLimit(Integer userId, Integer loanLimit) {
		Customer customer = new Customer();
		customer.setId(userId);
		// loanLimit must not be null, since it is unboxed to build the Double.
		customer.setLoanLimit(new Double(loanLimit));
		return customerMapper.updateByPrimaryKeySelective(customer) > 0;
	}

	@Override
	public boolean updateLastLoginTime(Integer userId, Date lastLoginTime, Date activeTime) {
		// Either date may be null, in which case the selective update leaves that column
		// unchanged.
		Customer customer = new Customer();
		customer.setId(userId);
		customer.setLastLoginTime(lastLoginTime);
		customer.setActiveTime(activeTime);
		return customerMapper.updateByPrimaryKeySelective(customer) > 0;
	}
	@Override
	public boolean updateCustomerStatus(Integer userId) {
		// Counts the checks passed, in order. It reaches 4 only when real-name, operator, Alipay
		// and bank card all passed.
		int authCount = 0;
			// The finally block runs after whichever return is taken, so the count it reads is the
			// count reached at that return. Example: real-name and operator pass but there is no
			// Alipay row, so authCount is 2, false is returned and nothing is written.
			try {
				// Checks stop at the first one not passed, so a later check does not run.
				RealNameAuth realNameAuth = realNameAuthService.getRealNameAuth(userId);
				if(realNameAuth == null || !AuthStatus.PASS.getStatus().equals(realNameAuth.getStatus())){
					logger.info(String.format("updateCustomerStatus===>  userId:%s    realNameAuth", userId));
					return false;
				}
				authCount++;
				Operator operator = operatorService.getOperator(userId);
				if (operator == null || !AuthStatus.PASS.getStatus().equals(operator.getStatus())) {
					logger.info(String.format("updateCustomerStatus===>  userId:%s    operator", userId));
					return false;
				}
				authCount++;
				AlipayAuth alipayAuth = alipayAuthService.getAlipayAuth(userId);
				if (alipayAuth == null || !AuthStatus.PASS.getStatus().equals(alipayAuth.getStatus())) {
					logger.info(String.format("updateCustomerStatus===>  userId:%s    alipayAuth", userId));
					return false;
				}
				authCount++;
				BankCardAuth bankCardAuth = bankCardAuthService.getBankCardAuth(userId);
				// Bank card auth is last, so this is the only path that returns true.
				if (bankCardAuth != null && AuthStatus.PASS.getStatus().equals(bankCardAuth.getStatus())) {
					authCount++;
					return true;
				}
				logger.info(String.format("updateCustomerStatus===>  userId:%s    bankCardAuth", userId));
				return false;
			}finally{
				// A customer who later fails a check is not moved back from status 3 here, since
				// only the count of 4 leads to a write.
				logger.info(String.format("更新认证状态=== userId:%s; authCount:%s", userId,authCount));
				// 四项认证全部通过
				if(authCount==4){
					// Each call that finds all four passed writes status 3 again and moves
					// authPassTime to the current time. The status 1 set by updateCustomerIDCard
					// is replaced by this value.
					Customer customer = new Customer();
					customer.setId(userId);
					customer.setStatus(3);
					customer.setAuthPassTime(new Date());
					customerMapper.updateByPrimaryKeySelective(customer);
				}
			}
			
	}
	
}
