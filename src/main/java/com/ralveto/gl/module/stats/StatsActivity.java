/*
 * Statistics tab: it inflates the stats list layout and gives its StatsListAdapter to the base
 * class through getAdapter. The lookup button opens the vehicles screen for the vehicle id stored
 * in the button's tag.
 */
package com.ralveto.gl.module.stats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralveto.gl.R;
import com.ralveto.gl.activity.TimePeriodListActivity;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.gl.module.vehicle.VehiclesActivity;

/**
 * Stats tab/activity.
 */
public class StatsActivity extends TimePeriodListActivity
{
	private StatsListAdapter statsListAdapter;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_list);
		statsListAdapter = new StatsListAdapter(this);
	}

	@Override protected TimePeriodArrayAdapter<?> getAdapter()
	{
		return statsListAdapter;
	}

	public void onLookupMpgButtonClick(final View btn)
	{
		// The tag must hold the vehicle id as a Long; otherwise the cast or unboxing throws.
		final long vehicleId = (Long) btn.getTag();
		startActivity(new Intent(this, VehiclesActivity.class).putExtra(VehiclesActivity.EXTRA_LOOKUP_VEHICLE_ID, vehicleId));
	}
}
