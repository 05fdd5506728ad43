/*
 * Downloads one feed's XML in the background and walks it with a pull parser, turning each item
 * element into an Rss tagged with the newspaper's name, which FeedListAdapter then shows on the
 * main thread. Links and image URLs are resolved against the newspaper's site, so relative paths
 * work. Any download or parse failure yields null and a feed_error toast instead of a new adapter.
 */
package com.fenralix.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.fenralix.app.R;
import com.fenralix.app.adapter.FeedListAdapter;
import com.fenralix.app.model.Rss;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Downloads a feed and lists its RSS 2.0 items; on failure the list stays as it was. */
public class RSSTask extends AsyncTask<Void, Void, List<Rss>> {

	private ListView listView;
	private Activity activity;
	private String feedUrl;
	private String newspaperName;
	private String newspaperSite;

	public RSSTask(ListView listView, Activity activity, String feedUrl,
			String newspaperName, String newspaperSite) {
		this.listView = listView;
		this.activity = activity;
		this.feedUrl = feedUrl;
		this.newspaperName = newspaperName;
		this.newspaperSite = newspaperSite;
	}

	@Override
	protected List<Rss> doInBackground(Void... params) {
		try (InputStream in = new URL(feedUrl).openStream()) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			// A null encoding lets the parser take it from the XML declaration.
			parser.setInput(in, null);
			List<Rss> items = new ArrayList<Rss>();
			// Reset at each item start, so one item's values never carry into the next.
			String title = null, link = null, date = null, logo = null;
			boolean inItem = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Null for text and document events; every branch tests the event type before
				// touching name.
				String name = parser.getName();
				if (event == XmlPullParser.START_TAG && name.equals("item")) {
					inItem = true;
					title = link = date = logo = null;
				} else if (event == XmlPullParser.END_TAG && name.equals("item")) {
					items.add(new Rss(title, link, date, logo, newspaperName));
				} else if (event != XmlPullParser.START_TAG || !inItem) {
					continue;
				} else if (name.equals("title")) {
					// nextText leaves the parser on the element's end tag, which the loop's next()
					// then passes.
					title = parser.nextText();
				} else if (name.equals("link")) {
					link = absolute(parser.nextText().trim());
				} else if (name.equals("pubDate")) {
					date = parser.nextText();
				} else if (name.matches("enclosure|media:content|media:thumbnail")) {
					logo = absolute(parser.getAttributeValue(null, "url"));
				}
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	/** Completes a path that the feed gives relative to the newspaper's site. */
	private String absolute(String url) throws Exception {
		return url == null ? null : new URL(new URL(newspaperSite), url)
				.toString();
	}

	@Override
	protected void onPostExecute(List<Rss> items) {
		if (items == null) {
			Toast.makeText(activity, R.string.feed_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Replacing the adapter swaps in the new items at once, so a refresh shows them
			// without further calls.
			listView.setAdapter(new FeedListAdapter(activity, items));
		}
	}

}
