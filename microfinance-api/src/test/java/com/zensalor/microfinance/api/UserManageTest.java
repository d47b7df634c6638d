/*
 * Tests registration, login, passwords, agent commission and profile calls on UserManage, and the
 * access interceptor that guards handlers. A login token carries the customer id and login time,
 * encrypted with AESUtil. The interceptor compares that time with customer.last_login_time, so any
 * later successful login makes older tokens fail. Guarded supplies annotated handler methods, and
 * passes runs the interceptor on one of them and reports "passed" or the redirect URL it set.
 * Logins on one number are refused within three seconds of the last attempt, hence the sleeps.
 */
package com.zensalor.microfinance.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.annotations.Access;
import com.zensalor.microfinance.api.annotations.AccessEnums;
import com.zensalor.microfinance.api.configuration.MyHandlerInterceptorAdapter;
import com.zensalor.microfinance.api.configuration.MyHandlerMethodArgumentResolver;
import com.zensalor.microfinance.api.domain.LoginUser;
import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.manage.UserManage;
import com.zensalor.microfinance.api.utils.AESUtil;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.method.HandlerMethod;

public class UserManageTest extends ApiTestBase {

    /**
     * The hash-like password that insertCustomer gives new customers and that tests register with.
     */
    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";

    @Autowired
    UserManage userManage;

    @Autowired
    MyHandlerInterceptorAdapter interceptor;

    /** Handlers guarded the way the interceptor reads them. */
    static class Guarded {
        /**
         * Needs only a valid token, so a blacklisted customer still passes.
         */
        @Access({AccessEnums.LOGIN})
        public void loggedIn() {
        }

        /**
         * Needs the token's login time to match the stored one and the customer not to be
         * blacklisted.
         */
        @Access({AccessEnums.RELOGIN, AccessEnums.RISK})
        public void sameSessionNoRisk() {
        }
    }

    /**
     * Reads the newest code sent to the number, by highest id, through await, since the code row
     * may not exist yet.
     */
    private String lastCode(String mobile) throws InterruptedException {
        return await(() -> jdbc.queryForList("select code from verify_code where phone=? order by id desc limit 1",
                String.class, mobile).stream().findFirst().orElse(null));
    }

    /**
     * Round-trips the login data through JSON to read its token field, whatever type the service
     * returns.
     */
    private String token(Response login) {
        return JSON.parseObject(JSON.toJSONString(login.getData())).getString("token");
    }

    /**
     * The token header is only set when one is given, which is how the no-token case is tested.
     */
    private String passes(String handler, String token) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/guarded");
        if (token != null) {
            request.addHeader("token", token);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        boolean passed = interceptor.preHandle(request, response,
                new HandlerMethod(new Guarded(), Guarded.class.getMethod(handler)));
        // A refused request leaves its target in the response's redirect URL.
        return passed ? "passed" : response.getRedirectedUrl();
    }

    @Test
    public void registerWithASentCodeThenLogInOnceEveryThreeSeconds() throws Exception {
        String mobile = randomMobile();
        // Type 1 codes are for registration; a wrong code is refused, and once the number is
        // registered a new type 1 code is refused.
        assertTrue(userManage.sendVerifyCode(mobile, 1).isSuccess());
        assertFalse(userManage.userRegister(mobile, PASSWORD, "x").isSuccess());
        assertTrue(userManage.userRegister(mobile, PASSWORD, lastCode(mobile)).isSuccess());
        assertFalse(userManage.sendVerifyCode(mobile, 1).isSuccess());

        // Logging in with the upper-case password succeeds. The lower-case login right after is
        // refused only because it falls in the three-second window.
        Response login = userManage.login(mobile, PASSWORD.toUpperCase(), new MockHttpServletRequest());
        assertTrue(login.isSuccess());
        assertFalse(userManage.login(mobile, PASSWORD, new MockHttpServletRequest()).isSuccess());
        Integer id = (Integer) value("select id from customer where phone=?", mobile);

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("token", token(login));
        // The argument resolver takes the customer back from the token header alone.
        LoginUser user = (LoginUser) new MyHandlerMethodArgumentResolver().resolveArgument(null, null,
                new ServletWebRequest(request), null);
        assertEquals(id, user.getId());
        assertEquals("passed", passes("sameSessionNoRisk", token(login)));

        // Waits out the window before each further login.
        Thread.sleep(3100);
        assertFalse(userManage.login(mobile, "wrong", new MockHttpServletRequest()).isSuccess());
        assertEquals("a failed login keeps the session", "passed", passes("sameSessionNoRisk", token(login)));
        Thread.sleep(3100);
        assertTrue(userManage.login(mobile, PASSWORD, new MockHttpServletRequest()).isSuccess());
        // The second successful login updates the stored login time, so the first token now
        // redirects to /api/noLogin2.
        assertEquals("/api/noLogin2", passes("sameSessionNoRisk", token(login)));
    }

