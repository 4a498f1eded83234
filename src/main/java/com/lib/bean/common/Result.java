/*
 * Wraps one server answer around a payload of type T together with the status fields the caller
 * checks; toString renders the whole object through the shared Gson instance.
 */
package com.lib.bean.common;

import com.tordatix.Constant;

/**
 * A server answer. result -1 is a failure, any other value a success.
 */
public class Result<T> {
	private int		result;
	private String	message;
	private T		data;
	/**
	 * The field is errorcode, while its accessors are getErrorCode and setErrorCode.
	 */
	private int		errorcode;
	private long	tm;
	
	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public T getData() {
		return data;
	}
	
	public void setData(T data) {
		this.data = data;
	}
	
	public int getErrorCode() {
		return errorcode;
	}
	
	public void setErrorCode(int errorcode) {
		this.errorcode = errorcode;
	}
	
	public long getTm() {
		return tm;
	}
	
	public void setTm(long tm) {
		this.tm = tm;
	}
	
	@Override
	public String toString() {
		return Constant.gson.toJson(this);
	}
}
