/*
 * Keeps rows that identify a record by its simple class name and server id. add inserts such a row
 * for a given record, and remove deletes the matching rows. Both go through the without-sync save
 * and delete calls.
 */
package com.activeandroid;

import android.content.Context;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "Trash")
public class Trash extends ActiveRecordBase<Trash> {

    @Column(name = "className")
    public String className;

    public Trash() {
    }

    public Trash(Context context) {
        super(context);
    }

    @Override
    public String toString() {
        return className + serverId;
    }

	@Override
	public boolean isGoodToSync() {
		return true;
	}

    public static void add(ActiveRecordBase<?> r) {
        // Null records and records that never received a server id are skipped, so only
        // server-known records get a row.
        if (r == null || r.serverId == null) return;

        Trash trash = new Trash(r.getContext());
        trash.className = r.getClass().getSimpleName();
        trash.serverId = r.serverId;
        trash.syncTime = new Date();
        trash.saveWithoutSync();
    }

    public static void remove(Context context, ActiveRecordBase<?> r) {
        if (r == null || r.serverId == null) return;

        // Matches on the simple class name, not the full name, so classes with the same simple
        // name in different packages share rows.
        for (Trash trash : query(context, Trash.class, null, "serverId = " + r.serverId + " AND className = '" + r.getClass().getSimpleName() + "'")) {
        	trash.deleteWithoutSync();
        }
    }
}
