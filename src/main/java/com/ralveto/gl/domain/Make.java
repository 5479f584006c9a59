/*
 * Lists vehicle makes, each with the name used for it in EPA data. Constants without an argument
 * use their own identifier, while the others carry a spelled-out name such as "Land Rover".
 * getEPAName maps a constant name to its EPA name, and valueOfEPAName scans the constants the
 * other way.
 */
package com.ralveto.gl.domain;

import com.ralveto.util.ObjectUtils;

public enum Make {
	Abarth, AC, Acura, Aixam
	, AlfaRomeo("Alfa Romeo")
	, AMGeneral("AM General")
	, ArmstrongSiddeley("Armstrong Siddeley")
	, ASIA, AstonMartin("Aston Martin"), Audi, Austin
	, AustinHealey("Austin Healey")
	, Azure("Azure Dynamics")
	, Bedford, Bentley, BMW, Bolwell, Borgward, Bufori, Bugatti, Buick
	, Cadillac, Caterham, Chery, Chevrolet, Chrysler, Citroen
	, CODA("CODA Automotive")
	, Dacia, Daewoo, Daihatsu, Daimler, Datsun, Detomaso, Dodge
	, Eagle, Elfin, Eunos, Ferrari, Fiat
	, Fisker
	, Ford
	, FPV, Geo, GMC, Greatwall, Hicom, Hillman, Hino, Holden
	, Honda
	, HSV, HUMMER
	, Hyundai
	, Infiniti, Inokom, Isuzu, Iveco, Jaguar, Jeep, Jensen, Kia
	, Koenigsegg
	, Lamborghini, Lancia, LandRover("Land Rover"), Lexus, Leyland, Lincoln, Lotus, Mahindra
	, Maserati, Maybach, Mazda, McLaren("McLaren Automotive"), MercedesBenz("Mercedes-Benz"), Mercury, MG
	, MINI
	, Mitsubishi
	, MitsubishiFuso, Morgan, Morris, Naza, Nissan, Oldsmobile, Opel
	, Panoz, Perodua, Peugeot
	, Plymouth
	, Polaris
	, Pontiac, Porsche, Proton
	, Ram
	, RangeRover("Range Rover")
	, Renault, Riley, Roadstar, RollsRoyce("Rolls-Royce"), RoushPerformance("Roush Performance"), Rover, Saab, Saturn, Scion, Seat
	, Shelby
	, Skoda
	, SMART
	, Ssangyong, Studebaker, Subaru, Suzuki, TATA, TDCars
	, Tesla
	, Toyota
	, Triumph
	, Vauxhall, Volkswagen, Volvo
	, VPG, Wartburg, Westfield, Wiesmann
	, Winnebago, Wolseley
	, ZETA
	, Škoda;
	
	/**
	 * Set by one of the two constructors: the identifier itself, or the given display name.
	 */
	public final String epaName;
	
	Make() {
		this.epaName = name();
	}
	Make(String epaName) {
		this.epaName = epaName;
	}
	
	/** @return the EPA name of the make, or makeName itself if it is not a known make */
	public static String getEPAName(String makeName) {
		// An unknown makeName is returned unchanged instead of null.
		final Make make = ObjectUtils.valueOf(Make.class, makeName);
		return make != null ? make.epaName : makeName;
	}

	public static Make valueOfEPAName(String epaName) {
		// Linear scan in declaration order, with an exact, case-sensitive match; a null or unknown
		// name gives null.
		for (final Make make : values()) {
			if (make.epaName.equals(epaName)) {
				return make;
			}
		}
		return null;
	}
}
