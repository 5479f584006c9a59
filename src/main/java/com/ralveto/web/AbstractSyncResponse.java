/*
 * Defines the server's reply to a sync request and the outcomes it can report. Each status carries
 * a title and a message for display, and the static helpers also accept null, which callers use
 * for a sync that never reached the server. Concrete subclasses supply afterSync, which applies
 * the returned data and may queue local records for deletion once the whole sync has finished.
 */
package com.ralveto.web;

import android.content.Context;

import com.activeandroid.ActiveRecordBase;

import java.util.Date;
import java.util.Stack;

public abstract class AbstractSyncResponse {
	
	public static enum SyncStatus {
		DONE("Data Synced", "Data sync is completed. " +
				"You can log in to RouteLedger.example to view and edit your data on the web."),
		SYNC_REQUIRED("Sync Required", "Data is out of sync."),
		PUSH_REQUIRED("Push Required", "Data is out of sync."),
		NOT_LOGGED_IN("Not Logged In", "You haven't logged into RouteLedger.example. " +
				"Please go to menu > Account."),
		EMAIL_NOT_FOUND("Email Not Found", "The email account is not found on the " +
				"RouteLedger Web server. Please go to RouteLedger.example, and register."),
		LOGIN_FAILED("Wrong Password", "The password does not match. If you forgot it, " +
				"please go to RouteLedger.example, and reset password."),
		NO_PERMISSION("No Permission", "You are not allowed to sync data between the server " +
				"and the mobile device. Please contact your system admin to set you up " +
				"as Driver on RouteLedger.example."),
		SUSPENDED("Web Account Suspended", "Your RouteLedger account has been suspended due to non-payment. " +
				"The web account and all data will be deleted after 15 days. " +
				"Please make payment from menu > Account."),
		APP_ONLY("App User Only", "Your RouteLedger account only allows mobile app use. " +
				"You cannot sync data to the web. To upgrade, please go to menu > Account."),
		FAILED("Sync Failed", "Something went wrong during data sync.");
		
		/**
		 * A null status, which is returned when the thread was interrupted, there was no
		 * connection or a record had nothing to send, gets its own title instead of throwing.
		 */
		public static String getTitle(SyncStatus status) {
			return status != null ? status.title : "Sync Canceled";
		}

		public static String getMessage(SyncStatus status) {
			return status != null ? status.message : "Something went wrong. Data sync did not happen.";
		}
		
		/**
		 * True for every status except the five listed, and so also for null: for example FAILED
		 * and SUSPENDED give true, while APP_ONLY gives false even though that account cannot
		 * sync.
		 */
		public static boolean loginFailed(SyncStatus status) {
			return status != SyncStatus.NOT_LOGGED_IN && status != SyncStatus.DONE && 
					status != SyncStatus.SYNC_REQUIRED && status != SyncStatus.PUSH_REQUIRED &&
					status != SyncStatus.APP_ONLY;
		}
		
		private final String title;
		private final String message;
		private SyncStatus(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}
	
	public SyncStatus status;
	public Long userId;
	/**
	 * Server time of this sync; after a DONE reply the stored sync time becomes the later of this
	 * and the stored value.
	 */
	public Date syncTime;
	public Integer vehicleMaxOdometer;
	/**
	 * Stored as the user's locked flag after a login check.
	 */
	public boolean locked;
	
	/**
	 * Called after a successful sync. Records pushed onto deferredDelete are deleted afterwards.
	 * @param c
	 * @param deferredDelete
	 */
	public abstract void afterSync(Context c, Stack<? extends ActiveRecordBase<?>> deferredDelete);
	
}
