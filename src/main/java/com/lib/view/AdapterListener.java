package com.lib.view;

/**
 * 同步页面数据接口,用于通知底层的画面刷新数据.
 */
public interface AdapterListener {

    /**
     * <p>
     * 通知底层方法.
     */
    public void notifyFinish();

}
