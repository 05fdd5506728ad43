/*
 * Lists newspapers by name and logo and opens FeedsActivity for the tapped one. The constructor
 * initialises the ImageLoader singleton with a default configuration built from the activity, the
 * same instance FeedListAdapter later fetches with getInstance. Each logo URL is SERVICE_LOGO_URL
 * plus the feed's image name. It is looked up in the Image table, downloaded on a miss, and then
 * saved with its bitmap.
 */
package com.fenralix.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.model.Feed;
import com.fenralix.app.model.Image;
import com.fenralix.app.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<Feed> {

	boolean from_list;
	Activity context;
	private ImageLoader imageLoader;

	public NewsListAdapter(Activity context, List<Feed> feedList,
			boolean from_list) {
		super(context, R.layout.news_list_item, feedList);
		this.context = context;
		this.from_list = from_list;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		final Feed feed = getItem(position);
		View item = inflater.inflate(R.layout.news_list_item, null);

		TextView newspaperName = (TextView) item.findViewById(R.id.textView);
		newspaperName.setText(feed.getNewspaper_name());

		final ImageView feedImage = (ImageView) item
				.findViewById(R.id.imageView);

			// White shows behind the logo while the download is pending.
			feedImage.setBackgroundColor(Color.WHITE);
			
			// The full URL is the Image table key, so newspapers sharing a logo name share one
			// stored row.
			String imageUri = Constants.SERVICE_LOGO_URL
					+ feed.getNewspaper_image();

			
			Image img = new Select().from(Image.class)
					.where("imageUrl=?", imageUri).executeSingle();
			
			if (img == null) {

				final Image imgToSave = new Image();
				imgToSave.setImageUrl(imageUri);
				// Unlike FeedListAdapter, there is no failure callback, so a failed download
				// leaves the white view visible and saves no row.
				imageLoader.loadImage(imageUri, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap loadedImage) {
						feedImage.setImageBitmap(loadedImage);
						imgToSave.setImage(loadedImage);
						imgToSave.save();
					}
				});
				
			} else if (img.getImage() == null) {
				// A stored row without a bitmap hides the logo.
				feedImage.setVisibility(View.GONE);
			} else {
				feedImage.setImageBitmap(img.getImage());
			}


		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FeedsActivity.class);
				// FeedsActivity reads only the id from these extras, and with no FEED_POSITION it
				// starts on the first feed.
				intent.putExtra(Constants.NEWSPAPER_ID, feed.getNewspaper_id());
				intent.putExtra(Constants.NEWSPAPER_WEBSITE,
						feed.getNewspaper_webiste());
				context.startActivity(intent);
			}
		});

		return item;
	}

}
