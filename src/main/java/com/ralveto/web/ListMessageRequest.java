package com.ralveto.web;

/**
 * Request for one page of the account's messages.
 */
public class ListMessageRequest extends LoginRequest {

	/**
	 * Stays 0 when never set, as for any int field.
	 */
	private int page;
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}

}
