/*
 * Shows the per-vehicle charts screen through a ChartsListAdapter handed to the superclass by
 * getAdapter. getAdapter returns null until onCreate has built it.
 */
package com.ralveto.gl.module.chart;

import android.os.Bundle;

import com.ralveto.gl.R;
import com.ralveto.gl.activity.TimePeriodListActivity;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;

public class ChartsActivity extends TimePeriodListActivity {
    private ChartsListAdapter chartsListAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_list);
		
		chartsListAdapter = new ChartsListAdapter(this);
    }

	@Override
	protected TimePeriodArrayAdapter<?> getAdapter() {
		return chartsListAdapter;
	}

}
