package com.ralveto.util;

import com.ralveto.type.Pair;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Utility methods for addresses and coordinates.
 */
public class LocationUtils {

	private static final String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&address=";

	/**
	 * @return the address encoded for a URL parameter.
	 */
	public static String encodeAddressURL(String address) {
		try {
			// Form encoding is used, so a space becomes '+', e.g. "1 Main St" gives "1+Main+St".
			return URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up the coordinates of the address with the Google geocoder.
	 * @return the latitude and longitude, or null if the address is not found.
	 */
	public static Pair<Double> findCoordinates(String address) throws IOException {
		String page = NetUtils.httpGet(GEOCODE_URL + encodeAddressURL(address));
		if (page == null) {
			return null;
		}
		JsonNode root = new ObjectMapper().readTree(page);
		// path() gives a missing node instead of null, so the chain below needs no null checks.
		JsonNode results = root.path("results");
		// Any status other than "OK" gives null, the same as an empty result list.
		if (!"OK".equals(root.path("status").getTextValue()) || results.size() == 0) {
			return null;
		}
		// Only the first result is used.
		JsonNode location = results.get(0).path("geometry").path("location");
		if (location.isMissingNode()) {
			return null;
		}
		return new Pair<Double>(location.path("lat").getDoubleValue(), location.path("lng").getDoubleValue());
	}
}
