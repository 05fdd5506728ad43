/*
 * Holds shared intent extra keys and the service root from which feeds.json and the logos are
 * fetched.
 */
package com.fenralix.app.util;

public class Constants {

	/** Extra key, and Feed's column. */
	public static final String NEWSPAPER_ID = "newspaper_id";
	public static final String NEWSPAPER_WEBSITE = "newspaper_website";
	public static final String NEWSPAPER_NAME = "newspaper_name";
	public static final String FEED_URL = "feed_url";

	/**
	 * The tests replace this prefix in saved feed URLs with their own server's address.
	 */
	public static final String SERVICE_URL = "http://localhost:8080/";
	public static final String SERVICE_LOGO_URL = SERVICE_URL + "logos/";

}
