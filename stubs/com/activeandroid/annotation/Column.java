/*
 * Holds only a column name, unlike ActiveAndroid's Column.
 */
package com.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for ActiveAndroid's @Column. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();
}
