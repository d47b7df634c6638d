package com.zensalor.microfinance.api.configuration;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class AccessWebMvcConfigurerAdapter extends WebMvcConfigurerAdapter {
    @Bean
    MyHandlerInterceptorAdapter myHandlerInterceptorAdapter() {
        return new MyHandlerInterceptorAdapter();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Calling the bean method inside a @Configuration class returns the Spring-managed
        // singleton, so CustomerService gets injected into the interceptor; a bare new instance
        // would leave that field null.
        registry.addInterceptor(myHandlerInterceptorAdapter()).addPathPatterns("/api/**");
        super.addInterceptors(registry);
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        argumentResolvers.add(new MyHandlerMethodArgumentResolver());
    }
}
