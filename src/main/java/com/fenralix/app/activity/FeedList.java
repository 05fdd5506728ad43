/*
 * Shows every feed of one newspaper as a vertical menu and returns to the horizontal feed screen
 * on Back. onCreate reads the newspaper id and feed position from the intent, queries the matching
 * Feed rows and hands them to FeedMenuListAdapter. Both values are kept in fields so onBackPressed
 * can relaunch FeedsActivity for the same newspaper and feed.
 */
package com.fenralix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.adapter.FeedMenuListAdapter;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;

import java.util.List;

public class FeedList extends ActionBarActivity {

	private int position;
	String news_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_list);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// extras.get returns whatever type the caller stored, and String.valueOf turns it into
			// the text used as the query parameter.
			news_id = String.valueOf(extras.get(Constants.NEWSPAPER_ID));
			position = extras.getInt("FEED_POSITION");

			List<Feed> feeds = new Select().from(Feed.class)
					.where(Constants.NEWSPAPER_ID + "=?", news_id).execute();
			// Needs at least one matching row; an empty result throws here.
			String newsPaperName = feeds.get(0).getNewspaper_name();
			
			ActionBar bar = getSupportActionBar();
			bar.setTitle(newsPaperName);
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#23475f")));

			ListView feedsView = (ListView) findViewById(R.id.list_feeds);
			feedsView.setFocusable(true);
			feedsView.setFocusableInTouchMode(true);

			FeedMenuListAdapter adapter = new FeedMenuListAdapter(this, feeds);
			feedsView.setAdapter(adapter);
		}
	}

	@Override
	public void onBackPressed() {
		// Back launches a fresh FeedsActivity and finishes this one; with no extras, news_id is
		// null and position 0 here.
		Intent intent = new Intent(FeedList.this, FeedsActivity.class);
		intent.putExtra(Constants.NEWSPAPER_ID, news_id);
		intent.putExtra("FEED_POSITION", position);

		startActivity(intent);
		finish();
	}

}
