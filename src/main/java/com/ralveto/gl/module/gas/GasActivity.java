/*
 * Lists fuel purchases through a GasListAdapter and drives a GasForm that slides in over the list
 * to add or edit one purchase. Each add or context-menu action builds a fresh GasForm over the
 * adapter's MPG list; the button handlers here then validate, save or hide it, and a save or
 * delete forces the list to refresh. Dates and unit prices are picked through managed dialogs
 * whose ids onCreateDialog and onPrepareDialog route to the DateForm and NumberForm. The reset-MPG
 * and unit-price handlers call gasForm directly, so they need an add, edit or context action to
 * have run first.
 */
package com.ralveto.gl.module.gas;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralveto.CommonPreferences;
import com.ralveto.form.DateForm;
import com.ralveto.form.NumberForm;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.activity.TimePeriodListActivity;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.module.main.MainActivity;
import com.ralveto.util.ViewUtils;

/**
 * Activity that lists the fuel purchases.
 */
public class GasActivity extends TimePeriodListActivity {
	/**
	 * Group id shared by the three context-menu items.
	 */
	private static final int MENU_GROUP_GAS_ITEM = 1;

	/** True to create a new gas. */
	public static final String EXTRA_CREATE_GAS = "EXTRA_CREATE_GAS";

	/**
	 * Also supplies the purchase list the form uses for MPG.
	 */
	private GasListAdapter gasListAdapter;
	/**
	 * Null until the first add or context-menu action; replaced by a new form on each one.
	 */
	private GasForm gasForm;
	private DateForm dateForm;
	/**
	 * Created only by the unit-price button, which is why onCreateDialog checks it for null.
	 */
	private NumberForm numberForm;

	/** {@inheritDoc} */
    @Override
    protected TimePeriodArrayAdapter<?> getAdapter() {
	    return gasListAdapter;
    }

	/** {@inheritDoc} */
	@Override
    public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_main);
		registerForContextMenu(getListView());

		gasListAdapter = new GasListAdapter(this);
		// Must follow setContentView, because the date button is found in that layout.
		dateForm = new DateForm(this, getGasDate());
	}

	/** {@inheritDoc} */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Platforms at or below DONUT never call onBackPressed, so the back key is routed to it by
		// hand; a repeat count of 0 ignores auto-repeats from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		// The first listener saves the form and the second cancels it; both pass a null view,
		// which those handlers don't read.
		ViewUtils.confirmExit(this, gasForm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				onGasSaveButtonClick(null);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onGasCancelButtonClick(null);
			}
		});
	}

	/** Called on menu button click. */
	public void onMenuButtonClick(View v) {
		openOptionsMenu();
	}

	/** Called on reset MPG check-box click. */
	public void onCheckResetMPGClick(final View view) {
		final CheckBox btn = (CheckBox) view;
		if (btn.isChecked()) {
			ViewUtils.alert(this, btn.getText().toString(), "Turn this on when previous fuel purchase records are lost. It will reset the fuel economy calculation.", null);
		}
		// The reset check box has no change listener on the form, so the MPG recalculation is
		// started here.
		gasForm.updateVolumeAndMpg();
	}

	/** Called on save button click. */
	public void onGasSaveButtonClick(final View v) {
		// A future date makes validate return false, and its own confirm dialog then hides, saves
		// and refreshes; this branch only handles dates not after now.
		if (gasForm.validate()) {
			gasForm.hide();
			gasForm.save();
			forceRefreshList();

			// Show the thanks dialog if unlocked.
			if (Preferences.isUnlocked(this) && !Preferences.isRateUsNoticeShown(this)) {
				MainActivity.thankAndRate(this);
			}
		}
	}

	/** Called on cancel button click. */
	public void onGasCancelButtonClick(final View v) {
		// With EXTRA_CREATE_GAS set to true, cancelling closes the whole activity instead of
		// flipping back to the list.
		if (getIntent().getBooleanExtra(EXTRA_CREATE_GAS, false)) {
			finish();
		} else {
			gasForm.hide();
		}
	}

	/** {@inheritDoc} */
	@Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// A plain tap opens the same menu as a long press.
		openContextMenu(v);
	}

	/** Called on date button click. */
	public void onGasDateButtonClick(final View v) {
		dateForm.show();
	}

	/** Called on add gas button click. */
	public void onAddGasButtonClick(final View v) {
		// A new form each time, so it reads the adapter's current MPG list; a null model means a
		// new purchase.
		gasForm = new GasForm(GasActivity.this, gasListAdapter.getMpgGasList());
		gasForm.show(null);
	}

	/** Called on set unit price button click. */
	public void onSetUnitPriceButtonClick(final View v) {
		// Seeds the dialog with the form's two price pickers, titled with the current volume unit.
		numberForm = new NumberForm(this, "Volume Price per " + CommonPreferences.getUnitSystem().getVolume(), gasForm.getGasUnitPrice(), gasForm.getGasUnitPriceDecimal(), 2);
		numberForm.show();
	}

	/** {@inheritDoc} */
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Date dialog first, then the number dialog if it exists; any other id goes to the base
		// class.
		return id == dateForm.getDialogId() ? dateForm.onCreate()
				: numberForm != null && id == numberForm.getDialogId() ? numberForm.onCreate()
						: super.onCreateDialog(id);
	}

	/** {@inheritDoc} */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		if (id == dateForm.getDialogId()) {
			dateForm.onPrepare(dialog);
		}
		super.onPrepareDialog(id, dialog);
	}

	/** {@inheritDoc} */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
    	menu.setHeaderTitle("Fuel Purchase");
		// Item ids reuse the string resource ids, which onContextItemSelected switches on.
		menu.add(MENU_GROUP_GAS_ITEM, R.string.mnu_add, 0, R.string.mnu_add);
		menu.add(MENU_GROUP_GAS_ITEM, R.string.mnu_edit, 1, R.string.mnu_edit);
		menu.add(MENU_GROUP_GAS_ITEM, R.string.mnu_delete, 2, R.string.mnu_delete);
    }

	/** {@inheritDoc} */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
		boolean handled = true;
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Looked up for every item, though only edit and delete use it.
		final Gas gas = (Gas) getListView().getItemAtPosition(info.position);

    	gasForm = new GasForm(GasActivity.this, gasListAdapter.getMpgGasList());
		switch (item.getItemId()) {
			case R.string.mnu_add:
				gasForm.show(null);
				break;
			case R.string.mnu_edit:
				gasForm.show(gas);
				break;
			case R.string.mnu_delete:
				// The purchase is deleted and the list refreshed only after the user confirms.
				ViewUtils.confirmDelete(this, gas.toString(), new DialogInterface.OnClickListener() {
					@Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        gas.delete();
						forceRefreshList();
                    }
				});
				break;
			default:
                handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	// UI Accessors

	/** @return the gas date. */
    private Button getGasDate() {
    	// The same button GasForm writes the chosen date to.
    	return (Button) findViewById(R.id.btn_gas_date);
	}

}
