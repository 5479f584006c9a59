package com.ralveto.gl.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The MPG rules the fuel list (J10), the form (J19) and the reset record (J18) rest on. */
@RunWith(RobolectricTestRunner.class)
public class GasTest {
	private static final long DAY = 86400000L;
	/**
	 * Taken once, so every date in the class shares one base.
	 */
	private static final long NOW = System.currentTimeMillis();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Resets the cached settings, which other test classes change.
		Preferences.refresh(app); // US units: MPG = miles / gallons
	}

	// J19, J10: a full fill-up walks back through the vehicle's partial fills to its last full fill-up.
	@Test
	public void mpgWalksPartialFillsBackToTheLastFullFill() {
		final Vehicle a = vehicle("A");
		final Vehicle b = vehicle("B");
		final Gas partial10 = gas(a, 10, 1500, 10, false, false);
		final Gas full30 = gas(a, 30, 1000, 20, true, false);
		// The oldest full fill-up of A: odometer 500 on day 60.
		final Gas first = gas(a, 60, 500, 10, true, false);
		// Newest first; B's rows do not count.
		final List<Gas> list = Arrays.asList(gas(b, 5, 9000, 10, true, false), partial10, gas(a, 20, 1200, 5, false, false),
				gas(b, 25, 8000, 10, true, false), full30, first);

		// 600 mi since the full fill of day 30, on 15 gal plus 10 + 5 gal of partials.
		assertEquals(20f, Gas.getMpg(list, new Date(NOW), a, 15, true, false, 1600), 0.001f);
		// Dated between the partials: (1300 - 1000) / (10 + 5).
		assertEquals(20f, Gas.getMpg(list, new Date(NOW - 15 * DAY), a, 10, true, false, 1300), 0.001f);
		// A partial fill, a reset, or an unknown odometer get no MPG.
		assertEquals(0f, Gas.getMpg(list, new Date(NOW), a, 15, false, false, 1600), 0f);
		assertEquals(0f, Gas.getMpg(list, new Date(NOW), a, 15, true, true, 1600), 0f);
		assertEquals(0f, Gas.getMpg(list, new Date(NOW), a, 15, true, false, 0), 0f);
		// A row is measured from the rows before it, not from itself: (1000 - 500) / 20.
		assertEquals(25f, full30.getMpg(list), 0.001f);
		// The oldest full fill has nothing to be measured from.
		assertEquals(0f, first.getMpg(list), 0f);
		assertEquals(0f, partial10.getMpg(list), 0f);
	}

	// J18: a reset record breaks the chain; a full-tank reset starts a new one.
	@Test
	public void resetBreaksTheMpgChain() {
		final Vehicle a = vehicle("A");
		final Gas full = gas(a, 1, 1300, 10, true, false);
		final Gas resetPartial = gas(a, 10, 1200, 5, false, true);
		final List<Gas> broken = Arrays.asList(full, resetPartial, gas(a, 20, 1000, 10, true, false));
		assertEquals(0f, full.getMpg(broken), 0f);
		assertEquals(0f, resetPartial.getMpg(broken), 0f);
		// Integer.MIN_VALUE is the result when there is no mileage to measure from.
		assertEquals(Integer.MIN_VALUE, resetPartial.getMileageSinceLastGas(broken));

		// A reset on a full tank is the new starting point: (1300 - 1200) / 10, not from 1000.
		final Gas resetFull = gas(a, 10, 1200, 5, true, true);
		final List<Gas> restarted = Arrays.asList(full, resetFull, gas(a, 20, 1000, 10, true, false));
		assertEquals(10f, full.getMpg(restarted), 0.001f);
		assertEquals(0f, resetFull.getMpg(restarted), 0f);
	}

	// J10: the list of a period gets, for each vehicle, the older rows back to its last full (or reset) fill-up.
	@Test
	public void mpgGasListAddsEachVehiclesOlderAnchor() {
		final Vehicle a = vehicle("A");
		final Vehicle b = vehicle("B");
		final Gas a10 = save(gas(a, 10, 1600, 10, true, false));
		final Gas a40 = save(gas(a, 40, 1400, 10, false, false));
		final Gas a50 = save(gas(a, 50, 1300, 10, false, false));
		final Gas a100 = save(gas(a, 100, 1000, 10, true, false));
		final Gas b5 = save(gas(b, 5, 9000, 10, true, false));
		final Gas b200 = save(gas(b, 200, 8000, 10, true, false));
		// Day 300 lies behind B's full fill-up of day 200, so it is not added.
		save(gas(b, 300, 7000, 10, true, false)); // older than the anchors
		final Vehicle c = vehicle("C");
		final Gas c150 = save(gas(c, 150, 100, 10, false, false)); // in range, other vehicle

		final List<Gas> month = Gas.getGasListPastMonths(app, 1);
		// Only days 5 and 10 fall within the month; the list is newest first.
		assertEquals(Arrays.asList(b5, a10), month);
		final List<Gas> mpgList = Gas.getMpgGasList(app, month);
		// The added rows follow newest first down to the oldest anchor, day 200; C's day 150 falls
		// inside that span.
		assertEquals(Arrays.asList(b5, a10, a40, a50, a100, c150, b200), mpgList);

		// The rows of the month are measured across the added ones.
		assertEquals(600f / 30, mpgList.get(1).getMpg(mpgList), 0.001f);
		// From day 40 to day 10.
		assertEquals(30, mpgList.get(1).getDaysSinceLastGas(mpgList));
		// (9000 - 8000) / 10 gal.
		assertEquals(100f, mpgList.get(0).getMpg(mpgList), 0.001f);

		// Nothing older to add, or nothing at all: the list comes back as it was.
		final List<Gas> all = Gas.getGasListAll(app);
		assertEquals(all, Gas.getMpgGasList(app, all));
		assertTrue(Gas.getMpgGasList(app, Collections.<Gas>emptyList()).isEmpty());
	}

	// Rule: a purchase whose vehicle is not saved yet still saves, with no vehicle stored.
	@Test
	public void purchaseOfUnsavedVehicleSavesWithoutVehicle() {
		save(gas(new Vehicle(app), 1, 100, 10, true, false));
		// Read back from storage, the purchase carries no vehicle.
		assertNull(Gas.query(app, Gas.class).get(0).vehicle);
	}

	private Vehicle vehicle(final String model) {
		return Fixtures.vehicle(app, 0, null, model);
	}

	/** A purchase of volume gallons at $3 a gallon, daysAgo days back. */
	private Gas gas(final Vehicle vehicle, final int daysAgo, final int odometer, final float volume, final boolean filledUp,
			final boolean reset) {
		// totalCost is 3 * volume, so the volume comes back as totalCost / unitPrice.
		final Gas gas = Fixtures.newGas(app, vehicle, new Date(NOW - daysAgo * DAY), odometer, 3, 3 * volume, filledUp);
		gas.reset = reset;
		return gas;
	}

	private static Gas save(final Gas gas) {
		gas.save();
		return gas;
	}
}
