/*
 * Wraps the Universal Image Loader singleton with the app's cache setup and two display styles.
 * initImageLoader must run once before any display call, since the library's singleton needs a
 * configuration before it loads anything. General images use loading and failure placeholders,
 * decode to RGB_565 and scale exactly. Head images show the default head in the loading, empty and
 * failed cases and keep ARGB_8888. Both styles cache in memory and on disk, and their options are
 * rebuilt on every call.
 */
package com.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tordatix.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderManager {
	
	/**
	 * Passes the url through unchanged, unlike the server and head methods, which first map it
	 * with StringUtils.getHeadUrl.
	 */
	public static void displayImage(String url,ImageView image){
		ImageLoader.getInstance().displayImage(url, image, getConfig());
	}

	public static void displayImageFill(String url,ImageView image,Context ctx){
		// Every callback is empty, so this behaves like displayImageOnServer with no listener.
		ImageLoadingListener lis=new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		};
		displayImageOnServer(url, image,lis);
	}
	
	public static void displayImageOnServer(String url,ImageView image){
		displayImageOnServer(url, image, null);
	}
	
	/**
	 * Head variants use getConfigHead, so a missing or broken picture shows ic_defaulthead.
	 */
	public static void displayHead(String url,ImageView image){
		ImageLoader.getInstance().displayImage(StringUtils.getHeadUrl(url), image, getConfigHead(), null);
	}
	
	public static void displayHead(String url,ImageView image,ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(StringUtils.getHeadUrl(url), image, getConfigHead(), listener);
	}
	
	public static void displayImageOnServer(String url,ImageView image,ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(StringUtils.getHeadUrl(url), image, getConfig(), listener);
	}
	
	public static void initImageLoader(Context ctx){
		File cacheDir = StorageUtils.getCacheDirectory(ctx);
		// Two loader threads take tasks in first-in, first-out order; cached bitmaps are capped at
		// 480 by 800, only one size of each image is kept in memory, and disk files are named by
		// the hash code of their url.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
		.memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽  
		.threadPoolSize(2) // 线程池内加载的数量  
		.tasksProcessingOrder(QueueProcessingType.FIFO)//线程池中的工作顺序
		.denyCacheImageMultipleSizesInMemory()//内存中是否保存多种尺寸的图片
		.memoryCache(new WeakMemoryCache())  
		.memoryCacheSize(2 * 1024 * 1024)  //内存中缓存图片的大小 
		.memoryCacheSizePercentage(13) // 内存中缓存图片占应用程序可用内存的百分比（%）
		.diskCache(new UnlimitedDiscCache(cacheDir)) // 无限制 IO操作图片
		.diskCacheSize(50 * 1024 * 1024) //磁盘缓存大小
		.diskCacheFileCount(100) // 磁盘缓存图片数量  
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(ctx))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 显示时候的设置，可设置加载图片，缓存都可以在这里面设置
		.writeDebugLogs() //打印输出的log  
		.build();//开始构建  
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * RGB_565 takes two bytes per pixel against four for ARGB_8888, halving memory for general
	 * images at the cost of transparency.
	 */
	private static DisplayImageOptions getConfig() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
		.showImageForEmptyUri(R.drawable.img_loading)
		.showImageOnFail(R.drawable.img_loading_fail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	
	private static DisplayImageOptions getConfigHead() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_defaulthead)
		.showImageForEmptyUri(R.drawable.ic_defaulthead)
		.showImageOnFail(R.drawable.ic_defaulthead)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
	}
	
	/**
	 * Empties both the memory and the disk cache, so later displays download their images again.
	 */
	public static void clearImageFromCache(){
		ImageLoader.getInstance().clearMemoryCache(); 
		ImageLoader.getInstance().clearDiskCache(); 
		ImageLoader.getInstance().clearDiscCache();
	}
}
