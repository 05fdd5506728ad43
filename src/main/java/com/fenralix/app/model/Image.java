/*
 * Caches downloaded bitmaps as PNG bytes under their URL; the tests look rows up by imageUrl.
 */
package com.fenralix.app.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.ByteArrayOutputStream;

/**
 * A downloaded image, stored as PNG bytes and keyed by its URL.
 */
@Table(name = "Image")
public class Image extends Model {

	@Column(name = "imageUrl")
	String imageUrl;
	@Column(name = "image")
	byte[] image;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * A null bitmap stores null, not an empty array, so getImage returns null too; PNG is
	 * lossless, so the quality 100 has no effect.
	 */
	public void setImage(Bitmap bitmap) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		if (bitmap != null)
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		image = bitmap == null ? null : png.toByteArray();
	}

	public Bitmap getImage() {
		return image == null ? null : BitmapFactory.decodeByteArray(image, 0,
				image.length);
	}

}
