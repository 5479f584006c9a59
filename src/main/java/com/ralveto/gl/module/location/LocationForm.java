/*
 * Drives the add/edit dialog for a saved place. populateView copies a Location into the text
 * fields, save copies them back into the model and creates a model when adding, and
 * populateCoordinatesByAddress fills latitude and longitude by looking up the typed address.
 * Accuracy is kept in metres on the model and shown in the current unit system. A coordinate of 0
 * stands for "not set" when reading and when writing.
 */
package com.ralveto.gl.module.location;

import android.app.Activity;
import android.widget.EditText;

import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.form.BaseForm;
import com.ralveto.form.DialogForm;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Location;
import com.ralveto.type.Pair;
import com.ralveto.util.LocationUtils;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.StringUtils;
import com.ralveto.util.ViewUtils;

import java.io.IOException;

public class LocationForm extends DialogForm<Location> {

    public LocationForm(Activity activity, BaseForm.FormListener<Location> formListener) {
		super(activity, formListener);
	}

	public int getDialogId() {
		return Constants.Dialog.EDIT_LOCATION.ordinal();
	}

	protected int getViewId() {
		return R.layout.location_dialog;
	}

	protected String getDialogTitle() {
		// A null model means the dialog was opened to add a new place.
		return getModel() == null ? "Add Location" : "Edit Location";
	}

	protected void prepareView() {
	}

	public void populateView(){
		Location location = getModel();
		
		String name = null;
		String address = null;
		double latitude = 0;
		double longitude = 0;
		float accuracy = 0;
		
		if (location != null) {
			name = location.name;
			address = location.address;
			latitude = location.latitude;
			longitude = location.longitude;
			accuracy = location.accuracy;
		}
		
		getLocationName().setText(name);
		getLocationAddress().setText(address);
		// A coordinate of exactly 0 is shown as an empty field, and save parses an empty field
		// back to 0, so the round trip keeps it.
		getLocationLatitude().setText(latitude == 0 ? null : String.valueOf(latitude));
		getLocationLongitude().setText(longitude == 0 ? null : String.valueOf(longitude));
		
		if (accuracy == 0) {
			// An unset accuracy defaults to 300 feet, stored as 91.44 metres, for foot users and
			// to 100 metres otherwise, before being converted for display.
			accuracy = CommonPreferences.getUnitSystem().isUseFoot() ? 300 * 0.3048f : 100;
		}
		getLocationAccuracy().setText(String.valueOf(CommonPreferences.getUnitSystem().displayFeetOrMetres(accuracy)));
	}

	public Location save() {
		Location location = getModel();
		
		// When adding, the new Location is made the model here, so getModel returns it from now
		// on.
		if (location == null) {
			location = new Location(activity);
			setModel(location);
		}
		
		location.name = StringUtils.trimToNull(getLocationName().getText().toString());
		location.address = getLocationAddress().getText().toString();
		// Empty or unparsable coordinate text falls back to 0, the same value populateView treats
		// as unset.
		location.latitude = NumberUtils.toDouble(getLocationLatitude().getText(), 0);
		location.longitude = NumberUtils.toDouble(getLocationLongitude().getText(), 0);
		// The field shows what displayFeetOrMetres gave, so feet are turned back into metres.
		location.accuracy = NumberUtils.toFloat(getLocationAccuracy().getText(), 0) * (CommonPreferences.getUnitSystem().isUseFoot() ? 0.3048f : 1);
		
		return location;
	}
	
	public void populateCoordinatesByAddress() {
    	// Does nothing unless the dialog is on screen, since the lookup writes into its fields.
    	if (isShown()) {
    		// The lookup runs on a new background thread; both the result and any error are posted
    		// back to the main thread before any view is touched.
    		new Thread() {
				@Override
				public void run() {
					try {
						final Pair<Double> coordinates = LocationUtils.findCoordinates(getLocationAddress().getText().toString());
						
						ViewUtils.runOnMainThread(activity, new Runnable() {
							public void run() {
								// A null result leaves both fields unchanged; a zero component
								// clears its field, matching how populateView shows 0.
								if (coordinates != null) {
									getLocationLatitude().setText(coordinates.getItem1() == 0 ? "" : String.valueOf(coordinates.getItem1()));
									getLocationLongitude().setText(coordinates.getItem2() == 0 ? "" : String.valueOf(coordinates.getItem2()));
								}
							}});
					}
					catch (final IOException e) {
						// An I/O failure during lookup is reported in an alert that includes the
						// exception's message, and the fields are left as they were.
						ViewUtils.runOnMainThread(activity, new Runnable() {
							public void run() {
								ViewUtils.alert(activity, "Unable to find coordinates", "Something went wrong during coordinates lookup. " + e.getMessage(), null);
							}});
					}
				}
			}.start();
    	}
    }
	
	private EditText getLocationName() {
		return (EditText)view.findViewById(R.id.txt_location_name);
	}
	
	private EditText getLocationAddress() {
		return (EditText)view.findViewById(R.id.txt_location_address);
	}
	
	private EditText getLocationLatitude() {
		return (EditText)view.findViewById(R.id.txt_location_latitude);
	}
	
	private EditText getLocationLongitude() {
		return (EditText)view.findViewById(R.id.txt_location_longitude);
	}
	
	private EditText getLocationAccuracy() {
		return (EditText)view.findViewById(R.id.txt_location_accuracy);
	}
}
