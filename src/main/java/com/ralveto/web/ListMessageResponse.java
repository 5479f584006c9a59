/*
 * Pairs a message list with the inherited error message; when Jackson reads it, JSON fields with
 * no matching property are ignored.
 */
package com.ralveto.web;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response holding one page of messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListMessageResponse extends ApiResponse {

	private List<Message> messages;
	
	public List<Message> getMessages() {
		return messages;
	}
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

}
