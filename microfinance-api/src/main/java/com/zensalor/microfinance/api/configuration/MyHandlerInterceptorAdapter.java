/*
 * Guards /api requests by reading the access codes on the target controller method and checking
 * the caller's token against them. The token header is decrypted into a LoginUser, falling back to
 * an anonymous user with id 0. That user is checked through CustomerService for a stale session
 * and for blacklisting, and then checked for login. A failed check redirects to a fixed /api path
 * and stops the chain by returning false.
 */
package com.zensalor.microfinance.api.configuration;

import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.api.annotations.Access;
import com.zensalor.microfinance.api.annotations.AccessEnums;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.LoginUser;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.utils.AESUtil;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

@Configuration
public class MyHandlerInterceptorAdapter extends HandlerInterceptorAdapter {
    private static Logger logger = LoggerFactory.getLogger(MyHandlerInterceptorAdapter.class);
    private static final String ACCESS_TOKEN = "token";
    private static final UrlPathHelper URL_PATH_HELPER = new UrlPathHelper();

    @Autowired
    CustomerService customerService;

    public MyHandlerInterceptorAdapter() {
    }

    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler) throws Exception {
        // Static resources and other non-method handlers cannot carry an Access annotation, so
        // they pass unchecked.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Method method = handlerMethod.getMethod();
        String url = httpServletRequest.getRequestURI();
        String path = URL_PATH_HELPER.getPathWithinApplication(httpServletRequest);
        // Both /api/noLogin and /api/noLogin2, the redirect targets below, start with this prefix,
        // so they are exempt and the redirects cannot loop back through these checks.
        if (path.startsWith("/api/noLogin")) {
            return true;
        }
        Access access = method.getAnnotation(Access.class);

        // Methods without Access are open; the URI is only logged.
        if (access == null) {
            logger.info("-----" + url);
            return true;
        }
        // Copying into a set makes repeated codes harmless and lookups independent of order.
        Set<Integer> accessChecks = new HashSet<>();
        for (Integer i : access.value()) {
            accessChecks.add(i);
        }

        String access_token = httpServletRequest.getHeader(ACCESS_TOKEN);
        LoginUser loginUser = getLoginUser(access_token);



        // This is the session check. The lastTime carried in the token must equal the customer's
        // stored last login time in milliseconds, so a newer login elsewhere invalidates older
        // tokens. Anonymous users (id 0), and ids with no customer row, skip this whole block.
        if (accessChecks.contains(AccessEnums.RELOGIN) && loginUser.getId() > 0) {
            Customer customer = customerService.getCustomerById(loginUser.getId());
            if (customer != null) {
                if (customer.getLastLoginTime() == null || loginUser.getLastTime() != customer.getLastLoginTime().getTime()) {
                    httpServletResponse.sendRedirect(httpServletRequest.getContextPath() + "/api/noLogin2");
                    return false;
                } else {
                    // RISK is consulted only here, after the session check passes, so it takes
                    // effect only together with RELOGIN. Any isBlack value above 0 sends the
                    // caller to /api/risk.
                    if (accessChecks.contains(AccessEnums.RISK)) {
                        if (customer.getIsBlack() > 0) {
                            httpServletResponse.sendRedirect(httpServletRequest.getContextPath() + "/api/risk");
                            //跳转到风控
                            return false;
                        }
                    }
                }
            }
        }

        // LOGIN only requires a positive id, so an anonymous LoginUser(0, 0) is redirected to
        // /api/noLogin.
        if (accessChecks.contains(AccessEnums.LOGIN)) {
            if (loginUser.getId() > 0) {
                logger.info(String.format("%s----%s", loginUser.getId(), url));
            } else {
                httpServletResponse.sendRedirect(httpServletRequest.getContextPath() + "/api/noLogin");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the LoginUser decoded from the token. It returns LoginUser(0, 0L) when the header is
     * missing or empty, when it decrypts to empty, or when the JSON parses to null, so callers
     * never get null back.
     */
    private LoginUser getLoginUser(String access_token) {
        LoginUser loginUser = null;
        if (!StringUtils.isEmpty(access_token)) {
            String decrypted = AESUtil.decrypt(access_token);
            if (!StringUtils.isEmpty(decrypted)) {
                loginUser = JSON.parseObject(decrypted, LoginUser.class);
            }
        }
        if (loginUser == null) {
            loginUser = new LoginUser(0, 0L);
        }
        return loginUser;
    }

    @Override
    public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, ModelAndView modelAndView) throws Exception {
        super.postHandle(httpServletRequest, httpServletResponse, handler, modelAndView);
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    }
}
