/*
 * Single no-argument callback raised when an item changes.
 */
package com.tordatix.view.listener;

public interface SearchAdapterListener {
    void onItemChange();
}
