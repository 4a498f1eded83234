/*
 * Shows one forum article with two reply lists, "all" and "me", in a ViewPager, and a bottom bar
 * for writing a reply with emoji and one picked image. loadDetail fetches the article and passes
 * it to both tab fragments, one after the other at 100 ms steps. A top-right popup menu toggles
 * the favourite and files reports. When no one is logged in, each action first opens the login
 * screen, and onActivityResult resumes the action once login succeeds. Publishing saves the text,
 * uploads any pending images under the returned content id, then closeMe resets the bar and the
 * fragments. finish hands the latest article and favourite flag back to the caller.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.BaseFragment;
import com.tordatix.activity.base.FragmentListener;
import com.tordatix.activity.base.TopTabActivity;
import com.tordatix.activity.fragments.MasterAllArticleFragment;
import com.tordatix.activity.fragments.adapter.MessageTabAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Article;
import com.lib.bean.data.Collect;
import com.lib.bean.data.Report;
import com.lib.bean.data.Request;
import com.lib.service.common.AjaxCallBackImple;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpReport;
import com.lib.service.http.HttpString;
import com.lib.util.DialogUtils;
import com.lib.util.SharePrefUtils;
import com.lib.util.ShareUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;
import com.lib.view.CloseImage;
import com.lib.view.EmoView;
import com.lib.view.MenuItem;
import com.lib.view.MoreMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情：“全部”和“我”两个标签页，底部可回复、发图片和表情。
 */
