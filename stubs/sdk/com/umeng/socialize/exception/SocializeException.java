// Stand-in for the share SDK's error, handed to sign-in listeners.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
