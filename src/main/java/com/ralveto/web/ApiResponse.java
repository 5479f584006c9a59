package com.ralveto.web;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Base response of the web API; an error message that is not empty means the call failed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse {

	/**
	 * Null and empty both mean the call succeeded; only a non-empty message marks a failure.
	 */
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
