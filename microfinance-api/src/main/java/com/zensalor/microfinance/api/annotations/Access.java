/*
 * Marks a controller method with the access checks that the interceptor enforces. It is retained
 * at runtime so the codes can be read by reflection.
 */
package com.zensalor.microfinance.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Access {
    /**
     * 所需的访问检查，取值见 AccessEnums
     *
     * @return
     */
    int[] value() default {};
}
