/*
 * Talks to the sync web service for the app. Save, delete, sync and push all lead to the first
 * submit, which turns the stored credentials into a URI, builds requests of the registered request
 * class and posts them. A SYNC or PUSH is sent as NUM_OF_BATCHES numbered parts and then a DELETE
 * part. Every DONE reply moves the stored sync time forward and lets the registered response class
 * apply its data. All calls share one static RestTemplate, the two registered classes and one
 * static stack of records whose deletion waits until a single request or the last part has
 * finished. Both classes must be registered before any request goes out.
 */
package com.ralveto.web;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveRecordBase;
import com.ralveto.CommonPreferences;
import com.ralveto.util.AndroidUtils;
import com.ralveto.util.DateUtils;
import com.ralveto.util.ViewUtils;
import com.ralveto.web.AbstractSyncResponse.SyncStatus;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Stack;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

public class Sync {
	private static final String DEV_BASE_URL = "http://10.10.10.102:8080/bizweb";
	private static final String PROD_BASE_URL = "https://routeledger.example/web";
	
    /**
     * Parts 0 to 3 are sent in order, and the last index, 3, is the one that allows deferred
     * deletes to run.
     */
    public static final int NUM_OF_BATCHES = 4;
        
    private static final RestTemplate restTemplate= newRestTemplate();
	
	/**
	 * Read by newRequest and by every reply; both classes must be registered before the first
	 * request.
	 */
	private static Class<? extends AbstractSyncRequest> syncRequestClass;
	private static Class<? extends AbstractSyncResponse> syncResponseClass;
	
	/**
	 * This holds records that need delete after sync completion.
	 */
	private static Stack<? extends ActiveRecordBase<?>> deferredDelete = new Stack<>();

	// JSON converter, and read timeout of 5 minutes.
	private static RestTemplate newRestTemplate() {
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setReadTimeout(300 * 1000);
		RestTemplate restTemplate = new RestTemplate(requestFactory);
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		return restTemplate;
	}

	public static void registerSyncRequestClass(Class<? extends AbstractSyncRequest> syncRequestClass) {
		Sync.syncRequestClass = syncRequestClass;
	}

	public static void registerSyncResponseClass(Class<? extends AbstractSyncResponse> syncResponseClass) {
		Sync.syncResponseClass = syncResponseClass;
	}

	// =================================================================================
	// CHECK LOGIN 
	// =================================================================================
	
	public static AbstractSyncResponse.SyncStatus checkLogin(Context c, String email, String password) throws Exception {
		// Uses the given credentials directly, so the login can be checked before they are stored
		// in preferences and without the canSync check.
		return query(c, getUri(c, email, password, CommonPreferences.getSyncTime(c), null));
	}
	
	public static AbstractSyncResponse.SyncStatus checkLogin(Context c) throws Exception {
		return query(c, getUri(c, CommonPreferences.getUserEmail(), CommonPreferences.getWebPassword(), 
				CommonPreferences.getSyncTime(c), null));
	}

	private static AbstractSyncResponse.SyncStatus query(Context c, URI uri) throws Exception {
		// Null stands for a canceled check, which getTitle shows as canceled.
		if (Thread.currentThread().isInterrupted()) return null;
		if (uri == null) return AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN;
		AbstractSyncResponse resp = restTemplate.getForObject(uri, syncResponseClass);
		// The server's locked flag is kept in preferences on every check, whatever the status.
		CommonPreferences.setUserLocked(c, resp.locked);

		return resp.status;
	}

	/**
	 * @param c
	 * @param vehicleServerId
	 * @return the max odometer.
	 */
	public static Integer linkedVehicleMaxOdometer(Context c, Long vehicleServerId) throws Exception {
		URI uri = getUri(c, vehicleServerId);
		// Null is returned when sync is not allowed or there is no connection, so the caller
		// cannot tell these cases from a server that sent no value.
		if (uri != null && AndroidUtils.isInternetOn(c)) {
			AbstractSyncResponse resp = restTemplate.getForObject(uri, syncResponseClass);
			return resp.vehicleMaxOdometer;
		}
		return null;
	}

	// =================================================================================
	// SAVE 
	// =================================================================================
		
	public static SyncStatus save(ActiveRecordBase<?> rec) throws Exception {
		// A missing record or missing credentials both give NOT_LOGGED_IN without any network
		// call.
		if (rec == null) return AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN;
		Context c = rec.getContext();
		URI uri = getUri(c);
		if (uri == null) return AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN;

		Date prevSyncTime = CommonPreferences.getSyncTime(c);
		// The stored time moves to the record's own sync time before sending, while the old value
		// goes with the request, so the server sees what changed since the last sync.
		CommonPreferences.setSyncTime(c, rec.syncTime);

		AbstractSyncResponse.SyncStatus syncStatus = submit(c, rec, AbstractSyncRequest.SyncCommand.SAVE, prevSyncTime);
		// A save the server cannot take yet is followed by a full push or sync, and its result
		// replaces the save's status.
		if (syncStatus == AbstractSyncResponse.SyncStatus.PUSH_REQUIRED) syncStatus = push(c);
		else if (syncStatus == AbstractSyncResponse.SyncStatus.SYNC_REQUIRED) syncStatus = sync(c);
		return syncStatus;
	}

