/*
 * Base activity that hands window setup, fragment transactions, toasts, lifecycle bookkeeping and
 * message delivery to an ActivityPlugin created in onCreate, so that plugin must exist before any
 * other method runs. It also drives picture selection. photoResult sends camera, gallery and crop
 * results either on to cropping or to dealImage. dealImage runs an UploadJob with mUploadFiles on
 * a worker thread under a 20-second limit, and uploadFile later sends that list. getType is the
 * per-subclass hook that feeds the upload request, the crop step and compression.
 */
package com.tordatix.activity.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.util.EasyUtils;
import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.recevier.BaseReceiver;
import com.lib.service.common.ApiAccessor;
import com.lib.service.common.HttpService;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageListener;
import com.lib.service.common.UploadJob;
import com.lib.util.BitmapDrawableUtils;
import com.lib.util.CamearUtils;
import com.lib.util.SharePrefUtils;
import com.lib.util.ViewUtils;
import com.lib.view.MyProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Activity 的类要基础一下这个类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
		MessageListener {

	public ECApplication mApp;
	protected boolean mChanged = false;
	protected ActivityPlugin mPlugin;
	protected BaseActivity context = this;
	protected BaseFragment mCurrentFragment;
	/**
	 * Created while the activity is built on the UI thread, so runnables posted from the worker
	 * thread in dealImage run on the UI thread.
	 */
	protected Handler mHandler = new Handler();
	/**
	 * Passed to every UploadJob started by dealImage and read by uploadFile as the list of files
	 * to send.
	 */
	protected List<String> mUploadFiles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlugin = new ActivityPlugin(this);
		mApp = mPlugin.getApp();
		mPlugin.onCreate();
	}

	public MyProgressBar getProcessbar() {
		return  mPlugin.getProcessbar();
	}

	public void setCurrentFragment(BaseFragment current) {
		mCurrentFragment = current;
	}

	public int replaceFragment(int containerViewId, Fragment fragment,
			boolean back) {
		return mPlugin.replaceFragment(containerViewId, fragment, back);
	}

	public int addFragment(int containerViewId, Fragment fragment) {
		return mPlugin.addFragment(containerViewId, fragment);
	}

	public int removeFragment(Fragment fragment) {
		return mPlugin.removeFragment(fragment);
	}

	/**
	 * 接收Fragment的回调，可以在子类中实现
	 */
	public Object fragmentCallBack(Message msg) {
		return null;
	}

	/**
	 * Forwards broadcasts to the overridable onReceive; handed to the plugin on each resume.
	 */
	private BaseReceiver receiver = new BaseReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseActivity.this.onReceive(context, intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mPlugin.onResume(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlugin.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPlugin.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlugin.onStop();
	}

	/**
	 * 退出
	 */
	@Override
	public void finish() {
		mPlugin.onDestory();
		super.finish();
	}

	/**
	 * 退出
	 */
	@Override
	protected void onDestroy() {
		// finish and onDestroy both call the plugin's onDestory, so it can run twice for one
		// activity; this also drops the activity from the page manager's list.
		super.onDestroy();
		mPlugin.onDestory();
		mApp.getPageManager().removeActivity(this);
	}

	/**
	 * 子类需要重载
	 */
	protected void onReceive(Context context, Intent intent) {

	}

	/**
	 * 显示Toast提示
	 */
	public void showMsg(String msg) {
		mPlugin.showMsg(msg);
	}

	/**
	 * 显示Toast提示
	 */
	public void showMsg(int msg) {
		mPlugin.showMsg(msg);
	}

	/**********************************************
	 * 
	 * 上传图像
	 * 
	 **********************************************/
	protected void uploadFile(long id, AjaxCallBack<?> callback) {
		// Sends the paths held in mUploadFiles to the user3/uploadImage endpoint, along with the
		// record id and this class's getType.
		Request reqUploadJPG = new Request("user3/uploadImage");
		reqUploadJPG.addIdParam(id);
		reqUploadJPG.addTypeParam(getType());
		ApiAccessor.uploadFile(reqUploadJPG, mUploadFiles, callback, mApp);
	}

	/**********************************************
	 * 
	 * 压缩图片
	 * 
	 **********************************************/

	protected void photoResult(int requestCode, int resultCode, Intent intent) {
		// Only request 7 on a Nexus 4 accepts any result code.
		int ResultCode = RESULT_OK;
		// Nexus 4 拍照返回时不检查resultCode
		if (MessageCode.RESULT_CODE_RES_CROP == requestCode && "Nexus 4".equals(Build.MODEL))
		{
			// Making the expected code equal the actual one lets the check below pass for any
			// result on that device and request.
			ResultCode = resultCode;
		}
		// Any other result code ends here with nothing done.
		if (resultCode == ResultCode) {
			switch (requestCode) // 判断requestCode是那个应用程序的返回
			{
			// dealImage processes the file at Constant.FILE_SELECTED_IMAGEURL, the same path the
			// KitKat branch writes before cropping.
			case MessageCode.RESULT_CODE_RES_CROP:
				dealImage(Constant.FILE_SELECTED_IMAGEURL.getPath());
				break;
			// A camera shot is sent to cropping rather than processed directly.
			case MessageCode.RESULT_CODE_RES_CAMERA:
				CamearUtils.startPhotoZoom(context,getType());
				break;
			case MessageCode.RESULT_CODE_RES_PHOTO:
				// Any failure, including a null Uri or cursor, is caught and logged (the cursor
				// closed), and no image is processed.
				Cursor cursor = null;
				try {
					// A gallery pick skips cropping and turns the content Uri into a file path
					// through MediaStore's DATA column.
					Uri selectedImage = intent.getData(); // 获取系统返回的照片的Uri
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);// 从系统表中查询指定Uri对应的照片
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex); // 获取照片路径
					cursor.close();
					dealImage(picturePath);
				} catch (Exception e1) {
					if (cursor != null) cursor.close();
					e1.printStackTrace();
				}
				break;
			case MessageCode.RESULT_CODE_SELECT_PIC_KITKAT:
				// KitKat picks get their path through CamearUtils, are compressed into the
				// selected-image file, and then cropped.
				String path = CamearUtils.getPath(context, intent.getData());// 图片路径
				// 压缩
				BitmapDrawableUtils.saveBitmap(path,
						Constant.FILE_SELECTED_IMAGEURL.getPath(), getType());
				// 压缩后准备裁剪
				CamearUtils.startPhotoZoom(context,getType());
				break;
			}
		}
	}
	
	/**
	 * Posts to the UI thread to dismiss the progress bar and, when msg is non-empty, show it as a
	 * toast; called with null it only dismisses.
	 */
	private void showTimeout(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BaseActivity.this.getProcessbar().dismiss();
				if (!TextUtils.isEmpty(msg))
					showMsg(msg);
			}
		});
	}

	/**
	 * Shows the compress progress, then on a worker thread runs an UploadJob and waits at most
	 * 20000 ms for its Boolean. Every path ends with the finally block's dismiss, so the bar
	 * closes on success too. A timeout also cancels the job: a job still running at 20 s causes
	 * the timeout toast and then a second dismiss.
	 */
	private void dealImage(final String path) {
		getProcessbar().show(getString(R.string.msg_toast_compress_ing));
		Runnable run = new Runnable() {

			@Override
			public void run() {
				Future<Boolean> future= HttpService.execCallBack(new UploadJob(path,
						mUploadFiles, mHandler, getType(),context));
				try {
					boolean result = future.get(20000, TimeUnit.MILLISECONDS);
					if(!result){
						showTimeout(null);
					}
				} catch (InterruptedException e) {
					showTimeout(null);
				} catch (ExecutionException e) {
					showTimeout(null);
					future.cancel(true);
				} catch (TimeoutException e) {
					future.cancel(true);
					showTimeout(getString(R.string.msg_toast_compress_timeout));
				}
				finally{
					showTimeout(null);
				}
			}
		};
		HttpService.execThread(run);
	}

	public void cropCallback(String newImageFile, Bitmap bmp) {

	}

	/**
	 * Subclasses override this to change the type sent with the upload request and passed to
	 * cropping and compression.
	 */
	protected int getType() {
		return 2;
	}

	public boolean ismChanged() {
		return mChanged;
	}

	public void setmChanged(boolean mChanged) {
		this.mChanged = mChanged;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passed to the plugin so share handlers and hosted BaseFragments also see the result.
		mPlugin.fragmentOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void update(int msg, Object args) {
		mPlugin.update(msg, args);
	}

	@Override
	public void onClick(View v) {

	}
	
/**
 * Shows a system notification for an incoming chat message only while the app is in the foreground
 * and notifications are on in preferences. Text bodies lose the txt: marker and double quotes,
 * e.g. txt:"hi" becomes hi; other types use a generic string. The title is the member's nickname
 * when the user dao finds one, else the sender id, and tapping opens MainActivity.
 */
protected void notifyNewMessage(EMMessage message) {
        
        // 应用在前台且开启了通知时提示新消息
        if(EasyUtils.isAppRunningForeground(this) && SharePrefUtils.getInstance().getShowNotification() ){
        	Intent intent = new Intent(context, MainActivity.class);
        	UserInfo userinfo = mApp.getUserDao().getMemeber(message);
        	String content = message.getBody().toString();
        	switch (message.getType()) {
			case TXT:
				content=content.replace("txt:", "").replace("\"", "");
				break;
				default:
					content = context.getString(R.string.msg_toast_you_have_an_message);
			}
        	if(userinfo!=null)
        		ViewUtils.showNoticationMessage(this,userinfo.getNickName(), content, intent, false);
        	else
        		ViewUtils.showNoticationMessage(this,message.getFrom(), content, intent, false);
        }
    }

}
