/*
 * Inherits MenuAdapter's selection and sub-menu behaviour unchanged and only changes the row
 * layout to menu_item_right.
 */
package com.lib.adapter;

import android.app.Activity;

import com.tordatix.R;
import com.lib.view.MenuItem;

import java.util.List;

/**
 * 
 * @description: 右边栏目菜单
 */
public class MenuRightAdapter<T> extends MenuAdapter<T> {

    public MenuRightAdapter(List<MenuItem<T>> mData, Activity mCtx, MenuAdapter subMenu,
            boolean isOnleyme) {
        super(mData, mCtx, subMenu, isOnleyme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_item_right;
    }

}
