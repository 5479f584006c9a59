/*
 * Shows a list screen whose contents are limited to a time span picked in a segmented radio group.
 * The checked button id is kept in preferences, so the choice survives restarts. On resume, on
 * each check change and on each configuration change, refreshList turns that id into a month count
 * and hands it to the subclass's adapter. It then relabels the buttons with short or long text
 * depending on orientation. forceRefreshList first marks every registered adapter stale, so data
 * reloads even when the span has not changed.
 */
package com.ralveto.gl.activity;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.widget.SegmentedRadioGroup;

public abstract class TimePeriodListActivity extends ListActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String PREF_CHECKED_ID = "PREF_CHECKED_ID";
	
	/**
	 * Supplies the adapter that refreshList reloads and installs; refreshList calls it on every
	 * refresh, so it should return the same instance each time for the adapter's change check to
	 * work.
	 */
	protected abstract TimePeriodArrayAdapter<?> getAdapter();
	
	public void forceRefreshList() {
		TimePeriodArrayAdapter.invalidateAll();
		refreshList();
	}
	
	private void refreshList() {
		int nMonths;
		// Maps the button id to a month count; Integer.MAX_VALUE is the value
		// Gas.getGasListPastMonths treats as no date limit, and an unknown id falls to 0.
		switch (getCheckedId()) {
		case R.id.btn_1_month:
			nMonths = 1;
			break;
		case R.id.btn_3_month:
			nMonths = 3;
			break;
		case R.id.btn_6_month:
			nMonths = 6;
			break;
		case R.id.btn_1_year:
			nMonths = 12;
			break;
		case R.id.btn_all:
			nMonths = Integer.MAX_VALUE;
			break;
		default:
			nMonths = 0;
		}
		setListAdapter(getAdapter().refreshAdapter(nMonths));
		// ORIENTATION_UNDEFINED is 0 and ORIENTATION_PORTRAIT is 1, so the <= test also gives an
		// undefined orientation the short labels.
		boolean portrait = getResources().getConfiguration().orientation <= Configuration.ORIENTATION_PORTRAIT;
		((RadioButton) findViewById(R.id.btn_1_month)).setText(portrait ? "1m" : "1 Month");
		((RadioButton) findViewById(R.id.btn_3_month)).setText(portrait ? "3m" : "3 Months");
		((RadioButton) findViewById(R.id.btn_6_month)).setText(portrait ? "6m" : "6 Months");
		((RadioButton) findViewById(R.id.btn_1_year)).setText(portrait ? "1y" : "1 Year");
		((RadioButton) findViewById(R.id.btn_all)).setText(portrait ? "All" : "All Time");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		getTimePeriodSelect().setOnCheckedChangeListener(this);
		// Refreshing before check() matters because RadioGroup.check fires no callback when the
		// stored button is already checked, and the list would otherwise stay unfilled.
		refreshList();
		// When check() does change the selection, onCheckedChanged runs refreshList again, but the
		// adapter skips the reload because neither the span nor the stale flag changed.
		getTimePeriodSelect().check(getCheckedId());
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setCheckedId(checkedId);
		refreshList();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshList();
	}
	
	private SegmentedRadioGroup getTimePeriodSelect() {
		return (SegmentedRadioGroup) findViewById(R.id.seg_time_period);
	}
	
	private int getCheckedId() {
		int checkedId = Preferences.getInt(this, PREF_CHECKED_ID);
		// A stored 0 is read as no saved choice, so a first run shows one month.
		return checkedId != 0 ? checkedId : R.id.btn_1_month;
	}
	
	private void setCheckedId(int checkedId) {
		Preferences.setInt(this, PREF_CHECKED_ID, checkedId);
	}
}
