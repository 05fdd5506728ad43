/*
 * Stores one newspaper feed per row, filled by Gson from the service's JSON and saved as a table
 * row, so a newspaper with several feeds has several rows sharing one newspaper_id.
 */
package com.fenralix.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One feed of a newspaper, as the news service lists it.
 */
@Table(name = "Feed")
public class Feed extends Model {

	@Column(name = "newspaper_id")
	int newspaper_id;
	@Column(name = "newspaper_name")
	String newspaper_name;
	/**
	 * Gson matches JSON keys to field names, so the service's key must read newspaper_webiste
	 * exactly as this field does, as the tests' JSON does.
	 */
	@Column(name = "newspaper_webiste")
	String newspaper_webiste;
	@Column(name = "newspaper_image")
	String newspaper_image;
	@Column(name = "feed_name")
	String feed_name;
	@Column(name = "feed_url")
	String feed_url;

	public int getNewspaper_id() {
		return newspaper_id;
	}

	public String getNewspaper_name() {
		return newspaper_name;
	}

	public String getNewspaper_webiste() {
		return newspaper_webiste;
	}

	public String getNewspaper_image() {
		return newspaper_image;
	}

	public String getFeed_name() {
		return feed_name;
	}

	public String getFeed_url() {
		return feed_url;
	}

}
