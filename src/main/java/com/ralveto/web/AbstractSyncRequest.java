package com.ralveto.web;

import android.content.Context;

import com.activeandroid.ActiveRecordBase;

import java.util.Date;

public abstract class AbstractSyncRequest {

	public static enum SyncCommand {
		SAVE, DELETE, SYNC, PUSH
	}

	public SyncCommand command;
	public Date prevSyncTime;
	public Long userId;
	
	/**
	 * Index of the part when a request is split into multiple parts.
	 * null: single request. No batch.
	 */
	public Integer batch;
	
	public AbstractSyncRequest() {
	}
	
	/**
	 * Fills this request from one record. Sync sends it only when this returns true; false makes
	 * the save or delete return a null status.
	 */
	public abstract boolean prepare(ActiveRecordBase<?> rec);

	/**
	 * Looks up the data to be synced for the given batch.
	 * 
	 * @param c
	 * @param batch the batch (part #) that is being prepared, or -1 for a request that is not split
	 * @return whether there is anything to submit
	 * @throws Exception 
	 */
	public abstract boolean prepareBatch(Context c, int batch) throws Exception;

}
