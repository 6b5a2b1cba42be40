/*
 * Loads images into ImageViews with Glide, either as given or through ShapedTarget. ShapedTarget
 * wraps the decoded bitmap in a RoundedBitmapDrawable that is either circular or has corners of
 * CORNER_DP converted to pixels. Circle images from a url show the default avatar both when no url
 * is given and while the load is pending.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ralvovia.hy.R;

/**
 * 图片加载 (Glide): plain, rounded-corner and circular images.
 */
public class ImageLoader {

    /** Corner radius of the rounded images, in dp. */
    private static final float CORNER_DP = 4f;

    /** A circular image; with no url the default avatar shows. */
    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        if (StringUtils.isEmpty(url)) {
            // Set directly, without Glide, so an empty url never starts a request.
            imageView.setImageResource(R.drawable.core_default_avatar);
            return;
        }
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.core_default_avatar)
                .into(new ShapedTarget(imageView, true));
    }

    public static void loadCircleResource(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).asBitmap().into(new ShapedTarget(imageView, true));
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        // Glide places the image by the view's own scale settings; loadPhoto makes the same call.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).asBitmap().into(new ShapedTarget(imageView, false));
    }

    /** A full image for the photo viewer. */
    public static void loadPhoto(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    private static class ShapedTarget extends BitmapImageViewTarget {
        private final boolean circular;

        ShapedTarget(ImageView view, boolean circular) {
            super(view);
            this.circular = circular;
        }

        @Override
        protected void setResource(Bitmap resource) {
            // A null bitmap leaves whatever the view already shows.
            if (resource == null) {
                return;
            }
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
            if (circular) {
                drawable.setCircular(true);
            } else {
                // The radius is converted through the view's own density on each call, so 4dp
                // becomes 11 pixels at density 2.75.
                drawable.setCornerRadius(DensityUtil.dp2px(view.getContext(), CORNER_DP));
            }
            view.setImageDrawable(drawable);
        }
    }
}
