/*
 * Sends a POST through the inherited accesser and buffers the whole response body in memory. It
 * then signals through handler: message 0 when the bytes are ready, 1 when reading failed.
 * getBitmap decodes the buffered bytes, so it is only usable after message 0 has arrived.
 */
package com.lib.service.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lib.net.data.Request;
import com.lib.service.base.HttpBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class HttpImage<T> extends HttpBase<T>
{
	protected byte[] buf;
	
	@Override
	public HttpImage<T> init(Request url)
	{
		// Delegates to the two-argument init with a null second argument and casts the returned
		// base type back to HttpImage.
		return (HttpImage<T>) init(url,null);		
	}
	@Override
	public void execute()
	{
		accesser.post(url, this);
	}
	@Override
	public void download(InputStream in,long length)
	{
		ByteArrayOutputStream out = null;
		try
		{ 
			out = new ByteArrayOutputStream();
			// Reads in chunks of 1024*1024 bytes (1 MiB) until read returns -1.
			byte[] b = new byte[1024*1024];
			int len;  
			while((len=in.read(b))!=-1){  
			    out.write(b,0,len);  
			} 
			buf = out.toByteArray();
			handler.sendEmptyMessage(0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		finally
		{
			// Flush and close errors are swallowed so they cannot replace the message already
			// sent.
			try{out.flush();in.close();out.close();}catch(Exception e){}
		}
	}

	public Bitmap getBitmap()
	{
		return BitmapFactory.decodeByteArray(buf, 0, buf.length);
	}
}
