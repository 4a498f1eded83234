/*
 * Sends requests with Apache HttpClient and turns the outcome into text. post either posts the
 * request's parameters and returns the body, or runs a GET whose body streams to a HttpBase
 * downloader; any failure becomes a formatted error message. exe builds on post and parses its
 * text into a Result with Gson. uploadFile gathers files and parameters on a background runnable,
 * then hands them to FinalHttp on the thread that called it.
 */
package com.lib.service.common;

import android.os.Handler;
import android.os.Message;

import com.google.gson.stream.JsonReader;
import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.common.Result;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpBase;
import com.lib.util.L;
import com.lib.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

@SuppressWarnings("deprecation")
public class ApiAccessor {
	/**
	 * Uses a POST when runnable is null and a GET otherwise. Returns the body for a POST, a
	 * formatted status or exception message on any failure, and null after a download that
	 * succeeded.
	 */
	public  String  post(Request url, HttpBase runnable){
		String responseData = null;
		HttpClient httpClient = createHttpClient();
		HttpMethod httpMethod = null;
		if(runnable==null){
			httpMethod = createHttpPost(url);
		}else{
			httpMethod = createHttpGet(url);
		}
		try {
			int statusCode = httpClient.executeMethod(httpMethod);
			if (statusCode != HttpStatus.SC_OK) {
				responseData = StringUtils.getFormatMessage(statusCode+"", httpMethod.getStatusLine().toString());
            } else{
            	if(runnable!=null){
            		GetMethod httpGet = (GetMethod)httpMethod;
            		// The connection is released in finally once download returns, so download
            		// must read the stream fully before it returns.
            		runnable.download(httpGet.getResponseBodyAsStream(), httpGet.getResponseContentLength(),httpClient,httpMethod);
            	}else{
            		responseData = httpMethod.getResponseBodyAsString();
            	}
            }
		} catch (ConnectTimeoutException e) {
			// The narrower exceptions are caught first, so a connect timeout and a refused
			// connection each get their own code before the general IOException branch.
			responseData = StringUtils.getFormatMessage(MessageCode.NET_TIMEOUT, e);
		} catch (ConnectException e) {
			responseData = StringUtils.getFormatMessage(MessageCode.NET_CONNECT, e);
		} catch (IOException e) {
			responseData = StringUtils.getFormatMessage(MessageCode.NET_REFRESE, e);
		} catch (Exception e){
			responseData = StringUtils.getFormatMessage(MessageCode.NET_ORTHER, e);
		} finally {
			// Runs on both success and failure; closeIdleConnections(0) closes every idle
			// connection at once.
			httpMethod.releaseConnection();
			httpClient.getHttpConnectionManager().closeIdleConnections(0);
		}
		// A download that failed, by its status or by an exception, is told so once.
		if(runnable!=null && responseData!=null){
			runnable.onFail();
		}
		return responseData;
	}
	public HttpClient createHttpClient() {
		HttpClient httpClient = new HttpClient();
		// 8 s connect timeout; the read timeout is set separately on each method.
		httpClient.setConnectionTimeout(8*1000);
		return httpClient;
	}
    public PostMethod createHttpPost(Request url) {
        final String HTTP_ARGS_PARAM_NAME = "jsonParams" ;
        final String UTF_8 = "UTF-8" ;
        final int HTTP_TIMEOUT = 8 * 1000 ;
        String urlstr = url.getPreUrl();
        // Must run before getParams so that the added parameters are part of the posted body.
        url.addGParam();
        String httpParam = url.getParams();
        PostMethod httpPost = new PostMethod(urlstr);
        httpPost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, UTF_8);
        httpPost.getParams().setSoTimeout(HTTP_TIMEOUT);
        httpPost.getParams().setParameter("http.socket.timeout", HTTP_TIMEOUT);
        httpPost.addParameter(HTTP_ARGS_PARAM_NAME, httpParam);
        L.http(urlstr + "?" + HTTP_ARGS_PARAM_NAME + "=" + httpParam);
        return httpPost;
    }
    public GetMethod createHttpGet(Request url) {
        final String UTF_8 = "UTF-8" ;
        final int HTTP_TIMEOUT = 8 * 1000 ;
        String urlstr = url.getPreUrl();
        GetMethod httpGet = new GetMethod(urlstr);
        httpGet.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, UTF_8);
        httpGet.getParams().setSoTimeout(HTTP_TIMEOUT);
        httpGet.getParams().setParameter("http.socket.timeout", HTTP_TIMEOUT);
        return httpGet;
    }	
	/**
	 * Posts, logs the text and parses it leniently as type. When parsing throws, it returns a
	 * Result with result 0 and the raw text as data; the cast is unchecked, so that data is a
	 * String whatever T is.
	 */
	public <T>  Result<T> exe(Request   url, final Type  type) {
		String  value = post(url, null);		
		L.http(value);
		JsonReader jsonReader = new JsonReader(new StringReader(value));  
		jsonReader.setLenient(true);	
		Result<T>  rs;
		try {
			rs = Constant.gson.fromJson(jsonReader, type);
		} catch (Exception e) {
			Result<String>  rawText = new Result<String>();
			rawText.setData(value);
			rawText.setResult(0);
			rs = (Result<T>)rawText;
		}
		return rs;		
	}
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one. The runnable fills params off that thread, and the handler then posts from it.
	 */
	public static void  uploadFile(final Request   request, final List<String> fileUri, 
			final AjaxCallBack callBack, final ECApplication app){
		final  AjaxParams   params = new AjaxParams();
		final  Handler      handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A 0 from the runnable means params are complete; a 1 carries the
				// FileNotFoundException in obj.
				if (msg.what == 1) {
					// A file was missing: the upload fails instead of being posted.
					callBack.onFailure((Throwable) msg.obj, 0, ((Throwable) msg.obj).getMessage());
					return;
				}
				FinalHttp finalHttp = new FinalHttp();
				L.http(request.getUrl());
				finalHttp.post(request.getPreUrl(), params, callBack);
			};
		};
		BaseRunnable runnable = new BaseRunnable(){
			@Override
			public void run() {
				try {
					for (int i = 0; i < fileUri.size(); i++) {
						final String fname = fileUri.get(i);
						// Files are added as file0, file1 and so on: for the paths a.jpg and b.jpg
						// this gives the fields file0 and file1 and a picture count of 2.
						params.put("file" + i, new File(fname));
					}
					// Both additions come before getParams, so they end up inside jsonParams.
					request.addPictureCountParam(fileUri.size());
					request.addGParam();
					params.put("jsonParams", request.getParams());
					handler.sendEmptyMessage(0);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(1, e));
				}
			}
		};
		app.getServiceManager().exeRunnable(runnable);
	}
}
