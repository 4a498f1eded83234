package com.lib.bean.common;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of the server and DB beans. idgen is the generated row id of every table (DBHelper.onUpgrade
 * adds it to the old tables).
 */
public class JSONResponseData implements Serializable {
	@DatabaseField(generatedId = true)
	private Long				idgen;
	private transient boolean	changed;
	
	public Long getIdgen() {
		return idgen;
	}
	
	public void setIdgen(Long idgen) {
		this.idgen = idgen;
	}
	
	/** Marks the object changed. */
	protected void setChanged() {
		changed = true;
	}
}
