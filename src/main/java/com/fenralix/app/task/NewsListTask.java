/*
 * Downloads feeds.json in the background and, on the main thread, replaces the stored Feed rows
 * with its contents before reading them back. The list is always built from the database, so when
 * the download fails the rows saved earlier still show, next to an error toast. Each newspaper
 * gets one list row, taken from its first stored feed.
 */
package com.fenralix.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.adapter.NewsListAdapter;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Saves the news service's feed list in place of the Feed rows, then lists each newspaper once. */
public class NewsListTask extends AsyncTask<Void, Void, Feed[]> {

	private ListView listView;
	private Activity activity;

	public NewsListTask(ListView listView, Activity activity) {
		this.listView = listView;
		this.activity = activity;
	}

	@Override
	protected Feed[] doInBackground(Void... params) {
		try (Reader in = new InputStreamReader(new URL(Constants.SERVICE_URL
				+ "feeds.json").openStream(), "UTF-8")) {
			// Any failure, network or malformed JSON, becomes null, which onPostExecute treats as
			// a service error; an empty body also gives null from Gson.
			return new Gson().fromJson(in, Feed[].class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Feed[] downloaded) {
		if (downloaded == null) {
			Toast.makeText(activity, R.string.service_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Old rows go first, so feeds the service dropped disappear; downloading an empty
			// array leaves the list empty.
			new Delete().from(Feed.class).execute();
			for (Feed feed : downloaded)
				feed.save();
		}

		// Keeps the first row per newspaper_id in stored order, so rows (1, top), (1, sport), (2,
		// weather) give two entries, newspaper 1 shown by its top feed.
		Map<Integer, Feed> newspapers = new LinkedHashMap<Integer, Feed>();
		for (Feed feed : new Select().from(Feed.class).<Feed> execute())
			if (!newspapers.containsKey(feed.getNewspaper_id()))
				newspapers.put(feed.getNewspaper_id(), feed);
		listView.setAdapter(new NewsListAdapter(activity,
				new ArrayList<Feed>(newspapers.values()), true));
	}

}
