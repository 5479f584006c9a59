/*
 * Backs a spinner with an array or list of items, using the platform's stock spinner item and
 * dropdown layouts so callers only supply the items.
 */
package com.ralveto.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.List;

public class SimpleArrayAdapter<T> extends ArrayAdapter<T> {

  public SimpleArrayAdapter(Context context, Object[] objects) {
    this(context, Arrays.asList(objects));
  }

  public SimpleArrayAdapter(Context context, List<?> objects) {
    // The unchecked cast lets both constructors accept elements of any type.
    super(context, android.R.layout.simple_spinner_item, (List<T>) objects);
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }

}
