/*
 * Upload callback that, on success, parses the response text with Gson as a Result holding a list
 * of strings and stores that list in data for subclasses.
 */
package com.lib.net;

import com.google.gson.reflect.TypeToken;
import com.tordatix.Constant;
import com.lib.net.data.Result;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class AjaxCallBackImple extends AjaxCallBack {

    protected List<String> data;
    private List<String> fileUri;

    public AjaxCallBackImple(List<String> fileUri) {
        this.fileUri = fileUri;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object t) {

        Type type = new TypeToken<Result<List<String>>>() {
        }.getType();
        Result<List<String>> result = Constant.gson.fromJson(t.toString(), type);

        data = result.getData();
        // Empties the caller's own list passed in.
        fileUri.clear();
    }

}
