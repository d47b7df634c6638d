/*
 * Boots the Spring application, scanning components in this package and the alipay api package,
 * and registering MyBatis mapper interfaces found under the mapper package.
 */
package com.zensalor.microfinance.api;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.zensalor.microfinance.api", "com.zensalor.microfinance.moxie.alipay.api"})
@MapperScan("com.zensalor.microfinance.api.mapper")
public class MicrofinanceApiApplication {

	public static void main(String[] args) {
		SpringApplication.run(MicrofinanceApiApplication.class, args);
	}
}
