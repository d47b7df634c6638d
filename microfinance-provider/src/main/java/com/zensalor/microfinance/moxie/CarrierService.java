/*
 * Spring-managed component with no fields or methods, so injecting it yields an empty bean.
 */
package com.zensalor.microfinance.moxie;

import org.springframework.stereotype.Component;

@Component
public class CarrierService {
}
