package com.lib.service.http;

import android.os.Handler;
import android.os.Message;

import com.lib.bean.common.Result;
import com.lib.bean.data.Request;
import com.lib.service.common.ApiAccessor;
import com.lib.service.common.BaseRunnable;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;

/**
 * Base request task. run() works on the calling worker thread and posts results to handler, so the
 * prepare, loading, success and fail hooks run on the handler's thread.
 */
public class HttpBase<T> extends BaseRunnable {
	protected static ApiAccessor accesser = new ApiAccessor();// 网络接口类
	protected Request url;// 访问地址的包装类

	private boolean isRunning = false;

	protected Type type;// Type类型，用于json解析
	protected Result<T> result;// 结果
	/**
	 * Codes: 0 success, 1 fail, 2 prepare, 3 loading; other codes are ignored. A no-argument
	 * Handler binds to the creating thread's Looper, so build this object on the main thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				success();
				break;
			case 1:
				fail();
				break;
			case 2:
				prepare();
				break;
			case 3:
				loading();
				break;
			}
		}
	};

	/**
	 * 设置参数
	 * 
	 * @param url
	 * @param type
	 *            Type类型的，或由子类指定
	 */
	public HttpBase<T> init(Request url, Type type) {
		this.url = url;
		this.type = type;
		// With no Type given, the Request's own Type is used, so url must be non-null here.
		if (type == null)
			this.type = url.getType();
		return this;
	}

	public HttpBase<T> init(Request url) {
		return init(url, null);
	}

	/**
	 * 获取网络访问的地址包装类
	 * 
	 * @return
	 */
	public Request getUrl() {
		return url;
	}

	/**
	 * 设置网络访问的地址包装类
	 * 
	 * @param url
	 */
	public void setUrl(Request url) {
		this.url = url;
	}

	/**
	 * 取消同步，不保证成功
	 */
	public void cancel() {
		// Only clears the flag; run() does not check it, only subclasses that poll isRunning()
		// stop early.
		isRunning = false;
	}

	@Override
	public void run() {
		// A second run() while one is in progress returns at once.
		if (isRunning)// 如果正在运行，则不在执行
			return;
		isRunning = true;
		// prepare() is posted, not called, so it may run after execute() has started.
		handler.sendEmptyMessage(2);
		execute();
		// execute() sets result; -1 means failure, any other value success. A download sets none,
		// as download() and onFail() post its outcome. The async hooks finish before the
		// main-thread callback is posted.
		if (result == null) {
		} else if (result.getResult() == -1) {
			asyncFail();
			handler.sendEmptyMessage(1);
		} else {
			asyncSuccess();
			handler.sendEmptyMessage(0);
		}
		isRunning = false;
	}

	protected void asyncSuccess() {
	};// 在同步方法里调用

	protected void asyncFail() {
	};// 在同步方法里调用

	protected void success() {
	};// 在主线程调用

	protected void fail() {};// 在主线程调用

	/**
	 * Posts fail() to the handler's thread, like a failed run().
	 */
	public void onFail() {
		handler.sendEmptyMessage(1);
	}

	protected void prepare() {};// 在主线程调用

	protected void loading() {};// 在主线程调用

	/**
	 * Subclasses must assign result here.
	 */
	public void execute() {
	}

	/**
	 * 下载内容，由子类实现
	 * 
	 * @param in
	 *            输入流
	 * @param len
	 *            下载大小
	 * @param httpClient
	 *            httpClient
	 * @param httpMethod
	 *            httpMethod
	 */
	public void download(InputStream in, long len, HttpClient httpClient,
			HttpMethod httpMethod) {

	}

	/**
	 * 是否正常进行
	 * 
	 * @return
	 */
	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * 获取执行结果
	 * 
	 * @return
	 */
	public Result<T> getResult() {
		return result;
	}
}
