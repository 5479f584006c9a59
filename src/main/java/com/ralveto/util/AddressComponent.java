/*
 * Splits a street address into street number, direction and street name, and keeps the leading
 * integers of the number and the name. Addresses are ordered by street first, then by number.
 */
package com.ralveto.util;

import com.ralveto.type.Triplet;

import java.util.Arrays;
import java.util.List;

public class AddressComponent extends Triplet<String> implements Comparable<AddressComponent> {
	private static final String STREET_NUMBERS = "0123456789-\u2012\u2013\u2014\u2015";
	private static final String WORD_SEPARATORS = " \t\n\r";
	private static final List<String> DIRECTIONALS = Arrays.asList("N", "S", "E", "W", "NE", "NW", "SE", "SW");
	/**
	 * The leading integer of the street number, e.g. 36 for 36-38; null when there is no street
	 * number.
	 */
	private Integer streetNumberNumber;
	private Integer streetNameNumber;
	
	AddressComponent(String streetNumber, String direction, String streetName, Integer streetNumberNumber, Integer streetNameNumber) {
		super(streetNumber, direction, streetName);
		this.streetNumberNumber = streetNumberNumber;
		this.streetNameNumber = streetNameNumber;
	}

	String getStreetNumber() {
		return getItem1();
	}

	String getDirection() {
		return getItem2();
	}

	String getStreetName() {
		return getItem3();
	}

	Integer getStreetNumberNumber() {
		return streetNumberNumber;
	}

	Integer getStreetNameNumber() {
		return streetNameNumber;
	}

	/**
	 * @return
	 * the parsed address component, or null
	 */
	public static AddressComponent parse(String address) {
		AddressComponent comp;
		String[] words = StringUtils.split(address, WORD_SEPARATORS);
		if (ArrayUtils.isEmpty(words)) {
			comp = null;
		} else if (words.length < 3) {
			// With one or two words, the whole text becomes the street name and nothing is parsed
			// from it.
			comp = new AddressComponent(null, null, address, null, null);
		} else {
			int index = 0;
			String streetNumber = null;
			Integer streetNumberNumber = null;
			// The first word is the street number only when indexOfAnyBut finds no character
			// outside the digits and dashes, as with 36-38.
			if (StringUtils.indexOfAnyBut(words[index], STREET_NUMBERS) == -1) {
				streetNumber = words[index];
				streetNumberNumber = StringUtils.nextInteger(streetNumber, 0);
				index++;
			}
			String direction = null;
			// A direction matches only one of the eight exact upper-case abbreviations. It must
			// come right after the number, or first when there is no number.
			if (DIRECTIONALS.contains(words[index])) {
				direction = words[index];
				index++;
			}
			
			// The name runs from the current word to the end of the text; the search starts after the
			// words before it, so a number repeated from the street number is not matched there.
			int from = 0;
			for (int i = 0; i < index; i++) {
				from = address.indexOf(words[i], from) + words[i].length();
			}
			// Taking the substring of the original text keeps its spacing and punctuation. With
			// three or more words and at most two consumed, words[index] always exists.
			String streetName = address.substring(address.indexOf(words[index], from));
			Integer streetNameNumber = null;
			if (StringUtils.isNotEmpty(streetName) && Character.isDigit(streetName.charAt(0))) streetNameNumber = StringUtils.nextInteger(streetName, 0);
			comp = new AddressComponent(streetNumber, direction, streetName, streetNumberNumber, streetNameNumber);
		}
		return comp;
	}

	@Override
	public int compareTo(AddressComponent another) {
		// Addresses sort by the street name's leading number, then by name, direction and street
		// number, with missing values placed last, so all 2nd St entries group before 3rd St.
		int result = ObjectUtils.compareToNullAtTheEnd(streetNameNumber, another.streetNameNumber);
		if (result == 0) {
			result = StringUtils.compareIgnoreCaseEmptyAtTheEnd(getStreetName(), another.getStreetName());
			if (result == 0) {
				result = StringUtils.compareIgnoreCaseEmptyAtTheEnd(getDirection(), another.getDirection());
				if (result == 0) {
					result = ObjectUtils.compareToNullAtTheEnd(streetNumberNumber, another.streetNumberNumber);
					if (result == 0) {
						result = StringUtils.compareIgnoreCaseEmptyAtTheEnd(getStreetNumber(), another.getStreetNumber());
					}
				}
			}
		}
		return result;
	}
}
