/*
 * Sends account and messaging calls to the server as JSON posts through the shared template in
 * Sync. Each call except register is filled with the email and password stored in preferences and
 * asks for the locked flag. A non-empty error message in the reply becomes a thrown Exception, so
 * a call that returns normally succeeded.
 */
package com.ralveto.web;

import android.content.Context;

import com.ralveto.CommonPreferences;
import com.ralveto.util.StringUtils;

import java.util.List;

public class Api {

	private static void setEmailPassword(LoginRequest req) {
		req.setEmail(CommonPreferences.getUserEmail());
		req.setPassword(CommonPreferences.getWebPassword());
		req.setAskLocked(true);
	}
	
	private static void throwErrorMessage(ApiResponse resp) throws Exception {
		// An empty or absent error message counts as success.
		if (StringUtils.isNotEmpty(resp.getErrorMessage()))
			throw new Exception(resp.getErrorMessage());
	}

	public static LoginResponse login(Context c) throws Exception {
		LoginRequest req = new LoginRequest();
		setEmailPassword(req);
		// The reply's error message is not checked here; the caller receives the whole
		// LoginResponse.
		return Sync.post(c, "/api/login", req, LoginResponse.class);
	}
	
	public static void register(Context c, RegisterRequest req) throws Exception {
		// The request is sent as the caller built it, without the stored credentials.
		ApiResponse resp = Sync.post(c, "/api/register", req, ApiResponse.class);
		throwErrorMessage(resp);
	}
	
	public static void gcm(Context c, String regId) throws Exception {
		GcmRequest req = new GcmRequest();
		setEmailPassword(req);
		req.setRegId(regId);
		ApiResponse resp = Sync.post(c, "/api/gcm", req, ApiResponse.class);
		throwErrorMessage(resp);
	}

	public static void sendMessage(Context c, Message message) throws Exception {
		MessageRequest req = new MessageRequest();
		setEmailPassword(req);
		req.setMessage(message);
		ApiResponse resp  = Sync.post(c, "/api/sendMessage", req, ApiResponse.class);
		throwErrorMessage(resp);
	}
	
	public static void messageReceived(Context c, Message message) throws Exception {
		MessageRequest req = new MessageRequest();
		setEmailPassword(req);
		req.setMessage(message);
		ApiResponse resp  = Sync.post(c, "/api/messageReceived", req, ApiResponse.class);
		throwErrorMessage(resp);
	}

	public static List<Message> listMessages(Context c, int page) throws Exception {
		ListMessageRequest req = new ListMessageRequest();
		setEmailPassword(req);
		req.setPage(page);
		ListMessageResponse resp  = Sync.post(c, "/api/listMessages", req, ListMessageResponse.class);
		throwErrorMessage(resp);
		// Only reached when there is no error message, so the list comes from a successful reply.
		return resp.getMessages();
	}
}
