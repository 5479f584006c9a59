/*
 * Edits one vehicle in a dialog. prepareView sets up the year spinner, the make dropdown and the
 * checkbox that reveals the fuel-economy row; populateView copies a vehicle's fields into the
 * widgets; save copies them back onto the same or a new vehicle and stores it. queryVehicleOptions
 * asks the US EPA fuel economy web service for the options of the chosen year, make and model, and
 * falls back to a model list and then a make list whose picks rerun the lookup. Picking an option
 * fills the option button and EPA id and calls populateEpaMpgData, which fetches the official and
 * shared user MPG figures into the dialog. The network calls run on worker threads, and each
 * widget change or dialog they cause is posted back to the main thread.
 */
package com.ralveto.gl.module.vehicle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralveto.Constants;
import com.ralveto.adapter.SimpleArrayAdapter;
import com.ralveto.form.BaseForm;
import com.ralveto.form.DialogForm;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Make;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.type.Pair;
import com.ralveto.util.ArrayUtils;
import com.ralveto.util.CollectionUtils;
import com.ralveto.util.MutableBoolean;
import com.ralveto.util.NetUtils;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.ViewUtils;
import com.ralveto.util.htmlparser.HTMLTag;
import com.ralveto.util.htmlparser.HTMLText;
import com.ralveto.util.htmlparser.ParserCallback;
import com.ralveto.util.htmlparser.SimpleParser;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehicleForm extends DialogForm<Vehicle> {
	/** Shown on the option button while the vehicle has no option. */
	private static final String OPTION_PROMPT = "Look up US EPA vehicle database";

	/**
	 * The listener is handed to the base form, which calls it back after a save; VehiclesActivity
	 * uses that callback to reload its list.
	 */
	public VehicleForm(Activity activity, BaseForm.FormListener<Vehicle> formListener) {
		super(activity, formListener);
	}

	@Override
	public int getDialogId() {
		// VehiclesActivity.onCreateDialog compares dialog ids with this ordinal to decide when to
		// build this form's dialog.
		return Constants.Dialog.EDIT_VEHICLE.ordinal();
	}

	@Override
	protected int getViewId() {
		return R.layout.vehicle_dialog;
	}

	@Override
	protected String getDialogTitle() {
		// A null model means the form was opened to create a vehicle; save then builds a new
		// Vehicle instead of updating one.
		return getModel() == null ? "Add Vehicle" : "Edit Vehicle";
	}

	@Override
	protected void prepareView() {
		// Years run newest first, from next year down to 1930. For example, 2024 gives 2025, 2024,
		// ..., 1930, which is 96 entries.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		List<Integer> years = new ArrayList<Integer>();
		for (int i = (currentYear + 1); i >= 1930; i--) {
			years.add(i);
		}
		SimpleArrayAdapter<Integer> adapter = new SimpleArrayAdapter<Integer>(
				activity, years);
		getVehicleYear().setAdapter(adapter);

		final AutoCompleteTextView acVehicleMake = getVehicleMake();
		// The dropdown lists the Make enum values; the field stays free text, so save stores
		// whatever was typed.
		acVehicleMake.setAdapter(new ArrayAdapter<Make>(activity,
				android.R.layout.simple_dropdown_item_1line, Make.values()));
		// The separate arrow button opens the full make list without the user typing a prefix
		// first.
		getVehicleMakeDownButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acVehicleMake.showDropDown();
			}
		});

		// The checked state only shows or hides the EPA row. updateTextView checks it whenever EPA
		// data arrives, so fetched figures become visible.
		getShowEPA().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						getShowEPARow().setVisibility(
								isChecked ? View.VISIBLE : View.GONE);
					}
				});
	}

	@Override
	protected void populateView() {
		Vehicle vehicle = getModel();
		Integer year = null;
		String make = null;
		String model = null;
		String option = null;
		Integer epaVehicleId = null;
		String plate = null;
		String state = null;
		String vin = null;
		Integer cityMpg = null;
		Integer highwayMpg = null;
		Integer combinedMpg = null;
		Float userAverageMpg = null;
		Integer userCityPercent = null;
		Integer userHighwayPercent = null;
		// With no model every local stays null, so the widgets are cleared and the option button
		// shows the lookup prompt.
		if (vehicle != null) {
			year = vehicle.year;
			make = vehicle.make;
			model = vehicle.model;
			option = vehicle.option;
			epaVehicleId = vehicle.epaVehicleId;
			plate = vehicle.plate;
			state = vehicle.state;
			vin = vehicle.vin;
			cityMpg = vehicle.cityMpg;
			highwayMpg = vehicle.highwayMpg;
			combinedMpg = vehicle.combinedMpg;
			userAverageMpg = vehicle.userAverageMpg;
			userCityPercent = vehicle.userCityPercent;
			userHighwayPercent = vehicle.userHighwayPercent;
		}

		// The spinner is left untouched when there is no year. The list is rebuilt exactly as in
		// prepareView, so an index here matches the adapter position.
		if (year != null) {
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			List<Integer> years = new ArrayList<Integer>();
			for (int i = (currentYear + 1); i >= 1930; i--) {
				years.add(i);
			}
			int index = years.indexOf(year);
			// A stored year outside the range, such as 1920, selects next year instead, which is
			// index 0.
			if (index == -1) {
				index = years.indexOf(currentYear + 1);
			}
			ViewUtils.setSelection(getVehicleYear(), index == -1 ? 0 : index);
		}
		getVehicleMake().setText(make);
		getVehicleModel().setText(model);
		// The prompt stands in for an unset option; save turns it back into null.
		getVehicleOption().setText(
				option == null ? OPTION_PROMPT : option);
		// A null id or figure goes through NumberUtils.toString so that it displays as an empty
		// field.
		getVehicleEPAId().setText(NumberUtils.toString(epaVehicleId));
		getVehiclePlate().setText(plate);
		getVehicleState().setText(state);
		getVehicleVin().setText(vin);
		getCityMpg().setText(NumberUtils.toString(cityMpg));
		getHighwayMpg().setText(NumberUtils.toString(highwayMpg));
		getCombinedMpg().setText(NumberUtils.toString(combinedMpg));
		getUserAverageMpg().setText(NumberUtils.toString(userAverageMpg));
		getUserCityPercent().setText(NumberUtils.toString(userCityPercent));
		getUserHighwayPercent()
				.setText(NumberUtils.toString(userHighwayPercent));
	}

	@Override
	public Vehicle save() {
		Vehicle vehicle = getModel();
		if (vehicle == null) {
			// The new vehicle gets its values below and is stored by vehicle.save(), just like an
			// edited one.
			vehicle = new Vehicle(activity);
		}

		// The spinner's adapter holds Integer years, so the selected item casts directly.
		vehicle.year = (Integer) getVehicleYear().getSelectedItem();
		vehicle.make = getVehicleMake().getText().toString();
		vehicle.model = getVehicleModel().getText().toString();
		// The EPA id comes from the hidden text view that the option dialog fills. Text that does
		// not parse gives whatever NumberUtils.toInteger returns for it.
		vehicle.epaVehicleId = NumberUtils.toInteger(getVehicleEPAId()
				.getText());
		// The option is read from the button text; the lookup prompt shown for an unset option
		// saves as no option.
		vehicle.option = getVehicleOption().getText().toString();
		if (OPTION_PROMPT.equals(vehicle.option)) {
			vehicle.option = null;
		}
		vehicle.plate = getVehiclePlate().getText().toString();
		vehicle.state = getVehicleState().getText().toString();
		vehicle.vin = getVehicleVin().getText().toString();
		// MPG and percent fields go through toInteger or toFloat, so blank or zero entries are
		// saved as null rather than 0.
		vehicle.cityMpg = toInteger(getCityMpg());
		vehicle.highwayMpg = toInteger(getHighwayMpg());
		vehicle.combinedMpg = toInteger(getCombinedMpg());
		vehicle.userAverageMpg = toFloat(getUserAverageMpg());
		vehicle.userCityPercent = toInteger(getUserCityPercent());
		vehicle.userHighwayPercent = toInteger(getUserHighwayPercent());
		vehicle.save();
		return vehicle;
	}

	/**
	 * Reads the text as a float with 0 passed as the default and rounds it to the nearest int.
	 * "33.6" becomes 34, while "0.4" rounds to 0 and is returned as null, the same as an empty
	 * field.
	 */
	private static Integer toInteger(TextView view) {
		float value = NumberUtils.toFloat(view.getText(), 0);
		int rounded = Math.round(value);
		return rounded == 0 ? null : rounded;
	}

	/**
	 * Like toInteger but keeps the fraction: "27.5" stays 27.5, and a value of 0 becomes null.
	 */
	private static Float toFloat(TextView view) {
		float value = NumberUtils.toFloat(view.getText(), 0);
		return value == 0 ? null : value;
	}

	/**
	 * Queries the US EPA vehicle options; invoked when user clicks on the
	 * Vehicle Option button.
	 */
	public void queryVehicleOptions() {
		// Nothing is queried once the activity is finishing; showOnMainThread checks this again
		// before showing a dialog.
		if (!activity.isFinishing()) {
			// The year, make and model are read on the calling thread into final locals, because
			// the worker thread must not touch the widgets. The make is mapped to the name the EPA
			// service uses.
			final int year = (Integer) getVehicleYear().getSelectedItem();
			final String make = Make.getEPAName(getVehicleMake().getText()
					.toString());
			final String model = getVehicleModel().getText().toString();
			// The requests run on a worker thread, as in populateEpaMpgData, and the menus are
			// shown on the main thread.
			new Thread() {
				@Override
				public void run() {
					// The lookup narrows step by step. First it asks for options of year, make and
					// model; if none come back, it asks for models of year and make; if none
					// again, it asks for makes of the year.
					String url =
					"http://www.fueleconomy.gov/ws/rest/vehicle/menu/options?year="
							+ year + "&make=" + URLEncoder.encode(make) + "&model="
							+ URLEncoder.encode(model);
					try {
						final List<Pair<String>> options = getList(url);
						// Each list item shows a pair's first item, the display text. The matching
						// second item is read back by the position the user picks.
						if (!options.isEmpty()) {
							showOnMainThread(new AlertDialog.Builder(activity)
									.setTitle(
											year + " " + make + " " + model)
									.setNegativeButton(android.R.string.cancel, null)
									.setItems(
											CollectionUtils.collect(options,
													Pair.GET_ITEM1).toArray(
													ArrayUtils.EMPTY_STRING_ARRAY),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The second item of an option pair is its EPA
													// vehicle id. It is written to the id view before
													// populateEpaMpgData, which reads the id from that
													// view.
													getVehicleOption().setText(
															options.get(which)
																	.getItem1());
													getVehicleEPAId().setText(
															options.get(which)
																	.getItem2());
													populateEpaMpgData();
												}
											}));
						} else {
							// No options usually means the typed model is not an EPA model name,
							// so the user picks a model from the service's list for that year and
							// make.
							url =
							"http://www.fueleconomy.gov/ws/rest/vehicle/menu/model?year="
									+ year + "&make=" + URLEncoder.encode(make);
							final List<Pair<String>> models = getList(url);
							if (!models.isEmpty()) {
								showOnMainThread(new AlertDialog.Builder(activity)
										.setTitle(
												year + " " + make)
										.setNegativeButton(android.R.string.cancel,
												null)
										.setItems(
												CollectionUtils.collect(models,
														Pair.GET_ITEM1).toArray(
														ArrayUtils.EMPTY_STRING_ARRAY),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														getVehicleModel().setText(
																models.get(which)
																		.getItem1());
														// go back and look up options
														// again
														queryVehicleOptions();
													}
												}));
							} else {
								// No models means the make is not recognised for that year, so the
								// user picks one of that year's makes.
								url =
								"http://www.fueleconomy.gov/ws/rest/vehicle/menu/make?year="
										+ year;
								final List<Pair<String>> makes = getList(url);
								if (!makes.isEmpty()) {
									showOnMainThread(new AlertDialog.Builder(activity)
											.setTitle(
													year + " vehicle makes")
											.setNegativeButton(android.R.string.cancel,
													null)
											.setItems(
													CollectionUtils.collect(makes,
															Pair.GET_ITEM1).toArray(
															ArrayUtils.EMPTY_STRING_ARRAY),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// The picked EPA make name is mapped back to a Make
															// constant when one matches, so the field shows the
															// constant's name; otherwise the EPA text is used as
															// is.
															Make make = Make
																	.valueOfEPAName(makes
																			.get(which)
																			.getItem1());
															getVehicleMake()
																	.setText(
																			make == null ? makes
																					.get(which)
																					.getItem1()
																					: make.name());
															// go back and look up
															// options again
															queryVehicleOptions();
														}
													}));
								}
							}
						}
					} catch (IOException e) {
						// The message names the URL of the step that failed, since url is
						// reassigned at each fallback.
						ViewUtils.alertOnMainThread(activity, "Connection failed",
								"Cannot read from US EPA web service " + url + "\n"
										+ e.getMessage(), null);
					}
				}
			}.start();
		}
	}

	/** Shows the dialog that a worker thread built, on the main thread, unless the activity is finishing by then. */
	private void showOnMainThread(final AlertDialog.Builder builder) {
		ViewUtils.runOnMainThread(activity, new Runnable() {
			@Override
			public void run() {
				// The activity may have begun finishing while the request ran, and the dialog is
				// then skipped.
				if (!activity.isFinishing()) {
					builder.show();
				}
			}
		});
	}

	/**
	 * Gets the EPA query results as a list of Name-Value pair, each of which
	 * represents a dropdown item and its related ID, such as Model Name and VID
	 * (Vehicle ID).
	 * 
	 * @return List of Name-Value pairs. Can be empty.
	 * @throws IOException
	 *             If reading or parsing the response fails.
	 */
	private List<Pair<String>> getList(String url) throws IOException {
		// The list fills in document order, so dialog positions match the order the service
		// returned.
		final List<Pair<String>> results = new ArrayList<Pair<String>>();
		String page = NetUtils.httpGet(url);
		// A null page gives an empty list, which the caller treats the same as a reply with no
		// items.
		if (page != null) {
			// sample
			// {@code
			// <menuItems>
			// <menuItem>
			// <text>Nissan Leaf</text>
			// <value>18512</value>
			// </menuItem>
			// </menuItems>
			// }
			SimpleParser.parse(new StringReader(page), new ParserCallback() {
				// The parser state carries over between callbacks. A start tag sets a flag and the
				// next text event consumes it.
				boolean isName;
				boolean isValue;
				String name;

				@Override
				public void handleTag(HTMLTag tag) throws IOException {
					// Only start tags matter; end tags and any other tags leave the flags as they
					// are.
					if (tag.getType() == HTMLTag.Type.START) {
						if ("text".equals(tag.getName())) {
							isName = true;
						} else if ("value".equals(tag.getName())) {
							isValue = true;
						}
					}
				}

				@Override
				public void handleText(HTMLText text) throws IOException {
					if (isName) {
						name = text.getText();
						isName = false;
					} else if (isValue) {
						// A pair is added only when a value's text arrives, together with the last
						// text read. The sample gives ("Nissan Leaf", "18512").
						results.add(new Pair<String>(name, text.getText()));
						isValue = false;
					}
				}
			});
		}
		return results;
	}

	private void populateEpaMpgData() {
		// The id is read from the view the option dialog just set; with no usable id nothing is
		// fetched.
		final Integer epaVehicleId = NumberUtils.toInteger(getVehicleEPAId()
				.getText());
		if (epaVehicleId != null) {
			new Thread() {
				@Override
				public void run() {
					// Declared outside the try so the catch block can report which of the two URLs
					// failed.
					String url = null;
					try {
						// A MutableBoolean is used because the anonymous parser callbacks cannot
						// assign a local variable; it records whether the expected root element
						// appeared.
						final MutableBoolean processed = new MutableBoolean(
								false);
						// sample:
						// {@code
						// <vehicle id="32204">
						// <make>Nissan</make>
						// <baseModel>LEAF</baseModel>
						// <model>LEAF</model>
						// <displ>1 l</displ>
						// <year>2012</year>
						// <class>2 Seaters</class>
						// <co2TailpipeGpm>0</co2TailpipeGpm>
						// <comb08>114</comb08>
						// <combA08 />
						// <trans_dscr>(A1)</trans_dscr>
						// <city08>99</city08>
						// <city08U>99</city08U>
						// <highway08>129</highway08>
						// <highwayA08>none</highwayA08>
						// <highway08U>129</highway08U>
						// <cylinders>EV</cylinders>
						// <drive>Front-Wheel Drive</drive>
						// <fuelType>Electricity</fuelType>
						// <atvType>EV</atvType>
						// <fuelType2 />
						// <rangeA />
						// <evMotor>80 kW PM</evMotor>
						// <c240Dscr />
						// <c240bDscr />
						// </vehicle>
						// }
						url = "http://www.fueleconomy.gov/ws/rest/vehicle/"
								+ epaVehicleId;
						// The first request fetches the official EPA record. city08, comb08 and
						// highway08 fill the city, combined and highway MPG fields.
						String result = NetUtils.httpGet(url);
						SimpleParser.parse(new StringReader(result),
								new ParserCallback() {
									// Each flag is set by its start tag and cleared by the first
									// text after it, so only that element's text lands in its
									// field.
									boolean isCityMpg;
									boolean isCombinedMpg;
									boolean isHighwayMpg;

									@Override
									public void handleTag(HTMLTag tag)
											throws IOException {
										if (tag.getType() == HTMLTag.Type.START) {
											if ("vehicle"
													.equals(tag.getName())) {
												// Seeing the vehicle root element marks the reply as
												// a vehicle record; its absence is treated as a
												// failure below.
												processed.setValue(true);
											} else if ("city08".equals(tag
													.getName())) {
												isCityMpg = true;
											} else if ("comb08".equals(tag
													.getName())) {
												isCombinedMpg = true;
											} else if ("highway08"
													.equals(tag.getName())) {
												isHighwayMpg = true;
											}
										}
									}

									@Override
									public void handleText(HTMLText text)
											throws IOException {
										if (isCityMpg) {
											updateTextView(
													R.id.txt_vehicle_city_mpg,
													text.getText());
											isCityMpg = false;
										} else if (isCombinedMpg) {
											updateTextView(
													R.id.txt_vehicle_combined_mpg,
													text.getText());
											isCombinedMpg = false;
										} else if (isHighwayMpg) {
											updateTextView(
													R.id.txt_vehicle_highway_mpg,
													text.getText());
											isHighwayMpg = false;
										}
									}

								});
						// A reply without a vehicle element clears every MPG field and fails, with
						// the reply text as the exception message.
						if (!processed.booleanValue()) {
							resetMpgFields(false);
							throw new IOException(result);
						}
						// sample:
						// {@code
						// <yourmpgvehicle>
						// <id>32204</id>
						// <year>2012</year>
						// <make>Nissan</make>
						// <model>LEAF</model>
						// <score>NA</score>
						// <highway>
						// <hialt>NA</hialt>
						// <hi311>NA</hi311>
						// <himsg>308</himsg>
						// </highway>
						// <city>
						// <cialt>NA</cialt>
						// <ci311>NA</ci311>
						// <cimsg>308</cimsg>
						// </city>
						// <mpgdata>
						// <avgmpg>NA</avgmpg>
						// <histatavg>NA</histatavg>
						// <histatavgsch>NA</histatavgsch>
						// <histatcount>0</histatcount>
						// <citystatavg>NA</citystatavg>
						// <citystatavgsch>NA</citystatavgsch>
						// <citystatcount>0</citystatcount>
						// <combstatavg>NA</combstatavg>
						// <combstatavgsch>NA</combstatavgsch>
						// <combstatcount>0</combstatcount>
						// <highwaypercent>NA</highwaypercent>
						// <citypercent>NA</citypercent>
						// </mpgdata>
						// </yourmpgvehicle>
						// }
						url = "http://www.fueleconomy.gov/ws/rest/ympg/shared/ympgVehicle/"
								+ epaVehicleId;
						// The second request fetches the shared user MPG data, giving average MPG
						// and the city and highway percentages.
						result = NetUtils.httpGet(url);
						// The flag is reset so that only this reply's root element counts.
						processed.setValue(false);
						SimpleParser.parse(new StringReader(result),
								new ParserCallback() {
									boolean isAverageMpg;
									boolean isCityPercent;
									boolean isHighwayPercent;

									@Override
									public void handleTag(HTMLTag tag)
											throws IOException {
										if (tag.getType() == HTMLTag.Type.START) {
											if ("yourmpgvehicle".equals(tag
													.getName())) {
												processed.setValue(true);
											} else if ("avgmpg".equals(tag
													.getName())) {
												isAverageMpg = true;
											} else if ("citypercent"
													.equals(tag.getName())) {
												isCityPercent = true;
											} else if ("highwaypercent"
													.equals(tag.getName())) {
												isHighwayPercent = true;
											}
										}
									}

									@Override
									public void handleText(HTMLText text)
											throws IOException {
										if (isAverageMpg) {
											updateTextView(
													R.id.txt_vehicle_user_average_mpg,
													text.getText());
											isAverageMpg = false;
										} else if (isCityPercent) {
											updateTextView(
													R.id.txt_vehicle_user_city_percent,
													text.getText());
											isCityPercent = false;
										} else if (isHighwayPercent) {
											updateTextView(
													R.id.txt_vehicle_user_highway_percent,
													text.getText());
											isHighwayPercent = false;
										}
									}

								});
						// Only the user fields are cleared here, because the official figures from
						// the first reply stay valid.
						if (!processed.booleanValue()) {
							resetMpgFields(true);
							throw new IOException(result);
						}
					} catch (final Exception e) {
						// A failure whose message is exactly "No Content" means no ratings exist,
						// so all MPG fields are cleared and a gentler message is shown.
						final boolean noContent = "No Content"
								.equals(e.getMessage());
						if (noContent) {
							resetMpgFields(false);
						}
						// The URL is copied into a final local so the main-thread Runnable can use
						// it.
						final String finalUrl = url;
						ViewUtils.runOnMainThread(activity, new Runnable() {
							@Override
							public void run() {
								if (noContent) {
									ViewUtils
											.alert(activity,
													"Sorry",
													"No official US EPA fuel economy ratings found for this particular model and option.",
													null);
								} else {
									ViewUtils
											.alert(activity,
													"Query official fuel economy ratings failed",
													"Cannot read from US EPA website"
															+ finalUrl + "\n"
															+ e.getMessage(),
													null);
								}
							}
						});
					}
				}
			}.start();
		}
	}

	private void updateTextView(final int resId, final String text) {
		ViewUtils.runOnMainThread(activity, new Runnable() {
			@Override
			public void run() {
				((TextView) view.findViewById(resId)).setText(text);
				// Checking the box fires its listener in prepareView, which shows the EPA row with
				// the new figure.
				getShowEPA().setChecked(true);
			}
		});
	}

	private void resetMpgFields(final boolean userDataOnly) {
		ViewUtils.runOnMainThread(activity, new Runnable() {
			@Override
			public void run() {
				// When userDataOnly is true the official city, highway and combined figures are
				// kept, and only the user-reported fields are cleared.
				if (!userDataOnly) {
					getCityMpg().setText(null);
					getHighwayMpg().setText(null);
					getCombinedMpg().setText(null);
				}
				getUserAverageMpg().setText(null);
				getUserCityPercent().setText(null);
				getUserHighwayPercent().setText(null);
			}
		});
	}

	/** Gets the vehicle year. */
	private Spinner getVehicleYear() {
		// Each getter looks its widget up in the inflated dialog view on every call, so they work
		// only once that view exists.
		return (Spinner) view.findViewById(R.id.spn_vehicle_year);
	}

	/** Gets the vehicle Make Name. */
	private AutoCompleteTextView getVehicleMake() {
		return (AutoCompleteTextView) view.findViewById(R.id.aut_vehicle_make);
	}

	/** Gets the vehicle Model Name. */
	private EditText getVehicleModel() {
		return (EditText) view.findViewById(R.id.txt_vehicle_model);
	}

	/** Gets the vehicle Option button. */
	private Button getVehicleOption() {
		return (Button) view.findViewById(R.id.btn_vehicle_option);
	}

	/** Gets the EPA Vehicle ID of the selected option. */
	private TextView getVehicleEPAId() {
		return (TextView) view.findViewById(R.id.txt_vehicle_epa_id);
	}

	/** Gets the button for the makes dropdown. */
	private ImageButton getVehicleMakeDownButton() {
		return (ImageButton) view.findViewById(R.id.btn_vehicle_make_down);
	}

	/** Gets the vehicle License plate number. */
	private EditText getVehiclePlate() {
		return (EditText) view.findViewById(R.id.txt_vehicle_plate);
	}

	/** Gets the vehicle state. */
	private EditText getVehicleState() {
		return (EditText) view.findViewById(R.id.txt_vehicle_state);
	}

	/** Gets the vehicle VIN. */
	private EditText getVehicleVin() {
		return (EditText) view.findViewById(R.id.txt_vehicle_vin);
	}

	/** Gets the show EPA checkbox. */
	private CheckBox getShowEPA() {
		return (CheckBox) view.findViewById(R.id.chk_show_epa);
	}

	/** Gets the table row shown while the show EPA checkbox is checked. */
	private TableRow getShowEPARow() {
		return (TableRow) view.findViewById(R.id.row_show_epa);
	}

	/** Gets the vehicle City MPG. */
	private EditText getCityMpg() {
		return (EditText) view.findViewById(R.id.txt_vehicle_city_mpg);
	}

	/** Gets the vehicle Highway MPG. */
	private EditText getHighwayMpg() {
		return (EditText) view.findViewById(R.id.txt_vehicle_highway_mpg);
	}

	/** Gets the vehicle Combined MPG. */
	private EditText getCombinedMpg() {
		return (EditText) view.findViewById(R.id.txt_vehicle_combined_mpg);
	}

	/** Gets the user's average MPG. */
	private EditText getUserAverageMpg() {
		return (EditText) view.findViewById(R.id.txt_vehicle_user_average_mpg);
	}

	/** Gets the percentage of user's driving is done in city. */
	private EditText getUserCityPercent() {
		return (EditText) view
				.findViewById(R.id.txt_vehicle_user_city_percent);
	}

	/** Gets the percentage of user's driving is done on the highway. */
	private EditText getUserHighwayPercent() {
		return (EditText) view
				.findViewById(R.id.txt_vehicle_user_highway_percent);
	}
}
