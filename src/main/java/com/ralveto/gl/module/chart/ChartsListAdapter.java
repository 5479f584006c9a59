/*
 * Lays out, for each vehicle, a title and seven charts built with AFreeChart from the Chart data
 * sets. refresh rebuilds the shared static chart list and sets the static date format and unit
 * system. The static builders read that format and unit system, so refresh must have run before
 * getView draws anything. Line charts share createLineChart, which draws an average marker, and
 * bar charts share createBarChart.
 */
package com.ralveto.gl.module.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.gl.domain.Gas;
import com.ralveto.type.UnitSystem;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.StringUtils;
import com.ralveto.widget.ChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.annotations.XYTextAnnotation;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.Marker;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.plot.ValueMarker;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.chart.renderer.xy.XYItemRenderer;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.data.category.DefaultCategoryDataset;
import org.afree.data.time.Millisecond;
import org.afree.data.time.RegularTimePeriod;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;
import org.afree.ui.LengthAdjustmentType;
import org.afree.ui.TextAnchor;

public class ChartsListAdapter extends TimePeriodArrayAdapter<Chart> {
    /**
     * This same list object goes to the superclass constructor, so refresh clears and refills it
     * in place instead of replacing it.
     */
    private static List<Chart> charts = new ArrayList<Chart>();

	/**
	 * Used only by getTimePeriod to jitter timestamps.
	 */
	private static final Random random = new Random();

	/**
	 * Set by refresh and read by every builder for bar labels and line chart date axes; it is null
	 * until the first refresh.
	 */
	private static DateFormat dateFormat;
	
	private static UnitSystem unit;
	
	private View view;

	private final LayoutInflater inflater;
    
