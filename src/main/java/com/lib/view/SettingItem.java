/*
 * Holds one row of a settings list: key, label, icon, display type, a boolean value, an optional
 * description, a news badge flag and an optional count. Every shorter constructor delegates to the
 * nine-argument one, filling description with "", news and showcount with false and countvalue
 * with 0 unless passed.
 */
package com.lib.view;

public class SettingItem {
	/**
	 * Values for the type field; nothing here checks that type is one of them.
	 */
	public static final int T_ARROW=0,T_TOGGLE=1,SHOWTYPE_TEXT = 2,SHOWTYPE_ARROW_TEXT=3;
	private String name,key,descript;
	private int type,iconRes,countValue;
	private boolean value,news,isShowCount;
	public SettingItem(String key,String name,int type,boolean value,int icon,String descript,boolean news,boolean showcount,int countvalue){
		this.name = name;
		this.key = key;
		this.type = type;
		this.value = value;
		this.descript = descript;
		this.news = news;
		this.iconRes = icon;
		this.isShowCount = showcount;
		this.countValue = countvalue;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public boolean isNews() {
		return news;
	}
	public void setNews(boolean news) {
		this.news = news;
	}
	public boolean getValue() {
		return value;
	}
	public void setValue(boolean value) {
		this.value = value;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Takes news before value, the reverse of the six-argument constructor below that ends in
	 * news; swapping two booleans still compiles.
	 */
	public SettingItem(String key,String name,int type,boolean news,boolean value,int icon){
		this(key,name,type,value,icon,"",news,false,0);
	}
	public SettingItem(String key, String name, int type, boolean value,
			int icon) {
		this(key,name,type,value,icon,"",false,false,0);
	}
	public SettingItem(String key, String name, int type, boolean value,
			int icon,boolean showcount,int countvalue) {
		this(key,name,type,value,icon,"",false,showcount,countvalue);
	}
	public SettingItem(String key,String name,int type,boolean value,int icon,boolean news) {
		this(key,name,type,value,icon,"",news,false,0);
	}
	
	/**
	 * The only shorter constructor that sets a description; value is fixed to false.
	 */
	public SettingItem(String key,String name,int type,int icon,String descipt) {
		this(key,name,type,false,icon,descipt,false,false,0);
	}
	public boolean isShowCount() {
		return isShowCount;
	}
	public void setShowCount(boolean isShowCount) {
		this.isShowCount = isShowCount;
	}
	public int getIconRes() {
		return iconRes;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public int getCountValue() {
		return countValue;
	}
	public void setCountValue(int countValue) {
		this.countValue = countValue;
	}
}
