/*
 * Wraps one selectable dialog option: a payload that is either a String or a DialogFilter, a
 * checked flag and an optional image id that stays -1 unless passed.
 */
package com.lib.view;

public class DialogItem {

	boolean check;
	Object o;
	int imgId = -1;

	public DialogItem(Object o, boolean check) {
		this.check = check;
		this.o = o;
	}
	public DialogItem(Object o, boolean check, int imagid) {
		this.check = check;
		this.o = o;
		this.imgId=imagid;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isCheck() {
		return check;
	}

	public void setChecked(boolean check) {
		this.check = check;
	}

	public Object getO() {
		return o;
	}

	public void setO(Object o) {
		this.o = o;
	}
	
	/**
	 * For a filter, a value like "5以下" becomes "0-5" and "以上" is stripped, so "10以上" becomes "10";
	 * any other payload type gives null.
	 */
	public String getValue(){
		String rs = null;
		if(o instanceof String){
			rs = o.toString();
		}
		else if(o instanceof DialogFilter){
			rs = ((DialogFilter) o).getValue();
			if(rs.indexOf("以下")!=-1){
				rs = rs.replaceAll("以下", "");
				rs = "0-"+rs;
			}
			rs = rs.replaceAll("以上", "");
		}
		return rs;
	}
	
	@Override
	public String toString() {
		return (o instanceof String) ? o.toString() 
				: (o instanceof DialogFilter) ? ((DialogFilter) o).getName() : null;
	}
}
