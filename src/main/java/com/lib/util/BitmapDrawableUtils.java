package com.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDrawableUtils {

	/**
	 * PNG bytes of the bitmap, which is recycled afterwards when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * Decodes srcPath scaled down by a power of two to fit the size for type (type 1, a head
	 * image: 300 px; others: 800 px), writes it to destPath as JPEG and returns it. Null when the
	 * source cannot be decoded or the file cannot be written.
	 */
	public static Bitmap saveBitmap(String srcPath, String destPath, int type) {
		int max = type == 1 ? 300 : 800;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= max || opts.outHeight / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(srcPath, opts);
		if (bmp == null)
			return null;
		File dest = new File(destPath);
		dest.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(dest);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bmp;
	}
}
