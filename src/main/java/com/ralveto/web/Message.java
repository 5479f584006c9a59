package com.ralveto.web;

/**
 * A message sent through the web API.
 */
public class Message {

	/**
	 * Stays null when the JSON carries no text.
	 */
	private String text;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

}
