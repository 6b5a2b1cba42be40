/*
 * Collects display settings for images (placeholders for loading, empty URI and failure, memory
 * and disk caching, bitmap decoding config) in a Builder and turns them into the image library's
 * DisplayImageOptions once, at build time. The Builder only stores values. The private constructor
 * copies every one of them into the library's own builder, always switches on EXIF handling, and
 * keeps the built result. Every getter then reads from that wrapped object, so changing the
 * Builder afterwards does not alter an instance already built. RImageLoader hands the wrapped
 * options to the library through getNostra13DisplayImageOptions.
 */
package com.ralvovia.hy.library.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 显示图片配置
 */
public final class RDisplayImageOptions {
	/**
	 * Set once in the constructor and never reassigned, so it is non-null for every built instance
	 * and the getters can dereference it directly.
	 */
	private DisplayImageOptions nostra13DisplayImageOptions = null;
	
	public static class Builder {
		/**
		 * Zero means no resource id was set; the constructor passes these ints on as they are,
		 * zero included.
		 */
		private int imageResOnLoading = 0;
		private int imageResForEmptyUri = 0;
		private int imageResOnFail = 0;
		private Drawable imageOnLoading = null;
		private Drawable imageForEmptyUri = null;
		private Drawable imageOnFail = null;
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		/**
		 * The constructor reads only inPreferredConfig from this object. A new
		 * BitmapFactory.Options holds ARGB_8888 there, so that config is used whenever
		 * bitmapConfig is never called.
		 */
		private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		
		
		public Builder() {
		}
		
		/**
		 * The resource-id and Drawable setters for each state fill separate fields, and the
		 * constructor passes both values to the library's builder.
		 */
		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}
		public Builder showImageOnLoading(Drawable imageDrawable) {
			imageOnLoading = imageDrawable;
			return this;
		}
		
		public Builder showImageForEmptyUri(int imageRes) {
			imageResForEmptyUri = imageRes;
			return this;
		}
		public Builder showImageForEmptyUri(Drawable imageDrawable) {
			imageForEmptyUri = imageDrawable;
			return this;
		}
		
		public Builder showImageOnFail(int imageRes) {
			imageResOnFail = imageRes;
			return this;
		}
		public Builder showImageOnFail(Drawable imageDrawable) {
			imageOnFail = imageDrawable;
			return this;
		}
		
		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}
		
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}
		
		/**
	     * Sets {@link android.graphics.Bitmap.Config Bitmap.Config} for created {@link android.graphics.Bitmap Bitmap} in decoding
	     * process.
	     */
		public Builder bitmapConfig(Bitmap.Config imageConfig) {
			// Rejecting null here reports the bad argument when the option is set, rather than
			// later inside build.
			if (imageConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
			decodingOptions.inPreferredConfig = imageConfig;
			return this;
		}
		
		public RDisplayImageOptions build() {
			return new RDisplayImageOptions(this);
		}
	}
	
	private RDisplayImageOptions(final Builder builder) {
		DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
		builder2.showImageOnLoading(builder.imageResOnLoading);
		builder2.showImageForEmptyUri(builder.imageResForEmptyUri);
		builder2.showImageOnFail(builder.imageResOnFail);
		builder2.showImageOnLoading(builder.imageOnLoading);
		builder2.showImageForEmptyUri(builder.imageForEmptyUri);
		builder2.showImageOnFail(builder.imageOnFail);
		builder2.cacheInMemory(builder.cacheInMemory);
		builder2.cacheOnDisk(builder.cacheOnDisk);
		// Always on, whatever the caller set, so isConsiderExifParams returns true for every
		// instance.
		builder2.considerExifParams(true);
		builder2.bitmapConfig(builder.decodingOptions.inPreferredConfig);
		
		nostra13DisplayImageOptions = builder2.build();
	}

	/**
	 * RImageLoader uses this to pass these settings to the library's display and load calls.
	 */
	public DisplayImageOptions getNostra13DisplayImageOptions() {
		return nostra13DisplayImageOptions;
	}


	/** Whether to show image on loading image which will be shown while the image is loading */
	public boolean shouldShowImageOnLoading() {
		return nostra13DisplayImageOptions.shouldShowImageOnLoading();
	}
	

	/** Whether to show image if invalid URI (empty or null) was passed */
	public boolean shouldShowImageForEmptyUri() {
		return nostra13DisplayImageOptions.shouldShowImageForEmptyUri();
	}

	
	/** Whether to show image on failure during loading an image */
	public boolean shouldShowImageOnFail() {
		return nostra13DisplayImageOptions.shouldShowImageOnFail();
	}
	
	public Drawable getImageOnLoading(Resources res) {
		return nostra13DisplayImageOptions.getImageOnLoading(res);
	}
	
	public Drawable getImageForEmptyUri(Resources res) {
		return nostra13DisplayImageOptions.getImageForEmptyUri(res);
	}
	
	public Drawable getImageOnFail(Resources res) {
		return nostra13DisplayImageOptions.getImageOnFail(res);
	}
	
	public boolean isCacheInMemory() {
		return nostra13DisplayImageOptions.isCacheInMemory();
	}
	
	public boolean isCacheOnDisk() {
		return nostra13DisplayImageOptions.isCacheOnDisk();
	}
	
	public BitmapFactory.Options getDecodingOptions() {
		return nostra13DisplayImageOptions.getDecodingOptions();
	}
	
	public boolean isConsiderExifParams() {
		return nostra13DisplayImageOptions.isConsiderExifParams();
	}
	
}
