/*
 * Two helpers: one posts a praise for an article and updates its count and icon from the server's
 * reply, and one checks whether a user is the logged-in user.
 */
package com.lib.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.net.data.Article;
import com.lib.net.data.Request;
import com.lib.net.data.UserInfo;
import com.lib.service.base.HttpString;

public class FunctionUtils {


	public static void addPrasie(final Article bean,final TextView cv,final ImageView img,final SimpleBaseAdapter adapter) {

		Request mReqest = new Request("forum3/addPraise");
		final HttpString<Article> post = new HttpString<Article>() {
			@Override
			protected void success() {
				
				try{
					if(img!=null){
						// A server count above the local one means the praise went through, so the
						// icon gets state 1, otherwise 0; for example, local 4 and server 5 gives
						// 1.
						if(result.getData().getPraise()>bean.getPraise()){
							ViewUtils.updatePariseView(img, 1);

						}else{
							ViewUtils.updatePariseView(img, 0);
							
						}
					}
					bean.setPraise(result.getData().getPraise());
					if(cv!=null)cv.setText(bean.getPraise()+"");
				}catch(Exception e){
					// If reading the reply throws, for example because getData() is null, the
					// label shows the local count plus one and bean's count stays unchanged.
					if(cv!=null)cv.setText( (bean.getPraise()+1)+"");
				}
			}

			@Override
			protected void fail() {
				ViewUtils.showMessage(adapter.getApp(),R.string.msg_toast_parise_fail);
			}
		};

		// The request body is a new Article that carries only the current user id and the article
		// id, not the displayed bean.
		Article b = new Article();
		
		b.setUserId(adapter.getApp().getUserId_2());
		b.setArticleId(bean.getArticleId());

		mReqest.addObject(b);
		
		post.init(mReqest, Constant.TYPE_ARTICLE);
		adapter.getApp().exeHttp(post);
	}

	public static boolean equalsLoginUser(UserInfo userInfo, ECApplication app) {
		
		// The login flag is checked first and null second, so equals is only called for a non-null
		// user while logged in.
		return SharePrefUtils.getInstance().isLogin()&&
				userInfo!=null&&userInfo.equals(app.getUserInfo());
	}

}
