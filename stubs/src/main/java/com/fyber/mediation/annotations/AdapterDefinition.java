/* Stand-in for the host SDK: marks a network adapter for the host. */
package com.fyber.mediation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdapterDefinition {

    int apiVersion();

    String name();

    String version();

    String[] sdkFeatures() default {};
}
