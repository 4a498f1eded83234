/*
 * Sends API requests as HTTP POSTs whose whole parameter string travels in one jsonParams form
 * field. post returns the response body, or error text from getFormatMessage for a bad status or
 * an exception, or passes the body stream to an HttpBase for downloads. exe calls post and parses
 * the text into a Result with lenient Gson. uploadFile attaches files on a worker thread, then
 * posts through FinalHttp from a Handler with the caller's callback.
 */
package com.lib.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.tordatix.Constant;
import com.lib.net.data.Request;
import com.lib.net.data.Result;
import com.lib.service.base.HttpBase;
import com.lib.service.common.MessageCode;
import com.lib.util.L;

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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class ApiAccessor {

    private static final String JSON_PARAMS = "jsonParams";

    public String post(Request url, HttpBase runnable) {
        // Stays null after a successful download, so the caller gets null and the onFail call
        // below is skipped.
        String responseData = null;
        HttpClient httpClient = createHttpClient();
        PostMethod httpPost = createHttpPost(url);
        try {
            int statusCode = httpClient.executeMethod(httpPost);
            if (statusCode != HttpStatus.SC_OK) {
                // A non-200 reply becomes error text. For example, a 404 gives errorcode 404 with
                // the status line as the message.
                responseData = getFormatMessage(statusCode + "", httpPost.getStatusLine()
                        .toString());
            } else {
                if (runnable != null) {
                    runnable.download(httpPost.getResponseBodyAsStream(),
                            httpPost.getResponseContentLength());
                } else {
                    responseData = httpPost.getResponseBodyAsString();
                }
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException and ConnectException are both IOExceptions, so they must be
            // caught before the IOException clause to keep their own codes.
            responseData = getFormatMessage(MessageCode.NET_TIMEOUT, e);
        } catch (ConnectException e) {
            responseData = getFormatMessage(MessageCode.NET_CONNECT, e);
        } catch (IOException e) {
            responseData = getFormatMessage(MessageCode.NET_REFRESE, e);
        } catch (Exception e) {
            responseData = getFormatMessage(MessageCode.NET_ORTHER, e);
        } finally {
            // Runs on every outcome. Closing idle connections with a zero idle time leaves no
            // connection from this client open.
            httpPost.releaseConnection();
            httpClient.getHttpConnectionManager().closeIdleConnections(0);
        }
        // A download that failed, by its status or by an exception, is told so once.
        if (runnable != null && responseData != null) {
            runnable.onFail();
        }
        return responseData;
    }

    public HttpClient createHttpClient() {
        HttpClient httpClient = new HttpClient();

        // Eight-second connect timeout; the read timeout is set per request in createHttpPost.
        httpClient.setConnectionTimeout(8 * 1000);

        return httpClient;
    }

    public PostMethod createHttpPost(Request url) {
        String preUlr = url.getPreUrl();
        String urlParams = url.getParams();

        PostMethod httpPost = new PostMethod(preUlr);
        // Sets the UTF-8 request charset so non-ASCII parameter text is encoded correctly.
        httpPost.getParams().setParameter("http.protocol.content-charset", "UTF-8");
        httpPost.getParams().setSoTimeout(8 * 1000);
        httpPost.getParams().setParameter("http.socket.timeout", 8 * 1000);

        httpPost.addParameter(JSON_PARAMS, urlParams);
        L.count("ApiAccessor url : " + preUlr + "?" + JSON_PARAMS +"="+urlParams);

        return httpPost;
    }

    /**
     * Builds single-quoted pseudo-JSON: (404, "Not Found") gives {'message':'Not
     * Found','result':-1,'errorcode':404}. exe can parse it only because its reader is lenient.
     */
    public String getFormatMessage(Object status, String message) {
        return " {'message':'" + message + "','result':-1,'errorcode':" + status + "}";
    }

    public String getFormatMessage(Object status, Exception e) {
        return " {'message':'" + e.getMessage() + "','result':-1,'errorcode':" + status
                + "}";
    }

    /**
     * 结构化
     */
    public <T> Result<T> exe(Request url, Type type) {
        String value = post(url, null);
        L.count("ApiAccessor result : " + value);
        Result<T> rs;
        try {
            JsonReader reader = new JsonReader(new StringReader(value));
            // Lenient mode accepts the single-quoted error text from getFormatMessage.
            reader.setLenient(true);
            rs = Constant.gson.fromJson(reader, type);
        } catch (Exception e) {
            // Any parse failure wraps the raw text as data with result 0.
            Result<String> t = new Result<String>();
            t.setData(value);
            t.setResult(0);
            rs = (Result<T>) t;
        }
        return rs;
    }

    public static void uploadFile(final Request request, final List<String> fileUri, final AjaxCallBack callBack) {
        // The no-argument Handler binds to the calling thread's Looper, so uploadFile must run on
        // a thread that has one, and the callback runs there.
        final AjaxParams params = new AjaxParams();// 新建params
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // A file was missing: the upload fails instead of being posted.
                    callBack.onFailure((Throwable) msg.obj, 0, ((Throwable) msg.obj).getMessage());
                    return;
                }
                FinalHttp finalHttp = new FinalHttp();
                Log.i("json", request.getUrl());
                finalHttp.post(request.getPreUrl(), params, callBack);// 执行Post方法
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < fileUri.size(); i++) {
                        String fname = fileUri.get(i);
                        // Files become parts named file0, file1 and so on, in list order.
                        params.put("file" + i, new File(fname));
                    }
                    // The picture count is added before getParams is read, so it goes into
                    // jsonParams.
                    request.addPictureCountParam(fileUri.size());
                    params.put(JSON_PARAMS, request.getParams());
                    handler.sendEmptyMessage(0);
                } catch (FileNotFoundException e) {
                    // If any file is missing nothing is posted; the callback fails instead.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(1, e));
                }
            }
        };
        // File lookup runs on a fresh thread for each call.
        new Thread(runnable).start();
    }
}
