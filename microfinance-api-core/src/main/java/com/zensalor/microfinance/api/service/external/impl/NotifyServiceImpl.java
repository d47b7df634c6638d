/*
 * Runs an identity-card check through the remote udcredit service and returns its response at
 * once. When the response code is "1", a new background thread does the follow-up work. That
 * thread stores the card photos as files under a dated folder and updates the external order
 * record. It then picks an AuthStatus from the verify flags, the configured age, province and
 * nation rules, any existing PASS record for the same ID number, and the customer's black flag.
 * Finally it writes the real-name record and the customer's ID fields. Exceptions inside that work
 * are only logged, never reported to the caller.
 */
package com.zensalor.microfinance.api.service.external.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.ExternalOrderRealNameAuth;
import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.domain.config.RealNameAuthConfig;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.ExternalOrderRealNameAuthService;
import com.zensalor.microfinance.api.service.RealNameAuthService;
import com.zensalor.microfinance.api.service.external.NotifyService;
import com.zensalor.microfinance.api.utils.ImageUtil;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.domain.udcredit.IDCardResponse;
import com.zensalor.microfinance.service.UdcreditService;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @Description: 平台认证服务（实名认证）异步更新数据库
 */
@Service
public class NotifyServiceImpl implements NotifyService {

    private static Logger logger = LoggerFactory.getLogger(NotifyServiceImpl.class);

    @Reference(version = "1.0.0", timeout = 5000)
    UdcreditService udcreditService;
    @Autowired
    RealNameAuthService realNameAuthService;
    @Autowired
    CustomerService customerService;
    @Autowired
    ExternalOrderRealNameAuthService externalOrderRealNameAuthService;
    @Autowired
    ConfigService configService;

    /**
     * Root folder for saved photos. saveImageToPath strips this exact text from the dated folder
     * path to build the URL, so the folder path must begin with it.
     */
    @Value("${id.photo.path}")
    private String idCardPath;

    /**
     * Prefix for photo URLs. With a dated folder of idCardPath + "/yyyyMM/dd", the front photo's
     * URL becomes idCardHost + "/yyyyMM/dd/<id>_front_<uuid>.jpg".
     */
    @Value("${id.photo.host}")
    private String idCardHost;

