/*
 * Every method answers a Response. Registration and password reset take a mobile, a password and a
 * verification code. Login takes the servlet request as well. sendVerifyCode takes a mobile and a
 * type. The remaining methods act on a known user id.
 */
package com.zensalor.microfinance.api.manage;

import com.zensalor.microfinance.api.domain.Response;

import javax.servlet.http.HttpServletRequest;

/**
 * The user's account: registration, verification codes, login, passwords, avatar, info and
 * messages.
 */
public interface UserManage {

    Response userRegister(String mobile, String password, String code);

    Response sendVerifyCode(String mobile, Integer type);

    Response login(String mobile, String password, HttpServletRequest request);

    Response forgetPassword(String mobile, String password, String code);

    Response myInfo(Integer userId);

    Response updateAvatar(Integer userId, String avatar);

    Response updatePassword(Integer userId, String oldPassword, String newPassword);

    Response userMessage(Integer userId, Integer pageNum, Integer pageSize);
}
