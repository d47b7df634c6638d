package com.zensalor.microfinance.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MicrofinanceApiApplication {

	public static void main(String[] args) {
		SpringApplication.run(MicrofinanceApiApplication.class, args);
	}
}