    public ChartsListAdapter(Context context) {
		super(context, R.layout.charts_item, charts);
		inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void refresh(int nMonths) {
		// generateCharts returns an empty list for nMonths of zero or less, which leaves the
		// adapter with no rows.
		charts.clear();
		charts.addAll(Chart.generateCharts(getContext(), nMonths));
		
		dateFormat = new SimpleDateFormat(Constants.DATE_LABEL_FORMAT);
		unit = CommonPreferences.getUnitSystem();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    // A recycled row is reused as-is, but all seven charts are rebuilt from the data on every
	    // call.
	    view = convertView;
	    if (view == null)
	        view = inflater.inflate(R.layout.charts_item, null);
	    
	    Chart chart = charts.get(position);
        ((TextView)view.findViewById(R.id.txt_vehicle)).setText(chart.vehicle.toString());
        ((ChartView)view.findViewById(R.id.chart_mpg)).setChart(createMpgChart(chart));
        ((ChartView)view.findViewById(R.id.chart_fuel_price)).setChart(createFuelPriceChart(chart));
        ((ChartView)view.findViewById(R.id.chart_fuel_cost)).setChart(createFuelCostChart(chart));
        ((ChartView)view.findViewById(R.id.chart_cost_per_mile)).setChart(createCostPerMileChart(chart));
        ((ChartView)view.findViewById(R.id.chart_mile_per_dollar)).setChart(createMilePerDollarChart(chart));
        ((ChartView)view.findViewById(R.id.chart_mileage)).setChart(createMileageChart(chart));
        ((ChartView)view.findViewById(R.id.chart_co2)).setChart(createCO2Chart(chart));
		
		return view;
	}

    private static AFreeChart createMpgChart(Chart data) {
    	float total = 0;
    	int nonZero = 0;
    	TimeSeries ts = new TimeSeries("");
	    for (Gas gas : data.gasList) {
	    	float mpg = gas.getMpg(data.mpgGasList);
	    	// Records whose MPG comes out as zero are left off the plot and out of the average.
	    	// Values 25, 0 and 35 plot two points and average 60 / 2 = 30.
	    	if (mpg != 0) {
		    	ts.add(getTimePeriod(gas.date), mpg);
		    	total += mpg;
		    	++nonZero;
	    	}
	    }
	    float average = NumberUtils.divide(total, nonZero);
		AFreeChart chart = createLineChart(unit.getMpg(), new TimeSeriesCollection(ts), average, NumberUtils.toString(average, unit.getMpgPrecision()));
		((XYPlot)chart.getPlot()).getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		return chart;
    }
    
    private static AFreeChart createFuelPriceChart(Chart data) {
    	float total = 0;
    	TimeSeries ts = new TimeSeries("");
	    for (Gas gas : data.gasList) {
	    	ts.add(getTimePeriod(gas.date), gas.unitPrice);
	    	total += gas.unitPrice;
	    }
	    // Unlike MPG, every record counts here, including zero prices. Charts come only from
	    // generateCharts, which creates one per vehicle with at least one record, so the list is
	    // never empty.
	    float average = NumberUtils.divide(total, data.gasList.size());
		return createLineChart("Fuel Price (" + CommonPreferences.getCurrencySymbol() + "/" + unit.getVolume() + ")", new TimeSeriesCollection(ts), average, StringUtils.currencyString(average, 2) + '/' + unit.getVolume());
    }
    
    private static AFreeChart createFuelCostChart(Chart data) {
    	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    for (int i = 0; i < data.monthlyStats.size(); ++i) {
	    	float cost = data.monthlyStats.get(i).getCostPerMonth();
	    	// Negative monthly totals are drawn as zero-height bars.
	    	if (cost < 0)
	    		cost = 0;
	    	
	    	// All values go into the single series "", which createBarChart colors through series
	    	// index 0. Each bar is labelled with its slice's midpoint date.
	    	dataset.addValue(cost, "", dateFormat.format(data.monthlyMidDates.get(i)));
	    }
	    
		return createBarChart("Monthly Fuel Cost (" + CommonPreferences.getCurrencySymbol() + ")", dataset, Color.RED);
    }
    
    private static AFreeChart createCostPerMileChart(Chart data) {
    	float total = 0;
    	int nonZero = 0;
    	TimeSeries ts = new TimeSeries("");
	    for (int i = 0; i < data.monthlyStats.size(); ++i) {
	    	float costPerMile = data.monthlyStats.get(i).getCostPerMile();
	    	// Every month is plotted, even zero. Only positive months enter the average, so 0.10,
	    	// 0 and 0.14 average 0.24 / 2 = 0.12.
	    	ts.add(getTimePeriod(data.monthlyMidDates.get(i)), costPerMile);
	    	if (costPerMile > 0) {
		    	total += costPerMile;
		    	++nonZero;
	    	}
	    }
	    float average = NumberUtils.divide(total, nonZero);
		return createLineChart("Cost per " + unit.getLength() + " (" + CommonPreferences.getCurrencySymbol() + "/" + unit.getLength() + ")",
				new TimeSeriesCollection(ts), average, StringUtils.currencyString(average, 2) + '/' + unit.getLength());
    }
    
    private static AFreeChart createMilePerDollarChart(Chart data) {
    	float total = 0;
    	int nonZero = 0;
    	TimeSeries ts = new TimeSeries("");
	    for (int i = 0; i < data.monthlyStats.size(); ++i) {
	    	float milePerDollar = data.monthlyStats.get(i).getMileagePerDollar();
	    	ts.add(getTimePeriod(data.monthlyMidDates.get(i)), milePerDollar);
	    	if (milePerDollar > 0) {
		    	total += milePerDollar;
		    	++nonZero;
	    	}
	    }
	    float average = NumberUtils.divide(total, nonZero);
		return createLineChart("Mileage per " + CommonPreferences.getCurrencySymbol() + " (" + unit.getLength() + "/" + CommonPreferences.getCurrencySymbol() + ")",
				new TimeSeriesCollection(ts), average, NumberUtils.toString(average, 1) + unit.getLength() + '/' + CommonPreferences.getCurrencySymbol());
    }
    
    private static AFreeChart createMileageChart(Chart data) {
    	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    for (int i = 0; i < data.monthlyStats.size(); ++i) {
	    	float mileage = data.monthlyStats.get(i).getMileagePerMonth();
	    	if (mileage < 0)
	    		mileage = 0;
	    	
	    	dataset.addValue(mileage, "", dateFormat.format(data.monthlyMidDates.get(i)));
	    }
	    
		return createBarChart("Monthly Mileage (" + unit.getLength() + ")", dataset, Color.BLUE);
    }
    
    private static AFreeChart createCO2Chart(Chart data) {
    	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    for (int i = 0; i < data.monthlyStats.size(); ++i) {
	    	// The unit system turns the month's fuel volume into CO2, and the title reports that
	    	// in metric tons.
	    	float co2 = unit.getCO2(data.monthlyStats.get(i).getVolumePerMonth());
	    	if (co2 < 0)
	    		co2 = 0;
	    	
	    	dataset.addValue(co2, "", dateFormat.format(data.monthlyMidDates.get(i)));
	    }
	    
		return createBarChart("Monthly CO2 Emission (metric tons)", dataset, Color.GREEN);
    }
    
    private static AFreeChart createLineChart(String title, XYDataset dataset, float average, String averageText) {
    	// The arguments are no axis labels, no legend, tooltips on and no URLs.
    	AFreeChart chart = ChartFactory.createTimeSeriesChart(title, null, null, dataset, false, true, false);
		chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
		
		XYPlot plot = (XYPlot)chart.getPlot();
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		
	    XYItemRenderer r = plot.getRenderer();
	    if (r instanceof XYLineAndShapeRenderer) {
	        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)r;
	        renderer.setBaseShapesVisible(true);
	        renderer.setBaseShapesFilled(true);
	        renderer.setDrawSeriesLineAsPath(true);
	    }
	    
	    // A positive average means at least one point was added to the series. That guarantees
	    // item (0, 0) exists for placing the annotation at the first point's x value.
	    if (average > 0) {
		    Marker markerAvg = new ValueMarker(average);
			markerAvg.setLabelOffsetType(LengthAdjustmentType.EXPAND);
			markerAvg.setPaintType(new SolidColor(Color.GREEN));
			markerAvg.setStroke(2);
		    plot.addRangeMarker(markerAvg);
		    
	        XYTextAnnotation annotation = new XYTextAnnotation("avg " + averageText, dataset.getXValue(0, 0), average);
	        annotation.setFont(new Font("SansSerif", Typeface.BOLD, 14));
	        annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
	        plot.addAnnotation(annotation);
	    }
	    
        ((DateAxis)plot.getDomainAxis()).setDateFormatOverride(dateFormat);
        
        return chart;
    }
    
    private static AFreeChart createBarChart(String title, CategoryDataset dataset, int barColor) {
		AFreeChart chart = ChartFactory.createBarChart(title, null, null, dataset, PlotOrientation.VERTICAL, false, true, false);
		chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
		CategoryPlot plot = (CategoryPlot)chart.getPlot();
		// Bar values are shown with whole-number axis ticks.
		plot.getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		BarRenderer renderer = (BarRenderer)plot.getRenderer();
		renderer.setDrawBarOutline(true);
		// Datasets built here have one series, so painting series 0 colors every bar.
		renderer.setSeriesPaintType(0, new SolidColor(barColor));
		return chart;
    }
    
    /**
     * Keeps the date down to the minute and replaces seconds and milliseconds with random values.
     * Two records in the same minute would otherwise share one Millisecond period in the series.
     * The jitter makes that rare but not impossible.
     */
    private static RegularTimePeriod getTimePeriod(Date date) {
    	Calendar time = Calendar.getInstance();
		time.setTime(date);
		
		// Add randomness in seconds and milliseconds to show multiple data in the same day
		time.set(Calendar.SECOND, random.nextInt(60));
		time.set(Calendar.MILLISECOND, random.nextInt(1000));
		
		return new Millisecond(time.getTime());
    }
}
