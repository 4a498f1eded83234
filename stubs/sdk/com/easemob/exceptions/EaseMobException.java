// Stand-in for the chat SDK's checked exception thrown by its server calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
