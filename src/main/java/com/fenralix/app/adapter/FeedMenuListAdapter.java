/*
 * Lists a newspaper's feeds by name on the FeedList screen; tapping one reopens FeedsActivity on
 * that feed and closes the menu.
 */
package com.fenralix.app.adapter;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenralix.app.R;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;

import java.util.List;

public class FeedMenuListAdapter extends ArrayAdapter<Feed> {

	ActionBarActivity context;

	public FeedMenuListAdapter(ActionBarActivity context, List<Feed> feedList) {
		super(context, R.layout.feed_menu_item, feedList);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		final Feed feed = getItem(position);
		View item = inflater.inflate(R.layout.feed_menu_item, null);

		TextView feedName = (TextView) item.findViewById(R.id.textView);
		feedName.setText(feed.getFeed_name());

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FeedsActivity.class);
				intent.putExtra(Constants.NEWSPAPER_ID, feed.getNewspaper_id());
				intent.putExtra("FEED_POSITION", position);
				context.startActivity(intent);
				// Finishing the menu keeps it off the back stack, since FeedsActivity is
				// relaunched rather than resumed.
				context.finish();
			}

		});

		return item;
	}

}
