package com.lib.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.tordatix.Constant;
import com.tordatix.activity.base.BaseActivity;
import com.lib.service.common.MessageCode;

/**
 * Starts the gallery and the crop screen. The request codes are those BaseActivity.photoResult
 * handles: 7 cropped into Constant.FILE_SELECTED_IMAGEURL, 19 a gallery pick, 20 a document pick
 * to be cropped.
 */
public class CamearUtils {

	public static void getPhoto(BaseActivity act, int type) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		act.startActivityForResult(intent, MessageCode.RESULT_CODE_RES_PHOTO);
	}

	/**
	 * From KitKat on the picked document comes back as 20 and is cropped after; before, the
	 * gallery crops straight into the selected-image file (7).
	 */
	public static void getPhotoCrop(BaseActivity act, int type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			act.startActivityForResult(intent, MessageCode.RESULT_CODE_SELECT_PIC_KITKAT);
		} else {
			putCrop(intent, type);
			act.startActivityForResult(intent, MessageCode.RESULT_CODE_RES_CROP);
		}
	}

	/**
	 * Crops Constant.FILE_SELECTED_IMAGEURL in place.
	 */
	public static void startPhotoZoom(BaseActivity act, int type) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Constant.FILE_SELECTED_IMAGEURL, "image/*");
		putCrop(intent, type);
		act.startActivityForResult(intent, MessageCode.RESULT_CODE_RES_CROP);
	}

	/**
	 * Type 1 (a head image) is cut square at 300 x 300.
	 */
	private static void putCrop(Intent intent, int type) {
		intent.putExtra("crop", "true");
		if (type == 1) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
		}
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Constant.FILE_SELECTED_IMAGEURL);
		intent.putExtra("outputFormat", "JPEG");
	}

	/**
	 * The file path behind a file, media or image-document Uri; null when it has none.
	 */
	public static String getPath(BaseActivity act, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String selection = null;
		String[] args = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(act, uri)) {
			// A media document id reads "image:42".
			String[] id = DocumentsContract.getDocumentId(uri).split(":");
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			args = new String[] { id[id.length - 1] };
		}
		String path = null;
		Cursor cursor = act.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
