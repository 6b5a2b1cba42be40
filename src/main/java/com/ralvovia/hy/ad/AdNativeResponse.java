/*
 * Gives per-index access to one answer's ads; a caller passes the same index to handleClick and
 * recordImpression for the view of that ad.
 */
package com.ralvovia.hy.ad;

import android.view.View;

/**
 * The ads of one feed ad answer, read by index (0 is the first ad).
 */
public interface AdNativeResponse {
    /**
     * Valid indexes run from 0 to the size passed to onLoaded, less one.
     */
    String getTitle(int index);

    String getImageUrl(int index);

    /** The user tapped the view that shows the ad at {@code index}. */
    void handleClick(View view, int index);

    /** The view that shows the ad at {@code index} came on screen. */
    void recordImpression(View view, int index);
}
