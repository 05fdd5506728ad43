/*
 * Shows the start screen's newspaper list: it sets the layout and colours the action bar, then
 * hands the list view to NewsListTask, which downloads the feed list in the background and fills
 * the list.
 */
package com.fenralix.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.fenralix.app.R;
import com.fenralix.app.task.NewsListTask;

/**
 * The start: the list of newspapers, fetched from the news service.
 */
public class NewsListActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#23475f")));

		// The task keeps this activity and list view so it can show toasts and set the adapter
		// once the download ends.
		new NewsListTask((ListView) findViewById(R.id.list_news), this)
				.execute();
	}

}
