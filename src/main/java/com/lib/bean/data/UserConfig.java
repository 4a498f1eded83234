package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

/**
 * A selectable profile option. type: 1 group, 2 education, 3 nation; image is a drawable id.
 */
public class UserConfig extends JSONResponseData {
	@DatabaseField
	private int		id;
	@DatabaseField
	private String	name;
	@DatabaseField
	private int		image;
	@DatabaseField
	private boolean	checked;
	@DatabaseField
	private int		type;
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public int getImage() {
		return image;
	}
	
	public boolean getChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
