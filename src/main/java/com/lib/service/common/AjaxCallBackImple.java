/*
 * Upload callback whose onSuccess parses the response as a Result of a string list, keeps the list
 * in data for subclasses, and clears the fileUri list handed to the constructor, which is the
 * caller's own object.
 */
package com.lib.service.common;

import com.google.gson.reflect.TypeToken;
import com.tordatix.Constant;
import com.lib.bean.common.Result;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class AjaxCallBackImple extends AjaxCallBack{
	protected List<String> 	data;
	private   List<String>      fileUri;

	public AjaxCallBackImple(List<String> fileUri){
		this.fileUri = fileUri;
	}
	@Override
	public void onSuccess(Object t) {
		Type typeOfT = new TypeToken<Result<List<String>>>(){}.getType();
		Result<List<String>>  result = Constant.gson.fromJson(t.toString(), typeOfT);
		data = result.getData();
		fileUri.clear();
	}
}
