/*
 * Runs two cron jobs against the injected pay service: reconciliation and a balance query. Each
 * job is guarded by a Redis key so that only one run per key proceeds at a time. The key is set
 * with an expiry and released in finally after the call. When a run is skipped, the key is left
 * untouched.
 */
package com.zensalor.microfinance.task;

import com.zensalor.microfinance.service.LianLianPayService;
import com.zensalor.microfinance.util.CacheUtils;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ReconciliationService {
    private static Logger logger = LoggerFactory.getLogger(ReconciliationService.class);

    @Autowired
    LianLianPayService lianLianPayService;

    @Scheduled(cron = "${lianpay.task.cron}")
    public void lianlianPayReconciliation() {
        String key = "reconciliation";
        // True means another run holds the key, so this one skips. Otherwise the key now exists
        // for up to 1800 seconds, so a run that dies without reaching finally blocks later runs
        // for at most thirty minutes.
        if(CacheUtils.containsAndSet(key, 1800)) {
            logger.info("reconciliation ---- " + "重复对帐。。。 ");
            return;
        }

        try {
            logger.info("开始对帐--------" + DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS"));
            boolean result = this.lianLianPayService.reconciliation();
            logger.info("结束对帐---" + result + "--" + DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS"));
        } finally {
            // Releases the key even when reconciliation throws, so the next scheduled run can
            // proceed.
            CacheUtils.delete(key);
        }

    }

    /**
     * Runs every four minutes unless the property overrides it. Its guard key below expires after
     * 180 seconds, within that period.
     */
    @Scheduled(cron = "${lianpay.balance.cron:0 0/4 * * * ?}")
    public void lianLianBalanceNotice() {
        String key = "lianLianBalanceNotice";
        if(CacheUtils.containsAndSet(key, 180)) {
            logger.info("lianLianBalanceNotice ---- " + "账户余额查询，记录。。。 ");
            return;
        }

        try {
            logger.info("开始查询连连余额--------" + DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS"));
            this.lianLianPayService.lianLianBalanceNotice();
            logger.info("结束查询连连余额--------" + DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS"));
        } finally {
            CacheUtils.delete(key);
        }
    }
}