public class MasterArticleActivity extends TopTabActivity implements FragmentListener
{
	/**
	 * Preview of the picked image. It shares a parent with mImgCatpure, and the two are swapped in
	 * and out so that only one shows at a time.
	 */
	private CloseImage mCloseImage;
	private ViewPager mPager;
	/**
	 * Index 0 is the "all" fragment and index 1 is "me". These are the same indices used by the
	 * tab click listeners and by onPageSelected.
	 */
	private ArrayList<Fragment> mFList;
	private MasterAllArticleFragment mFAll;// 全部
	private MasterAllArticleFragment mFMe;// 我自己
	private ImageView mImgCatpure;
	private TextView mTvAll, mTvMe;
	private EditText mEtContent;
	private EmoView emoView;
	private ImageView imgEmo;
	private Article mBean;
	/**
	 * Whether the user has favourited this article. It stays false until loadCollect answers,
	 * flips only after a successful uploadCollect, and is returned by finish under "title".
	 */
	private boolean mFavFlag = false;
	/**
	 * Delay step in milliseconds between fragment updates. With two fragments, the first runs at 0
	 * ms and the second at 100 ms.
	 */
	private int mFreeTimes = 100;
	private Handler mHandler = new Handler();
	private Article mOtherArticle; // 回复其他人，而不是"我"
	/**
	 * loadCollect is the only place that fills in the user and article ids. uploadCollect sends
	 * this object as it stands, and it is reached after loadCollect: in onCreate when already
	 * logged in, or through loadCollect(true) after login.
	 */
	private Collect mCollect = new Collect();
	/**
	 * Two entries are used. Entry 0 is favourite or cancel-favourite, and entry 1 is report. These
	 * positions match onMenuClick and updateFavText.
	 */
	private List<MenuItem<Integer>> mMenuData = new ArrayList<MenuItem<Integer>>();
	private Request mRequestLoadDetail = new Request("forum3/getArticles");
	private Request mRequestPublish = new Request("forum3/addArticle");
	private Request mRequestUpdateCollect = new Request("forum3/addCollect");
	private Request mRequestGetCollectInfo = new Request("user3/getCollectInfo");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The reply tabs are built anew in initViewPager and loadDetail fills those; restored ones
		// would be shown in their place and the new ones never created, so none are restored.
		super.onCreate(null);
		setContentView(R.layout.a_master_article);
		// When no "detail" extra is given, an article holding only the id from the "title" long
		// extra is built, with -1 if that extra is also missing.
		mBean = (Article)getIntent().getSerializableExtra("detail");
		if (mBean == null)
		{
			Long articleId = getIntent().getLongExtra("title", -1);
			mBean = new Article();
			mBean.setArticleId(articleId);
		}
		// The pager and its fragments are built before loadDetail runs, so mFList is already
		// filled when the response arrives.
		initTextView();
		initViewPager();
		loadDetail();
		topBar.getRightButton().setImageResource(R.drawable.ic_right_menu);
		topBar.getRightButton().setOnClickListener(listener);
		// The menu entries must exist before loadCollect, because its success calls updateFavText,
		// which reads entries 0 and 1.
		createRightTopMenu();
		if (SharePrefUtils.getInstance().isLogin())
		{
			loadCollect(false);
		}
		imgEmo = (ImageView)findViewById(R.id.imgEmo);
		emoView = (EmoView)findViewById(R.id.emoView);
		emoView.setUp(mEtContent, imgEmo);
	}
	
	public void onBackPressed()
	{
		// Back first closes an open emoji or keyboard panel, and only leaves the screen when no
		// panel is open.
		if (emoView.isShowEmoVisable())
		{
			emoView.hideAllBottom();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	private void createRightTopMenu()
	{
		initMenuData();
		MoreMenu.getInstance(this).setMenuData(mMenuData).setMenuListener(menuItemListener);
		updateFavText();
	}
	
	private void initMenuData()
	{
		String s = mFavFlag ? getString(R.string.msg_dialog_share_item_cancel_fav) : getString(R.string.msg_dialog_share_item_fav);
		mMenuData.add(new MenuItem("",s,R.drawable.ic_collection, 0, 0));
		mMenuData.add(new MenuItem("",getString(R.string.msg_dialog_share_item_report), R.drawable.ic_report, 0, 0));
	}
	
	// 获取收藏
	private void loadCollect(final boolean update)
	{
		mCollect.setUserId(mApp.getUserManager().getUserIdStr());
		mCollect.setArticleId(mBean.getArticleId() + "");
		mRequestGetCollectInfo.addObject(mCollect);
		HttpString<Boolean> http = new HttpString<Boolean>()
		{
			@Override
			protected void success()
			{
				// The server returns whether the article is already favourited. When update is
				// true, the toggle then runs against this fresh state, so the correct add or
				// cancel type is sent.
				mFavFlag = result.getData();
				updateFavText();
				if (update)
				{
					uploadCollect();
				}
			}
			@Override
			protected void fail()
			{
			}
		};
		http.init(mRequestGetCollectInfo,Constant.TYPE_BOOLEAN);
		mApp.getServiceManager().exeRunnableDelay(http);
	}
	
	private void updateFavText()
	{
		mMenuData.get(0).setName(mFavFlag ? getString(R.string.msg_dialog_share_item_cancel_fav) : getString(R.string.msg_dialog_share_item_fav));
		mMenuData.get(1).setName(getString(R.string.msg_dialog_share_item_report));
		MoreMenu.getInstance(this).update();
	}
	
	private MoreMenu.PopupMenuListener menuItemListener = new MoreMenu.PopupMenuListener()
	{
		@Override
		public void onMenuClick(int index)
		{
			// The request code passed to login tells onActivityResult which action to resume after
			// signing in.
			Intent loginIntent = new Intent(context,LoginActivity.class);
			boolean isLogin = SharePrefUtils.getInstance().isLogin();
			switch (index)
			{
			case 0:
				if (isLogin)
				{
					uploadCollect();
				}
				else
				{
					// 登录后收藏
					startActivityForResult(loginIntent,MessageCode.RESULT_CODE_UPDATE_COLLECT);
				}
				break;
			case 1:
				if (isLogin)
				{
					report();
				}
				else
				{
					// 登录后举报
					startActivityForResult(loginIntent, MessageCode.RESULT_CODE_REPORT);
				}
				break;
			}
		}
	};
	
	private void uploadCollect()
	{
		mRequestUpdateCollect.addObject(mCollect);
		// A current flag of true sends the cancel type and false sends the add type. The flag
		// itself changes only in success.
		mRequestUpdateCollect.addTypeParam(mFavFlag ? DBConstant.REQ_COLLECT_CANCEL : DBConstant.REQ_COLLECT);
		HttpString<Integer> http = new HttpString<Integer>()
		{
			@Override
			protected void success()
			{
				// The message is chosen before the flag flips, so it describes the action that was
				// just done.
				showMsg(mFavFlag ? getString(R.string.msg_toast_add_cancel_fav_success) : getString(R.string.msg_toast_add_fav_success));
				mFavFlag = !mFavFlag;
				updateFavText();
			}
			@Override
			protected void fail()
			{
				showMsg(mFavFlag ? getString(R.string.msg_toast_add_cancel_fav_fail) : getString(R.string.msg_toast_add_fav_fail));
			}
		};
		http.init(mRequestUpdateCollect,Constant.TYPE_INTEGER);
		mApp.getServiceManager().exeHttp(http);
	}
	
	private void report()
	{
		DialogUtils.showReportDialog(context, new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the first four dialog items file a report, with type = position + 1 (for
				// example, position 2 sends type 3). Any other item sends nothing.
				if (position < 4)
				{
					final Report rep = new Report();
					rep.setUserId(mApp.getUserManager().getUserId());
					rep.setContentId(mBean.getContentId());
					rep.setType(position + 1);
					HttpReport report=new HttpReport(mApp)
					{
						public void load()
						{
							// The report is attached to the base request before its own load sends
							// it.
							mRequest.addObject(rep);
							super.load();
						}
						protected void success()
						{
							super.success();
							showMsg(R.string.msg_toast_report_success);
							updateFavText();
						}
						protected void fail()
						{
							super.fail();
							showMsg(R.string.msg_toast_report_fail);
						}
					};
					report.load();
				}
			}
		});
	}
	
	// 设置头部切换tab
	private void initTextView()
	{
		mTvAll = (TextView)findViewById(R.id.tvAll);
		mTvMe = (TextView)findViewById(R.id.tvMe);
		mEtContent = (EditText)findViewById(R.id.etContent);
		mImgCatpure = (ImageView)findViewById(R.id.imgCatpure);
		mCloseImage = new CloseImage(this);
		mCloseImage.setVisibility(View.GONE);
		// Both sizes wrap the content. The close image sits in the same parent as
		// the capture icon, and only one of the two is visible at a time.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		((ViewGroup)mImgCatpure.getParent()).addView(mCloseImage,p);
		mTvAll.setOnClickListener(new MyOnClickListener(0));
		mTvMe.setOnClickListener(new MyOnClickListener(1));
	}
	
	private void initViewPager()
	{
		mPager = (ViewPager)findViewById(R.id.vPager);
		mFList = new ArrayList<Fragment>();
		mFAll = MasterAllArticleFragment.newInstance(mBean,MasterAllArticleFragment.type_all);
		mFMe = MasterAllArticleFragment.newInstance(mBean,MasterAllArticleFragment.type_me);
		mFList.add(mFAll);
		mFList.add(mFMe);
		mPager.setAdapter(new MessageTabAdapter(getSupportFragmentManager(),mFList));
		mPager.setCurrentItem(0);// 初始化显示所有消息
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public void clickPhoto(View v)
	{
		// getType() returns 2 for this screen. The picked photo comes back through photoResult in
		// onActivityResult and then through cropCallback.
		DialogUtils.showSelectPhotoDialog(context,getType());
	}
	
	public void clickEmo(View v)
	{
		emoView.clickEmo();
	}
	
	public class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;
		
		public MyOnClickListener(int i)
		{
			super();
			index = i;
		}
		
		public void onClick(View v)
		{
			if (mPager != null)
			{
				mPager.setCurrentItem(index);
			}
		}
	};
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageScrollStateChanged(int index)
		{
		}
		
		public void onPageScrolled(int index, float arg1, int arg2)
		{
		}
		
		public void onPageSelected(int index)
		{
			switch (index)
			{
			case 0:
				// Each case gives the focused background to the selected tab and swaps the text
				// colours between the two tabs.
				mTvAll.setBackgroundResource(R.drawable.round_left_tab_focus_bg);
				mTvMe.setBackgroundResource(R.drawable.round_left_tab_nofocus_bg);
				mTvAll.setTextColor(getResources().getColor(R.color.tab_unselected_bg_color));
				mTvMe.setTextColor(getResources().getColor(R.color.tab_selected_bg_color));
				break;
			case 1:
				mTvAll.setBackgroundResource(R.drawable.round_left_tab_nofocus_bg);
				mTvMe.setBackgroundResource(R.drawable.round_left_tab_focus_bg);
				mTvAll.setTextColor(getResources().getColor(R.color.tab_selected_bg_color));
				mTvMe.setTextColor(getResources().getColor(R.color.tab_unselected_bg_color));
				break;
			}
		}
	}
	
	public void clickPubishArticle(View v)
	{
		// The publish button uses the shared listener. Because v is not the top-right button, it
		// takes the publish branch.
		listener.onClick(v);
	}
	
	public void loadDetail()
	{
		HttpString<PhonePageList<Article>> post=new HttpString<PhonePageList<Article>>()
		{
			protected void success()
			{
				super.success();
				try
				{
					// The first record replaces mBean. If the list is empty or missing, the
					// exception is caught and mBean stays as the passed-in or id-only article.
					mBean = result.getData().getRecords().get(0);
				}catch(Exception e){e.printStackTrace();}
				// Fragment 0 receives the article at 0 ms and fragment 1 at mFreeTimes (100 ms).
				int freeTime=0;
				for(Fragment f:mFList)
				{
					final MasterAllArticleFragment fragment=(MasterAllArticleFragment) f;
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							fragment.setContent(mBean);
						}
					}, freeTime);
					freeTime+=mFreeTimes;
				}
				// 如果带有这个键值，就弹出键盘
				int keyaction = getIntent().getIntExtra("activity_action", 0);
				// Any positive "activity_action" extra opens the keyboard once the detail has
				// loaded.
				if (keyaction > 0)
				{
					ViewUtils.showSoftKeyBoard(context, mEtContent);
				}
			}
		};
		mRequestLoadDetail.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
		mRequestLoadDetail.addArticleIdParam(mBean.getArticleId());
		// One page of 10 records starting at 0 is requested, but only the first record is used.
		mRequestLoadDetail.addStartIndexParam(0);
		mRequestLoadDetail.addPageSizeParam(10);
		post.init(mRequestLoadDetail,Constant.TYPE_PHONE_ARTICLE);
		mApp.getServiceManager().exeHttp(post);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode,resultCode,intent);
		// Photo results are handled for every request before the request-code switch.
		photoResult(requestCode,resultCode,intent);
		// Only a successful login resumes the pending action. A cancelled login does nothing.
		if (resultCode==RESULT_OK)
		{
			switch (requestCode)
			{
				case MessageCode.RESULT_CODE_REPORT:
					report();
					break;
				case MessageCode.RESULT_CODE_PUBLISH_REPLY:
					// A null view is never the top-right button, so this resumes publishing.
					listener.onClick(null);
					break;
				case MessageCode.RESULT_CODE_UPDATE_COLLECT:
					// true makes loadCollect toggle the favourite as soon as the state is known.
					loadCollect(true);
					break;
			}
		}
		// The share result is forwarded whenever a share client exists, whatever the request code.
		if(ShareUtils.mTencent!=null)
		{
			ShareUtils.mTencent.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	protected int getType()
	{
		return 2;
	}
	
	// 收到图片压缩后的回调。
	@Override
	public void cropCallback(final String newImageFile, Bitmap bmp)
	{
		// Clicking the preview removes that file from mUploadFiles and brings back the capture
		// icon.
		mCloseImage.setImageBitmap(bmp);
		mCloseImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mUploadFiles.remove(newImageFile);
				mCloseImage.setVisibility(View.GONE);
				mImgCatpure.setVisibility(View.VISIBLE);
			}
		});
		mCloseImage.setVisibility(View.VISIBLE);
		mImgCatpure.setVisibility(View.GONE);
	}
	
	/**
	 * Runs after a fully successful publish. It clears the preview, text and reply target, calls
	 * callBack(null) on each fragment at 100 ms steps, and hides the bottom panels.
	 */
	private void closeMe()
	{
		mCloseImage.setVisibility(View.GONE);
		mImgCatpure.setVisibility(View.VISIBLE);
		mEtContent.setText("");
		mOtherArticle=null;
		int freeTime = 0;
		for (Fragment f : mFList)
		{
			final BaseFragment fragment = (BaseFragment)f;
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					fragment.callBack(null);
				}
			},freeTime);
			freeTime += mFreeTimes;
		}
		emoView.hideAllBottom();
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The top-right button opens the menu at offset -15. Any other view, including null,
			// publishes.
			if (v == topBar.getRightButton())
			{
				MoreMenu.getInstance(context).showAt(v, -15);
			}
			else
			{
				String content = mEtContent.getText().toString();
				if(mOtherArticle!=null)
				{
					// Removes every occurrence of the "@name：" prefix that callBack filled in, so
					// only the reply text is checked and sent.
					String other = "@" + StringUtils.getUserName(mOtherArticle.getUser()) + "：";
					content = content.replace(other,"");
				}
				// An empty result means the content passed the check. Otherwise the returned
				// message is shown and nothing is sent.
				String errorContent = StringUtils.verifyContent(content);
				if (SharePrefUtils.getInstance().isLogin())
				{
					// Masked users are shown a notice instead of posting.
					if (mApp.getUserManager().getUserInfo().getIsMask() != DBConstant.DB_USER_MASK)
					{
						if (TextUtils.isEmpty(errorContent))
						{
							Article article = new Article();
							article.setBlockId(mBean.getBlockId());
							article.setTitle(content);
							article.setContent(content);
							article.setAuthor(StringUtils.getUserName(mApp.getUserManager().getUserInfo()));
							article.setUserId(mApp.getUserManager().getUserId());
							article.setArticleId(mBean.getArticleId());
							// Without a reply target, the content id is -1 and the reply goes to
							// the article author. Otherwise it goes to the chosen reply's user and
							// content id.
							if (mOtherArticle == null)
							{
								article.setContentId(-1L);
								mRequestPublish.addReplyUserIdParam(mBean.getUserId());
							}
							else
							{
								mRequestPublish.addReplyUserIdParam(mOtherArticle.getUserId());
								article.setContentId(mOtherArticle.getContentId());
							}
							// The progress bar is dismissed in the publish success or fail
							// handlers, or when an image upload fails.
							getProcessbar().show(getString(R.string.msg_toast_addreply_ing));
							mRequestPublish.addObject(article);
							mRequestPublish.setType(Constant.TYPE_ARTICLE);
							runnable.init(mRequestPublish,null);
							mApp.getServiceManager().exeHttp(runnable);
						}
						else
						{
							showMsg(errorContent);
						}
					}
					else
					{
						showMsg(R.string.msg_toast_user_has_mask);
					}
				}
				else
				{
					// 登录后发表回复
					Intent loginIntent = new Intent(context, LoginActivity.class);
					startActivityForResult(loginIntent, MessageCode.RESULT_CODE_PUBLISH_REPLY);
				}
			}
		}
	};

	/**
	 * One shared request handler, re-initialised with mRequestPublish for each publish.
	 */
	private HttpString<Article> runnable = new HttpString<Article>()
	{
		@Override
		protected void success()
		{
			mEtContent.setText("");
			getProcessbar().dismiss();
			showMsg(R.string.msg_toast_publish_article_success);
			// Images are uploaded only after the text reply is saved, keyed to the content id the
			// server returned.
			if (mUploadFiles.size() > 0)
			{
				Long id = result.getData().getContentId();
				uploadFile(id,new AjaxCallBackImple(mUploadFiles)
				{
					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);
						Article mReplay = new Article();
						try
						{
							// If setting the images throws, a failure message is shown, but
							// closeMe still runs.
							mReplay.setImages(data);
						}
						catch(Exception e)
						{
							showMsg(R.string.msg_toast_upload_image_fail);
						}
						closeMe();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg)
					{
						super.onFailure(t, errorNo,strMsg);
						// On upload failure closeMe is not called. The text is already cleared,
						// but the preview and reply target stay in place.
						getProcessbar().dismiss();
						showMsg(R.string.msg_toast_upload_image_fail);
					}
				});
			}
			else
			{
				closeMe();
			}
		}
		@Override
		public void fail()
		{
			getProcessbar().dismiss();
			// The server's error message is preferred, with a generic message when it is empty.
			String msg = StringUtils.getErrorMessage(result);
			if (TextUtils.isEmpty(msg))
			{
				showMsg(R.string.msg_toast_publish_article_fail);
			}
			else
			{
				showMsg(msg);
			}
		}
	};

	@Override
	public void callBack(Object o)
	{
		// A non-null value starts a reply to that article: pending images are cleared (and their
		// preview), the "@name：" prefix is prefilled with the cursor at its end, and the keyboard
		// opens. Null cancels the reply target.
		if(o!=null)
		{
			mUploadFiles.clear();
			mCloseImage.setVisibility(View.GONE);
			mImgCatpure.setVisibility(View.VISIBLE);
			Article mainArticle=(Article) o;
			mEtContent.setText("@"+StringUtils.getUserName(mainArticle.getUser())+"："); 
			mEtContent.setSelection(mEtContent.getText().length());
			mOtherArticle = mainArticle;
			emoView.showKeyBoard();
		}
		else
		{
			mOtherArticle = null;
			emoView.hideAllBottom();
		}
	}

	public void finish()
	{
		// MyArticleActivity handles this result code by updating the matching list item from the
		// "detail" extra.
		Intent intent=new Intent();
		intent.putExtra("detail", mFAll.getBean());
		intent.putExtra("title", mFavFlag);
		setResult(MessageCode.REPONSE_UPDATE_DETAIL,intent);
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// The fragments' onDestroy is called directly, and then the references are dropped.
		mFAll.onDestroy();
		mFMe.onDestroy();
		mFAll=null;
		mFMe=null;
		System.gc();
		super.onDestroy();
	}
}
