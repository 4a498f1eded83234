package com.lib.view;

/**
 * A named filter option of a DialogItem: the label shown and the value it stands for.
 */
public interface DialogFilter {

	String getValue();

	String getName();
}
