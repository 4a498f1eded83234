package com.lib.view;

/**
 * One row of a menu list. value is the icon drawable (Integer) or the list of sub-menu items;
 * type 1 shows the "new" badge; length 0 means no sub-menu arrow. The key is not kept.
 */
public class MenuItem<T> {
	private String name;
	private T value;
	private int type;
	private int length;

	public MenuItem(String key, String name, T value, int type, int length) {
		this.name = name;
		this.value = value;
		this.type = type;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public T getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public int getLength() {
		return length;
	}
}
