/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.commons;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The name under which DataAccess stores a model. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PersistWith {
    String value();
}
