/*
 * Persists one fuel purchase: date, vehicle, optional location, odometer, cost, unit price, and
 * fill-up and reset flags. Static queries return purchases in a time range, newest first.
 * Per-purchase statistics compare a record with the previous purchase of the same vehicle in a
 * newest-first list, which getMpgGasList builds by reaching back to earlier fill-up or reset rows.
 * indexOfGasBefore finds where in that list purchases older than a given date begin, and each
 * statistic walks forward from there until it meets the same vehicle.
 */
package com.ralveto.gl.domain;

import android.content.Context;
import android.text.format.DateFormat;

import com.activeandroid.ActiveRecordBase;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.type.ReportLine;
import com.ralveto.type.Reportable;
import com.ralveto.util.CollectionUtils;
import com.ralveto.util.DateUtils;
import com.ralveto.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;

@Table(name = "Gas")
public class Gas extends ActiveRecordBase<Gas> implements Reportable {
	@Column(name = "date") public Date date;
	@Column(name = "vehicle") public Vehicle vehicle;
	@Column(name = "location") public Location location; // can be null
	@Column(name = "odometer") public int odometer;
	@Column(name = "totalCost") public float totalCost;
	@Column(name = "unitPrice") public float unitPrice;
	@Column(name = "filledUp") public boolean filledUp;
	@Column(name = "reset") public boolean reset;
	@Column(name = "notes") public String notes; // can be null
	/**
	 * Filled by the report's caller before toReportLine; a value of 0 leaves the MPG cell empty.
	 */
	public float reportMpg;// not a column; shown in reports

	public Gas(Context context) {
		super(context);
	}
	
	public float getVolume() {
		return getVolume(unitPrice, totalCost);
	}
	
	public static float getVolume(final float unitPrice, final float totalCost) {
		// Volume is cost over unit price, for example 45.00 / 1.50 = 30; a zero price gives 0
		// instead of an infinite or NaN result.
		return unitPrice != 0 ? totalCost / unitPrice : 0;
	}
	
	@Override
	public String toString() {
		return String.valueOf(DateFormat.format(Constants.SHORT_DATE_FORMAT, date)) + ' '
				+ (vehicle != null ? vehicle.model : "") + ' ' + StringUtils.currencyString(totalCost);
	}

	@Override public ReportLine getReportHeader() {
		return new ReportLine().append("Date", //
				"Volume Price(" + CommonPreferences.getCurrencySymbol() + ")", //
				"Volume(" + CommonPreferences.getUnitSystem().getVolume() + ")", //
				"Total Costs", //
				"Odometer Reading", //
				"Filled Up", //
				CommonPreferences.getUnitSystem().getMpg());
	}

	@Override public ReportLine toReportLine(Object context) {
		return new ReportLine()
				.append(date, 1)
				.append(unitPrice, null, false)
				.append(getVolume(), 3, false)
				.append(totalCost, 2)
				.append(odometer, 6)
				.append(filledUp ? "Yes" : null)
				.append(reportMpg != 0 ? reportMpg : null, CommonPreferences.getUnitSystem().getMpgPrecision(), false);
	}
	
	public static Gas lastGas(Context context, Vehicle vehicle) {
		// Newest purchase of the vehicle by date; a null vehicle returns null without querying.
		return vehicle != null
				? querySingle(context, Gas.class, null, "vehicle = " + vehicle.getId(), "date DESC")
				: null;
	}
	
	public static List<Gas> getGasListBetween(final Context context, final Calendar from, final Calendar to) {
		// Dates are compared as epoch milliseconds, and BETWEEN includes both ends.
		return query(context, Gas.class, null, "date BETWEEN " + from.getTimeInMillis() + " AND " + to.getTimeInMillis(), "date DESC");
	}
	
	public static List<Gas> getGasListSince(final Context context, final Calendar from) {
		return query(context, Gas.class, null, "date >= " + from.getTimeInMillis(), "date DESC");
	}
	
	public static List<Gas> getGasListAll(final Context context) {
		return query(context, Gas.class, null, null, "date DESC");
	}
	
