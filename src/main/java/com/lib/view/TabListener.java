/*
 * Callback that receives the TabEnitiy of a clicked tab.
 */
package com.lib.view;


public interface TabListener {
    void onTabClick(TabEnitiy item);
}
