/*
 * Screen that lists saved places and manages them through a context menu: add, edit, delete, merge
 * into another place, or open the coordinates in a map app. Add and edit share one LocationForm,
 * whose save callback persists the place and reloads the list. It also accepts plain text shared
 * from another app, turning the subject into a name and the text into an address, then starts a
 * coordinate lookup. Every change ends in loadList, which refreshes the adapter and sets it on the
 * list again.
 */
package com.ralveto.gl.module.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activeandroid.Application;
import com.ralveto.form.BaseForm;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Location;
import com.ralveto.util.StringUtils;
import com.ralveto.util.ViewUtils;

import java.util.List;

public class LocationsActivity extends ListActivity {
	private LocationListAdapter locationListAdapter;
	/**
	 * Created with the activity instance while fields are initialised; its dialog is only built
	 * later, through onCreateDialog.
	 */
	private LocationForm locationForm =	new LocationForm(this, new BaseForm.FormListener<Location>() {
		public void onAfterSave(Location location) {
			// The form only fills in the model's fields; persisting happens here, before the
			// reload, so the saved place shows up in the list.
			location.save();
			loadList();
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_list);
		registerForContextMenu(getListView());
        
        locationListAdapter = new LocationListAdapter(this);
		loadList();
		
		Intent intent = getIntent();
		
		// Only a plain-text share is handled; any other launch just shows the list.
		if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()) 
				&& "text/plain".equals(intent.getType())) {
			Location location = new Location(this);
			location.name = intent.getStringExtra(Intent.EXTRA_SUBJECT);
			location.address = intent.getStringExtra(Intent.EXTRA_TEXT);
			// Keeps only the text before a newline followed by an http link, so a shared address
			// loses a trailing URL.
			location.address = StringUtils.substringBefore(location.address, "\nhttp://");
			locationForm.show(location);
			// Called after show because the lookup returns early unless the form is shown.
			locationForm.populateCoordinatesByAddress();
		}
	}
	
	@Override
	protected void onStop() {
		((Application)getApplication()).closeDatabase();
		super.onStop();
	}

	private void loadList() {
		locationListAdapter.refresh();
		setListAdapter(locationListAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A tap opens the same context menu as a long press, since every action lives in that
		// menu.
		openContextMenu(v);
	}
	
	public void onAddLocationButtonClick(View view) {
	    locationForm.show(null);
	}

	public void onPopulateCoordinatesButtonClick(View view) {
		locationForm.populateCoordinatesByAddress();
	}
	
	@Override
    protected Dialog onCreateDialog(int dialogId) {
		// Only the form's dialog id is handled here; any other id goes to the default handling.
		return dialogId == locationForm.getDialogId() ? locationForm.onCreate() : super.onCreateDialog(dialogId);
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Location location = (Location) getListView().getItemAtPosition(((AdapterView.AdapterContextMenuInfo)menuInfo).position);
		menu.setHeaderTitle(location.toString());
		// String resource ids serve both as the item id and as its title, which is how
		// onContextItemSelected tells the items apart; the fourth argument sets display order.
		menu.add(0, R.string.mnu_add, 0, R.string.mnu_add);
		menu.add(0, R.string.mnu_edit, 1, R.string.mnu_edit);
		menu.add(0, R.string.mnu_delete, 2, R.string.mnu_delete);
		menu.add(0, R.string.mnu_merge_location, 3, R.string.mnu_merge_location);
		menu.add(0, R.string.mnu_view_location, 4, R.string.mnu_view_location);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		final Location location = (Location) getListView().getItemAtPosition(menuInfo.position);

		switch (item.getItemId()) {
			case R.string.mnu_add:
				locationForm.show(null);
				return true;

			case R.string.mnu_edit:
				locationForm.show(location);
				return true;

			case R.string.mnu_delete:
				ViewUtils.confirmDelete(this, location.toString(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							// Deletion is refused while a fuel entry still points at this place;
							// the message names the entry returned, and nothing is deleted.
							Gas gas = Gas.findGasByLocation(LocationsActivity.this, location);
	
							if (gas != null) {
								new AlertDialog.Builder(LocationsActivity.this)
								.setTitle("Can not delete location")
								.setMessage("This location cannot be deleted because it is recorded in the trip: " + gas +
									"\n\nYou have to first delete all the trips holding this location.")
								.setPositiveButton(android.R.string.ok, null)
								.show();
								
								return;
							}
							
							location.delete();
					        loadList();
						}
					});
				return true;

			case R.string.mnu_merge_location:
				// The merge picker is skipped when the activity is finishing, while the item still
				// counts as handled.
				if (isFinishing()) {
					return true;		// Don't show a dialog while the activity is finishing
				}
				// The picker offers every saved place in alphabetical order, including this one,
				// and the chosen index maps straight back into this list.
				final List<Location> locations = Location.getLocationsOrderByAlphabet(this);
				String[] locationNames = new String[locations.size()];

				for (int i = 0; i < locationNames.length; i++) {
					locationNames[i] = locations.get(i).toString();
				}
				new AlertDialog.Builder(this)
				.setTitle("Choose the location to merge into")
				.setNegativeButton(android.R.string.cancel, null)
				.setItems(locationNames, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, final int whichToLocation) {
							final Location toLocation = locations.get(whichToLocation);

							// Asks again before merging; only the positive answer calls
							// mergeAndDelete and reloads the list, and cancelling changes nothing.
							ViewUtils.confirm(LocationsActivity.this,
								"Merge and Delete",
								"This will update all the related trips to point to the new location \"" +
								toLocation + "\", and delete the old location \"" + location + "\". " +
								"Do you want to continue?",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										location.mergeAndDelete(toLocation);
										loadList();
									}
								}, 
								null);
						}
					})
				.show();
	            return true;
	            
			case R.string.mnu_view_location:
				// Builds a geo URI, e.g. latitude 1.5 and longitude 2.25 give "geo:1.5,2.25?z=18",
				// where z is the map zoom level, and hands it to whatever app handles ACTION_VIEW.
				String locationUri = "geo:" + location.latitude + "," + location.longitude + "?z=18";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(locationUri)));
				return true;
	            
			default:
				return super.onContextItemSelected(item);
		}
	}
}
