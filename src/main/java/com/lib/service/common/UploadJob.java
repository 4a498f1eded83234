/*
 * Saves the image at path as a new file, appends the file name to the shared files list, and posts
 * to handler a crop callback with the bitmap and a progress-bar dismissal. If the thread's
 * interrupt flag is set after the save, it returns false and skips both the append and the
 * callback.
 */
package com.lib.service.common;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tordatix.activity.base.BaseActivity;
import com.lib.util.BitmapDrawableUtils;
import com.lib.util.FileUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class  UploadJob implements Callable<Boolean> {
	private Handler handler;
	private String path;
	private List<String> files;
	private BaseActivity act;
	private int type;
	
	
	public UploadJob(String path , List<String> files, Handler handler, int type,BaseActivity  act){
		this.path = path;
		this.files = files;
		this.handler = handler;
		this.type = type;
		this.act = act;
	}

	public Boolean call() {
		// The name is built from the count before the append, so with two files already present it
		// is built from 2.
		final String fname = FileUtils.getRadiomImageFile(files.size());
		final  Bitmap  bmp =  BitmapDrawableUtils.saveBitmap(this.path, fname, type);
		if(Thread.interrupted()){
			return false;
		}
		files.add(fname);
		handler.post(new Runnable(){
			public void run() {
				act.cropCallback(fname,bmp);
				act.getProcessbar().dismiss();
			};
		});
		return true;
	}
}
