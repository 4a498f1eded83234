package com.lib.bean.data;

/**
 * An entry of the tools grid: a label, a local icon and an optional payload.
 */
public class Tools<T> {
	private String	name;
	private int		res;
	private T		data;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getRes() {
		return res;
	}
	
	public void setRes(int res) {
		this.res = res;
	}
	
	public T getData() {
		return data;
	}
	
	public void setData(T data) {
		this.data = data;
	}
}
