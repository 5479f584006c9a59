/*
 * Fills one list row per vehicle statistic, showing fuel economy, mileage, price, cost, volume and
 * CO2 figures for a chosen period. Calling refresh rebuilds the shared list of Stat objects for a
 * number of months. getView then binds one Stat to a row through small helpers, and each helper
 * writes "--" when a figure is zero. Every helper looks up its target cell through the view field,
 * so getView must set that field before calling any of them.
 */
package com.ralveto.gl.module.stats;

import android.content.Context;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveto.CommonPreferences;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.gl.domain.CompareMpg;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.type.UnitSystem;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StatsListAdapter extends TimePeriodArrayAdapter<Stat> {
	private final LayoutInflater inflater;
	/**
	 * The list is static, so every instance of this adapter shares and refreshes the same list
	 * object that is handed to the superclass.
	 */
	private static List<Stat> stats = new ArrayList<Stat>();
	/**
	 * This holds the row being bound by the current getView call, so the helpers can find child
	 * cells without taking the row as a parameter.
	 */
	private View view;

	public StatsListAdapter(Context context) {
		super(context, R.layout.stats_item,stats);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void refresh(int nMonths) {
		// The list is cleared before it is refilled, so the old and new periods never mix.
		stats.clear();
		stats.addAll(Stat.generateStats(getContext(), nMonths));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view field must be assigned here, before any helper runs, because every helper reads
		// it.
		view = convertView == null ? inflater.inflate(R.layout.stats_item, null) : convertView;
		Stat stat = stats.get(position);
		UnitSystem unit = CommonPreferences.getUnitSystem();
		Vehicle v = stat.getVehicle();
		
		setText(R.id.txt_vehicle, v);
		setText(R.id.lbl_mpg, unit.getMpg());
		// An average of zero is treated as "no fill-up data", so all three economy cells show
		// dashes instead of numbers.
		if (stat.getAvgMpg() == 0) {
			setText(R.id.txt_min_mpg, "--");
			setText(R.id.txt_avg_mpg,  "--");
			setText(R.id.txt_max_mpg,  "--");
		} else {
			// When lower figures are better, min and max are swapped, so the left cell always
			// shows the worst result and the right cell the best.
			setMpg(R.id.txt_min_mpg,  unit.isHigherMpgBetter() ? stat.getMinMpg() : stat.getMaxMpg());
			setMpg(R.id.txt_avg_mpg,  stat.getAvgMpg());
			setMpg(R.id.txt_max_mpg,  unit.isHigherMpgBetter() ? stat.getMaxMpg() : stat.getMinMpg());
		}
		
		// The lookup button appears only while the vehicle has no EPA id, and its tag carries the
		// vehicle id.
		view.findViewById(R.id.btn_lookup_mpg).setVisibility(v.epaVehicleId == null ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.btn_lookup_mpg).setTag(v.getId());
	
		//if the US EPA combined MPG is available, then display EPA test results
		boolean showOfficialMpg = v.combinedMpg != null;

		//if user's average MPG is available, then display user results
		boolean showUserMpg = v.userAverageMpg != null;
		
		//official test rows
		view.findViewById(R.id.lbl_official_mpg).setVisibility(showOfficialMpg ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.row_official_mpg).setVisibility(showOfficialMpg ? View.VISIBLE : View.GONE);
		if (showOfficialMpg) {
			((TextView)view.findViewById(R.id.lbl_official_mpg)).setText("US EPA Official " + unit.getMpg());
			// English units show whole numbers, and other systems use the unit's own MPG
			// precision.
			setMpg(R.id.txt_city_mpg, unit.convertMpg(v.cityMpg), unit == UnitSystem.English ? 0 : unit.getMpgPrecision());
			setMpg(R.id.txt_combined_mpg, unit.convertMpg(v.combinedMpg), unit == UnitSystem.English ? 0 : unit.getMpgPrecision());
			setMpg(R.id.txt_highway_mpg, unit.convertMpg(v.highwayMpg), unit == UnitSystem.English ? 0 : unit.getMpgPrecision());
		}
		
		//user row
		view.findViewById(R.id.row_user_average_mpg).setVisibility(showUserMpg ? View.VISIBLE : View.GONE);
		if (showUserMpg) {
			((TextView)view.findViewById(R.id.txt_user_city_percent)).setText(v.userCityPercent + "%");
			setMpg(R.id.txt_user_average_mpg, unit.convertMpg(v.userAverageMpg));
			((TextView)view.findViewById(R.id.txt_user_highway_percent)).setText(v.userHighwayPercent + "%");
		}
		
		//highlight the row that the avgMPG is being compared with in giving the status of good or bad (GREEN or RED)
		Integer compare = null;
		// A recycled row may still mark the previous vehicle's baseline, so both cells start plain.
		final ColorStateList plain = ((TextView)view.findViewById(R.id.txt_city_mpg)).getTextColors();
		((TextView)view.findViewById(R.id.txt_user_average_mpg)).setTextColor(plain);
		((TextView)view.findViewById(R.id.txt_combined_mpg)).setTextColor(plain);
		// The user's average is the baseline only when that preference is chosen and the average
		// exists. Otherwise the official combined figure is used if present, and with no baseline
		// compare stays null. In the line after these branches, a positive compare makes the
		// average green, a negative one red, and zero or null blue.
		if (Preferences.getCompareMpg() == CompareMpg.User && showUserMpg) {
			compare = unit.compareMpg(stat.getAvgMpg(), unit.convertMpg(v.userAverageMpg));
			((TextView)view.findViewById(R.id.txt_user_average_mpg)).setTextColor(Color.BLUE);
		} else if (showOfficialMpg) {
			compare = unit.compareMpg(stat.getAvgMpg(), unit.convertMpg(v.combinedMpg));
			((TextView)view.findViewById(R.id.txt_combined_mpg)).setTextColor(Color.BLUE);
		}
		((TextView)view.findViewById(R.id.txt_avg_mpg)).setTextColor(compare == null ? Color.BLUE : 
			(compare > 0 ? Color.GREEN : compare < 0 ? Color.RED : Color.BLUE));
		
		//mileage
		setMileage(R.id.txt_mileage_per_day, stat.getMileagePerDay());
		setMileage(R.id.txt_mileage_per_week, stat.getMileagePerWeek());
		setMileage(R.id.txt_mileage_per_month, stat.getMileagePerMonth());
		setMileage(R.id.txt_mileage_all_time, stat.getMileageAllTime());
		// Each "all time" label depends on the period passed to refresh; see getAllTimeLabel.
		this.setText(R.id.lbl_all_time1, getAllTimeLabel());
		
		//price
		setCurrency(R.id.txt_min_price, stat.getMinPrice(), 2, "/" + unit.getVolume());
		setCurrency(R.id.txt_avg_price, stat.getAvgPrice(), 2, "/" + unit.getVolume());
		setCurrency(R.id.txt_max_price, stat.getMaxPrice(), 2, "/" + unit.getVolume());
		
		//cost
		setCurrency(R.id.txt_cost_per_day, stat.getCostPerDay(), 0);
		setCurrency(R.id.txt_cost_per_week, stat.getCostPerWeek(), 0);
		setCurrency(R.id.txt_cost_per_month, stat.getCostPerMonth(), 0);
		setCurrency(R.id.txt_cost_all_time, stat.getCostAllTime(), 0);
		this.setText(R.id.lbl_all_time2, getAllTimeLabel());
		
		//volume
		setVolume(R.id.txt_volume_per_day, stat.getVolumePerDay());
		setVolume(R.id.txt_volume_per_week, stat.getVolumePerWeek());
		setVolume(R.id.txt_volume_per_month, stat.getVolumePerMonth());
		setVolume(R.id.txt_volume_all_time, stat.getVolumeAllTime());
		this.setText(R.id.lbl_all_time3, getAllTimeLabel());
		
		//co2
		setCO2(R.id.txt_co2_per_day, stat.getVolumePerDay());
		// The CO2 cells are computed from fuel volume, which the unit system converts to CO2.
		setCO2(R.id.txt_co2_per_week, stat.getVolumePerWeek());
		setCO2(R.id.txt_co2_per_month, stat.getVolumePerMonth());
		setCO2(R.id.txt_co2_all_time, stat.getVolumeAllTime());
		this.setText(R.id.lbl_all_time4, getAllTimeLabel());
		
		//cost per mile
		this.setText(R.id.lbl_cost_per_mile, "Cost per " + unit.getLength());
		setCurrency(R.id.txt_cost_per_mile, stat.getCostPerMile(), 2, '/' + unit.getLength());
		
		//mileage per dollar
		this.setText(R.id.lbl_mile_per_dollar, "Mileage per " + CommonPreferences.getCurrencySymbol());
		// Zero shows "--", but the length and currency suffix are still appended.
		this.setText(R.id.txt_mile_per_dollar, (stat.getMileagePerDollar() == 0 ? "--" : NumberUtils.toString(stat.getMileagePerDollar(),1))
						+ " " + unit.getLength() + "/" + CommonPreferences.getCurrencySymbol());
		
		//CO2 per mile
		this.setText(R.id.lbl_co2_per_mile, "CO2 per " + unit.getLength());
		this.setText(R.id.txt_co2_per_mile, (stat.getCO2PerMile() == 0 ? "--" : NumberUtils.toString(stat.getCO2PerMile(),1))
				+ " kg/" + unit.getLength());
		
		return view;
	}

	/**
	 * A null value leaves the cell's current text untouched. A Number equal to zero becomes "--",
	 * and any other object is shown through toString, as with the Vehicle on the vehicle line.
	 */
	private void setText(int resId, Object text) {
		if (text != null) {
			String s = text instanceof Number && ((Number)text).doubleValue() == 0 ? "--" : text.toString();
			((TextView)view.findViewById(resId)).setText(s);
		}
	}
	private void setMpg(int resId, float mpg) {
		// The precision is read from the current unit system on every call.
		setMpg(resId, mpg, CommonPreferences.getUnitSystem().getMpgPrecision());
	}
	private void setMpg(int resId, float mpg, int precision) {
		setText(resId, NumberUtils.toString(mpg, precision));
	}
	
	private void setMileage(int resId, int mileage) {
		// A non-zero value is joined to the length unit with no space, so 120 becomes "120"
		// followed directly by that unit text.
		setText(resId, mileage == 0 ? "--" : mileage + CommonPreferences.getUnitSystem().getLength());
	}
	private void setCurrency(int resId, float dollar, int decimalPlace) {
		setText(resId, dollar == 0 ? "--" : StringUtils.currencyString(dollar, decimalPlace));
	}
	private void setCurrency(int resId, float dollar, int decimalPlace, String postfix) {
		// The postfix is added even to "--", so a zero price reads "--/" plus the volume unit.
		setText(resId, (dollar == 0 ? "--" : StringUtils.currencyString(dollar, decimalPlace)) + postfix);
	}
	private void setVolume(int resId, float volume) {
		setText(resId, volume == 0 ? "--" : NumberUtils.toString(volume, 1) + CommonPreferences.getUnitSystem().getVolume());
	}
	private void setCO2(int resId, float volume) {
		// CO2 is shown with three decimals, and no unit is appended.
		setText(resId, volume == 0 ? "--" : NumberUtils.toString(CommonPreferences.getUnitSystem().getCO2(volume), 3));
	}
	private String getAllTimeLabel() {
		String s;
		// Only 1, 3, 6, 12 and Integer.MAX_VALUE have their own labels, with MAX_VALUE meaning no
		// limit. Any other count, such as 2, falls through to "All".
		switch (getNMonths()) {
		case 1 :
			s = "Total (1m)";
			break;
		case 3 :
			s = "Total (3m)";
			break;
		case 6 :
			s = "Total (6m)";
			break;
		case 12 :
			s = "Total (1y)";
			break;
		case Integer.MAX_VALUE :
			s = "All Time";
			break;
		default :
			s = "All";
		}
		return s;
	}
}
