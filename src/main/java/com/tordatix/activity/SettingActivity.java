/*
 * Settings screen with three single-row lists: a message-sound toggle, a push-notification toggle
 * and a version row. Each toggle listener flips the stored preference in SharePrefUtils. It then
 * copies the new value into the shared EMChatOptions object, hands that object back to
 * EMChatManager and records the value in the HXSDKHelper model, so all three stay in step. The
 * version row checks the config manager and either opens an update dialog or shows an "up to date"
 * toast.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.SettingAdapter;
import com.lib.util.DeviceUtils;
import com.lib.util.SharePrefUtils;
import com.lib.view.SettingItem;
import com.lib.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends TopActivity {

    private ListView mLvSound;
    private ListView mLvPush;
    private ListView mLvVersion;
    /**
     * Fetched once in onCreate and changed in place by both toggle listeners, so each
     * setChatOptions call carries the latest sound and notification flags together.
     */
    private EMChatOptions mEmchatOptions;

    private SettingAdapter mAdapterSound;
    private SettingAdapter mAdapterPush;
    private SettingAdapter mAdapterVersion;

    private List<SettingItem> mDataSound = new ArrayList<>();
    private List<SettingItem> mDataPush = new ArrayList<>();
    private List<SettingItem> mDataVersion = new ArrayList<>();
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_setting);
        setTitle(R.string.msg_title_setting);

        mEmchatOptions = EMChatManager.getInstance().getChatOptions();

        mLvSound = (ListView) findViewById(R.id.lv1);
        // The toggle row starts from the stored sound preference as it is when the screen opens.
        mDataSound.add(new SettingItem("", getString(R.string.msg_label_message_sound), SettingItem.T_TOGGLE, SharePrefUtils.getInstance().getShowSound(), -1));
        mAdapterSound = new SettingAdapter(mDataSound, context);
        mLvSound.setAdapter(mAdapterSound);
        // Toggle clicks go through the adapter rather than the ListView; the listener field is
        // already non-null here because field initializers run before onCreate.
        mAdapterSound.setListenre(mSoundListener);

        mLvPush = (ListView) findViewById(R.id.lv2);
        mDataPush.add(new SettingItem("", getString(R.string.msg_label_push_toast), SettingItem.T_TOGGLE, SharePrefUtils.getInstance().getShowNotification(), -1));
        mAdapterPush = new SettingAdapter(mDataPush, context);
        mLvPush.setAdapter(mAdapterPush);
        mAdapterPush.setListenre(pushListener);

        mLvVersion = (ListView) findViewById(R.id.lv3);
        String versionName = DeviceUtils.getAppVersionName(context);
        // The version row shows the installed version name as its text.
        mDataVersion.add(new SettingItem("", getString(R.string.msg_label_version_update), SettingItem.SHOWTYPE_ARROW_TEXT, -1, versionName));
        mAdapterVersion = new SettingAdapter(mDataVersion, context);
        mLvVersion.setAdapter(mAdapterVersion);
        // Index 0 is the single row added just above; its new-version mark comes from the config
        // manager.
        mDataVersion.get(0).setNews(mApp.getConfigManager().hasNewVersion());
        mLvVersion.setOnItemClickListener(updateListener);
    }

    private AdapterView.OnItemClickListener mSoundListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flip first, then read the preference back: the branch below uses the value just
            // written, so a click while sound is on stores false and then calls
            // setNoticeBySound(false).
            SharePrefUtils.getInstance().setShowSound(!SharePrefUtils.getInstance().getShowSound());
            mAdapterSound.notifyDataSetChanged();

            if (!SharePrefUtils.getInstance().getShowSound()) {
                mEmchatOptions.setNoticeBySound(false);
                EMChatManager.getInstance().setChatOptions(mEmchatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
            } else {
                mEmchatOptions.setNoticeBySound(true);
                EMChatManager.getInstance().setChatOptions(mEmchatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
            }

            showMsg(R.string.msg_toast_modify_success);
        }
    };

    private AdapterView.OnItemClickListener pushListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SharePrefUtils.getInstance().setShowNotification(!SharePrefUtils.getInstance().getShowNotification());
            // Same order as the sound toggle: the stored flag is flipped before it is read back to
            // choose the notification setting.
            mAdapterPush.notifyDataSetChanged();

            if (!SharePrefUtils.getInstance().getShowNotification()) {
                mEmchatOptions.setNotificationEnable(false);
                EMChatManager.getInstance().setChatOptions(mEmchatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
            } else {
                mEmchatOptions.setNotificationEnable(true);
                EMChatManager.getInstance().setChatOptions(mEmchatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
            }

            showMsg(R.string.msg_toast_modify_success);
        }
    };

    private AdapterView.OnItemClickListener updateListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mApp.getConfigManager().hasNewVersion()) {
                // The dialog is built once and reused, so later clicks show the version passed in
                // when it was first created.
                if (updateDialog == null) {
                    updateDialog = new UpdateDialog(SettingActivity.this, mApp.getConfigManager().getVersion());
                }
                updateDialog.show();
            } else {
                showMsg(R.string.msg_toast_you_are_new);
            }
        }
    };
}
