/*
 * Adds a single Message to the inherited login email, password and askLocked flag.
 */
package com.ralveto.web;

/**
 * Request carrying one message.
 */
public class MessageRequest extends LoginRequest {

	private Message message;
	
	public Message getMessage() {
		return message;
	}
	public void setMessage(Message message) {
		this.message = message;
	}

}
