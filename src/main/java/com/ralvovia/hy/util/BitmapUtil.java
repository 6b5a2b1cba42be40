/*
 * Converts bitmaps: encodes one to PNG bytes in memory, crops one to a centered circle, and writes
 * one as a PNG file on external storage. The crop draws a filled circle and then paints the source
 * over it with SRC_IN, so only pixels inside the circle remain.
 */
package com.ralvovia.hy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static byte[] toPngBytes(final Bitmap bitmap, boolean recycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The quality value 100 is ignored for lossless PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		// Recycling happens after compress, so the bytes are already captured; the caller must not
		// use the bitmap afterwards.
		if(recycle){
			bitmap.recycle();
		}

		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 将图片裁剪成圆形
	 */
	public static Bitmap cropToCircle(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 左上角坐标值
		float left = 0;
		float top = 0;
		// 右下角坐标
		float right = width;
		float bottom = height;
		// 圆形半径
		float roundPx = width / 2;
		// 叠加区域
		int widthTmp = width;
		int heightTmp = height;
		// Portrait or square input keeps the top width×width square, and landscape input keeps the
		// centered height×height square. For example, 200×100 gives clip 50, a source rect of
		// 50..150 by 0..100, and a 100×100 output with radius 50.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			widthTmp = width;
			heightTmp = width;
		} else {
			roundPx = height / 2;
			// Integer division drops the half pixel for an odd difference. For example, 201×100
			// gives clip 50 and a source rect 50..151, which is 101 wide and is scaled into the
			// 100-wide destination.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			widthTmp = height;
			heightTmp = height;
		}
		// 建立一个空Bitmap
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect(0, 0, widthTmp,
				heightTmp);
		final RectF rectF = new RectF(dst);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		// Equal radii of half the side turn the rounded rect into a full circle inside the square.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn; everything else stays
		// transparent from drawARGB.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * Writes a PNG named by current millis into "com.ralvovia.hy" on external storage and returns
	 * its path even if the write failed.
	 */
	public static String saveBitmap(Bitmap bitmap){
		String imagePath = "";
		File tempDir = new File(Environment.getExternalStorageDirectory(), "com.ralvovia.hy");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		// The name is the current millisecond, so two saves within the same millisecond write to
		// the same file.
		File tempFile = new File(tempDir, System.currentTimeMillis() + ".png");
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(tempFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
		} catch (FileNotFoundException e) {
			 e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is null when opening failed, and close is then skipped.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		imagePath = tempFile.getAbsolutePath();
		return imagePath;
	}
}
