/*
 * Persists a place with an optional name, a possibly multi-line address, coordinates and an
 * accuracy in meters. Display strings prefer the name, then the address's first line, then
 * coordinates. Coordinates count only when latitude and longitude are both nonzero. compareTo
 * orders by name, address, latitude and longitude, pushing empty or zero values last.
 * mergeAndDelete repoints Gas rows before deleting, and distanceMeters asks the Google Distance
 * Matrix service for the driving distance between two places.
 */
package com.ralveto.gl.domain;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveRecordBase;
import com.activeandroid.Application;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralveto.type.ReportLine;
import com.ralveto.type.Reportable;
import com.ralveto.util.LocationUtils;
import com.ralveto.util.NetUtils;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.ObjectUtils;
import com.ralveto.util.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

@Table(name = "Location")
public class Location extends ActiveRecordBase<Location> implements Reportable, Comparable<Location>, Cloneable {
	@Column(name = "name") public String name; // can be null
	@Column(name = "address") public String address;
	@Column(name = "latitude") public double latitude;
	@Column(name = "longitude") public double longitude;
	@Column(name = "accuracy") public float accuracy; // distance, unit = meter
	
	public Location(Context context) {
		super(context);
	}
	
	@Override public String toString() {
		// Falls back from name to the first address line to coordinates, ending at "" when none
		// are set.
		return name != null ? name
				: (address != null ? StringUtils.substringBefore(address, "\n")
						: getCoordinates());
	}

	public String getCoordinates() {
		// A place on the equator or the prime meridian has a zero coordinate, so it counts as
		// having no coordinates here.
		return latitude != 0 && longitude != 0
				? latitude + "," + longitude
				: "";
	}

	/** @return the line shown below the location's title */
	public String getSubtitle() {
		// With no address, a named place gets its coordinates and an unnamed one null. With an
		// address but no name, the title already shows the first line, so "1 Main St\nSpringfield"
		// gives "Springfield" and a blank rest gives null. With both, the whole address is used.
		return StringUtils.isEmpty(address) ? (StringUtils.isEmpty(name) ? null : getCoordinates())
				: (StringUtils.isEmpty(name) ? StringUtils.trimToNull(StringUtils.substringAfter(address, "\n")) : address);
	}
	/** URL-encoded address, or coordinates when there is no address */
	public String getAddressOrCoordinates() {
		return StringUtils.isNotEmpty(address) ? LocationUtils.encodeAddressURL(address) : getCoordinates();
	}
	
	@Override public int compareTo(final Location another) {
		int result;
		// A null argument sorts after this one; each empty else-if stores the first nonzero
		// comparison and stops the chain.
		if (another == null) result = 1;
		// Sort by name, then address, then latitude, then longitude
		else if ((result = StringUtils.compareIgnoreCaseEmptyAtTheEnd(name, another.name)) != 0);
		else if ((result = StringUtils.compareIgnoreCaseEmptyAtTheEnd(address, another.address)) != 0);
		else if ((result = NumberUtils.compareZeroAtTheEnd(latitude, another.latitude)) != 0);
		else if ((result = NumberUtils.compareZeroAtTheEnd(longitude, another.longitude)) != 0);
		else result = 0;
		return result;
	}

	@Override public ReportLine getReportHeader() {
		return new ReportLine().append("Name", 150).append("Address", 300).append("Latitude", "Longitude", "Accuracy(m)");
	}
	
	@Override public ReportLine toReportLine(Object context) {
		return new ReportLine()
		.append(toString())
		.append(address == null ? "" : address.replace("\n", ", "))
		.append(latitude)
		.append(longitude)
		.append(accuracy, null, false);
	}
	
	public void copyFrom(final Location another) {
		// A null source is ignored; the id is not copied, only the five column fields.
		if (another != null) {
			name = another.name;
			address = another.address;
			latitude = another.latitude;
			longitude = another.longitude;
			accuracy = another.accuracy;
		}
	}

	@Override public Object clone() {
		// Built through the constructor and copyFrom rather than Object.clone, so the copy shares
		// the context and gets only the column fields.
		final Location newLocation = new Location(this.getContext());
		newLocation.copyFrom(this);
		return newLocation;
	}

	public static List<Location> getLocationsOrderByAlphabet(Context context) {
		final List<Location> locations = query(context, Location.class);
		// Sorts in memory with compareTo, not in the query.
		Collections.sort(locations);
		return locations;
	}

	/**
	 * Fuel purchases are pointed at toLocation before the row is deleted, so no purchase is left
	 * referring to a missing location.
	 */
	public void mergeAndDelete(final Location toLocation) {
		// The application context must be the ActiveAndroid Application, or the cast throws
		// ClassCastException.
		final SQLiteDatabase db = ((Application) getContext().getApplicationContext()).openDatabase();
		db.execSQL("UPDATE Gas SET location = ? WHERE location = ?", new Object[] {toLocation.getId(), getId()});
		delete();
	}
	
	public boolean allFieldsEquals(final Location another) {
		return another != null
				&& ObjectUtils.equals(this.name, another.name)
				&& ObjectUtils.equals(this.address, another.address)
				&& this.latitude == another.latitude
				&& this.longitude == another.longitude
				&& this.accuracy == another.accuracy;
	}
	
	/**
	 * The digit set used to cut the first number out of the service's reply.
	 */
	private static final char[] NUMBERS = {'0','1','2','3','4','5','6','7','8','9'};
	/**
	 * Returns null when either end has no usable address, the request returns null, no number
	 * follows, or the digit run overflows a long.
	 */
	public static Long distanceMeters(final Location from, final Location to) throws IOException {
		Long distanceMeters = null;
		final String origins = getGoogleMapAddress(from);
		final String destinations = getGoogleMapAddress(to);
		if (!StringUtils.isEmpty(origins) && !StringUtils.isEmpty(destinations)) {
		    String result = NetUtils.httpGet("http://maps.googleapis.com/maps/api/distancematrix/json?sensor=false&origins="
		    		        + origins
		    		        + "&destinations="
		    		        + destinations);
		    if (result != null) {
		    	// Looks for the first "distance", then the next "value" after it, then the run of
		    	// digits. In `"distance": {"text": "5.2 km", "value": 5210}` that yields 5210,
		    	// which skips the digits in the text field.
		    	int index = result.indexOf("distance");
			    if (index != -1) {
			    	index = result.indexOf("value", index);
				    if (index != -1) {
				    	result = result.substring(index);
					    index = StringUtils.indexOfAny(result, NUMBERS);
					    if (index != -1) {
						    result = result.substring(index);
						    index = StringUtils.indexOfAnyBut(result, NUMBERS);
					    	if (index == -1) {
					    		index = result.length();
					    	}
					    	try {
					    		distanceMeters = Long.valueOf(result.substring(0, index));
					    	} catch (NumberFormatException e) {
					    		// will return null
					    	}
					    }
				    }
			    }
		    }
		}
		return distanceMeters;
	}

	public static String getGoogleMapAddress(Location location) {
		String address = null;
		if (location != null) {
			// Coordinates win over the address, and the address is URL-encoded for the query
			// string; null when neither is usable.
			if (location.latitude != 0 && location.longitude != 0) {
				address = location.latitude + "," + location.longitude;
			} else if (location.address != null) {
				address = LocationUtils.encodeAddressURL(location.address);
			}
		}
		return address;
	}

	@Override
	@JsonIgnore
	public boolean isGoodToSync() {
		// Every location qualifies for sync.
		return true;
	}
}
