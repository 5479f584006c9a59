/*
 * Persists one vehicle as a row of the Vehicles table through ActiveRecordBase, with identity
 * fields, EPA mileage figures and the user's own mileage mix. The charts code uses this object as
 * a map key when grouping fuel records, and equals and hashCode are not overridden here, so that
 * grouping follows the base class.
 */
package com.ralveto.gl.domain;

import android.content.Context;

import com.activeandroid.ActiveRecordBase;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralveto.util.StringUtils;

import org.codehaus.jackson.annotate.JsonIgnore;

@Table(name = "Vehicles")
public class Vehicle extends ActiveRecordBase<Vehicle> {
	@Column(name = "year") public int year;
	@Column(name = "make") public String make;
	@Column(name = "model") public String model;
	@Column(name = "option") public String option;
	@Column(name = "plate") public String plate;
	@Column(name = "state") public String state;
	@Column(name = "vin") public String vin;

	@Column(name = "epaVehicleId") public Integer epaVehicleId;
	@Column(name = "combinedMpg") public Integer combinedMpg;
	@Column(name = "cityMpg") public Integer cityMpg;
	@Column(name = "highwayMpg") public Integer highwayMpg;
	
	@Column(name = "userAverageMpg") public Float userAverageMpg;
	@Column(name = "userCityPercent") public Integer userCityPercent;
	@Column(name = "userHighwayPercent") public Integer userHighwayPercent;
	
	public Vehicle(Context context) {
		super(context);
	}
	
	public String getMakeModel() {
		return make + ' ' + model;
	}
	
	@Override
    public String toString() {
		// Year, make and model are always written; plate, state and VIN are appended only when
		// non-empty, giving for example "2010 Honda Civic ABC123 CA".
		StringBuilder sb = new StringBuilder().append(year).append(' ').append(make).append(' ').append(model);
		if (StringUtils.isNotEmpty(plate))
			sb.append(' ').append(plate);
		if (StringUtils.isNotEmpty(state))
			sb.append(' ').append(state);
		if (StringUtils.isNotEmpty(vin))
			sb.append(' ').append(vin);
		return sb.toString();
	}

	/**
	 * Always reports true, and JsonIgnore keeps this getter out of Jackson's JSON output.
	 */
	@Override
	@JsonIgnore
	public boolean isGoodToSync() {
		return true;
	}
}
