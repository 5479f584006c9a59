package com.ralveto.web;

/**
 * Request carrying the web account credentials; the other API requests extend it.
 */
public class LoginRequest {

	private String email;
	private String password;
	/**
	 * False unless set, so a request does not ask about the lock by default.
	 */
	private boolean askLocked;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	/** Whether the response should tell if the web account is locked. */
	public boolean isAskLocked() {
		return askLocked;
	}
	public void setAskLocked(boolean askLocked) {
		this.askLocked = askLocked;
	}

}
