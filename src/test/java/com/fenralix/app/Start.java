package com.fenralix.app;

import android.widget.ListView;

import com.fenralix.app.activity.NewsListActivity;
import com.fenralix.app.model.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part of the start: opens the newspaper list and prints its rows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ListView list = (ListView) Robolectric.setupActivity(NewsListActivity.class)
				.findViewById(R.id.list_news);
		AppTest.waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getCount(); i++)
			System.out.println(((Feed) list.getItemAtPosition(i)).getNewspaper_name());
	}

}
