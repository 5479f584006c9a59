/*
 * Provides the add/edit screen for one fuel purchase on the second page of the activity's
 * ViewFlipper. show flips to that page, prepareView fills units, currency and vehicles and
 * registers listeners, and populateView fills the fields from the model or, for a new purchase,
 * from the latest one. Changes to the price pickers, total cost, odometer or filled-up box all run
 * updateVolumeAndMpg, which derives volume from price and cost and asks Gas for MPG against
 * mpgGasList. validate and save read the same fields, taking the price from either the typed field
 * or the pickers plus a stored ending, depending on a preference.
 */
package com.ralveto.gl.module.gas;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralveto.Animations;
import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.adapter.SimpleArrayAdapter;
import com.ralveto.form.BaseForm;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.type.UnitSystem;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.StringUtils;
import com.ralveto.util.ViewUtils;
import com.ralveto.widget.NumberPicker;

import java.util.Date;
import java.util.List;

/**
 * Form for adding or editing a fuel purchase.
 */
public class GasForm extends BaseForm<Gas> implements NumberPicker.OnChangedListener, TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	/** Shown when the MPG can't be calculated yet. */
	private static final String NO_MPG = "will be calculated at next fill-up";

	/** For calculating MPG. */
	private final List<Gas> mpgGasList;

    /**
     * Constructor.
     * @param activity the parent activity.
	 * @param mpgGasList gas list for calculating MPG.
     */
	public GasForm(final Activity activity, final List<Gas> mpgGasList) {
		super(activity, null);
		// Kept as given; the activity passes the adapter's list, so it reflects the purchases
		// listed there.
		this.mpgGasList = mpgGasList;
	}

	/** {@inheritDoc} */
	@Override
	public void show(final Gas model) {
		show(model, true);
	}

	/** Shows the form for the model, optionally with a slide animation. */
	public void show(final Gas model, final boolean slideEffect) {
		// Runs before prepareView and populateView, which read getModel().
		super.show(model);

		// Show the form by flipping the view.
		if (slideEffect) {
			Animations.slideShowNext(getViewFlipper());
		} else {
			getViewFlipper().showNext();
		}

		// Initialize the views.
		prepareView();
		// Comes after prepareView so the vehicle spinner already has its adapter when populateView
		// selects a vehicle.
		populateView();
		ViewUtils.hideKeyboard(activity);
	}

	/** {@inheritDoc} */
	@Override
	public void hide() {
		// Close the form by flipping the view.
		Animations.slideShowPrev(getViewFlipper());
		// Flips back to the previous page, the purchase list.
		super.hide();
	}

	/** {@inheritDoc} */
	@Override
	protected void prepareView() {
		// Initialize the vehicle dropdown.
		getGasVehicle().setAdapter(new SimpleArrayAdapter(activity, Vehicle.query(activity, Vehicle.class)));

		// Set the currency.
		final String currency = CommonPreferences.getCurrencySymbol();
		getGasCurrency1().setText(currency);
		getGasCurrency2().setText(currency);
		getGasCurrency3().setText(currency);
		// Exactly one price row is visible: the pickers when the ending is fixed, the typed field
		// when it is entered by hand.
		getGasUnitPriceRow1().setVisibility(Preferences.isManualEnterGasPriceEnding() ? View.GONE : View.VISIBLE);
		getGasUnitPriceRow2().setVisibility(Preferences.isManualEnterGasPriceEnding() ? View.VISIBLE : View.GONE);

		// Set the units.
		final UnitSystem unit = CommonPreferences.getUnitSystem();
		// The stored ending is shown as a whole number of thousandths, truncated by the int cast.
		getGasUnitPriceEnding().setText(String.valueOf((int) (Preferences.getGasPriceEnding() * 1000)));
		getGasUnitPriceLabel1().setText("Volume Price (" + unit.getVolume() + ")");
		getGasUnitPriceLabel2().setText(" per " + unit.getVolume());
		getGasVolumeLabel().setText(unit.getVolume());
		getGasLength().setText(unit.getLength());
		getGasMpgLabel().setText(unit.getMpg());
		getGasResetMPG().setText("Reset " + unit.getMpg());

		// Set event handlers.
		getGasUnitPrice().setOnChangeListener(this);
		getGasUnitPriceDecimal().setOnChangeListener(this);
		getGasTotalCost().addTextChangedListener(this);
		getGasOdometer().addTextChangedListener(this);
		getGasOdometer().setOnFocusChangeListener(this);
		getGasFilledUp().setOnCheckedChangeListener(this);
		getGasVehicle().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// If the model is empty, set the default odometer to the last purchase.
				if (getModel() == null) {
					final Vehicle vehicle = (Vehicle) parent.getItemAtPosition(position);
					final Gas lastVehicleGas = Gas.lastGas(activity, vehicle);
					// Falls back to 0 when the chosen vehicle has no earlier purchase.
					getGasOdometer().setText(NumberUtils.toString(lastVehicleGas == null ? 0 : lastVehicleGas.odometer, 6));
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {}});
	}

	/** {@inheritDoc} */
	@Override
	public void onChanged(final NumberPicker picker, final int oldVal, final int newVal) {
		updateVolumeAndMpg();
	}

	/** {@inheritDoc} */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	/** {@inheritDoc} */
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	/** {@inheritDoc} */
	@Override
	public void afterTextChanged(final Editable s) {
		updateVolumeAndMpg();
	}

	/** {@inheritDoc} */
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The filled-up box is the only check box registered with this listener.
		if (buttonView.getId() == R.id.chk_gas_filled_up) {
			updateVolumeAndMpg();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			if (v.getId() == R.id.txt_gas_odometer) {
				// Zero-pads the odometer to six digits when focus leaves it, e.g. "1234" becomes
				// "001234"; the new text also triggers a recalculation.
				getGasOdometer().setText(StringUtils.leftPad(getGasOdometer().getText().toString(), 6, '0'));
			}
		}
	}

	/**
	 * Populates the view from the model.
	 */
    @Override
    protected void populateView() {
		final Gas gas = getModel();
		Date date;
		Vehicle vehicle;
		float unitPrice;
		float totalCost;
		boolean filledUp;
		boolean reset;
		int odometer;
		String notes;

		// Default the value from the most recent gas.
		if (gas == null) {
			// A new purchase takes its vehicle, unit price and odometer from the latest purchase,
			// with zero cost, filled up on and reset off.
			final Gas lastGas = Gas.last(activity, Gas.class);
			date = new Date();
			vehicle = lastGas == null ? null : lastGas.vehicle;
			unitPrice = lastGas == null ? 0 : lastGas.unitPrice;
			totalCost = 0;
			filledUp = true;
			reset = false;
			odometer = lastGas == null ? 0 : lastGas.odometer;
			notes = null;
		} else {
			date = gas.date;
			vehicle = gas.vehicle;
			unitPrice = gas.unitPrice;
			totalCost = gas.totalCost;
			filledUp = gas.filledUp;
			reset = gas.reset;
			odometer = gas.odometer;
			notes = gas.notes;
		}

		getGasDate().setText(Constants.MEDIUM_DATE_FORMAT.format(date));
		getGasTime().setText(Constants.SHORT_TIME_FORMAT.format(date));
		if (vehicle != null) {
			ViewUtils.setSelection(getGasVehicle(), vehicle);
		}
		if (Preferences.isManualEnterGasPriceEnding()) {
			// A zero price leaves the field empty rather than showing 0.
			getGasUnitPrice2().setText(unitPrice == 0 ? null : NumberUtils.toString(unitPrice, 3));
		} else {
			// The price is truncated to two decimals for the pickers, e.g. 3.459 becomes 3.45,
			// shown as 3 and 45; the third decimal comes back from the stored ending. Half a
			// thousandth keeps a float such as 1.17 (116.99999 cents) from losing a cent.
			unitPrice = (int) (unitPrice * 100 + 0.05f) / 100f;
			getGasUnitPrice().setCurrent((int) unitPrice);
			getGasUnitPriceDecimal().setCurrent((int) NumberUtils.decimalFraction(unitPrice, 2));
		}
		getGasTotalCost().setText(NumberUtils.toString(totalCost, 2));
		getGasOdometer().setText(NumberUtils.toString(odometer, 6));
		getGasFilledUp().setChecked(filledUp);
		getGasResetMPG().setChecked(reset);
		getGasNotes().setText(notes);
		// Setting the fields above already fires the listeners; this final call makes sure the
		// last values are used.
		updateVolumeAndMpg();
    }

    /** Updates the volume and mpg based on the current fields' value. */
	public void updateVolumeAndMpg() {
		float unitPrice;
		if (Preferences.isManualEnterGasPriceEnding()) {
			// The same price rule as save: the typed price, or the pickers' two decimals plus the
			// stored ending, e.g. 3, 45 and an ending of 0.009 give 3.459.
			unitPrice = NumberUtils.toFloat(getGasUnitPrice2().getText(), 0);
		} else {
			unitPrice = (NumberUtils.toFloat(getGasUnitPrice().getCurrent(), getGasUnitPriceDecimal().getCurrent(), 2) + Preferences.getGasPriceEnding());
		}
		final float totalCost = NumberUtils.toFloat(getGasTotalCost().getText(), 0);
		final float volume = Gas.getVolume(unitPrice, totalCost);
		getGasVolume().setText(NumberUtils.toString(volume, 3));

		final boolean filledUp = getGasFilledUp().isChecked();
		final boolean reset = getGasResetMPG().isChecked();
		final int odometer = NumberUtils.toInt(getGasOdometer().getText(), 0);
		// Uses the form's date and selected vehicle, so changing either changes which earlier
		// purchases the MPG is measured against.
		final float mpg = Gas.getMpg(mpgGasList, getDate(), (Vehicle) getGasVehicle().getSelectedItem(), volume, filledUp, reset, odometer);
		// A zero MPG means it can't be computed yet: show the notice in the default face at 16,
		// otherwise the number in a stretched monospace face at 22.
		getGasMpg().setText(mpg == 0 ? NO_MPG : NumberUtils.toString(mpg, CommonPreferences.getUnitSystem().getMpgPrecision()));
		getGasMpg().setTextSize(mpg == 0 ? 16 : 22);
		getGasMpg().setTypeface(mpg == 0 ? Typeface.DEFAULT : Typeface.MONOSPACE);
		getGasMpg().setTextScaleX(mpg == 0 ? 1 : 1.6f);
	}

	/** @return the gas date. */
	private Date getDate() {
		final Date date = ViewUtils.getDate(getGasDate().getText(), getGasTime().getText());
		// An unparseable date or time falls back to now, so this never returns null.
		return date == null ? new Date() : date;
	}

	/** {@inheritDoc} */
	@Override
	public boolean validate() {
		final boolean ok;
    	// With no vehicle there is nothing to save against, so the user is pointed to the vehicle
    	// screen.
    	if (getGasVehicle().getSelectedItem() == null) {
    		ViewUtils.alert(activity, "No Vehicle", "To add a vehicle, please go to the app menu, select 'Vehicles'.", null);
    		ok = false;
    	} else {
			final Date date = getDate();
			// A date equal to now passes; only a later one asks for confirmation.
			if (date != null && !date.after(new Date())) {
				ok = true;
			} else {
				// Returns false even if the user goes on to confirm; the confirm listener then
				// hides, saves and refreshes by itself, so the activity must be a GasActivity.
				ok = false;
	    		ViewUtils.confirm(activity, "Future Date", "The date is in future. Do you want to proceed?", new DialogInterface.OnClickListener() {
					@Override public void onClick(final DialogInterface dialog, final int which) {
				    	hide();
				    	save();
						((GasActivity) activity).forceRefreshList();
					}}, null);
			}
    	}
		return ok;
	}

    /** {@inheritDoc} */
	@Override
	public Gas save() {
    	// Editing updates the shown model in place; only a new purchase creates a Gas.
    	Gas gas = getModel();
    	if (gas == null) {
    		gas = new Gas(this.activity);
    	}
    	gas.date = getDate();
    	gas.vehicle = (Vehicle) getGasVehicle().getSelectedItem();
		gas.unitPrice = Preferences.isManualEnterGasPriceEnding() ? NumberUtils.toFloat(getGasUnitPrice2().getText(), 0)
				: (NumberUtils.toFloat(getGasUnitPrice().getCurrent(), getGasUnitPriceDecimal().getCurrent(), 2) + Preferences.getGasPriceEnding());
		gas.totalCost = NumberUtils.toFloat(getGasTotalCost().getText(), 0);
    	gas.filledUp = getGasFilledUp().isChecked();
    	gas.reset = getGasResetMPG().isChecked();
    	gas.odometer = NumberUtils.toInt(getGasOdometer().getText(), 0);
    	// Notes are stored as text even when empty, never as null.
    	gas.notes = getGasNotes().getText().toString();
    	gas.save();
    	return gas;
    }

	/* ****************************************************************************************************************
     * UI Accessors
     */

	private ViewFlipper getViewFlipper() {
    	// Every accessor looks its view up in the activity on each call rather than caching it.
    	return (ViewFlipper) activity.findViewById(R.id.flp_gas);
	}

	private Button getGasDate() {
		return (Button) activity.findViewById(R.id.btn_gas_date);
	}

	private TextView getGasTime() {
		return (TextView) activity.findViewById(R.id.txt_gas_time);
	}

	private Spinner getGasVehicle() {
		return (Spinner) activity.findViewById(R.id.spn_gas_vehicle);
	}

	private TextView getGasCurrency1() {
		return (TextView) activity.findViewById(R.id.lbl_gas_currency1);
	}

	private TextView getGasCurrency2() {
		return (TextView) activity.findViewById(R.id.lbl_gas_currency2);
	}

	private TextView getGasCurrency3() {
		return (TextView) activity.findViewById(R.id.lbl_gas_currency3);
	}

	private TableRow getGasUnitPriceRow1() {
		return (TableRow) activity.findViewById(R.id.row_gas_unit_price1);
	}

	private TableRow getGasUnitPriceRow2() {
		return (TableRow) activity.findViewById(R.id.row_gas_unit_price2);
	}

	/**
	 * Public so the activity can seed its unit-price dialog with this picker.
	 */
	public NumberPicker getGasUnitPrice() {
		return (NumberPicker) activity.findViewById(R.id.num_gas_unit_price);
	}

	public NumberPicker getGasUnitPriceDecimal() {
		return (NumberPicker) activity.findViewById(R.id.num_gas_unit_price_decimal);
	}

	public TextView getGasUnitPriceEnding() {
		return (TextView) activity.findViewById(R.id.txt_gas_unit_price_ending);
	}

	private EditText getGasUnitPrice2() {
		return (EditText) activity.findViewById(R.id.txt_gas_unit_price2);
	}

	private TextView getGasUnitPriceLabel1() {
		return (TextView) activity.findViewById(R.id.lbl_gas_unit_price1);
	}

	private TextView getGasUnitPriceLabel2() {
		return (TextView) activity.findViewById(R.id.lbl_gas_unit_price2);
	}

	public EditText getGasTotalCost() {
		return (EditText) activity.findViewById(R.id.txt_gas_total_cost);
	}

	private TextView getGasVolume() {
		return (TextView) activity.findViewById(R.id.txt_gas_volume);
	}

	private TextView getGasVolumeLabel() {
		return (TextView) activity.findViewById(R.id.lbl_gas_volume);
	}

	private CheckBox getGasFilledUp() {
		return (CheckBox) activity.findViewById(R.id.chk_gas_filled_up);
	}

	/** @return the odometer field. */
	private EditText getGasOdometer() {
		return (EditText) activity.findViewById(R.id.txt_gas_odometer);
	}

	/** @return the length label field. */
	private TextView getGasLength() {
		return (TextView) activity.findViewById(R.id.lbl_gas_length);
	}

	private EditText getGasNotes() {
		return (EditText) activity.findViewById(R.id.txt_gas_notes);
	}

	/** @return the MPG label field. */
	private TextView getGasMpgLabel() {
		return (TextView) activity.findViewById(R.id.lbl_gas_mpg);
	}

	private TextView getGasMpg() {
		return (TextView) activity.findViewById(R.id.txt_gas_mpg);
	}

	private CheckBox getGasResetMPG() {
		return (CheckBox) activity.findViewById(R.id.chk_gas_reset_mpg);
	}
}
