/*
 * Static helpers for the app's Android screens: keyboard and toast shortcuts, dial and share
 * intents, height measuring for lists, pager pages built from Advert lists, an emoji grid bound to
 * an EditText, an area-code drawer, bitmap scaling, notifications, and praise and follow requests
 * sent through the application's service manager. Three pieces of static state are shared: the
 * screen size, cached on first read by getScreenWidth and getScreenHeight and reused by adaptive;
 * the emoji name list built at class load and sliced by getGridChildView; and a resize counter.
 * createData builds guide Adverts whose id holds a drawable resource id, which createGuidsViews
 * then passes to setImageResource. Network helpers build a Request, wrap it in an HttpString whose
 * success or fail callback runs later, and hand it to exeHttp.
 */
package com.lib.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.tordatix.activity.ImageDetailActivity;
import com.tordatix.activity.TordatixMainActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.activity.MyDetailActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.UserDetailActivity;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.AttentCallBack;
import com.lib.adapter.UserConfigAdapter;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.data.Advert;
import com.lib.bean.data.Article;
import com.lib.bean.data.Attent;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserConfig;
import com.lib.bean.data.UserInfo;
import com.lib.dao.CommonDao;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpString;
import com.lib.view.PageView;
import com.lib.view.ScrollGridView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils{
	/**
	 * Zero means the size has not been read yet; getScreenWidth and getScreenHeight fill these
	 * once and return the cached value after that, so later size changes are not picked up.
	 */
	public static int DISPLAY_WIDTH = 0;
	public static int DISPLAY_HEIGHT = 0;
	/**
	 * ResizeBitmap raises this on every call. The call that finds it at 11 passes the test, so it
	 * climbs 0 to 11 and is then set back to 0.
	 */
	public static int countResizeBitmap = 0;
	public static ECApplication getApp(Context ctx){
		// The cast throws ClassCastException if the application object is not an ECApplication.
		return (ECApplication) ctx.getApplicationContext();
	}
	
	public static void hideSoftKeyBoard(Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting
			// NullPointerException is swallowed by the empty catch, so the call then does nothing.
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {}
	}

	public static void showSoftKeyBoard(Activity act,EditText et) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			et.requestFocus();
		} catch (Exception e) {}
	}
	
	public static  void  setMessageViewCount(ECApplication mApp ,Class cls , TextView tv){
		int value = 0;
		if(value == 0){
			// INVISIBLE keeps the badge's layout space, unlike GONE.
			tv.setVisibility(View.INVISIBLE);
		}else{
			tv.setVisibility(View.VISIBLE);
		}
		tv.setText(""+value);
	}
	
	public static void showMessage(final Context ctx , String msg){
		Toast.makeText(ctx, msg , Toast.LENGTH_SHORT).show();
	}
	public static void showLongMessage(final Context ctx , String msg){
		Toast.makeText(ctx, msg , Toast.LENGTH_LONG).show();
	}
	public static void showMessage(final Context ctx , int resId){
		Toast.makeText(ctx, ctx.getString(resId) , Toast.LENGTH_SHORT).show();
	}
	/**
	 * Java picks this overload over the Context one when the argument's static type is Activity;
	 * the result is the same short toast.
	 */
	public static void showMessage(final Activity ctx , int resId){
		Toast.makeText(ctx, ctx.getString(resId) , Toast.LENGTH_SHORT).show();
	}
	
	public static void showNetworkError(Context ctx){
		showMessage(ctx, R.string.msg_toast_err_network);
	}
	public static void showErrorMessage(Context ctx){
		showMessage(ctx, ctx.getString(R.string.msg_toast_devlope_ing));
	}
	public static void call(Context ctx, String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		// The number is appended to "tel:" without encoding.
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + tel));
		ctx.startActivity(intent);
	}
	
	/**
	 * 绘制带划线的字体
	 * @param text
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static SpannableStringBuilder getDecalearLine(String text) {
		// Wrapping the text in an anchor makes fromHtml produce a link span, which TextView draws
		// underlined. The text is inserted unescaped, so any markup in it is parsed as HTML.
		Spanned spanned = Html.fromHtml("<a href='#' style='color:#FF000FF ; text-decoration: none; border-bottom: 1px solid #FF0000;'>"+ text + "</a>");
		return new SpannableStringBuilder(spanned);
	}
	@SuppressWarnings("deprecation")
	public static SpannableStringBuilder getGreenLine(String text) {
		// Same as getDecalearLine; only the inline style string differs.
		Spanned spanned = Html.fromHtml("<a href='#' style='color:#ff33ff00 ; text-decoration: none; border-bottom: 1px solid #ff33ff00;'>"+ text + "</a>");
		return new SpannableStringBuilder(spanned);
	}

	
	/**
	 * Each row is built fresh from the adapter and measured with measure(0, 0), an unspecified
	 * spec, so rows report their natural height without a width limit. Example: three rows of 40px
	 * and a 2px divider give 120 + 2 * 2 = 124. With an empty adapter the divider is multiplied by
	 * -1, so the height becomes the negative divider height. A null adapter returns 0 and leaves
	 * the layout alone. The ListView must already have layout params.
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		int height = 0;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int j = 0; j < len; j++) {
				View listItem =  listAdapter.getView(j, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			height = params.height;
		}
		return height;
	}
	
	/**
	 * Sums the natural heights of the group's current children, with no divider term; a null group
	 * returns 0 and changes nothing.
	 */
	public static int setViewHeight(ViewGroup listView) {
		int height = 0;
		if (listView != null) {
			int totalHeight = 0;
			int len = listView.getChildCount();
			for (int j = 0; j < len; j++) {
				View listItem = listView.getChildAt(j);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
			height = params.height;
		}
		return height;
	}
	
	public static float getCharacterWidth(TextView tv) {
		if (tv == null)
			return 0;
		else
			return getCharacterWidth(tv.getText().toString(), tv.getTextSize());
	}

	/**
	 * Average width per character: total measured width divided by length. Example: a 4-character
	 * string measuring 40px gives 10. A fresh Paint with the default typeface is used, so the
	 * TextView's own typeface is not applied.
	 */
	public static float getCharacterWidth(String text, float size) {
		if (text == null || "".equals(text))
			return 0;
		Paint paint = new Paint();
		paint.setTextSize(size);
		float text_width = paint.measureText(text);
		return text_width / text.length();
	}
	
	public  static  void startShareApp(Context context, String szChooserTitle, String title, String msg) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		// The chooser lets the user pick the receiving app each time, titled with szChooserTitle.
		context.startActivity(Intent.createChooser(sharingIntent, szChooserTitle));
	}
	
	/**
	 * Filled at class load with ee_1 to ee_35; getGridChildView relies on this length when it
	 * splits the list into two pages.
	 */
	private   static  List<String> reslist = getExpressionRes(35);
	
	/**
	 * Every advert is first saved or updated through the DAO, then turned into one page. Each page
	 * loads imageurl into an ImageView, and a separate blank ImageView is passed as the first
	 * PageView argument. An empty list saves nothing and returns no pages.
	 */
	public static List<PageView> createAdViews(final Context context,List<Advert> data) {
		List<PageView> views = new ArrayList<PageView>();
		final int size = data.size();
		CommonDao<Advert> mDao = ViewUtils.getApp(context).getDao(Advert.class);
		mDao.saveOrUpdateAll(data);
		for (int i = 0; i < size; i++) {
			final Advert bean = data.get(i);
			ImageView content = new ImageView(context);
			content.setOnClickListener(new View.OnClickListener(){
				// A field initializer, so the JumpAction is built once per advert when the
				// listener is created, bound to that advert's bean.
				private JumpAction jumpAction = new JumpAction(context,bean);
				@Override
				public void onClick(View v) {
					jumpAction.jump();
				}
			});
			ImageLoaderManager.displayImage(bean.getImageurl(), content);
			PageView pv = new PageView(new ImageView(context), content);
			views.add(pv);
		}
		return views;
	}
	/**
	 * Each bean's id is used as a drawable resource id, cast from long to int. Only the last page
	 * inflates the layout with the start button; an empty list produces no pages and so no start
	 * button.
	 */
	public static List<PageView> createGuidsViews(final Activity context,List<Advert> data) {
		List<PageView> views = new ArrayList<PageView>();
		final int size = data.size();
		CommonDao<Advert> mDao = ViewUtils.getApp(context).getDao(Advert.class);
		mDao.saveOrUpdateAll(data);
		for (int i = 0; i < size; i++) {
			final Advert bean = data.get(i);
			PageView pv;
			if(i == size -1){
				ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.a_guid_last, null);
				ImageView img = (ImageView) group.findViewById(R.id.imgUserHead);
				ImageButton btnStart = (ImageButton) group.findViewById(R.id.btnStart);
				img.setImageResource((int)bean.getId());
				btnStart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the guide preference and opens the main screen on the home tab;
						// finish() removes the guide screen so Back does not return to it.
						SharePrefUtils.getInstance().setShowGuide(false);
						Intent intent = new Intent(context, TordatixMainActivity.class);
						intent.putExtra("tabname", TabHomeActivity.class.getSimpleName());
						context.startActivity(intent);
						context.finish();
					}
				});
				pv = new PageView(new ImageView(context), group);
			}else{
				ImageView content = new ImageView(context);
				content.setScaleType(ImageView.ScaleType.FIT_XY);
				content.setImageResource((int)bean.getId());
				pv = new PageView(new ImageView(context), content);
			}
			views.add(pv);
		}
		return views;
	}
	
	/**
	 * Only data's size is used. Pages 0, 1 and 2 get the group, education and nation lists; any
	 * later index leaves the adapter null, so that grid is given no adapter. Only the last page
	 * shows its start button.
	 */
	public static List<PageView> createSetViews(final BaseActivity context,List<Advert> data) {
		List<PageView> views = new ArrayList<PageView>();
		final int size = data.size();
		for (int i = 0; i < size; i++) {
			ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.a_selectset_last, null);
			ScrollGridView grid = (ScrollGridView) group.findViewById(R.id.gvGroup);
			ImageButton btnStart = (ImageButton) group.findViewById(R.id.btnStart);
			UserConfigAdapter adapter =  null;
			switch (i) {
			case 0:
				adapter = new UserConfigAdapter(NationUtils.createGroupData(context.mApp), context, 1);
				break;
			case 1:
				adapter = new UserConfigAdapter(NationUtils.createEducationData(context.mApp), context, 1);
				break;
			case 2:
				adapter = new UserConfigAdapter(NationUtils.createNationData(context.mApp), context, 1);
				break;
			}

			grid.setAdapter(adapter);
			btnStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			PageView pv = new PageView(new ImageView(context), group);
			if(i == size -1){
				btnStart.setVisibility(View.VISIBLE);
			}else{
				btnStart.setVisibility(View.GONE);
			}
			views.add(pv);
		}
		return views;
	}
	
	public static List<PageView> createHomeViews(final Context context,List<Advert> data) {
		List<PageView> views = new ArrayList<PageView>();
		// Unlike createAdViews, nothing is saved to the DAO and no click handling is attached.
		final int size = data.size();
		for (int i = 0; i < size; i++) {
			Advert bean = data.get(i);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// FIT_XY stretches the image to the view in both axes, so the aspect ratio is not
			// kept.
			ImageLoaderManager.displayImage(bean.getImageurl(), image);
			PageView pv = new PageView(new ImageView(context), image);
			views.add(pv);
		}
		return views;
	}
	public static void  changeRowSelectedColor(int position, View convertView,Context ctx) throws Resources.NotFoundException {  
        // Positions 0, 2, 4 get selector_listview_odd and 1, 3, 5 get selector_listview_even.
        if (position % 2 == 0) {  
            convertView.setBackgroundResource( R.drawable.selector_listview_odd); 
        }  else {  
            convertView.setBackgroundResource(R.drawable.selector_listview_even);
        }  
    }
	/**
	 * setFlags replaces the paint's whole flag set, so the second call leaves strike-through alone
	 * in place of underline, and setAntiAlias then adds anti-aliasing. Any flags set on the paint
	 * earlier are dropped.
	 */
	public static void drawDelLine(TextView textview){
		  textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//下划线
		  textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		  textview.getPaint().setAntiAlias(true);//抗锯齿
	}
	public static void drawDelLine(TextView textview ,int color){
		// The colour is put back before returning and nothing is drawn in between, so only the
		// flag change outlasts this call.
		int oldColor = textview.getPaint().getColor();
		textview.getPaint().setColor(color);
		textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//下划线
		textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		textview.getPaint().setAntiAlias(true);//抗锯齿
		textview.getPaint().setColor(oldColor);
	}
	public static Message createMessage(int what,Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
	public static Message createLoginSuccessMessage(Object obj){
		Message msg = new Message();
		// Carries the fixed login-finished code so handlers can tell this message apart from those
		// made by createMessage.
		msg.what = MessageCode.FRAGMENT_LOGIN_FINISH;
		msg.obj = obj;
		return msg;
	}
	
	/**
	 * The "title" extra is read as a comma-separated list of ids, and every config whose id
	 * appears is checked. Example: "3, 7" checks ids 3 and 7 after trimming. Configs are never
	 * unchecked here, a missing extra leaves all of them untouched, and a token that is not a
	 * number throws NumberFormatException to the caller.
	 */
	public static void initChecked(List<UserConfig> mData ,Intent intent){
		String args = intent.getStringExtra("title");
		if(args != null){
			String data[] = args.split(",");
			for (UserConfig config : mData) {
				for (String token : data) {
					token = token.trim();
					if(token.length()>0){
						int id = Integer.parseInt(token);
						if(id == config.getId()){
							config.setChecked(true);
						}
					}
				}
			}
		}
	}
	
	public static void resetScrollView(PullToRefreshScrollView scrollview) {
		// Smoothly scrolls the wrapped ScrollView back to the top.
		scrollview.getRefreshableView().smoothScrollTo(0, 0);
	}
	
	public static int getScreenWidth(final Context context) {
		if (DISPLAY_WIDTH == 0) {
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			// Display.getWidth is deprecated; the value read here stays cached for the rest of the
			// process.
			DISPLAY_WIDTH = display.getWidth();
		}
		return DISPLAY_WIDTH;
	}
	public static int getScreenHeight(final Context context) {
		if (DISPLAY_HEIGHT == 0) {
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			DISPLAY_HEIGHT = display.getHeight();
		}
		return DISPLAY_HEIGHT;
	}
	@SuppressWarnings("deprecation")
	
	public static void showNoticationMessage(final Context ctx,final String title, final String content, final Intent intent,boolean custome) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The sound is addressed as a raw resource of this package by its numeric id.
		Uri soundUri = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.notify_sound);
		Notification notification = new Notification();
		final PendingIntent pintent;
		if(custome){
			RemoteViews contentView = new RemoteViews(ctx.getPackageName(),R.layout.c_noti_layout2);
			contentView.setTextViewText(R.id.tvTitle, title);
			contentView.setTextViewText(R.id.tvContent, content);
			Intent clickIntent = new Intent("com.tordatix.pushreply.recevicer");
			// Truncating the current time to int gives a request code that differs from the
			// previous call's, so each broadcast PendingIntent is separate.
			int requestCode = (int) System.currentTimeMillis();
			pintent = PendingIntent.getBroadcast(ctx, requestCode, clickIntent, 0);
			contentView.setOnClickPendingIntent(R.id.lnContent, pintent);
			notification.contentView = contentView;
		}else{
			// An earlier PendingIntent matching this intent, ignoring extras, is reused with this
			// intent's extras.
			pintent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Vibrator pattern: wait 0ms, vibrate 100ms, pause 200ms, vibrate 300ms.
		notification.vibrate = new long[] {0, 100, 200, 300 };
		// The sound is attached only when the user's sound preference is on; vibration is set
		// either way.
		if(SharePrefUtils.getInstance().getShowSound()){
			notification.sound = soundUri;
		}
		// Plain assignment replaces any earlier flags; auto-cancel removes the notification once
		// it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon;
		notification.tickerText = ctx.getString(R.string.msg_label_app_name)
				+ ":您有新短消息，请注意查收！";
		notification.when = System.currentTimeMillis();
		// The custom layout keeps its own view; only the standard one takes the event info.
		if(custome){
			notification.contentIntent = pintent;
		}else{
			notification.setLatestEventInfo(ctx , title,content,pintent);
		}
		notification.number = 1;
		// The id is always 1, so each new notification replaces the one still shown.
		manager.notify(1, notification);
	}

	/**
	 * The "detail" extra is matched against the adapter's list with equals, and the first match is
	 * replaced by the new object, then the list is redrawn. A null intent, a missing extra or no
	 * match changes nothing; a non-Intent argument throws ClassCastException.
	 */
	public static void updateItemData(SimpleBaseAdapter adapter, Object intent) {
		if (intent != null) {
			Intent data = (Intent) intent;
			Serializable item = data.getSerializableExtra("detail");
			if (item != null) {
				List list = adapter.getData();
				int index = list.indexOf(item);
				if (index != -1) {
					list.set(index, item);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	public static void removeItemData(SimpleBaseAdapter adapter, Object intent) {
		if (intent != null) {
			Intent data = (Intent) intent;
			Serializable item = data.getSerializableExtra("detail");
			if (item != null) {
				List list = adapter.getData();
				int index = list.indexOf(item);
				if (index != -1) {
					// index is an int, so this removes by position rather than by object.
					list.remove(index);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Keeps only the low 16 bits. Example: 70000 becomes 70000 - 65536 = 4464, and 0x8000 becomes
	 * -32768.
	 */
	public static short get16Id(int id){
		return (short)id;
	}
	
	/**
	 * Builds the names ee_1 to ee_count. A count of zero or less gives an empty list.
	 */
	public static List<String> getExpressionRes(int count ){
		List<String> reslist = new ArrayList<String>();
		for(int x=1;x<=count;x++){
			String filename = "ee_" + x;
            reslist.add(filename);
		}
		return reslist;
	}
    /**
     * Page 1 shows names 0 to 19 (ee_1 to ee_20), page 2 the rest (ee_21 to ee_35). Any other page
     * gets only the delete key, which is always appended last. The click handler reads the tapped
     * name, and any exception it raises is swallowed, so a failure just does nothing.
     */
    public static View getGridChildView(final Context ctx, int page, final EditText mEtContent) {
        View view = View.inflate(ctx, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (page == 1){
            list.addAll(reslist.subList(0, 20));
        }else if (page == 2){
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(ctx, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // The emoji name is looked up as a public static field of SmileUtils with
                        // the same name; its String value is turned into a spanned emoji and
                        // appended at the end of the text, not at the cursor.
                        Class clz = Class.forName("com.easemob.chatuidemo.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        mEtContent.append(SmileUtils.getSmiledText(ctx, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEtContent.getText())) {

                            int selectionStart = mEtContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEtContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // Deletes a whole emoji code when the text from the last "["
                                // before the cursor is a known key, otherwise one character.
                                // Example: with "ab[x]" and the cursor at 5, if "[x]" were a key,
                                // characters 2 to 5 are removed; if not, only "]" is. A cursor at
                                // 0 deletes nothing.
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEtContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEtContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEtContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }

            }
        });
        return view;
    }
    public static void  hideEmoView(View emoView){
        emoView.setVisibility(View.GONE);
    }

    /**
     * Wires a right-side drawer of area names. Tapping etAreaNum opens it; tapping an item or
     * tvClose writes the checked entry into etAreaNum and closes it. Item 0 is checked and shown
     * at the start, so the field is never blank.
     */
    public static void initNationView(View view){
        final DrawerLayout mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);
        final TextView etAreaNum = (TextView) view.findViewById(R.id.etAreaNum);
        TextView tvClose = (TextView) view.findViewById(R.id.tvClose);
        final ListView mDrawer = (ListView) view.findViewById(R.id.mList);
        View.OnClickListener lis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvClose:
                        ViewUtils.showItem(mDrawer, etAreaNum);
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case R.id.etAreaNum:
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                        break;
                    default:
                        break;
                }
            }
        };
        etAreaNum.setOnClickListener(lis);
        tvClose.setOnClickListener(lis);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawer.setAdapter(new ArrayAdapter(view.getContext(),
                R.layout.c_checkedtextview, view.getResources().getStringArray(R.array.areaName)));
        mDrawer.setItemChecked(0, true);
        mDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ViewUtils.showItem(mDrawer, etAreaNum);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        showItem(mDrawer, etAreaNum);
    }

    /**
     * areaName and areaNo are parallel arrays read by the same index. Example: position 2 shows
     * the name at 2 followed by the number at 2 in parentheses.
     */
    public static void showItem(ListView mDrawer, TextView etAreaNum) {
        int areaId = mDrawer.getCheckedItemPosition();
        Object item = mDrawer.getItemAtPosition(areaId);
        String[] areaNO = mDrawer.getContext().getResources().getStringArray(R.array.areaNo);
        etAreaNum.setText(item + "   (" + areaNO[areaId] + ")");

    }

    /**
     * Returns only the area number for the checked position, without the name shown in the field.
     */
    public static String getItemString(View view) {
        ListView mDrawer = (ListView) view.findViewById(R.id.mList);
        int areaId = mDrawer.getCheckedItemPosition();
        String[] areaNO = mDrawer.getContext().getResources().getStringArray(R.array.areaNo);
        return areaNO[areaId];
    }
    /**
     * The content is parsed as HTML first, then emoji codes are replaced. Empty or null content
     * leaves the TextView's old text in place, which matters for recycled views.
     */
    public static void addSupportEmo(Context ctx,final String content, final TextView tv) {
        if(!TextUtils.isEmpty(content)){
            Spannable span = SmileUtils.getSmiledText(ctx, Html.fromHtml(content));
            tv.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Scales width and height separately to fill the screen, so the aspect ratio is not kept.
     * Example: 540x960 on a 1080x1920 screen scales by 2 and 2. A zero-sized bitmap is returned
     * unchanged.
     */
    public static Bitmap adaptive(Bitmap bitmap,Context ctx) {
    	Matrix matrix = new Matrix();
    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();
    	if(width > 0 && height >0){
    		float w = getScreenWidth(ctx) / (float) bitmap.getWidth();
    		float h = getScreenHeight(ctx) / (float) bitmap.getHeight();
    		// 产生reSize后的Bitmap对象
    		matrix.postScale(w, h);
    		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
    	}
		return bitmap;
	}
    
	/**
	 * The height follows the width to keep the aspect ratio and is truncated. Example: 400x300 to
	 * width 200 gives ratio 0.75, height 150, and scale 0.5 on both axes. If createBitmap throws,
	 * the input bitmap is returned.
	 */
	public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		float ratio = (float) height / (float) width;
		int newHeight = (int) ((float) newWidth * ratio);
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		if(countResizeBitmap++ > 10){
			countResizeBitmap = 0;
		}
	    try{
	    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
			if(bitmap != null){
				bitmap.isRecycled();
			}
	    }catch (Exception e){
	    }
		return bitmap;
	}

	public static void updatePariseView(ImageView img, int status) {
		// Only status 1 shows the praised icon; every other value shows the unpraised one.
		if(status == 1){
			img.setImageResource(R.drawable.ic_zan);
		}else {
			img.setImageResource(R.drawable.ic_nozan);
		}
	}
	
	public static boolean equalsLoginUser(UserInfo userInfo,ECApplication app){
		// True only when someone is logged in, userInfo is non-null and it equals the current user
		// by UserInfo.equals.
		return SharePrefUtils.getInstance().isLogin() && userInfo != null  && userInfo.equals(app.getUserManager().getUserInfo());
	}
	
	public static void showUserDetail(final UserInfo userinfo, final Context activity) {
		Intent intent = new Intent();
		Class<?> cls = UserDetailActivity.class;
		// Opening your own profile goes to MyDetailActivity, and anyone else's goes to
		// UserDetailActivity; both get the user under "detail".
		if(equalsLoginUser(userinfo, getApp(activity))){
			cls = MyDetailActivity.class;
		}
		intent.putExtra("detail", userinfo);
		intent.setClass(activity, cls);
		activity.startActivity(intent);
	}
	/**
	 * A null bean sends no extras. Any displayType other than -1 sets activity_action to 1, not to
	 * displayType itself. A resultCode other than -1 is used as the request code of
	 * startActivityForResult; -1 starts the activity without a result.
	 */
	public static void showArticleDetail(final Activity mCtx, final Article bean,int resultCode,int displayType) {
		Intent intent = new Intent(mCtx,MasterArticleActivity.class);
		if(bean != null){
			intent.putExtra("title", bean.getArticleId());
			intent.putExtra("detail", bean);
		}
		if(displayType != -1){
			intent.putExtra("activity_action", 1);
		}
		if(resultCode != -1){
			mCtx.startActivityForResult(intent,resultCode);
		}else{
			mCtx.startActivity(intent);
		}
	}
	public static void showArticleDetail(final Activity mCtx, final Article bean,int resultCode) {
		showArticleDetail(mCtx, bean, resultCode, -1);
	}

	/**
	 * In success, a server count above the local one means the praise went through, so the icon
	 * switches on; otherwise it switches off. The local bean is updated only after that
	 * comparison. The bean keeps both and the adapter draws its rows again, so a praise sent with
	 * no views (after the login gate) shows too.
	 */
	public static void addPrasie(final Article bean,final TextView cv,final ImageView img, final SimpleBaseAdapter adapter) {
		// adapter is required: its application supplies the user id, the fail toast context and
		// the service manager.
		Request mReqest = new Request("forum3/addPraise");
		HttpString<Article> post = new HttpString<Article>() {
			@Override
			protected void success() {
				try {
					bean.setIsParise(result.getData().getPraise() > bean.getPraise() ? 1 : 0);
					if(img != null){
						ViewUtils.updatePariseView(img, bean.getIsParise());
					}
					bean.setPraise(result.getData().getPraise());
					if(cv != null){
						cv.setText(""+bean.getPraise());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					if(cv != null){
						// When reading the response throws, the label shows the local count plus
						// one; the bean keeps whatever was set before the exception.
						cv.setText(""+(bean.getPraise().longValue()+1L));
					}
				}
			}
			@Override
			protected void fail() {
				ViewUtils.showMessage(adapter.getApp(), R.string.msg_toast_parise_fail);
			}
		};
		// The request body carries only the current user's id and the article id, not any count.
		Article b = new Article();
		b.setUserId(adapter.getApp().getUserManager().getUserId());
		b.setArticleId(bean.getArticleId());
		mReqest.addObject(b);
		post.init(mReqest, Constant.TYPE_ARTICLE);
		adapter.getApp().getServiceManager().exeHttp(post);
	}

	/**
	 * A null friend sends nothing and calls neither callback; me must not be null. The friend's
	 * current isFriend state chooses between cancel and add, and this method does not change that
	 * flag.
	 */
	public static void addCollect(final UserInfo me , final UserInfo friend,ECApplication mApp,final AttentCallBack callBack) {
		if(friend != null){
			Attent attent = new Attent();
			attent.setUserId(me.getUserId());
			attent.setFriendId(friend.getUserId());
			Request mRequestUpdateCollect = new Request("user3/attention");
			mRequestUpdateCollect.addTypeParam(friend.isFriend()?DBConstant.REQ_ATTENT_CANCEL:DBConstant.REQ_ATTENT);//1添加，2取消
			mRequestUpdateCollect.addObject(attent);
			HttpString<Integer> http = new HttpString<Integer>(){
				@Override
				protected void success() {
					// The callback gets the same friend object back, so it can update that user's
					// state itself.
					callBack.succes(friend);
				}
				@Override
				protected void fail() {
					callBack.fail(friend);
				}
			};
			http.init(mRequestUpdateCollect, Constant.TYPE_INTEGER);
			mApp.getServiceManager().exeHttp(http);
		}
		
	}
	/**
	 * Builds four guide pages whose ids are drawable resource ids, as createGuidsViews expects;
	 * the fourth becomes the page with the start button.
	 */
	public static List<Advert> createData() {
		List<Advert> mAdvertData = new ArrayList<Advert>();
		createAdvert(R.drawable.guide1, mAdvertData);
		createAdvert(R.drawable.guide2, mAdvertData);
		createAdvert(R.drawable.guide3, mAdvertData);
		createAdvert(R.drawable.guide4, mAdvertData);
		return mAdvertData;
	}
	public static void createAdvert(int resid , List<Advert> data) {
		Advert adv = new Advert();
		adv.setId(resid);
		data.add(adv);
	}
	/**
	 * Splits the content at each marker character: text between markers becomes a TextView, and
	 * each marker takes the next image URL in order. Example: "A▓B▓" with [u1, u2] gives A, image
	 * u1, B, image u2, and no trailing text. There must be at least as many images as markers, or
	 * next() throws NoSuchElementException; extra images are ignored. An empty URL uses up its
	 * marker without adding a view. The layout is cleared first, so repeated calls do not stack
	 * views.
	 */
	public static void createImageAndTextViews(final Activity ctx, LinearLayout layout, final Article article) {
		 layout.removeAllViews();
		 final List<String> images = article.getImages();
		 final String content = article.getContent();
	     LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	     para.topMargin = 5;
	     para.bottomMargin = 5;
	     Pattern p = Pattern.compile("▓");
	     Matcher m = p.matcher(content);
	     int last = 0;
	     String text;
		 Iterator<String> ite = images.iterator();
	     while(m.find()){
	       	  int start = m.start(),end = m.end();
	       	  text = content.substring(last, start);
	       	  final String url = ite.next();
	       	  if (!TextUtils.isEmpty(text)){
	       		layout.addView(createTextView(ctx, text),para);
	       	  }
	       	  if(!TextUtils.isEmpty(url)){
	       		  ImageView img = new ImageView(ctx);
	       		  img.setAdjustViewBounds(true);
	       		  img.setLayoutParams(para);
	       		  img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	       		  layout.addView(img,para);
	       		  img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ctx, ImageDetailActivity.class);
						// indexOf gives the first position of the URL, so duplicate URLs all open
						// at their first copy.
						intent.putExtra("title",images.indexOf(url));
						intent.putExtra("detail",article);
		     			ctx.startActivity(intent);
					}
				});
	       		  ImageLoaderManager.displayImageFill(url, img,ctx);
	       	  }
	       	  last = end;
        }
        text = content.substring(last, content.length());
        if (!TextUtils.isEmpty(text)){
        	layout.addView(createTextView(ctx, text),para);
       	}
	}
	
	
	/**
	 * Body text is 16sp with a 1.2 line-spacing multiplier, and emoji codes are rendered through
	 * addSupportEmo.
	 */
	private static TextView createTextView(final Activity ctx,String text) {
		TextView textView = new TextView(ctx);
		textView.setTextSize(16);
		addSupportEmo(ctx,text, textView);
		textView.setTextColor(ctx.getResources().getColor(R.color.common_bottom_text_color));
		textView.setLineSpacing(0, 1.2f);
		return textView;
	}
	/**
	 * Running this asks the JVM for a garbage collection; System.gc is only a request and may be
	 * ignored.
	 */
	public static Runnable runable = new Runnable() {
		@Override
		public void run() {
			System.gc();
		}
	};

}