    /**
     * Returns the remote response unchanged whatever the background work does later. Only code "1"
     * causes any file or database change.
     */
    @Override
    public IDCardResponse idCardVerify(final IDCardRequest idCardRequest) {
        IDCardResponse idCardResponse = udcreditService.idCardVerify(idCardRequest);
        logger.info("idcard reponse:" + JSON.toJSONString(idCardResponse));

        if ("1".equals(idCardResponse.getCode())) {
            // Each qualifying call starts its own thread, and the method returns without waiting
            // for it. The thread captures the same request object the caller passed, and savePhoto
            // changes that object.
            Thread asyncThread = new Thread() {
                @Override
                public void run() {
                    // savePhoto runs before the try block, so an exception thrown while saving
                    // photos is not caught by the catch below.
                    logger.info("实名认证数据处理中...");
                    // save photo
                    IDCardRequest savedIdCardRequest = savePhoto(idCardRequest);
                    // 更新外部授权实名认证结果
                    try {
                        // The returned record supplies the customer id used by every later lookup
                        // and update. If the record is null, getCustomerId throws, the catch logs
                        // it, and nothing further is written.
                        ExternalOrderRealNameAuth externalOrderRealNameAuth = externalOrderRealNameAuthService.updateExternalOrderRealNameAuth(savedIdCardRequest);
                        Integer userId = externalOrderRealNameAuth.getCustomerId();

                        // Passing needs both verify_status "1" and auth_result "T". Any other pair
                        // leaves UNPASS with age 0, and only the customer's phone is looked up.
                        boolean verified = "1".equals(savedIdCardRequest.getVerify_status()) && "T".equals(savedIdCardRequest.getAuth_result());
                        AuthStatus authStatus = AuthStatus.UNPASS;
                        Integer age = 0;
                        String mobilePhone = null;
                        if (verified) {
                            authStatus = AuthStatus.PASS;
                            try {
                                // Age text that is not a number leaves age at 0, which riskAge
                                // then judges like any other value. With frontAge 18, for example,
                                // it becomes RISK_UNPASS.
                                age = Integer.parseInt(savedIdCardRequest.getAge());
                            } catch (Exception e) {
                            }
                            //系统配置风控规则
                            RealNameAuthConfig config = configService.getRealNameAuthConfig();
                            // With no config, the age, province and nation rules are all skipped.
                            // Otherwise they are tried in that order, and only the first failing
                            // rule is logged before setting RISK_UNPASS.
                            if (config != null) {
                                if (!riskAge(config, age)) {
                                    logger.info(String.format("ID:%s; riskAge", idCardRequest.getId_number()));
                                    authStatus = AuthStatus.RISK_UNPASS;
                                } else if (!riskProvince(config, idCardRequest.getAddress(), idCardRequest.getGender())) {
                                    logger.info(String.format("ID:%s; riskProvince", idCardRequest.getId_number()));
                                    authStatus = AuthStatus.RISK_UNPASS;
                                } else if (!riskNation(config, idCardRequest.getNation(), idCardRequest.getGender())) {
                                    logger.info(String.format("ID:%s; riskNation", idCardRequest.getId_number()));
                                    authStatus = AuthStatus.RISK_UNPASS;
                                }
                            }
                            //检查是不是有其他用户已经实名认证通过
                            RealNameAuth realNameAuth = realNameAuthService.getRealNameAuthByIdNumber(idCardRequest.getId_number(), AuthStatus.PASS);
                            // This lookup is given only the ID number and PASS, not the user id.
                            // Any PASS record it returns sets RISK_UNPASS.
                            if (realNameAuth != null) {
                                logger.info(String.format("ID:%s; RISK_UNPASS", idCardRequest.getId_number()));
                                authStatus = AuthStatus.RISK_UNPASS;
                            }
                            //检查账户是否在黑名单里
                            Customer customer = customerService.getCustomerById(userId);
                            // If no customer is found, mobilePhone stays null and the blacklist
                            // check is skipped.
                            if (customer != null) {
                                mobilePhone = customer.getPhone();
                                // Checked last, so BLACK replaces any RISK_UNPASS set above. Only
                                // an isBlack of exactly 1 counts, and null is treated as not
                                // black.
                                if (Integer.valueOf(1).equals(customer.getIsBlack())) {
                                    logger.info(String.format("ID:%s; BLACK", idCardRequest.getId_number()));
                                    authStatus = AuthStatus.BLACK;
                                }
                            }
                        } else {
                            // A failed verification still looks up the phone, so the real-name
                            // record written below carries it.
                            Customer customer = customerService.getCustomerById(userId);
                            if (customer != null) {
                                mobilePhone = customer.getPhone();
                            }
                        }
                        // 日志记录认证结果
                        realNameAuthService.updateRealNameAuth(userId, mobilePhone, authStatus, idCardRequest);
                        // 更新Customer实名认证结果
                        customerService.updateCustomerIDCard(userId, authStatus,
                                savedIdCardRequest.getId_name(),
                                age,
                                savedIdCardRequest.getGender(),
                                savedIdCardRequest.getId_number());
                    } catch (Exception e) {
                        // Any exception from the updates above ends up here and is only logged.
                        // Writes already made, such as the external order update, are not undone
                        // by this code.
                        logger.error("idCardVerify", e);
                    }
                }
            };
            // 异步处理
            asyncThread.start();
        }
        // Usually returned before the background thread has finished.
        return idCardResponse;
    }

    /**
     * Returns true (allowed) when frontAge <= age <= afterAge, both ends inclusive. With a range
     * of 18 to 55, age 55 passes and age 56 fails.
     */
    private boolean riskAge(RealNameAuthConfig config, Integer age) {
        return age <= config.getAfterAge() && age >= config.getFrontAge();
    }

    /**
     * Applies the ProvincialSex rule to the address text, matching by substring together with
     * gender.
     */
    private boolean riskProvince(RealNameAuthConfig config, String address, String gender) {
        return riskRule(config.getProvincialSex(), address, gender);
    }