	public static List<Gas> getGasListPastMonths(final Context context, final int nPastMonth) {
		List<Gas> gasList;
		// The all-time value skips the date filter; any other count steps the current moment back
		// that many calendar months, so 3 keeps purchases from the last three months.
		if (nPastMonth == Integer.MAX_VALUE) {
			gasList = getGasListAll(context);
		} else {
			final Calendar from = Calendar.getInstance();
			from.add(Calendar.MONTH, -nPastMonth);
			gasList = getGasListSince(context, from);
		}
		return gasList;
	}
	
	public static List<Gas> getGasListOfMonth(final Context context, final Calendar firstDayOfMonth) {
		final Calendar lastDayOfMonth = (Calendar) firstDayOfMonth.clone();
		lastDayOfMonth.add(Calendar.MONTH, 1);
		// One millisecond short of the next month, so the inclusive BETWEEN keeps the month's last
		// second and leaves out the next month's first instant.
		lastDayOfMonth.add(Calendar.MILLISECOND, -1);
		return getGasListBetween(context, firstDayOfMonth, lastDayOfMonth);
	}

	/**
	 * Expects gasList sorted newest first, since its last element is taken as the oldest.
	 */
	public static List<Gas> getMpgGasList(final Context context, final List<Gas> gasList) {
	    /* For each vehicle, find the latest filled-up or reset gas older than the oldest gas in the list,
	     * and append all gas records back to the earliest of those dates.
	     */
	    final List<Gas> mpgGasList = new ArrayList<Gas>(gasList); // copy
	    // The empty check guards the get(size - 1) below; an empty list comes back as an empty
	    // copy.
	    if (!gasList.isEmpty()) {
	    	final Set<Vehicle> vehicles = new HashSet<Vehicle>();
	    	for (final Gas gas : gasList) {
	    		if (gas.vehicle != null) {
	    			vehicles.add(gas.vehicle);
	    		}
	    	}
		    final Gas lastGas = gasList.get(gasList.size() - 1); // oldest gas
		    Date earliestDate = lastGas.date;
		    for (final Vehicle vehicle : vehicles) {
				// For each vehicle, takes its newest fill-up or reset strictly older than the
				// list's oldest purchase; vehicles with none leave earliestDate unchanged.
				final Gas gasOld = querySingle(context, Gas.class, null, "date < " + lastGas.date.getTime() + " AND vehicle = " + vehicle.getId() + " AND (filledUp == 1 OR reset == 1)", "date DESC");
			    if (gasOld != null) {
			    	if (gasOld.date.before(earliestDate)) {
		    			earliestDate = gasOld.date;
			    	}
			    }
		    }
	    	// earliestDate is reassigned only to a strictly earlier date, so a reference
	    	// comparison tells whether any vehicle reached back. If one vehicle's fill-up was 10
	    	// days earlier and another's 30, every purchase of any vehicle from 30 days back up to
	    	// the oldest date is appended newest first, keeping the list sorted.
	    	if (earliestDate != lastGas.date) {
	            final List<Gas> remainingList = query(context, Gas.class, null, "date < " + lastGas.date.getTime() + " AND date >= " + earliestDate.getTime(), "date DESC");
	            mpgGasList.addAll(remainingList);
	    	}
	    }
	    return mpgGasList;
	}
	
	public int getDaysSinceLastGas(final List<Gas> mpgGasList) {
		// Integer.MIN_VALUE means no vehicle, or no earlier purchase of the same vehicle in the
		// list.
		int daysDiff = Integer.MIN_VALUE;
		if (vehicle != null) {
			final int indexGas = indexOfGasBefore(mpgGasList, date);
			for (int i = indexGas; i < mpgGasList.size(); i++) {
				final Gas gas = mpgGasList.get(i);
				if (vehicle.equals(gas.vehicle)) {
					daysDiff = DateUtils.daysDiff(date, gas.date);
					break;
				}
			}
		}
		return daysDiff;
	}
	
	public int getMileageSinceLastGas(final List<Gas> mpgGasList) {
		int mileageDiff = Integer.MIN_VALUE;
		// Reset records also yield Integer.MIN_VALUE; otherwise the result is the odometer
		// difference, such as 12500 - 12100 = 400.
		if (vehicle != null && !reset) {
			final int indexGas = indexOfGasBefore(mpgGasList, date);
			for (int i = indexGas; i < mpgGasList.size(); i++) {
				final Gas gas = mpgGasList.get(i);
				if (vehicle.equals(gas.vehicle)) {
					mileageDiff = odometer - gas.odometer; // difference may be negative if there is a mistake/wrong data
					break;
				}
			}
		}
		return mileageDiff;
	}
	
