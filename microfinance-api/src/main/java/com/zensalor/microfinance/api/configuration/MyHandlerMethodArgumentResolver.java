/*
 * Supplies a LoginUser to any controller parameter of that type. It reads the token header first
 * and, if that is empty, the token request parameter. The token is AES-decrypted and parsed as
 * JSON; a missing token or any failure yields the anonymous user LoginUser(0, 0L).
 */
package com.zensalor.microfinance.api.configuration;

import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.api.domain.LoginUser;
import com.zensalor.microfinance.api.utils.AESUtil;

import org.springframework.core.MethodParameter;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class MyHandlerMethodArgumentResolver implements HandlerMethodArgumentResolver {
    private static final String ACCESS_TOKEN = "token";
    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // Matches the declared type exactly, so a parameter declared as a subtype or supertype of
        // LoginUser is not resolved here.
        return methodParameter.getParameterType().equals(LoginUser.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest, WebDataBinderFactory webDataBinderFactory) throws Exception {
        String access_token = nativeWebRequest.getHeader(ACCESS_TOKEN);
        if (StringUtils.isEmpty(access_token)) {
            access_token = nativeWebRequest.getParameter(ACCESS_TOKEN);
        }
        // Decryption and parse errors are swallowed, so a malformed token reads as a user who is
        // not logged in rather than failing the request.
        try {
            if (!StringUtils.isEmpty(access_token)) {
                String decrypted = AESUtil.decrypt(access_token);
                if (!StringUtils.isEmpty(decrypted)) {
                    return JSON.parseObject(decrypted, LoginUser.class);
                }
            }
        } catch (Exception e) {
            // 无效的 token 视为未登录用户
        }
        return new LoginUser(0, 0L);
    }


}
