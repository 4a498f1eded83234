/*
 * Tracks the activities that register through initActivity and leave through removeActivity, and
 * delivers message codes to those that implement MessageListener: either to all of them, or only
 * to those whose simple class name matches. clearActivityList finishes each tracked activity and
 * then empties the list. Delivery calls update directly, in list order, on the caller's thread.
 */
package com.lib.service.manager;

import android.app.Activity;

import com.tordatix.ECApplication;
import com.lib.service.common.MessageListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageManager {

    private ECApplication mApp;

    public PageManager(ECApplication app) {
        this.mApp = app;
    }

    public List<Activity> mActivityList = new ArrayList<Activity>();

    /**
     * If one listener throws, the loop ends there, the error is printed, and activities later in
     * the list miss the message.
     */
    public void pushAllMessage(int msgType, String msg) {
        try {
            Iterator<Activity> iterator = mActivityList.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity instanceof MessageListener) {
                    MessageListener messageListener = (MessageListener) activity;
                    if (messageListener != null)
                        messageListener.update(msgType, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on simple class name only, so classes of the same name in different packages are not
     * told apart; the earliest registered match wins, and no match gives null.
     */
    public Activity getActivity(String className) {
        try {
            Iterator<Activity> iterator = mActivityList.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity != null)
                    if (activity.getClass().getSimpleName().equals(className))
                        return activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void pushMessage(int msgType, String msg, Class cls) {

        pushMessage(msgType, msg, cls.getSimpleName());
    }

    /**
     * Every matching instance is told, so two open pages of the same class both receive the
     * message.
     */
    public void pushMessage(int msgType, String msg, String className) {
        try {
            Iterator<Activity> iterator = mActivityList.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();

                if (activity != null) {
                    if (activity.getClass().getSimpleName().equals(className)) {
                        if (activity instanceof MessageListener) {
                            MessageListener messageListener = (MessageListener) activity;
                            if (messageListener != null)
                                messageListener.update(msgType, msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearActivityList() {
        Iterator<Activity> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }

    /**
     * Adding the same activity twice makes it receive each message twice; removeActivity takes out
     * one occurrence only.
     */
    public void initActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {

        mActivityList.remove(activity);
    }
}
