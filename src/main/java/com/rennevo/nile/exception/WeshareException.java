package com.rennevo.nile.exception;

/**
 * Checked exception of the element tree; code tells the kind of failure (2: not a KP).
 */
public class WeshareException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;

	public WeshareException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
