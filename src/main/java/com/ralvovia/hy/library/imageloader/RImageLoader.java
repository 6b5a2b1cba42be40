package com.ralvovia.hy.library.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.c;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d.b;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

/**
 * 图片加载管理器
 */
public class RImageLoader{
	/**
	 * volatile is required for the double-checked locking below. Without it another thread could
	 * see a partly constructed instance.
	 */
	private static volatile RImageLoader instance = null;

	public static final String TAG = RImageLoader.class.getSimpleName();

	/** Returns singleton class instance */
	public static RImageLoader getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// waiting threads from both creating one.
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
	
	public synchronized void init(Context context){
		// This is the same check isInited uses. Later calls are no-ops, so only the first call's
		// context and settings take effect.
		if (!d_2.a().b()) {
			e_2.a builder = new e_2.a(context);
			builder.a( 3 );
			builder.a();
			builder.a(new com.nostra13.universalimageloader.a.a.b.c());
			// 50 * 1024 * 1024 = 52,428,800.
			builder.b(50 * 1024 * 1024);
			// With LIFO, the most recently queued request is processed first.
			builder.a(QueueProcessingType.LIFO);
			builder.b();
			
			d_2.a().a(builder.c());
		}

	}
	
	public boolean isInited() {
		return d_2.a().b();
	}
	
	/** 使用默认配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView){
		 d_2.a().a(imageUri, imageView);
	}

	/** 使用指定配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView, RDisplayImageOptions options){
		// options must not be null, because its method is called here.
		d_2.a().a(imageUri, imageView, options.getNostra13DisplayImageOptions());
	}
	
	/** 使用默认配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView, RImageLoadingListener listener){
		d_2.a().a(imageUri, imageView, listener);
	}

	/** 使用指定配置显示图像 */
	public void displayImage(String imageUri, ImageView imageView, RDisplayImageOptions options, RImageLoadingListener listener){
		d_2.a().a(imageUri, imageView, options.getNostra13DisplayImageOptions(), listener, null);
	}
	
	/** 异步加载图片 */
	public void loadImage(String uri, RImageLoadingListener listener) {
		// No view or options are passed, so the result arrives only through the listener.
		d_2.a().a(uri, (c) null, (c_2) null, listener, (b) null);
	}
	
	/** 使用指定配置异步加载图片 */
	public void loadImage(String uri, RDisplayImageOptions options, RImageLoadingListener listener) {
		d_2.a().a(uri, (c) null, options.getNostra13DisplayImageOptions(), listener, (b) null);
	}
	
	/** 设置默认的listener */
	public void setDefaultLoadingListener(RImageLoadingListener imageLoadingListener) {
		d_2.a().a(imageLoadingListener);
	}
	
	/** 清空内存缓存 */
	public void clearMemoryCache() {
		d_2.a().c();
	}
	
	/** 清空磁盘缓存 */
	public void clearDiskCache() {
		d_2.a().d();
	}
	
	/** 取消该ImageView的显示任务 */
	public void cancelDisplayTask(ImageView imageView) {
		d_2.a().a(imageView);
	}

	
	/** 暂停加载任务 */
	public void pause(){
		d_2.a().e();
	}
	
	/** 恢复等待加载任务 */
	public void resume(){
		d_2.a().f();
	}
	
	/** 停止加载任务 */
	public void stop(){
		d_2.a().g();
	}
	
	/** 销毁加载器 */
	public void destroy() {
		d_2.a().h();
	}
	
	
}
