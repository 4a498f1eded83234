/*
 * Streams an HTTP response into a local file and counts the bytes so callers can read the
 * progress. execute() passes the request and this object to the accessor's post, and download(),
 * given the response stream, writes it to the file set by setFile. download() posts loading() for
 * each chunk, then success() at the end or fail() on error. result stays null, so run() posts
 * nothing after execute() returns. cancel() clears the running flag, zeroes the counters and
 * closes everything.
 */
package com.lib.service.http;

import com.lib.bean.data.Request;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;

/**
 * 下载文件，支持获取下载进度
 * 
 * @param <T>
 */
public class HttpDownload<T> extends HttpBase<T> {
	private String filePath;// 文件路径
	/**
	 * Starts at 1 so that getPercent gives 0 before the real length is known.
	 */
	private int totalLength = 1;// 总大小
	private int currentLength = 0;// 当前大小
	private File file;// 输出到本地的文件包装类

	private InputStream in;
	private HttpClient httpClient;
	private HttpMethod httpMethod;
	private FileOutputStream out = null;
	private BufferedOutputStream bos = null;

	/**
	 * 由子类指定Type
	 * 
	 * @param url
	 */
	public HttpDownload<T> init(Request url) {
		return (HttpDownload<T>) init(url, null);
	}

	@Override
	public void execute() {
		accesser.post(url, this);
	}

	/**
	 * 获取百分比
	 * 
	 * @return
	 */
	public int getPercent() {
		// Example: 256 of 1024 bytes gives 0.25 × 100 = 25; the cast truncates, so 1023 of 1024
		// reports 99.
		return (int) ((currentLength * 1.0 / totalLength * 1.0) * 100);
	}

	/**
	 * 获取总大小
	 * 
	 * @return
	 */
	public String getTotoal() {
		return totalLength + "";
	}

	/**
	 * 获取当前已经下载的大小
	 * 
	 * @return
	 */
	public String getCurrent() {
		return currentLength + "";
	}

	// 循环下载
	@Override
	public void download(InputStream in, long length, HttpClient httpClient,
			HttpMethod httpMethod) {
		this.in = in;
		this.httpClient = httpClient;
		this.httpMethod = httpMethod;
		// Stored before the running check, so getTotoal shows the size even when nothing is read.
		this.totalLength = (int) length;
		// If cancel() ran before the stream arrived, the connection is released and no file is
		// opened.
		if (!isRunning()) {
			closeConnection();
			return;
		}

		try {
			int len = 0;
			// A null file makes this constructor throw, which lands in the catch and posts fail().
			out = new FileOutputStream(file);
			bos = new BufferedOutputStream(out);
			byte[] b = new byte[1024 * 1024];// 1MB
			while ((len = in.read(b)) != -1) {
				bos.write(b, 0, len);
				currentLength += len;
				// One loading() message per read, and a read can return fewer bytes than the
				// buffer holds.
				handler.sendEmptyMessage(3);
			}
			// Closed before success is posted, so the file is flushed by the time success() runs.
			closeConnection();
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			// Posts fail() itself, since run() posts nothing while result is null.
			onFail();
		} finally {
			// Runs again after a normal close; the nulled fields make this second call do nothing.
			closeConnection();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		currentLength = 0;
		totalLength = 0;
		closeConnection();
	}

	/**
	 * 关闭所有链接
	 */
	private void closeConnection() {
		try {
			if (bos != null) {
				bos.flush();
				bos.close();
				bos = null;
			}
			if (in != null) {
				in.close();
				in = null;
			}
			if (out != null) {
				out.close();
				out = null;
			}
			if (httpMethod != null) {
				httpMethod.releaseConnection();
				httpMethod = null;
			}
			if (httpClient != null) {
				// An idle timeout of 0 closes every idle connection held by the client's
				// connection manager.
				httpClient.getHttpConnectionManager().closeIdleConnections(0);
				httpClient = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取文件包装类
	 * 
	 * @return
	 */
	public File getFile() {
		return file;
	}

	/**
	 * 输入文件路径，已存在的文件会被删除
	 * 
	 * @param f
	 */
	public void setFile(String f) {
		this.filePath = f;
		file = new File(filePath);
		// The path needs a parent directory; missing folders are created and any old file at the
		// path is deleted.
		file.getParentFile().mkdirs();
		if (file.exists())
			file.delete();
	}

	/**
	 * 输入文件
	 * 
	 * @param file
	 */
	public void setFile(File file) {
		// Unlike the path version, this neither creates folders nor deletes an existing file.
		this.file = file;
	}

}
