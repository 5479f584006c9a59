package com.ralveto.gl.module.vehicle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralveto.form.BaseForm;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.util.ViewUtils;

import java.util.List;

/**
 * Lists saved vehicles; the list item context menu adds, edits or deletes them through a shared
 * VehicleForm.
 */
public class VehiclesActivity extends ListActivity {
	/** Intent extra holding the id of the vehicle whose options to look up. */
	public static final String EXTRA_LOOKUP_VEHICLE_ID = "EXTRA_LOOKUP_VEHICLE_ID";

	/**
	 * Every save reloads the list so new or changed entries show.
	 */
	private VehicleForm vehicleForm = new VehicleForm(this,
			new BaseForm.FormListener<Vehicle>() {
				@Override
				public void onAfterSave(Vehicle model) {
					loadList();
					TimePeriodArrayAdapter.invalidateAll();
				}
			});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_list);
		registerForContextMenu(getListView());
		loadList();

		// check if the activity is for looking up a specific vehicle's MPG
		Intent intent = getIntent();
		// An ID of 0 means no lookup was asked for; otherwise the form opens on that vehicle and
		// the EPA lookup starts at once.
		long vehicleId = intent == null ? 0 : intent.getLongExtra(
				EXTRA_LOOKUP_VEHICLE_ID, 0);
		if (vehicleId != 0) {
			Vehicle vehicle = Vehicle.load(this, Vehicle.class, vehicleId);
			vehicleForm.show(vehicle);
			onVehicleOptionButtonClick(null);
		}
	}

	private void loadList() {
		List<Vehicle> list = Vehicle.query(this, Vehicle.class);
		setListAdapter(new ArrayAdapter<Vehicle>(this,
				R.layout.vehicle_item, list));
	}

	/** Callback when user clicks on the "Add New Vehicle" button. */
	public void onAddVehicleButtonClick(View v) {
		vehicleForm.show(null);
	}

	/**
	 * Callback for when the user clicks on the Lookup vehicle option button.
	 * Queries the US EPA web service for the vehicle options.
	 */
	public void onVehicleOptionButtonClick(View v) {
		vehicleForm.queryVehicleOptions();
	}

	/** When the item is clicked on we show the context menu. */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		openContextMenu(v);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the form's dialog ID is built here; other IDs go to the default handler.
		return id == vehicleForm.getDialogId() ? vehicleForm.onCreate() : super
				.onCreateDialog(id);
	}

	/** When a long press on the vehicle item we show the context menu. */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		final Vehicle vehicle = (Vehicle) getListView().getItemAtPosition(
				((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		menu.setHeaderTitle(vehicle.toString());
		menu.add(0, R.string.mnu_add, 0, R.string.mnu_add);
		menu.add(0, R.string.mnu_edit, 1, R.string.mnu_edit);
		menu.add(0, R.string.mnu_delete, 2, R.string.mnu_delete);
	}

	/** Handles context menu selections. */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final Vehicle vehicle = (Vehicle) getListView().getItemAtPosition(
				info.position);
		switch (item.getItemId()) {
			case R.string.mnu_add: {
				vehicleForm.show(null);
				break;
			}
			case R.string.mnu_edit: {
				vehicleForm.show(vehicle);
				break;
			}
			case R.string.mnu_delete: {
				final VehiclesActivity activity = this;
				ViewUtils.confirmDelete(this, vehicle.toString(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Make sure not to delete the vehicle if it has
								// related gas records.
								Gas gas = Gas.lastGas(activity, vehicle);
								if (gas != null) {
									new AlertDialog.Builder(activity)
											.setTitle("Can not delete vehicle")
											.setMessage(
													"This vehicle cannot be deleted because it is recorded in the "
															+ gas.getClass()
																	.getSimpleName()
															+ ": "
															+ gas
															+ "\n\nYou have to first delete all the records holding this vehicle.")
											.setPositiveButton(
													android.R.string.ok, null)
											.show();
								} else {
									vehicle.delete();
									loadList();
								}
							}
						});
				break;
			}
			default: {
				handled = super.onContextItemSelected(item);
			}
		}
		return handled;
	}
}