    @Test
    public void interceptorChecksLoginSessionAndRisk() throws Exception {
        // A missing or undecryptable token redirects to /api/noLogin.
        assertEquals("/api/noLogin", passes("loggedIn", null));
        assertEquals("/api/noLogin", passes("loggedIn", "not-a-token"));
        int customer = insertCustomer(randomMobile(), "张三", 0);
        // A token is built by hand with the same login time that is written to the customer. The
        // millisecond tail matters: a token 1 ms off is refused below, so the times are compared
        // to the millisecond.
        long loginTime = 1797000000123L;
        jdbc.update("update customer set last_login_time=?, is_black=1 where id=?", new java.sql.Timestamp(loginTime), customer);
        String token = AESUtil.encrypt(JSON.toJSONString(new LoginUser(customer, loginTime)));
        assertEquals("passed", passes("loggedIn", token));
        // A blacklisted customer is sent to /api/risk and passes once the flag is cleared.
        assertEquals("/api/risk", passes("sameSessionNoRisk", token));
        jdbc.update("update customer set is_black=0 where id=?", customer);
        assertEquals("passed", passes("sameSessionNoRisk", token));
        assertEquals("/api/noLogin2", passes("sameSessionNoRisk",
                AESUtil.encrypt(JSON.toJSONString(new LoginUser(customer, loginTime + 1)))));
        // Undecryptable input gives null.
        assertNull(AESUtil.decrypt("garbage"));
    }

    @Test
    public void forgottenAndChangedPasswords() throws Exception {
        String mobile = randomMobile();
        int customer = insertCustomer(mobile, "张三", 0);
        // Type 2 codes are for password reset and are refused for numbers with no customer.
        assertFalse(userManage.sendVerifyCode(randomMobile(), 2).isSuccess());
        assertTrue(userManage.sendVerifyCode(mobile, 2).isSuccess());
        String newPassword = "254a4a79ca1f096b3712674ad1bdebda";
        // The new password hash is stored as given.
        assertTrue(userManage.forgetPassword(mobile, newPassword, lastCode(mobile)).isSuccess());
        assertEquals(newPassword, value("select password from customer where id=?", customer));

        // updatePassword takes the current password and then the new one; "x" as new with the
        // wrong current password is refused.
        assertFalse(userManage.updatePassword(customer, PASSWORD, "x").isSuccess());
        assertTrue(userManage.updatePassword(customer, newPassword, PASSWORD).isSuccess());
        assertEquals(PASSWORD, value("select password from customer where id=?", customer));
    }

    @Test
    public void firstLoginPaysTheAgentCommissionOnce() throws Exception {
        int agent = insert("agent", "commission", 20.0);
        String mobile = randomMobile();
        int customer = insertCustomer(mobile, "张三", 0);
        // Strategy 0 is the one under which the first login pays the agent's 20 commission.
        jdbc.update("update customer set agent_id=?, agent_commission_strategies=0 where id=?", agent, customer);
        assertTrue(userManage.login(mobile, PASSWORD, new MockHttpServletRequest()).isSuccess());
        assertEquals(20.0, value("select money from agent_ommission where agent_id=? and customer_id=?", agent, customer));
        // A second login after the window pays nothing more: one commission row remains.
        Thread.sleep(3100);
        assertTrue(userManage.login(mobile, PASSWORD, new MockHttpServletRequest()).isSuccess());
        assertEquals(1L, value("select count(*) from agent_ommission where customer_id=?", customer));
    }

    @Test
    public void avatarInfoAndMessages() {
        String mobile = randomMobile();
        int customer = insertCustomer(mobile, "张三", 0);
        assertTrue(userManage.updateAvatar(customer, "http://127.0.0.1:8080/a.png").isSuccess());
        JSONObject info = (JSONObject) JSON.toJSON(userManage.myInfo(customer).getData());
        assertEquals(true, info.getBoolean("hasLogin"));
        assertEquals("http://127.0.0.1:8080/a.png", info.getString("avatarUrl"));
        // Customer id 0 gets info with hasLogin false.
        assertEquals(false, ((JSONObject) JSON.toJSON(userManage.myInfo(0).getData())).getBoolean("hasLogin"));

        insert("approval", "customer_id", customer, "title", "实名认证", "remark", "通过", "type", 1, "status", 1);
        insert("approval", "customer_id", customer, "title", "银行卡认证", "remark", "通过", "type", 2, "status", 1);
        // Of the two approval messages, these arguments return one: the one inserted later.
        JSONArray messages = (JSONArray) JSON.toJSON(userManage.userMessage(customer, 1, 1).getData());
        assertEquals(1, messages.size());
        assertEquals("银行卡认证", messages.getJSONObject(0).getString("title"));
    }
}
