/*
 * Lacks ActiveAndroid's id option; the stub Model always uses Id.
 */
package com.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for ActiveAndroid's @Table. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
