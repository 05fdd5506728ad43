/*
 * Holds one parsed feed item, built by RSSTask when the item's end tag is read and shown by
 * FeedListAdapter.
 */
package com.fenralix.app.model;

/**
 * One item of a feed. Not stored.
 */
public class Rss {

	private String title;
	private String link;
	private String date;
	/** The item's image URL, or null. */
	private String logo;
	private String newspaperName;

	/**
	 * Title, link, date and logo are null when the item lacks that element; link and logo arrive
	 * already absolute.
	 */
	public Rss(String title, String link, String date, String logo,
			String newspaperName) {
		this.title = title;
		this.link = link;
		this.date = date;
		this.logo = logo;
		this.newspaperName = newspaperName;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDate() {
		return date;
	}

	public String getLogo() {
		return logo;
	}

	public String getNewspaperName() {
		return newspaperName;
	}

}
