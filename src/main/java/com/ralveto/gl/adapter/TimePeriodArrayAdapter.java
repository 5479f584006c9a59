/*
 * Adapter base that remembers which month span it last loaded and whether it has been marked
 * stale. refreshAdapter calls the subclass's refresh only when the span differs or the adapter is
 * flagged, and then clears the flag. A new adapter starts flagged, so its first refreshAdapter
 * always loads. invalidateAll flags every live adapter at once through the shared static map.
 */
package com.ralveto.gl.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class TimePeriodArrayAdapter<T> extends ArrayAdapter<T> {
	
	/**
	 * Weakly keyed, so an adapter that its screen no longer holds, and the context it holds, can be
	 * collected.
	 */
	private static Map<TimePeriodArrayAdapter<?>, Boolean> adapterInvalidated = new WeakHashMap<TimePeriodArrayAdapter<?>, Boolean>();
	/**
	 * Sentinel no real span uses, so the first comparison in refreshAdapter always differs.
	 */
	private int nMonths = Integer.MIN_VALUE;
	
	public TimePeriodArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
		// Registering in the constructor guarantees adapterInvalidated.get(this) is non-null
		// later, so the unboxing in refreshAdapter cannot throw.
		adapterInvalidated.put(this, Boolean.TRUE);
	}
	
	protected abstract void refresh(int nMonths);
	
	public int getNMonths() {
		return nMonths;
	}
	
	public static void invalidateAll() {
		for (final TimePeriodArrayAdapter<?> adapter : adapterInvalidated.keySet()) {
			adapterInvalidated.put(adapter, Boolean.TRUE);
		}
	}
	
	public final TimePeriodArrayAdapter<T> refreshAdapter(final int nMonths) {
		// Reloads when flagged stale or when the span changed; a repeat call with the same span
		// and no invalidation only returns this.
		if (adapterInvalidated.get(this) || this.nMonths != nMonths) {
			this.nMonths = nMonths;
			refresh(nMonths);
		}
		// The flag is cleared even when no reload happened, so only a later invalidateAll forces
		// the next one.
		adapterInvalidated.put(this, Boolean.FALSE);
		return this;
	}
}
