/*
 * Single no-argument callback for signalling that an adapter finished.
 */
package com.tordatix.view.listener;

public interface AdapterListener {
    void notifyFinish();
}
