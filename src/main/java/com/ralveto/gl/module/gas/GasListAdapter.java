/*
 * Shows fuel purchases from the last months as list rows: date, days and distance since the
 * previous fill-up, vehicle, notes, total cost, price times volume, and a colour-coded fuel
 * economy figure. refresh loads the entries and puts them into the static list that the base
 * adapter displays. It then derives the list used for the economy figures and builds one Stat per
 * vehicle. getView reads all three, so refresh has to run before any row is drawn.
 */
package com.ralveto.gl.module.gas;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.gl.domain.CompareMpg;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.stats.Stat;
import com.ralveto.type.UnitSystem;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GasListAdapter extends TimePeriodArrayAdapter<Gas> {
	private final LayoutInflater inflater;
    /**
     * Static, so every instance of this adapter shares and clears the same list; it is the list
     * handed to the superclass, so what refresh puts here is what the adapter shows.
     */
    private static List<Gas> gasList = new ArrayList<Gas>();  
    private List<Gas> mpgGasList;
    /**
     * Filled in refresh with one Stat per distinct vehicle among the loaded entries; HashMap
     * allows a null key, so entries without a vehicle share one entry. getView uses it only as the
     * last fallback for the economy comparison.
     */
    private Map<Vehicle, Stat> vehicleStats;

	public GasListAdapter(Context context) {
        super(context, R.layout.gas_item, gasList);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
    
	@Override
	protected void refresh(int nMonths) {
		List<Gas> newList = Gas.getGasListPastMonths(getContext(), nMonths);
        gasList.clear();
        gasList.addAll(newList);
        // Derived from the fresh entries and passed to every per-entry calculation, here and in
        // getView, so it must exist before the stats loop below.
        mpgGasList = Gas.getMpgGasList(getContext(), newList);
        
        // Read all the stats
        
        vehicleStats = new HashMap<Vehicle, Stat>();
        
        // A vehicle gets its Stat when first seen; each later entry for it updates that same Stat,
        // so any number of entries for one vehicle end up under one key.
        for (Gas gas : newList) {
        	Stat stat = vehicleStats.get(gas.vehicle);
        	
        	if (stat == null) {
        		stat = new Stat();
        		vehicleStats.put(gas.vehicle, stat);
        	}
        	stat.updateStat(gas, mpgGasList);
        }
	}

	public List<Gas> getMpgGasList() {
		return mpgGasList;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, otherwise inflates a new one; every
        // field is set below, so nothing from the previous row survives.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.gas_item, null);
        Gas gas = gasList.get(position);
        UnitSystem unitSystem = CommonPreferences.getUnitSystem();

        ((TextView)view.findViewById(R.id.txt_date)).setText(DateFormat.format(Constants.DATE_LABEL_FORMAT, gas.date));
        // Integer.MIN_VALUE is treated as no earlier entry to measure from, so the label is
        // cleared instead of showing a number.
        int daysSinceLastGas = gas.getDaysSinceLastGas(mpgGasList);
        ((TextView)view.findViewById(R.id.txt_date_plus)).setText(daysSinceLastGas == Integer.MIN_VALUE ? null :
        	("+" + daysSinceLastGas + " days"));
        ((TextView)view.findViewById(R.id.txt_vehicle)).setText(gas.vehicle == null ? "" : gas.vehicle.model);
        int mileageSinceLastGas = gas.getMileageSinceLastGas(mpgGasList);
        ((TextView)view.findViewById(R.id.txt_notes)).setText(
        	' ' + 
            (mileageSinceLastGas == Integer.MIN_VALUE ? "" : ((mileageSinceLastGas < 0 ? "" : "+") + mileageSinceLastGas + unitSystem.getLength() + ' ')) +
            (gas.notes == null ? "" : gas.notes + ' '));
        ((TextView)view.findViewById(R.id.txt_total_cost)).setText(StringUtils.currencyString(gas.totalCost));
        
        StringBuilder priceLine = new StringBuilder();
        priceLine.append(" (")
                 .append(StringUtils.currencyString(gas.unitPrice, 3))
                 .append(" x ")
                 .append(NumberUtils.toString(gas.getVolume(), 1))
                 .append(' ').append(unitSystem.getVolume())
                 .append(')');
        ((TextView)view.findViewById(R.id.txt_price_line)).setText(priceLine);
        
        float mpg = gas.getMpg(mpgGasList);

        ((TextView)view.findViewById(R.id.txt_mpg)).setTextSize(gas.reset ? 14 : 20);
        ((TextView)view.findViewById(R.id.txt_mpg)).setText(gas.reset ? "RESET" : mpg == 0 ? null : NumberUtils.toString(mpg, unitSystem.getMpgPrecision()));
        ((TextView)view.findViewById(R.id.lbl_mpg)).setText(mpg == 0 ? null : unitSystem.getMpg());
        
        // Picks the reference economy in order: the user's average when that preference is chosen
        // and the value is set, then the vehicle's combined figure, then the average from
        // vehicleStats. The first two are converted to the current unit system before comparing.
        // With no vehicle the result stays 0, which colours the figure blue.
        int compare = 0;
        
        if (gas.vehicle == null) {
        	compare = 0;
        }
        else if (Preferences.getCompareMpg() == CompareMpg.User && gas.vehicle.userAverageMpg != null) {
        	compare = unitSystem.compareMpg(mpg, unitSystem.convertMpg(gas.vehicle.userAverageMpg));
        }
        else if (gas.vehicle.combinedMpg != null) {
        	compare = unitSystem.compareMpg(mpg, unitSystem.convertMpg(gas.vehicle.combinedMpg));
        }
        else {
        	// Relies on refresh having stored a Stat for this vehicle when it loaded this entry.
        	compare = unitSystem.compareMpg(mpg, vehicleStats.get(gas.vehicle).getAvgMpg());
        }
    	((TextView)view.findViewById(R.id.txt_mpg)).setTextColor(gas.reset ? Color.GRAY :
    		compare > 0 ? Color.GREEN : compare < 0 ? Color.RED : Color.BLUE);

        return view;
    }
}
