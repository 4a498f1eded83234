/*
 * Shows recommended groups in a three-column grid, all pre-checked, and lets the user follow the
 * checked ones in one request or skip. The recommend request is sent on create. clickSave joins
 * the checked beans' string forms into an id list and posts it when non-empty, closing on success.
 * Skipping, or an empty id list, simply closes the screen.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.RecommentGroupAdapter;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.view.ScrollGridView;

import java.util.List;

/**
 * 选择推荐小组界面
 *
 */
public class SelectGroupActivity extends TopActivity {

    private ScrollGridView mGvEdu;
    private RecommentGroupAdapter mNationAdapter;
    private Request mRequestRecommend = new Request("forum3/getSysRecommendBlocks");
    private Request mRequestAttentManyBlock = new Request("forum3/attentManyBlock");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_select_group);
        this.setTitle(context.getString(R.string.msg_title_select_group));
        mGvEdu = (ScrollGridView) findViewById(R.id.gvGroup);
        mGvEdu.setNumColumns(3);
        topBar.getBtnModify().setVisibility(View.VISIBLE);
        // 设置按钮名字
        topBar.getBtnModify().setText(context.getString(R.string.msg_label_jump));
        topBar.getBtnModify().setOnClickListener(listener);
        loadRecommend();
    }

    private void loadRecommend() {
        // The current user id is added through addUserIdParamNotLogin, and a PageRequest is
        // attached as the request object before the delayed run.
        mRequestRecommend.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
        PageRequest preq = new PageRequest(0, 9);
        mRequestRecommend.addObject(preq);
        postList.init(mRequestRecommend, Constant.TYPE_PHONE_BLOCK);
        mApp.getServiceManager().exeRunnableDelay(postList);
    }


    private HttpString<PhonePageList<Block>> postList = new HttpString<PhonePageList<Block>>() {

        @Override
        protected void success() {
            // Every returned group is checked before the adapter is built, so saving without
            // changes follows all of them.
            List<Block> data = this.result.getData().getRecords();
            // 设置默认勾选项目
            for (Block block : data) {
                block.setChecked(true);
            }
            mNationAdapter = new RecommentGroupAdapter(data, context);
            mGvEdu.setAdapter(mNationAdapter);
        }

        @Override
        protected void fail() {

        }
    };

    public void clickSave(View view) {
        // 推荐列表尚未加载时按未选择处理
        String ids = mNationAdapter == null ? "" : mNationAdapter.getCheckedBeans().toString().replace("[", "")
                .replace("]", "");
        if (!TextUtils.isEmpty(ids)) {
            mRequestAttentManyBlock.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
            mRequestAttentManyBlock.addIdsParam(ids);
            postAttent.init(mRequestAttentManyBlock, Constant.TYPE_PHONE_BLOCK);
            mApp.getServiceManager().exeRunnableDelay(postAttent);
        } else {
            finish();
        }

    }

    /**
     * 批量关注
     */
    private HttpString<PhonePageList<Block>> postAttent = new HttpString<PhonePageList<Block>>() {
        @Override
        protected void success() {
            finish();
        }

        @Override
        protected void fail() {
            showMsg(R.string.msg_toast_attent_fail);
        }
    };
    /**
     * Bound to the top bar's skip button; it closes without following any group.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 如果跳过的话就关闭制定的窗口
            finish();
        }
    };
}
