package com.ralvanix.dpwork.annotation.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Public application field filled with Dove's API object of interfaceClass. Params and headers are
 * "key:value" entries; the times are in seconds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DoveInit {
    String url();

    Class interfaceClass();

    String[] globalParams() default {};

    String[] headers() default {};

    int connectTime() default 10;

    int disConnectTime() default 10;
}
