package com.ralveto.web;

/**
 * Request registering the device's GCM registration id with the web account.
 */
public class GcmRequest extends LoginRequest {

	/**
	 * Sent together with the credentials inherited from LoginRequest.
	 */
	private String regId;
	
	public String getRegId() {
		return regId;
	}
	public void setRegId(String regId) {
		this.regId = regId;
	}

}
