/*
 * Runs one balance query as soon as the Spring Boot application has started, ahead of its cron
 * schedule and behind the same Redis guard key.
 */
package com.zensalor.microfinance.task;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class TaskRunner implements CommandLineRunner {

    @Autowired
    ReconciliationService reconciliationService;

    @Override
    public void run(String... strings) throws Exception {
        reconciliationService.lianLianBalanceNotice();
    }
}
