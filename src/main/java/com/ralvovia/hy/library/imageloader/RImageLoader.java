/*
 * Wraps the image library's process-wide ImageLoader behind one lazily created object. init
 * configures the library once, and every other method forwards to ImageLoader.getInstance(),
 * unwrapping RDisplayImageOptions into the library's options on the way. Callers are expected to
 * call init with a Context before displaying or loading images.
 */
package com.ralvovia.hy.library.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载管理器
 */
public class RImageLoader{
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * object to other threads.
	 */
	private static volatile RImageLoader instance = null;

	public static final String TAG = RImageLoader.class.getSimpleName();

	/** Returns singleton class instance */
	public static RImageLoader getInstance() {
		if (instance == null) {
			synchronized (RImageLoader.class) {
				if (instance == null) {
					instance = new RImageLoader();
				}
			}
		}
		return instance;
	}
	
	protected RImageLoader() { }
	
	/**
	 * Synchronized so that two threads cannot both pass the isInited check and configure the
	 * library twice. Only the first call that finds the library uninitialised applies the
	 * settings; later calls, even with another Context, change nothing.
	 */
	public synchronized void init(Context context){
		if (!ImageLoader.getInstance().isInited()) {
			// Settings: thread priority 3, only one cached size per image URI in memory, MD5-based
			// disk file names, newest queued task first (LIFO), and debug logging.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
			builder.threadPriority( 3 );
			builder.denyCacheImageMultipleSizesInMemory();
			builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
			// 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
			builder.diskCacheSize(50 * 1024 * 1024);
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			builder.writeDebugLogs();
			
			ImageLoader.getInstance().init(builder.build());
		}

	}
	
	public boolean isInited() {
		return ImageLoader.getInstance().isInited();
	}
	
	/** 使用默认配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView){
		 ImageLoader.getInstance().displayImage(imageUri, imageView);
	}

	/** 使用指定配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView, RDisplayImageOptions options){
		// options must not be null here, because its wrapped library options are read directly.
		ImageLoader.getInstance().displayImage(imageUri, imageView, options.getNostra13DisplayImageOptions());
	}
	
	/** 使用默认配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView, RImageLoadingListener listener){
		// RImageLoadingListener implements the library's listener interface, so it is passed
		// straight through without conversion.
		ImageLoader.getInstance().displayImage(imageUri, imageView, listener);
	}

	/** 使用指定配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView, RDisplayImageOptions options, RImageLoadingListener listener){
		// The trailing null means no progress listener is attached.
		ImageLoader.getInstance().displayImage(imageUri, imageView, options.getNostra13DisplayImageOptions(), listener, null);
	}
	
	/** 异步加载图片 */
	public void loadImage(String uri, RImageLoadingListener listener) {
		// Null size and null options leave both to the library's own defaults.
		ImageLoader.getInstance().loadImage(uri, (ImageSize) null, (DisplayImageOptions) null, listener, (ImageLoadingProgressListener) null);
	}
	
	/** 使用指定配置异步加载图片 */
	public void loadImage(String uri, RDisplayImageOptions options, RImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, (ImageSize) null, options.getNostra13DisplayImageOptions(), listener, (ImageLoadingProgressListener) null);
	}
	
	/** 设置默认的listener */
	public void setDefaultLoadingListener(RImageLoadingListener imageLoadingListener) {
		// The library keeps this listener and uses it for display calls that pass no listener of
		// their own.
		ImageLoader.getInstance().setDefaultLoadingListener(imageLoadingListener);
	}
	
	/** 清空内存缓存 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	/** 清空磁盘缓存 */
	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}
	
	/** 取消该ImageView的显示任务 */
	public void cancelDisplayTask(ImageView imageView) {
		ImageLoader.getInstance().cancelDisplayTask(imageView);
	}

	
	/** 暂停加载任务 */
	public void pause(){
		ImageLoader.getInstance().pause();
	}
	
	/** 恢复等待加载任务 */
	public void resume(){
		ImageLoader.getInstance().resume();
	}
	
	/** 停止加载任务 */
	public void stop(){
		ImageLoader.getInstance().stop();
	}
	
	/** 销毁加载器 */
	public void destroy() {
		ImageLoader.getInstance().destroy();
	}
	
	
}
