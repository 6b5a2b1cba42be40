package com.ralvovia.hy.library.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载监听器 将 com.nostra13.universalimageloader.core.listener.ImageLoadingListener 的参数替换成RFailReason
 */
public class RImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{
	
	/**
	 * Is called when image loading task was started
	 * 
	 * @param imageUri
	 *            Loading image URI
	 * @param view
	 *            View for image
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Subclasses should override the onStarted/onFailed/onComplete/onCancelled hooks.
		// Overriding an onLoading method skips its hook.
		onStarted(imageUri, view);
	}
	
	public void onStarted(String imageUri, View view) {
		
	}
	
	/**
	 * Is called when an error was occurred during image loading
	 * 
	 * @param imageUri
	 *            Loading image URI
	 * @param view
	 *            View for image
	 * @param reason
	 *            Reason of the failure
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		// Any value matching none of the three constants, including null, stays UNKNOWN. Each
		// comparison calls equals on the constant, so a null value does not throw.
		RFailReason.FailType failType = RFailReason.FailType.UNKNOWN;
		if (FailReason.FailType.IO_ERROR.equals(reason.getType())) {
			failType = RFailReason.FailType.IO_ERROR;
		} else if (FailReason.FailType.DECODING_ERROR.equals(reason.getType())) {
			failType = RFailReason.FailType.DECODING_ERROR;
		} else if (FailReason.FailType.OUT_OF_MEMORY.equals(reason.getType())) {
			failType = RFailReason.FailType.OUT_OF_MEMORY;
		}

		// reason.getCause() is passed to RFailReason unchanged.
		onFailed(imageUri, view, new RFailReason(failType, reason.getCause()));
	}
	
	public void onFailed(String imageUri, View view, RFailReason failReason) {
		
	}
	
	/**
	 * Is called when image is loaded successfully
	 * 
	 * @param imageUri
	 *            Loaded image URI
	 * @param view
	 *            View for image
	 * @param loadedImage
	 *            Bitmap of loaded and decoded image
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		onComplete(imageUri, view, loadedImage);
	}
	
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}
	
	/**
	 * Is called when image loading task was cancelled
	 * 
	 * @param imageUri
	 *            Loading image URI
	 * @param view
	 *            View for image
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onCancelled(imageUri, view);
	}
	
	public void onCancelled(String imageUri, View view) {
		
	}
}
