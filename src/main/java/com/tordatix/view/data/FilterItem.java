/*
 * Groups the DialogItem options of one filter under a name and icon, with a radio flag and an
 * enabled flag that starts true, and turns the checked options into one comma-separated value.
 */
package com.tordatix.view.data;

import java.util.List;

public class FilterItem {
	private String name;
	private boolean isRadio;
	private int imageId;
	private List<DialogItem> data;
	private boolean enable = true;
	public FilterItem(String name,List<DialogItem> data,boolean isRadio,int imageid){
		this.name = name;
		this.data = data;
		this.isRadio = isRadio;
		this.imageId = imageid;
	}
	
	
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	/**
	 * Joins the values of checked items that have one with commas, so "0-5" and "10" give
	 * "0-5,10"; returns null, not "", when none qualify.
	 */
	public String getSelectedValue(){
		String result = "";
		int size = data.size();
		for(int i=0;i<size;i++){
			DialogItem item = data.get(i);
			if(item.isCheck() && item.getValue()!=null){
				result += item.getValue()+",";
			}
		}
		if(result.length()>0){
			result = result.substring(0, result.length()-1);
		}
		else{
			result = null;
		}
		return result;
	}
	public boolean isRadio() {
		return isRadio;
	}
	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}
	public List<DialogItem> getData() {
		return data;
	}
	public void setData(List<DialogItem> data) {
		this.data = data;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	
}
