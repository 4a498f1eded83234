// Stand-in for the afinal HTTP library's client: post sends the params as a real multipart POST
// (HttpURLConnection) on a background thread. onStart runs at once; onLoading, then onSuccess with
// the response body (2xx) or onFailure, run on the calling thread's looper (the main looper if it
// has none).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	@SuppressWarnings("unchecked")
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		final Handler handler = new Handler(looper);
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		cb.onStart();
		new Thread("FinalHttp") {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				Throwable error = null;
				try {
					String boundary = "----FinalHttp" + System.nanoTime();
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					params.writeMultipart(content, boundary);
					final long length = content.size();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(30000);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
						conn.setFixedLengthStreamingMode((int) length);
						OutputStream out = conn.getOutputStream();
						content.writeTo(out);
						out.close();
						handler.post(new Runnable() {
							public void run() {
								cb.onLoading(length, length);
							}
						});
						status = conn.getResponseCode();
						InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
						body = in == null ? "" : read(in);
					} finally {
						conn.disconnect();
					}
					if (status < 200 || status >= 300) {
						error = new IOException("HTTP " + status);
					}
				} catch (Throwable t) {
					error = t;
				}
				final int code = status;
				final String text = body;
				final Throwable failure = error;
				handler.post(new Runnable() {
					public void run() {
						if (failure == null) {
							cb.onSuccess(text);
						} else {
							cb.onFailure(failure, code, text != null ? text : String.valueOf(failure.getMessage()));
						}
					}
				});
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
