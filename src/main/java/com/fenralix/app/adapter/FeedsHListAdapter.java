/*
 * Supplies the horizontal strip of feed names for FeedsActivity. Each tap loads that feed's
 * articles into the feedsList view through RSSTask, and the focused item shows a bottom indicator.
 * pos holds the last tapped index, which FeedsActivity reads for refresh and for opening the menu.
 * On the first getView for feed_position, a synthetic ACTION_UP is sent to that row so the chosen
 * feed loads without a user tap; wasExecuted limits this to once per adapter.
 */
package com.fenralix.app.adapter;

import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralix.app.R;
import com.fenralix.app.model.Feed;
import com.fenralix.app.task.RSSTask;

import java.util.List;

public class FeedsHListAdapter extends ArrayAdapter<Feed> {

	ActionBarActivity context;
	int feed_position;
	int pos;
	boolean wasExecuted;

	public FeedsHListAdapter(ActionBarActivity context, List<Feed> feedList,
			int feed_position) {
		super(context, R.layout.news_list_item, feedList);
		this.context = context;
		this.feed_position = feed_position;
		pos = 0;
		wasExecuted = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		final Feed feed = getItem(position);
		final View item = inflater.inflate(R.layout.feeds_hlist_item, null);

		item.setFocusable(true);
		item.setFocusableInTouchMode(true);
		TextView feedName = (TextView) item.findViewById(R.id.textView);
		feedName.setText(feed.getFeed_name());
		final View bottomIndicator = item.findViewById(R.id.bottomIndicator);

		item.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP acts, and returning true consumes every touch on the row, so no
				// default click handling runs.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					loadRSS(feed);
					pos = position;
					// Moving focus to the tapped row fires the focus listener below, showing its
					// indicator and hiding the previous row's.
					v.requestFocus();
				}
				return true;
			}

		});

		item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					bottomIndicator.setVisibility(View.VISIBLE);
				} else {
					bottomIndicator.setVisibility(View.INVISIBLE);
				}

			}
		});

		// Simulate a tap on the initially selected feed so its items load once
		if (position == feed_position && !wasExecuted) {
			wasExecuted = true;
			// Both times lie 100 ms ahead of now; the event only needs ACTION_UP for the touch
			// listener's check, so position (0,0) and no meta keys are enough.
			long downTime = SystemClock.uptimeMillis() + 100;
			long eventTime = SystemClock.uptimeMillis() + 100;
			float x = 0.0f;
			float y = 0.0f;
			int metaState = 0;
			MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_UP, x, y, metaState);

			// Dispatch runs the touch listener at once: the feed loads and pos becomes
			// feed_position.
			item.dispatchTouchEvent(motionEvent);
		}
		return item;
	}

	private void loadRSS(Feed feed) {
		// Looks up feedsList in the hosting activity on every load, so that activity's layout must
		// contain it.
		ListView feeds = (ListView) context.findViewById(R.id.feedsList);

		RSSTask rssTask = new RSSTask(feeds, context, feed.getFeed_url(),
				feed.getNewspaper_name(), feed.getNewspaper_webiste());
		rssTask.execute();

	}

	public int getPos() {
		return pos;
	}

}