	// =================================================================================
	// DELETE 
	// =================================================================================
	
	public static SyncStatus delete(ActiveRecordBase<?> rec) throws Exception {
		if (rec == null) return AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN;
		Context c = rec.getContext();
		URI uri = getUri(c);
		if (uri == null) return AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN;
		
		Date prevSyncTime = CommonPreferences.getSyncTime(c);
		// The stored time moves to now before the request, and the old time travels with it.
		CommonPreferences.setSyncTime(c, new Date());

        AbstractSyncResponse.SyncStatus status = submit(c, rec, AbstractSyncRequest.SyncCommand.DELETE, prevSyncTime);
        if (status == AbstractSyncResponse.SyncStatus.PUSH_REQUIRED) status = push(c);
		else if (status == AbstractSyncResponse.SyncStatus.SYNC_REQUIRED) status = sync(c);
        return status;
	}

	// =================================================================================
	// SYNC 
	// =================================================================================
	
	public static SyncStatus sync(Context c) throws Exception {
		AbstractSyncResponse.SyncStatus status = submit(c, null, AbstractSyncRequest.SyncCommand.SYNC, null);
		// A sync the server answers with PUSH_REQUIRED continues as a push.
		if (status == AbstractSyncResponse.SyncStatus.PUSH_REQUIRED) status = push(c);
		return status;
	}

	// =================================================================================
	// PUSH
	// =================================================================================
	
	public static SyncStatus push(Context c) throws Exception {
		return submit(c, null, AbstractSyncRequest.SyncCommand.PUSH, null);
	}

	// =================================================================================
	// DELETE ALL
	// =================================================================================
	
	public static SyncStatus delete(Context c) throws Exception {
		// Removes everything at once: with no record, submit takes the prepareBatch(-1) path under
		// a DELETE command.
		Date prevSyncTime = CommonPreferences.getSyncTime(c);
		CommonPreferences.setSyncTime(c, new Date());
		return submit(c, null, AbstractSyncRequest.SyncCommand.DELETE, prevSyncTime);
	}
	
	// =================================================================================
	// implementation 
	// =================================================================================

	private static URI getUri(Context c) {
		return getUri(c, null);
	}

	private static URI getUri(Context c, Long vehicleServerId) {
		// Returns null when preferences do not allow sync, which callers read as not logged in.
		if (CommonPreferences.canSync()) {
			return getUri(c, CommonPreferences.getUserEmail(), CommonPreferences.getWebPassword(), 
					CommonPreferences.getSyncTime(c), vehicleServerId);
		}
		return null;
	}

	private static URI getUri(Context c, String email, String password, Date syncTime, Long vehicleServerId) {
		// Missing credentials or context give null; syncTime must not be null, since its getTime
		// is added to the path.
		if (c == null || email == null || password == null) return null;
		String baseUrl;
		if (AndroidUtils.isDebug(c)) baseUrl = DEV_BASE_URL;
		else baseUrl = PROD_BASE_URL;
		
		// Path is base/sync/email/password/syncTime in milliseconds/client info, plus
		// /vehicleServerId when one is given.
		return URI.create(new StringBuilder(baseUrl).append("/sync/").append(pathSegment(email))
				.append('/').append(pathSegment(password)).append('/').append(syncTime.getTime())
				.append('/').append(AndroidUtils.getClientInfo(c))
				.append(vehicleServerId == null ? "" : "/" + vehicleServerId).toString());
	}

	/** Percent-encodes a path segment, so a space, slash, hash or question mark stays inside it. */
	private static String pathSegment(String s) {
		// URLEncoder writes a space as '+' and a literal '+' as %2B, so the replace only turns
		// spaces into %20; for example "a b/c" becomes "a%20b%2Fc".
		return URLEncoder.encode(s).replace("+", "%20");
	}

