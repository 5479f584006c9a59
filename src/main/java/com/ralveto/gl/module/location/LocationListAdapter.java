/*
 * Lists every saved place in alphabetical order, one row per place with its title and, only when
 * there is one, a subtitle. refresh reloads the static list the base adapter was built on without
 * notifying the adapter; LocationsActivity sets the adapter again right after each refresh.
 */
package com.ralveto.gl.module.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralveto.gl.R;
import com.ralveto.gl.domain.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends ArrayAdapter<Location>{
	private final LayoutInflater inflater;
    /**
     * Static and handed to the superclass, so every instance shows and replaces the same list.
     */
    private static List<Location> locations = new ArrayList<Location>();
	
	public LocationListAdapter(Context context) {
        super(context, R.layout.location_item, locations);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void refresh() {
		List<Location> newList = Location.getLocationsOrderByAlphabet(getContext());
		locations.clear();
		locations.addAll(newList);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.location_item, null);
        Location location = locations.get(position);
        
        ((TextView)view.findViewById(R.id.txt_location_title)).setText(location.toString());
        TextView txtSubtitle = (TextView)view.findViewById(R.id.txt_location_subtitle);
        txtSubtitle.setText(location.getSubtitle());
        // Hides the subtitle when it is empty so no blank line follows the title; visibility is
        // set on every bind, so recycled rows stay correct.
        txtSubtitle.setVisibility(TextUtils.isEmpty(txtSubtitle.getText()) ? View.GONE : View.VISIBLE);
        
        return view;
    }
}
