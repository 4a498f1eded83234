/*
 * A shared title bar with a title as text or image, a back or filter-menu button on the left, and
 * search, a right menu and a message count on the right. The constructors only build an empty
 * LinearLayout. init(activity) must run before any other method, because it inflates the layout
 * into this view, binds every child and then calls the subclass's initStyle. Each setter changes
 * the visibility or content of those children. The shared click listener hides the soft keyboard,
 * and when back is tapped it finishes the activity.
 */
package com.lib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.lib.adapter.MenuAdapter;
import com.lib.util.ViewUtils;

public abstract class BaseTitleBarView extends LinearLayout {

    /**
     * Title
     */
    private TextView mTvTitle;
    /**
     * 总控件
     */
    protected LinearLayout lnCenter;
    /**
     * ImageButton
     */
    protected ImageButton btnSearch;

    private Button btnModify;

    private ImageView imgTitle;
    /**
     * 后退
     */
    private ImageButton mImgBack;
    /**
     * 控件右上角
     */
    protected ImageButton mImgRightMenu;
    /**
     * 消息总数
     */
    private TextView mTvMessageCount;

    /**
     * 筛选菜单
     */
    private ImageButton mImgMenu;
    private BasePopupMenu mPopupSort;
    private MenuAdapter<Integer> menuAdapter;
    /**
     * inflater
     */
    private LayoutInflater inflater = null;
    /**
     * 右侧的更多
     */
    private View rightlayout;
    private Activity mActivity;

    public ImageButton getmImgBack() {
        return mImgBack;
    }

    /**
     * 构造函数.
     * 
     * @param context
     *            context
     * @param attrs
     *            attrs
     * 
     */
    public BaseTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数.
     * 
     * @param context
     *            context
     * 
     */
    public BaseTitleBarView(Context context) {
        super(context);
    }

    /**
     * init View.
     */
    public void init(Activity act) {
        // Kept for the click listener, which hides the keyboard for this activity and finishes it.
        mActivity = act;
        // Each bar's inflater comes from its own context.
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Attaches the layout's views to this bar, which is why the lookups below can search from
        // this view.
        inflater.inflate(R.layout.c_titlebar, this);

        lnCenter = (LinearLayout) findViewById(R.id.lnCenter);
        mTvTitle = (TextView) this.findViewById(R.id.tvTitle);
        imgTitle = (ImageView) findViewById(R.id.imgTitle);
        mImgBack = (ImageButton) findViewById(R.id.imgBack);
        mImgMenu = (ImageButton) this.findViewById(R.id.imgMenu);
        mImgRightMenu = (ImageButton) this.findViewById(R.id.btnRightMenu);
        rightlayout = findViewById(R.id.rightlayout);

        btnSearch = (ImageButton) this.findViewById(R.id.btnSearch);
        btnModify = (Button) this.findViewById(R.id.btnModify);
        mTvMessageCount = (TextView) this.findViewById(R.id.tvMessageCount);

        // Title, back, menu, right menu and search share one listener; only imgBack has an action,
        // and the others just close the keyboard.
        mTvTitle.setOnClickListener(clickListener);
        mImgBack.setOnClickListener(clickListener);
        mImgMenu.setOnClickListener(clickListener);
        mImgRightMenu.setOnClickListener(clickListener);
        btnSearch.setOnClickListener(clickListener);

        // Runs last, so subclasses can style children that are all already bound.
        initStyle();
    }

    /**
     * Returns the search button, not mImgRightMenu.
     */
    public ImageButton getRightButton() {
        return btnSearch;
    }

    /**
     * Called at the end of init, once all child views are bound.
     */
    public abstract void initStyle();

    /**
     * 点击监听器
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Runs for every click, before the id switch.
            ViewUtils.hideSoftKeyBoard(mActivity);
            switch (v.getId()) {
                case R.id.imgBack:

                    mActivity.finish();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 让标题居中
     */
    public void setTitleAlignCenter() {
        mTvTitle.setGravity(Gravity.CENTER);
    }

    /**
     * 筛选.
     * 
     * @param listener
     *            listener
     */
    public void setMenuListener(View.OnClickListener listener) {

        // Replaces the shared listener on this button, so from then on a tap on it no longer hides
        // the keyboard.
        mImgMenu.setOnClickListener(listener);

    }

    /**
     * @param title
     *            title
     */
    public void setTitle(String title) {

        mTvTitle.setText(title);
        // Text and image titles exclude each other: showing one hides the other.
        imgTitle.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);

    }

    public void setTitleImage(int resId) {
        imgTitle.setImageResource(resId);
        imgTitle.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
    }

    /**
     * set title.
     * 
     * @param title
     *            title
     */
    public void setTitle(int title) {

        // Visibility is not touched here, so after setTitleImage the text set here stays hidden
        // until setTitle(String) is called.
        mTvTitle.setText(title);

    }

    /**
     * hideSearch.
     */
    public void hideSearch() {
        btnSearch.setVisibility(View.GONE);
    }

    /**
     * showSearch.
     */
    public void showSearch() {
        btnSearch.setVisibility(View.VISIBLE);
    }

    public Button getBtnModify() {
        return btnModify;
    }

    /**
     * 隐藏所有右侧控件.
     */
    public void hideTopRightView() {
        // Hides search, the right menu and the message count; showTopRightView brings back only
        // the right menu.
        btnSearch.setVisibility(View.GONE);
        mImgRightMenu.setVisibility(View.GONE);
        mTvMessageCount.setVisibility(View.GONE);
    }

    /**
     * showTopRightView.
     */
    public void showTopRightView() {
        mImgRightMenu.setVisibility(View.VISIBLE);
    }

    public void showRightLayout() {
        rightlayout.setVisibility(View.VISIBLE);
    }

    /**
     * setRightMenuIcon.
     * 
     * @param res
     *            资源id
     */
    public void setRightMenuIcon(int res) {
        mImgRightMenu.setImageResource(res);
    }

    public ImageButton getmImgRight() {
        return mImgRightMenu;
    }

    public void setmImgRight(ImageButton mImgRight) {
        // Only the field is swapped: the button in the layout keeps its listener, and later show,
        // hide and icon calls act on the new button.
        this.mImgRightMenu = mImgRight;
    }

    /**
     * showMenu.
     */
    public void showMenu() {
        // Menu and back share the left slot: showMenu and showBack each show one and hide the
        // other, and hideMenu hides both.
        this.mImgMenu.setVisibility(View.VISIBLE);
        this.mImgBack.setVisibility(View.GONE);
    }

    /**
     * showBack.
     */
    public void showBack() {
        this.mImgBack.setVisibility(View.VISIBLE);
        this.mImgMenu.setVisibility(View.GONE);
    }

    /**
     * hideMenu.
     */
    public void hideMenu() {
        this.mImgBack.setVisibility(View.GONE);
        this.mImgMenu.setVisibility(View.GONE);
    }

    /**
     * updateMessage.
     */
    public void updateMessage() {

    }
}
