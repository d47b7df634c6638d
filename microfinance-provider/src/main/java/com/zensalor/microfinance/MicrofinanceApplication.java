package com.zensalor.microfinance;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The provider program: exports the Dubbo services and runs the LianLian checks on schedule.
 */
@SpringBootApplication
@EnableScheduling
@MapperScan("com.zensalor.microfinance.mapper")
public class MicrofinanceApplication {

    public static void main(String[] args) {
        SpringApplication.run(MicrofinanceApplication.class, args);
    }
}
