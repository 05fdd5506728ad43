/*
 * Renders Rss articles with title, date and an optional thumbnail, and opens the article link in
 * WebViewActivity on tap. Each thumbnail URL is first looked up in the Image table. On a miss the
 * shared ImageLoader downloads it, and the finished bitmap is shown and saved as a new Image row,
 * so later rows with that URL use the stored copy. A missing logo, a failed download, or a stored
 * row without a bitmap hides the image view.
 */
package com.fenralix.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.activity.WebViewActivity;
import com.fenralix.app.model.Image;
import com.fenralix.app.model.Rss;
import com.fenralix.app.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FeedListAdapter extends ArrayAdapter<Rss> {

	Activity context;
	private ImageLoader imageLoader;

	public FeedListAdapter(Activity context, List<Rss> feedList) {
		super(context, R.layout.news_list_item, feedList);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on each call instead of reusing convertView, so the async load
		// callback below only ever updates the view built for this item.
		View item = inflater.inflate(R.layout.feed_list_item, null);
		final Rss rss = getItem(position);
		TextView feedTitle = (TextView) item.findViewById(R.id.textView);
		feedTitle.setText(rss.getTitle());

		TextView feedDate = (TextView) item.findViewById(R.id.textViewDate);
		feedDate.setText(rss.getDate());
		final ImageView feedImage = (ImageView) item
				.findViewById(R.id.imageView);

		if (rss.getLogo() == null)
			feedImage.setVisibility(View.GONE);

		String imageUri = rss.getLogo();

		Image img = new Select().from(Image.class)
				.where("imageUrl=?", imageUri).executeSingle();

		// Downloads only when nothing is stored and the URL is non-empty; an empty string falls
		// through to the hiding branch.
		if (img == null && imageUri != null && !imageUri.isEmpty()) {
			final Image imgToSave = new Image();
			imgToSave.setImageUrl(imageUri);

			imageLoader.loadImage(imageUri, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						final Bitmap loadedImage) {
					feedImage.setImageBitmap(loadedImage);
					// Image row is saved only after a successful load, so failed URLs are retried
					// the next time the row is drawn.
					imgToSave.setImage(loadedImage);
					imgToSave.save();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// On failure nothing is saved and the thumbnail slot is removed from the
					// layout.
					feedImage.setVisibility(View.GONE);
					super.onLoadingFailed(imageUri, view, failReason);
				}

			});
		} else if (img != null && img.getImage() != null) {
			feedImage.setImageBitmap(img.getImage());
		} else {
			feedImage.setVisibility(View.GONE);
		}

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the newspaper name and the article link, which WebViewActivity receives
				// under NEWSPAPER_NAME and FEED_URL.
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra(Constants.NEWSPAPER_NAME,
						rss.getNewspaperName());
				intent.putExtra(Constants.FEED_URL, rss.getLink());
				context.startActivity(intent);
			}
		});

		return item;
	}

}
