/*
 * Shows one newspaper's feeds as a horizontal strip above an article list, with pull-to-refresh
 * for the selected feed. onCreate loads the Feed rows for the intent's newspaper id and builds a
 * FeedsHListAdapter that starts on the requested position. A refresh runs an RSSTask into the
 * feedsList view for the feed whose index the adapter reports through getPos. The menu action
 * opens FeedList with that same index, so the user can come back to the feed they were on.
 */
package com.fenralix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.adapter.FeedsHListAdapter;
import com.fenralix.app.model.Feed;
import com.fenralix.app.task.RSSTask;
import com.fenralix.app.util.Constants;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class FeedsActivity extends ActionBarActivity {

	private String news_id;

	private HListView feedsView;
	private String newsPaperName;
	private String newsPaperSite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feeds);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			news_id = String.valueOf(extras.get(Constants.NEWSPAPER_ID));

			// Defaults to 0 when the caller sends no position, as NewsListAdapter does, so the
			// first feed is selected.
			int feed_position = extras.getInt("FEED_POSITION", 0);

			List<Feed> feeds = new Select().from(Feed.class)
					.where(Constants.NEWSPAPER_ID + "=?", news_id).execute();
			// Name and site come from the first row; an empty result throws here.
			newsPaperName = feeds.get(0).getNewspaper_name();
			newsPaperSite = feeds.get(0).getNewspaper_webiste();

			ActionBar bar = getSupportActionBar();
			bar.setTitle(newsPaperName);
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#23475f")));

			feedsView = (HListView) findViewById(R.id.hListView1);
			feedsView.setFocusable(true);
			feedsView.setFocusableInTouchMode(true);
			FeedsHListAdapter adapter = new FeedsHListAdapter(this, feeds,
					feed_position);

			feedsView.setAdapter(adapter);
			feedsView.setSelection(feed_position);
			feedsView.requestFocus();

			// With only one feed the strip is hidden and shrunk to 10 pixels high, but it stays in
			// place, so the refresh listener can still read its adapter.
			if (feeds.size() == 1) {
				feedsView.setVisibility(View.INVISIBLE);
				feedsView.getLayoutParams().height = 10;
			}

			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feedsListRefresh);

			mSwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							ListView feeds = (ListView) FeedsActivity.this
									.findViewById(R.id.feedsList);

							// getPos is updated on every tap, including the adapter's simulated
							// first tap, so this reloads the feed currently shown.
							RSSTask rssTask = new RSSTask(
									feeds,
									FeedsActivity.this,
									((Feed) feedsView
											.getAdapter()
											.getItem(
													((FeedsHListAdapter) feedsView
															.getAdapter())
															.getPos()))
											.getFeed_url(), newsPaperName,
									newsPaperSite);

							// The spinner is stopped right away rather than when the task
							// finishes.
							mSwipeRefreshLayout.setRefreshing(false);

							rssTask.execute();
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_feed_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// The current index goes to FeedList, and FeedList's Back hands it back here as
			// FEED_POSITION.
			Intent intent = new Intent(FeedsActivity.this, FeedList.class);
			intent.putExtra("FEED_POSITION",
					((FeedsHListAdapter) feedsView.getAdapter()).getPos());
			intent.putExtra(Constants.NEWSPAPER_ID, news_id);
			startActivity(intent);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
