/*
 * Streams a POST response to a file. execute hands the task to the accessor, and download copies
 * the stream in 1 MiB chunks. It posts loading after each chunk and success at the end, or fail on
 * any error. The byte counts feed getPercent and the text getters.
 */
package com.lib.service.base;

import com.lib.net.data.Request;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HttpDownload<T> extends HttpBase<T>
{
	private String filePath;
	private File file;
	/**
	 * Starts at 1 so getPercent gives 0 before download sets the real length.
	 */
	private int totalLength = 1;
	private int currentLength = 0;

	@Override
	public HttpDownload<T> init(Request url)
	{
		return (HttpDownload<T>) super.init(url);
	}

	@Override
	public void execute()
	{
		accesser.post(url, this);
	}

	public int getPercent()
	{
		// For example, 512 of 2048 bytes gives 25.
		double result = (currentLength * 1.0 / totalLength * 1.0) * 100;

		return (int) result;
	}

	public String getTotoal()
	{
		return totalLength + "";
	}

	public String getCurrent()
	{
		return currentLength + "";
	}

	@Override
	public void download(InputStream in, long length)
	{
		// The int cast cuts off any length above Integer.MAX_VALUE.
		totalLength = (int) length;
		FileOutputStream out = null;
		BufferedOutputStream bos = null;
		boolean finished = false;

		try
		{
			out = new FileOutputStream(file);
			bos = new BufferedOutputStream(out);
			byte[] b = new byte[1048576];
			int len;

			while ((len = in.read(b)) != -1)
			{
				bos.write(b, 0, len);
				// The count builds up across calls and is not reset here.
				currentLength += len;

				handler.sendEmptyMessage(3);
			}

			bos.close();
			out.close();
			handler.sendEmptyMessage(0);
			finished = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				bos.flush();
				in.close();
				bos.close();
				out.close();
			} catch (Exception e)
			{
				// 关闭失败时忽略
			}

			// On error, fail() is posted to the handler's thread.
			if (!finished)
			{
				onFail();
			}
		}
	}

	public File getFile()
	{
		return file;
	}

	/**
	 * Creates the parent directories; the file itself is created when download opens it.
	 */
	public void setFile(String f)
	{
		this.filePath = f;
		file = new File(filePath);
		file.getParentFile().mkdirs();
		file.exists();
	}

	public void setFile(File file)
	{
		this.file = file;
	}
}
