package com.tordatix.activity;

import android.os.Bundle;
import android.os.Message;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.tordatix.activity.fragments.adapter.LoginPagerAdapter;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;

public class LoginActivity extends BaseActivity {

    private LoginPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);

        mAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        replaceFragment(R.id.fragmentContainer, mAdapter.getItem(MessageCode.FRAGMENT_LOGIN), false);

    }

    public Object fragmentCallBack(Message msg) {

        switch (msg.what) {
            case MessageCode.FRAGMENT_LOGIN:
                replaceFragment(R.id.fragmentContainer, mAdapter.getItem(msg.what), false);
                break;
            case MessageCode.FRAGMENT_FINDPASS:
            case MessageCode.FRAGMENT_REGISTER:
                replaceFragment(R.id.fragmentContainer, mAdapter.getItem(msg.what), true);
                break;
            case MessageCode.FRAGMENT_LOGIN_FINISH:
                UserInfo userInfo = (UserInfo) msg.obj;
                mApp.getUserDao().saveUser(userInfo);
                mApp.getPageManager().pushAllMessage(MessageCode.RESULT_LOGIN, null);
                context.setResult(RESULT_OK, null);
                context.finish();
                break;
            case MessageCode.FRAGMENT_COMPLEY_USERINFO_FINISH:
                UserInfo userInfo1 = (UserInfo) msg.obj;
                mApp.getUserDao().saveUser(userInfo1);

                context.setResult(RESULT_OK, null);
                context.finish();
                break;
        }
        return super.fragmentCallBack(msg);
    }

}
