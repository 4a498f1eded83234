/*
 * One-method callback through which an object is handed to a listener.
 */
package com.tordatix.activity.base;

public interface FragmentListener {

	void callBack(Object obj);
}
