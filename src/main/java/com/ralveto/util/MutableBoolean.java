package com.ralveto.util;

/**
 * A boolean that can be changed, e.g. a flag shared with anonymous callbacks.
 */
public class MutableBoolean {
	/**
	 * The field is non-final, so a callback can flip the flag through a final reference.
	 */
	private boolean value;

	public MutableBoolean(boolean value) {
		this.value = value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public boolean booleanValue() {
		return value;
	}
}
