/*
 * Drives the app's activities under Robolectric against a loopback HTTP server that serves files
 * from stubs/service and counts each path requested. setUp starts the server on a free port and
 * saves feeds.json's rows with the service address rewritten to it, so feed screens load from the
 * server without the real service. Only the start test rebinds to 8080, where Constants points.
 * Helpers wait on background tasks by pumping the paused main looper, and read list rows, tabs,
 * started intents and cached images.
 */
package com.fenralix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.activeandroid.query.Select;
import com.fenralix.app.activity.*;
import com.fenralix.app.adapter.NewsListAdapter;
import com.fenralix.app.model.*;
import com.fenralix.app.util.Constants;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The jobs, through the app's activities, against stubs/service's files served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Written on the server's thread and read by the tests, hence a concurrent map.
	 */
	final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();
	HttpServer server;
	String base;

	/**
	 * Port 0 picks a free port; base then holds the address stored feed and image URLs must use.
	 */
	void serve(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.merge(path, 1, Integer::sum);
			File file = new File("stubs/service" + path);
			// A missing file gets 404 with no body (length -1), which makes the app's openStream
			// throw.
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Before
	public void setUp() throws Exception {
		// The app sets up the image loader in NewsListAdapter's constructor, before any feed shows.
		new NewsListAdapter(Robolectric.setupActivity(Activity.class), new ArrayList<Feed>(), true);
		serve(0);
		// Stores the feeds before any activity starts, as if an earlier run had downloaded them.
		save(new String(Files.readAllBytes(new File("stubs/service/feeds.json").toPath())));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void save(String json) {
		// Rewrites the service address so stored feed and logo URLs reach this server.
		for (Feed feed : new Gson().fromJson(json.replace("http://localhost:8080/", base), Feed[].class))
			feed.save();
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 500 times, sleeping 10 ms for background threads and advancing the main
		// looper 20 ms so onPostExecute and posted work run, about 5 s of real time before the
		// assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume, so onCreate's task is already running.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** FeedsActivity on a newspaper's feed, once it shows the feed's first item. */
	FeedsActivity feeds(int newspaper, int position, String first) throws Exception {
		FeedsActivity activity = start(FeedsActivity.class, new Intent()
				.putExtra(Constants.NEWSPAPER_ID, newspaper).putExtra("FEED_POSITION", position));
		// Waits for the expected first title, not just any adapter, so an earlier feed's list does
		// not count.
		waitFor(() -> first.equals(title(activity)));
		return activity;
	}

	static String title(Activity activity) {
		Adapter items = ((ListView) activity.findViewById(R.id.feedsList)).getAdapter();
		return items == null ? null : ((Rss) items.getItem(0)).getTitle();
	}

	static View row(Activity activity, int list, int row) throws Exception {
		ListView view = activity.findViewById(list);
		// Rows exist only after layout, so this waits until at least row+1 children are laid out.
		waitFor(() -> view.getChildCount() > row);
		return view.getChildAt(row);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A tab's bottom indicator, after tapping it when asked. */
	static int tab(Activity activity, int position, boolean tap) {
		// Tabs are children of the strip's inner row, which the HListView stub adds as its only
		// child.
		View tab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.hListView1)).getChildAt(0))
				.getChildAt(position);
		long now = SystemClock.uptimeMillis();
		if (tap)
			tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		return tab.findViewById(R.id.bottomIndicator).getVisibility();
	}

	static Intent next(Activity activity, Class<?> opened) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Image image(String url) {
		// Null when no row has that URL.
		return new Select().from(Image.class).where("imageUrl=?", url).executeSingle();
	}

	@Test
	public void startListsEachNewspaperOnceAndOpensIt() throws Exception {
		// Rebinds on 8080 because NewsListTask fetches from Constants.SERVICE_URL.
		tearDown();
		serve(8080);
		// The download deletes setUp's rows before saving its own, so each newspaper appears once,
		// not twice.
		NewsListActivity activity = start(NewsListActivity.class, new Intent());
		assertEquals("Evening Star", text(row(activity, R.id.list_news, 1), R.id.textView));
		assertEquals(2, ((ListView) activity.findViewById(R.id.list_news)).getCount());
		// Logos are cached in the background under the service's own address.
		waitFor(() -> image(Constants.SERVICE_LOGO_URL + "post.png") != null);
		assertNotNull(image(Constants.SERVICE_LOGO_URL + "post.png").getImage());

		row(activity, R.id.list_news, 0).performClick();
		assertEquals(1, next(activity, FeedsActivity.class).getIntExtra(Constants.NEWSPAPER_ID, 0));
	}

	@Test
	public void startWithoutServiceListsTheSavedNewspapers() throws Exception {
		// Nothing listens on 8080 here, so the download fails and setUp's rows are listed beside
		// the service error toast.
		NewsListActivity activity = start(NewsListActivity.class, new Intent());
		assertEquals("Evening Star", text(row(activity, R.id.list_news, 1), R.id.textView));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.service_error)));
	}

	@Test
	public void feedsShowTheFirstFeedAndATabTapLoadsAnother() throws Exception {
		FeedsActivity activity = feeds(1, 0, "Bridge reopens");
		assertEquals("Daily Post", activity.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, tab(activity, 0, false));
		// Tapping tab 1 shows its indicator and loads the second feed, while tab 0's indicator
		// goes invisible.
		assertEquals(View.VISIBLE, tab(activity, 1, true));
		waitFor(() -> "Home win".equals(title(activity)));
		assertEquals(View.INVISIBLE, tab(activity, 0, false));

		// A newspaper with one feed hides the strip.
		assertEquals(View.INVISIBLE, feeds(2, 0, "Rain ahead").findViewById(R.id.hListView1).getVisibility());
	}

	@Test
	public void pullToRefreshReloadsTheFeedLastTapped() throws Exception {
		FeedsActivity activity = feeds(1, 0, "Bridge reopens");
		// The refresh listener is private, so reflection calls it as a swipe would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.feedsListRefresh)))
				.onRefresh();
		// Two hits on the first feed's file: the first load and the refresh.
		waitFor(() -> hits.get("/post-top.rss") == 2);
	}

	@Test
	public void feedMenuReopensTheFeedTappedOrTheOneItCameFrom() throws Exception {
		FeedsActivity activity = feeds(1, 1, "Home win");
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		FeedList menu = start(FeedList.class, next(activity, FeedList.class));
		// Back from the menu returns to the feed it came from, position 1.
		menu.onBackPressed();
		assertEquals(1, next(menu, FeedsActivity.class).getIntExtra("FEED_POSITION", -1));

		assertEquals("Top stories", text(row(menu, R.id.list_feeds, 0), R.id.textView));
		row(menu, R.id.list_feeds, 0).performClick();
		// The first menu row gives position 0, which shows the first feed again.
		feeds(1, next(menu, FeedsActivity.class).getIntExtra("FEED_POSITION", -1), "Bridge reopens");
	}

	@Test
	public void itemsShowThumbnailsAndOpenTheirArticle() throws Exception {
		FeedsActivity activity = feeds(1, 0, "Bridge reopens");
		// The date shows the pubDate text as the feed gives it.
		assertEquals("Wed, 16 Dec 2026 08:00:00 GMT", text(row(activity, R.id.feedsList, 0), R.id.textViewDate));
		waitFor(() -> image(base + "logos/post.png") != null);
		assertNotNull(image(base + "logos/post.png").getImage());
		// The second row shows no image view.
		assertEquals(View.GONE, row(activity, R.id.feedsList, 1).findViewById(R.id.imageView).getVisibility());

		row(activity, R.id.feedsList, 0).performClick();
		// The article opens with the newspaper's name and the item's link, completed by the site.
		WebViewActivity article = start(WebViewActivity.class, next(activity, WebViewActivity.class));
		assertEquals("Daily Post", article.getSupportActionBar().getTitle());
		assertEquals(base + "article.html", shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void failedDownloadsShowNoImageAndKeepTheList() throws Exception {
		// The site of newspaper 3 holds none of its feed's images, and its second feed is missing.
		save("[{newspaper_id: 3, newspaper_webiste: '" + base + "x/', feed_url: '" + base + "post-top.rss'},"
				+ " {newspaper_id: 3, feed_url: '" + base + "none.rss'}]");
		// Its first feed reuses newspaper 1's file, so relative image paths resolve under x/,
		// where nothing is served.
		FeedsActivity activity = feeds(3, 0, "Bridge reopens");
		View image = row(activity, R.id.feedsList, 0).findViewById(R.id.imageView);
		// Waits both for the request and for the view to hide, since the 404 arrives after the row
		// is drawn.
		waitFor(() -> hits.containsKey("/x/logos/post.png") && image.getVisibility() == View.GONE);
		// A failed download caches no image row.
		assertNull(image(base + "x/logos/post.png"));

		// The second feed's file is missing, so an error toast appears and the first feed's items
		// stay.
		tab(activity, 1, true);
		waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.feed_error)));
		assertEquals("Bridge reopens", title(activity));
	}

}