	public float getCostSinceLastGas(final List<Gas> mpgGasList) {
		// Returns this purchase's own totalCost, but only when an earlier purchase of the same
		// vehicle exists in the list; otherwise 0.
		float costDiff = 0;
		if (vehicle != null && !reset) {
			final int indexGas = indexOfGasBefore(mpgGasList, date);
			for (int i = indexGas; i < mpgGasList.size(); i++) {
				final Gas gas = mpgGasList.get(i);
				if (vehicle.equals(gas.vehicle)) {
					costDiff = totalCost;
					break;
				}
			}
		}
		return costDiff;
	}
	
	public float getVolumeSinceLastGas(final List<Gas> mpgGasList) {
		// Like getCostSinceLastGas, returns this purchase's own volume when an earlier purchase of
		// the same vehicle is present, else 0.
		float volumeDiff = 0;
		if (vehicle != null && !reset) {
			final int indexGas = indexOfGasBefore(mpgGasList, date);
			for (int i = indexGas; i < mpgGasList.size(); i++) {
				final Gas gas = mpgGasList.get(i);
				if (vehicle.equals(gas.vehicle)) {
					volumeDiff = getVolume();
					break;
				}
			}
		}
		return volumeDiff;
	}
	
	public float getMpg(final List<Gas> mpgGasList) {
		return getMpg(mpgGasList, date, vehicle, getVolume(), filledUp, reset, odometer);
	}
	/**
	 * Calculates MPG of a new gas
	 * @param date is the date of new gas
	 * @param volume is the volume of the new gas
	 * @param odometer is the odometer of the new gas
	 * @return MPG
	 */
	public static float getMpg(final List<Gas> mpgGasList,
			final Date date, final Vehicle vehicle,
			float volume, final boolean filledUp, final boolean reset, int odometer) {
		float mpg = 0;
		
		// Only a full, non-reset fill with nonzero volume and odometer, a date and a vehicle gets
		// an MPG; anything else returns 0.
		if (filledUp && !reset && volume != 0 && odometer != 0 && date != null && vehicle != null) {
			final int indexGas = indexOfGasBefore(mpgGasList, date);
			// Walks older purchases of the same vehicle, adding each partial fill's volume until a
			// full fill is found. For fills at 1000 (full), 1200 (partial, 10 units) and 1400
			// (full, 20 units), the walk from 1400 gives 400 distance over 30 units; a reset
			// reached first gives 0.
			for (int i = indexGas; i < mpgGasList.size(); i++) {
				final Gas gas = mpgGasList.get(i);
				if (vehicle.equals(gas.vehicle)) {
					if (gas.filledUp) {
						mpg = CommonPreferences.getUnitSystem().getMpg(odometer - gas.odometer, volume);
						break;
					} else if (gas.reset) break; // reseted, no thing to do.
					volume += gas.getVolume();
				}
			}
		}
		return mpg;
	}
	
	private static int indexOfGasBefore(final List<Gas> mpgGasList, final Date date) {
	    final int indexGas = CollectionUtils.binarySearch(mpgGasList, new CollectionUtils.MatchingCondition<Gas>() {
			@Override public int compare(Gas gas) {
				final long diff = gas.date.getTime() - date.getTime();
				return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
			}
	    });
		// A non-negative result is a match, so the index after it is used, skipping the record
		// with exactly that date; a negative result is decoded as -(result + 1), the usual
		// binary-search insertion point.
		return indexGas >= 0 ? indexGas + 1 : -(indexGas + 1);
	}
	
	public static Gas findGasByLocation(final Context context, final Location location) {
		// location must be non-null because its id is read; returns one purchase that refers to
		// it.
		return querySingle(context, Gas.class, null, "location = " + location.getId());
	}
	
	@Override public void delete() {
		// nothing to delete if never saved
		if (getId() != null) {
			super.delete();
		}
	}

	@Override
	@JsonIgnore
	public boolean isGoodToSync() {
		// A purchase without a date or vehicle is left out of syncing.
		return date != null && vehicle != null;
	}
}
