/*
 * Builds one chart data set per vehicle from the fuel records of the past nMonths months.
 * generateCharts cuts that window into nMonths equal slices and files each record by vehicle and
 * slice. It then computes, in Vehicle.query order, each vehicle's MPG record list and one Stat per
 * slice. Every returned Chart shares one monthlyMidDates list, whose indexes match monthlyStats.
 */
package com.ralveto.gl.module.chart;

import android.content.Context;

import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.stats.Stat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chart {
	public Vehicle vehicle;
	public List<Gas> gasList;
	public List<Gas> mpgGasList;
	public List<Date> monthlyMidDates;
	/**
	 * One list per slice, indexed like monthlyMidDates; only generateCharts reads it.
	 */
	private List<List<Gas>> monthlyGasLists;
	public List<Stat> monthlyStats;
	
	public Chart() {
	}
	
	public static List<Chart> generateCharts(Context context, int nMonths) {
		List<Chart> charts;
		if (nMonths > 0) {
			List<Gas> gasList = Gas.getGasListPastMonths(context, nMonths);
			// Integer.MAX_VALUE means all records, so the window is shrunk to just cover the
			// oldest one, taken as the last list element.
			if (nMonths == Integer.MAX_VALUE) {
		        // Adjust nMonths to the actual month of gas records
		        if (gasList.isEmpty()) {
		        	nMonths = 1;
		        } else {
		        	Gas gas = gasList.get(gasList.size() - 1);
			        // Average month is taken as 30.416666 days (365/12); for example, an oldest
			        // record 45 days ago gives ceil(45/30.42) = ceil(1.48) = 2 months, so it falls
			        // inside the window. A future-dated oldest record still gives one month.
			        nMonths = Math.max(1, (int)Math.ceil((System.currentTimeMillis() - gas.date.getTime()) / 30.416666f / 86400000f));
		        }
	        }
			
			long now = Calendar.getInstance().getTimeInMillis();
			Calendar past = Calendar.getInstance();
			past.add(Calendar.MONTH, -nMonths);
			long pastTime = past.getTimeInMillis();
			// Calendar months differ in length, so the window is cut into equal slices instead. A
			// three-month span of 92 days gives slices of about 30.67 days, and each slice's
			// midpoint becomes that month's x value.
			long monthInMillis = (now - pastTime) / nMonths;
			long[] monthStart = new long[nMonths];
			List<Date> monthlyMidDates = new ArrayList<Date>(nMonths);
			for (int i = 0; i < nMonths; ++i) {
				monthStart[i] = pastTime + i * monthInMillis;
				Date date = new Date(monthStart[i] + monthInMillis / 2);
				monthlyMidDates.add(date);
			}
			
			Map<Vehicle, Chart> chartMap = new HashMap<Vehicle, Chart>();
			for (Gas gas : gasList) {
				Chart chart = chartMap.get(gas.vehicle);
				if (chart == null) {
					chart = new Chart();
					chart.vehicle = gas.vehicle;
					chart.gasList = new ArrayList<Gas>();
					
					chart.monthlyMidDates = monthlyMidDates;
					chart.monthlyGasLists = new ArrayList<List<Gas>>(nMonths);
					for (int i = 0; i < nMonths; ++i) {
						chart.monthlyGasLists.add(new ArrayList<Gas>());
					}
					
					chartMap.put(gas.vehicle, chart);
				}
				chart.gasList.add(gas);
				
				// Scans from the newest slice back and files the record in the first slice that
				// starts strictly before it. Records later than now land in the newest slice, and
				// records at or before pastTime land in no slice.
				for (int i = monthStart.length - 1; i >= 0; --i) {
					if (gas.date.getTime() > monthStart[i]) {
						chart.monthlyGasLists.get(i).add(gas);
						break;
					}
				}
			}
			
			// Vehicles without records in the window get no chart, so the result can be shorter
			// than the vehicle list.
			List<Vehicle> vehicleList = Vehicle.query(context, Vehicle.class);
			charts = new ArrayList<Chart>(vehicleList.size());
			for (Vehicle vehicle : vehicleList) {
				Chart chart = chartMap.get(vehicle);
				if (chart != null) {
					charts.add(chart);
					
					chart.mpgGasList = Gas.getMpgGasList(context, chart.gasList);
					
					chart.monthlyStats = new ArrayList<Stat>();
					for (List<Gas> monthlyGasList : chart.monthlyGasLists) {
						Stat stat = new Stat();
						for (Gas gas : monthlyGasList)
							stat.updateStat(gas, chart.mpgGasList);
						chart.monthlyStats.add(stat);
					}
			    }
			}
		} else {
			charts = new ArrayList<Chart>();
		}
		
		return charts;
	}

}
