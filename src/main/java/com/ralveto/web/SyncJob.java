/*
 * Marker type for sync tasks, which are run as a plain Runnable.
 */
package com.ralveto.web;

public interface SyncJob extends Runnable {

}
