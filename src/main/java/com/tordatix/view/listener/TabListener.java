package com.tordatix.view.listener;

import com.tordatix.view.TabEnitiy;

/**
 * Receives the clicked tab entity; the return type is void.
 */
public interface TabListener {
    void onTabClick(TabEnitiy item);
}