	/**
	 * SYNC and PUSH are sent in NUM_OF_BATCHES parts, followed by a final DELETE request.
	 */
	private static SyncStatus submit(Context c, ActiveRecordBase<?> rec, AbstractSyncRequest.SyncCommand command, Date prevSyncTime) throws Exception {
		URI uri = getUri(c);
		if (uri == null) {
			// This requires username / password.
			PaymentPlan plan = CommonPreferences.getPaymentPlan();
			// With no password the user must log in; with a password but a plan other than
			// BUSINESS or ENTERPRISE, including no plan, the account is app only.
			return CommonPreferences.getWebPassword() == null ? AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN :
					plan == PaymentPlan.ENTERPRISE || plan == PaymentPlan.BUSINESS ?
							AbstractSyncResponse.SyncStatus.NOT_LOGGED_IN : AbstractSyncResponse.SyncStatus.APP_ONLY;
		}
		
		try {
			AbstractSyncResponse.SyncStatus syncStatus;
			if (command == AbstractSyncRequest.SyncCommand.SYNC || command == AbstractSyncRequest.SyncCommand.PUSH) {
				for (int i = 0; i < NUM_OF_BATCHES; i++) {
					AbstractSyncRequest req = newRequest(c, command, prevSyncTime);
					req.batch = i;
					// The return value is ignored here, so each part is posted even when it found
					// nothing to send.
					req.prepareBatch(c, i);
					syncStatus = submit(c, uri, req);
					// Any status other than DONE ends the loop, including null from an interrupted
					// thread or a lost connection, so the DELETE part is sent only after all four
					// parts succeed.
					if (syncStatus != SyncStatus.DONE) return syncStatus;
				}
				// This request has no batch number, so a DONE reply runs the deferred deletes
				// again.
				AbstractSyncRequest req = newRequest(c, AbstractSyncRequest.SyncCommand.DELETE, prevSyncTime);
				if (req.prepareBatch(c, -1)) syncStatus = submit(c, uri, req);
				else syncStatus = AbstractSyncResponse.SyncStatus.DONE;
				return syncStatus;
			} else {
				if (rec != null) {
					AbstractSyncRequest req = newRequest(c, command, prevSyncTime);
					// Null means the record had nothing to send.
					if (req.prepare(rec)) return submit(c, uri, req);
					else return null;
				} else {
					AbstractSyncRequest req = newRequest(c, command, prevSyncTime);
					if (req.prepareBatch(c, -1)) syncStatus = submit(c, uri, req);
					else syncStatus = AbstractSyncResponse.SyncStatus.DONE;
					return syncStatus;
				}
			}
		} catch (Exception ex) {
			// For a server error the response body is added to the log and the toast; any other
			// failure adds nothing. The exception is then thrown again.
			String errorState = ex instanceof HttpServerErrorException ? 
					((HttpServerErrorException) ex).getResponseBodyAsString() : "";
			Log.e("Sync", command + " failed. " + errorState, ex);
			ViewUtils.toastOnMainThread(c, "Data sync failed " + errorState, Toast.LENGTH_SHORT);
			throw ex;
		}
	}

	private static SyncStatus submit(Context c, URI uri, AbstractSyncRequest req) throws Exception {
		// Null tells callers the request was never sent.
		if (Thread.currentThread().isInterrupted() || !AndroidUtils.isInternetOn(c)) return null;
		
		// Binds the context to this thread through ActiveRecordBase before the post and before
		// afterSync runs.
		ActiveRecordBase.threadLocalContext.set(c);
		AbstractSyncResponse resp = restTemplate.postForObject(uri, req, syncResponseClass);
		if (resp.status == AbstractSyncResponse.SyncStatus.DONE) {
			// Keeps the later time, so an earlier server time never moves the stored time back;
			// for example a stored 10:05 and a reply of 10:00 keep 10:05.
			Date syncTime = DateUtils.max(CommonPreferences.getSyncTime(c), resp.syncTime);
			CommonPreferences.setSyncTime(c, syncTime);
			CommonPreferences.setLastSuccessfulSyncTime(c, new Date());
			// Store userId when synced.
			CommonPreferences.setServerUserId(c, resp.userId);

			resp.afterSync(c, deferredDelete);
			// Deferred deletes run only after a single request or the last part.
			if (req.batch == null || req.batch == -1 || req.batch == NUM_OF_BATCHES - 1) {
				while (!deferredDelete.empty()) {
					ActiveRecordBase<?> rec = deferredDelete.pop();
					// Removes the record without syncing, so the removal does not start another
					// request.
					if (rec != null) rec.deleteWithoutSync();
				}
			}
		}
		return resp.status;
	}

	private static AbstractSyncRequest newRequest(Context c, AbstractSyncRequest.SyncCommand command, Date prevSyncTime) throws Exception {
		// Reflection needs the registered class to have an accessible no-argument constructor.
		AbstractSyncRequest req = syncRequestClass.newInstance();
		req.command = command;
		req.prevSyncTime = prevSyncTime;
		// The server user id stored by the last DONE reply, which may be null before the first
		// sync.
		req.userId = CommonPreferences.getServerUserId(c);
		return req;
	}
	

	public static <T> T post(Context c, String uri, Object request, Class<T> responseClass) throws Exception {
		String baseUrl;
		if (AndroidUtils.isDebug(c)) baseUrl = DEV_BASE_URL;
		else baseUrl = PROD_BASE_URL;
		// The path is joined as text, so it must begin with '/'.
		return restTemplate.postForObject(baseUrl + uri, request, responseClass);
	}
}