    /**
     * Applies the NationSex rule to the nation text together with gender.
     */
    private boolean riskNation(RealNameAuthConfig config, String nation, String gender) {
        return riskRule(config.getNationSex(), nation, gender);
    }

    /**
     * Returns false (reject) when a rule entry matches. Entries are separated by "@", and each is
     * "text" or "text,gender"; a full-width comma also works. With "A,M@B", a value containing "A"
     * is rejected for gender "M", and any value containing "B" is rejected. An empty rule allows
     * everything, and so does a missing value.
     */
    private static boolean riskRule(String rule, String first, String gender) {
        if (!StringUtils.isEmpty(rule)) {
            String[] entries = rule.split("@");
            for (String item : entries) {
                if (!StringUtils.isEmpty(item)) {
                    // Only the first two comma-separated parts of an entry are used, and any
                    // further parts are ignored.
                    String[] sps = item.replace("，", ",").split(",");
                    // An entry of just "," splits to an empty array and is skipped here.
                    if (sps.length != 0) {
                        // Matching is a case-sensitive substring test. An entry such as ",M" has
                        // an empty first part, which every non-null value contains, so it rejects
                        // gender "M" for any value.
                        if (first != null && first.contains(sps[0])) {
                            if (sps.length == 1) {
                                return false;
                            } else if (sps.length > 1) {
                                // Gender must equal the second part exactly, so a null gender
                                // never matches a two-part entry.
                                if (sps[1].equals(gender)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds one folder for the request from idCardPath and the server's current date as
     * "yyyyMM/dd", creating it if absent. It then replaces each of the four base64 photo fields on
     * the same request object with that photo's URL, or "" if it was not saved, and returns the
     * object.
     */
    private IDCardRequest savePhoto(IDCardRequest idCardRequest) {
        File dicPath = new File(idCardPath + "/" + DateFormatUtils.format(new Date(), "yyyyMM/dd"));
        if (!dicPath.exists()) {
            dicPath.mkdirs();
        }

        idCardRequest.setIdcard_back_photo(saveImageToPath("back", idCardRequest.getId_number(), dicPath, idCardRequest.getIdcard_back_photo()));
        idCardRequest.setIdcard_front_photo(saveImageToPath("front", idCardRequest.getId_number(), dicPath, idCardRequest.getIdcard_front_photo()));
        idCardRequest.setIdcard_portrait_photo(saveImageToPath("portrait", idCardRequest.getId_number(), dicPath, idCardRequest.getIdcard_portrait_photo()));
        idCardRequest.setLiving_photo(saveImageToPath("living", idCardRequest.getId_number(), dicPath, idCardRequest.getLiving_photo()));

        return idCardRequest;
    }

    /**
     * fileName already starts with "/", so the path becomes the folder path +
     * "/<id>_<type>_<uuid>.jpg".
     */
    private String saveImageToPath(String type, String idNumber, File dic, String base64) {
        String fileName = getFileName(idNumber, type);
        String path = dic.getPath() + fileName;
        // Returns "" when the file would not sit directly in the dated folder. For an ID number
        // "a/b", for example, the parent would be folder/a.
        if (!isDirectlyInside(dic, path)) {
            return "";
        }
        // The URL is idCardHost, then the folder path with every occurrence of idCardPath removed,
        // then fileName. It is "" when decoding or writing fails.
        return ImageUtil.decodeBase64ToImage(base64, path) ? idCardHost + dic.getPath().replace(idCardPath, "") + fileName : "";
    }

    /**
     * Compares canonical forms, so ".." segments and links resolve before the check. An
     * IOException counts as not inside.
     */
    private static boolean isDirectlyInside(File dic, String path) {
        try {
            File parent = new File(path).getCanonicalFile().getParentFile();
            return parent != null && parent.getPath().equals(dic.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A random UUID keeps repeated uploads for the same ID number and type from overwriting one
     * another.
     */
    private static String getFileName(String idNumber, String type) {
        return "/" + idNumber + "_" + type + "_" + UUID.randomUUID() + ".jpg";
    }
}
