package com.ralveto.gl.module.stats;

import android.content.Context;

import com.ralveto.CommonPreferences;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POJO for statistics. One for each vehicle.
 */
public class Stat
{
	/** Lowest MPG seen so far. */
	private float minMpg = Float.MAX_VALUE;
	/** Highest MPG seen so far. */
	private float maxMpg = Float.MIN_VALUE;
	/**
	 * Max and min start at opposite extremes so the first price always replaces both.
	 * Float.MIN_VALUE is the smallest positive float, not the most negative one.
	 */
	private float minPrice = Float.MAX_VALUE;
	private float maxPrice = Float.MIN_VALUE;
	/**
	 * Holds only fill-ups with a nonzero MPG, so the average divides by mpgCount and not by
	 * gasCount.
	 */
	private float totalMpg;
	private int mpgCount;
	private int totalDays;
	private int totalMileage;
	private float totalCost;
	/**
	 * Cost summed through getCostSinceLastGas. It is used for the per-day and per-mile rates,
	 * while totalCost holds the raw cost of each fill-up.
	 */
	private float totalAccumulatedCost;
	private float totalVolume;
	private float totalAccumulatedVolume;
	private float totalPrice;
	private int gasCount;

	private Vehicle vehicle;

	/**
	 * Generate stats for all vehicles that have gas records.
	 * @param nMonths Past number of months from today defining the starting date.
	 */
	public static List<Stat> generateStats(final Context context, final int nMonths)
	{
		// Gas list within timeframe.
		final List<Gas> gasList = Gas.getGasListPastMonths(context, nMonths);
		// MPG-eligible gas list.
		final List<Gas> mpgGasList = Gas.getMpgGasList(context, gasList);

		// Accummulate stats.
		final Map<Vehicle, Stat> statMap = new HashMap<Vehicle, Stat>();
		Stat stat;
		for (final Gas gas : gasList)
		{
			stat = statMap.get(gas.vehicle);
			if (stat == null)
			{
				stat = new Stat();
				stat.vehicle = gas.vehicle;
				statMap.put(gas.vehicle, stat);
			}
			stat.updateStat(gas, mpgGasList);
		}

		// Order stat list to match that of vehicle list.
		final List<Vehicle> vehicles = Vehicle.query(context, Vehicle.class);
		// Vehicles with no fill-ups in the period get no entry, so the result may be shorter than
		// the vehicle list.
		final List<Stat> stats = new ArrayList<Stat>(vehicles.size());
		for (final Vehicle vehicle : vehicles)
		{
			stat = statMap.get(vehicle);
			if (stat != null)
			{
				stats.add(stat);
			}
		}

		return stats;
	}

	/** Update this stat using {@code gas} data. */
	public void updateStat(final Gas gas, final List<Gas> mpgGasList)
	{
		final float mpg = gas.getMpg(mpgGasList);
		if (mpg != 0)
		{
			if (mpg < minMpg)
			{
				minMpg = mpg;
			}
			if (mpg > maxMpg)
			{
				maxMpg = mpg;
			}
			totalMpg += mpg;
			mpgCount++;
		}

		final int days = gas.getDaysSinceLastGas(mpgGasList);
		// Integer.MIN_VALUE marks that no earlier fill-up was found, and the interval is skipped.
		if (days != Integer.MIN_VALUE)
		{
			totalDays += days;
		}
		final int mileage = gas.getMileageSinceLastGas(mpgGasList);
		if (mileage != Integer.MIN_VALUE)
		{
			totalMileage += mileage;
		}
		totalCost += gas.totalCost;
		totalAccumulatedCost += gas.getCostSinceLastGas(mpgGasList);
		totalVolume += gas.getVolume();
		totalAccumulatedVolume += gas.getVolumeSinceLastGas(mpgGasList);

		// Prices are compared even when unitPrice is zero, so a zero price can become the minimum.
		if (gas.unitPrice < minPrice)
		{
			minPrice = gas.unitPrice;
		}
		if (gas.unitPrice > maxPrice)
		{
			maxPrice = gas.unitPrice;
		}
		totalPrice += gas.unitPrice;
		gasCount++;
	}

	public Vehicle getVehicle()
	{
		return vehicle;
	}

	// Accessors
	public float getMinMpg()
	{
		return minMpg;
	}

	public float getMaxMpg()
	{
		return maxMpg;
	}

	/*
	 * Average MPG.
	 */
	public float getAvgMpg()
	{
		return NumberUtils.divide(totalMpg, mpgCount);
	}

	private float getMileagePerDayBase()
	{
		return NumberUtils.divide(totalMileage, totalDays);
	}

	public int getMileagePerDay()
	{
		return Math.round(getMileagePerDayBase());
	}

	public int getMileagePerWeek()
	{
		return Math.round(getMileagePerDayBase() * 7.0F);
	}

	public int getMileagePerMonth()
	{
		// 30.416666 is 365 / 12, the average number of days in a month. For example, 40 miles a
		// day gives 1217 a month.
		return Math.round(getMileagePerDayBase() * 30.416666F);
	}

	public int getMileageAllTime()
	{
		return totalMileage;
	}

	/**
	 * Get total cost per day.
	 */
	public float getCostPerDay()
	{
		return NumberUtils.divide(totalAccumulatedCost, totalDays);
	}

	/**
	 * Get total cost per week.
	 */
	public float getCostPerWeek()
	{
		return getCostPerDay() * 7.0F;
	}

	/**
	 * Get total cost per month.
	 */
	public float getCostPerMonth()
	{
		return getCostPerDay() * 30.416666F;
	}

	public float getCostAllTime()
	{
		return totalCost;
	}

	/**
	 * Get total cost per mile.
	 */
	public float getCostPerMile()
	{
		return NumberUtils.divide(totalAccumulatedCost, totalMileage);
	}

	public float getCO2PerMile()
	{
		// The accumulated volume is scaled by 1000 before conversion, then divided by the total
		// mileage.
		return NumberUtils.divide(CommonPreferences.getUnitSystem().getCO2(totalAccumulatedVolume * 1000), totalMileage);
	}

	public float getVolumePerDay()
	{
		return NumberUtils.divide(totalAccumulatedVolume, totalDays);
	}

	public float getVolumePerWeek()
	{
		return getVolumePerDay() * 7.0F;
	}

	public float getVolumePerMonth()
	{
		return getVolumePerDay() * 30.416666F;
	}

	public float getVolumeAllTime()
	{
		return totalVolume;
	}

	/**
	 * Get total miles per dollar spent.
	 */
	public float getMileagePerDollar()
	{
		return NumberUtils.divide(totalMileage, totalAccumulatedCost);
	}

	public float getMinPrice()
	{
		return minPrice;
	}

	public float getMaxPrice()
	{
		return maxPrice;
	}

	/*
	 * Average Price.
	 */
	public float getAvgPrice()
	{
		return NumberUtils.divide(totalPrice, gasCount);
	}

}
