/*
 * Opens an advert's link url with an ACTION_VIEW intent and lets the system choose the app that
 * handles it; the Context is held from construction until jump is called.
 */
package com.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lib.bean.data.Advert;

public class JumpAction {

	private Context context;
	private Advert advert;
	
	public JumpAction(Context context,Advert adv){
		this.context=context;
		advert=adv;
	}
	
	public void jump(){
		advert.getLinktype();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(advert.getLinkurl());
		intent.setData(content_url);
		context.startActivity(intent);
	}
	
	
}
