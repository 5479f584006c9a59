/*
 * Defines the unit systems a user can pick for showing distances, fuel economy, speeds and CO2,
 * each constant carrying its display labels and its own conversion formulas. Raw inputs arrive as
 * metres, metres per second and volumes, and each constant turns them into its own units.
 * convertMpg maps a value already in US MPG into the constant's economy unit. higherMpgBetter
 * tells compareMpg how to rank economy values, since Metric reports L/100km, where lower is
 * better.
 */
package com.ralveto.type;

public enum UnitSystem {
	/**
	 * 1 gallon equals  3.7854118  litres
	 * 1 imperial gallon equals  4.54609  litres 
	 * 1 US gallon equals     0.83267409  imperial gallons
	 * 1 imperial gallon equals   1.2009511  US gallons  
	 * 1 mpg(Imperial)  equals  0.83267409  mpg(US)
	 */
	English("US - mile, gallon, MPG(US)", "mi", true, "gal", "MPG", 1, true, "mph") {
		
		// Metres to miles, so 1609 m gives about 1.0.
		public float getMileage(float meters) {
			return meters * 0.0006213712F;
		}
		
		public float getMpg(int mileage, float volume) {
			// Miles per US gallon: 300 mi on 10 gal gives 30. A zero volume yields 0 instead of
			// infinity.
			return volume != 0 ?  mileage / volume : 0;
		}
		
		public float convertMpg(float usMpg) {
			return usMpg;
		}
		
		public int getSpeed(float metersPerSeconds) {
			return Math.round(metersPerSeconds * MPS_TO_MPH);
		}
		
		public float getCO2(float volume) {
			return 0.00892f * volume;  
		}
	}, 
	
	Imperial("Imperial - mile, litre, MPG(Impl.)", "mi", true, "lt", "MPG", 1, true, "mph") {
		@Override
		public float getMileage(float meters) {
			return meters * 0.0006213712F;
		}
		
		public float getMpg(int mileage, float volume) {
			// The volume is in litres, and multiplying by 4.54609 turns litres into imperial
			// gallons, so 300 mi on 45.4609 lt gives 30 MPG(Impl.).
			return volume != 0 ?  mileage * 4.54609F / volume : 0;
		}
		
		public float convertMpg(float usMpg) {
			// Scales a US MPG figure to imperial MPG, so 30 becomes about 36.0.
			return usMpg * 1.2009504F;
		}
		
		public int getSpeed(float metersPerSeconds) {
			return Math.round(metersPerSeconds * MPS_TO_MPH);
		}
		
		public float getCO2(float volume) {
			return 0.00231f * volume;  
		}
	},
	
	Metric("Metric 1 - kilometre, litre, L/100km", "km", false, "lt", "L/100km", 2, false, "km/h") {
		@Override
		public float getMileage(float meters) {
			return meters * 0.001F;
		}

		@Override
		public float getMpg(int mileage, float volume) {
			// Fuel per distance, the inverse of the other systems: 40 lt over 500 km gives
			// 100*40/500 = 8 L/100km. A zero distance returns 0.
			return mileage == 0 ? 0 : 100 * volume / mileage;
		}

		@Override
		public float convertMpg(float usMpg) {
			// US MPG to L/100km is a reciprocal, so 30 MPG gives about 7.84. An input of 0 returns
			// 0 to avoid dividing by zero.
			return usMpg == 0 ? 0 : 235.21458f / usMpg;
		}
		
		public int getSpeed(float metersPerSeconds) {
			// Metres per second times 3.6 is km/h, rounded to a whole number, so 10 m/s gives 36.
			return Math.round(metersPerSeconds * 3.6F);
		}
		
		public float getCO2(float volume) {
			return 0.00231f * volume;  
		}
	}, 
	Metric2("Metric 2 - kilometre, litre, KM/L", "km", false, "lt", "KM/L", 2, true, "km/h") {
		@Override
		public float getMileage(float meters) {
			return meters * 0.001F;
		}

		@Override
		public float getMpg(int mileage, float volume) {
			return volume == 0 ? 0 : mileage / volume;
		}

		@Override
		public float convertMpg(float usMpg) {
			// Turns US MPG into km/L, so 30 MPG gives about 12.75.
			return usMpg * 0.42514372f;
		}
		
		public int getSpeed(float metersPerSeconds) {
			return Math.round(metersPerSeconds * 3.6F);
		}
		
		public float getCO2(float volume) {
			return 0.00231f * volume;  
		}
	}, 
	
	Metric3("Metric 3 - kilometer, gallon, KPG", "km", false, "gal", "KPG", 1, true, "km/h") {
		@Override
		public float getMileage(float meters) {
			return meters * 0.001F;
		}

		@Override
		public float getMpg(int mileage, float volume) {
			return volume == 0 ? 0 : mileage / volume;
		}

		@Override
		public float convertMpg(float usMpg) {
			// Miles per US gallon to km per US gallon, so 30 MPG gives about 48.28.
			return usMpg * 1.60934F;
		}
		
		public int getSpeed(float metersPerSeconds) {
			return Math.round(metersPerSeconds * 3.6F);
		}
		
		public float getCO2(float volume) {
			// The factor follows the volume label: 0.00892 for English and Metric3, whose label is
			// gal, and 0.00231 for the systems labelled lt.
			return 0.00892f * volume;  
		}
	}, 
	
	Metric4("Metric 4 - kilometre, litre, MPG(US)", "km", false, "lt", "MPG", 1, true, "km/h") {
		public float getMileage(float meters) {
			return meters * 0.001F;
		}
		
		public float getMpg(int mileage, float volume) {
			// Distance is in km and volume in litres; km/L times 2.3521507 gives US MPG, so 425 km
			// on 40 lt gives about 25.0.
			return volume != 0 ?  mileage * 2.3521507F / volume : 0;
		}
		
		public float convertMpg(float usMpg) {
			return usMpg;
		}
		
		public int getSpeed(float metersPerSeconds) {
			return Math.round(metersPerSeconds * 3.6F);
		}
		
		public float getCO2(float volume) {
			return 0.00231f * volume;  
		}
	}
	;
	
	public static final float MPS_TO_MPH = 2.2369363F;
	public static final float MPH_TO_MPS = 0.44704F;
	
	private final String displayName;
	private final String length;
	private final boolean useFoot;
	private final String volume;
    private final String mpg;
    private final int mpgPrecision;
    /**
     * False only for Metric, whose L/100km falls as economy improves; compareMpg flips its sign on
     * this.
     */
    private final boolean higherMpgBetter;
    private final String speed;

    private UnitSystem(String displayName, String length, boolean useFoot, String volume, String mpg, int mpgPrecision, boolean higherMpgBetter, String speed) {
		this.displayName = displayName;
		this.length = length;
		this.useFoot = useFoot;
		this.volume = volume;
		this.mpg = mpg;
		this.mpgPrecision = mpgPrecision;
		this.higherMpgBetter = higherMpgBetter;
        this.speed = speed;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLength() {
		return length;
	}

	public String getVolume() {
		return volume;
	}

	public String getMpg() {
		return mpg;
	}

	public int getMpgPrecision() {
		return mpgPrecision;
	}

	public boolean isHigherMpgBetter() {
		return higherMpgBetter;
	}

	/**
	 * @param meters
	 * the distance in meters
	 * @return
	 * the distance in mile or kilometre
	 */
	public abstract float getMileage(float meters);
	
	/**
	 * @param mileage
	 * the distance in mile or kilometre
	 * @param volume
	 * In US gallon(English and Metric 3), litre(the others)
	 * @return
	 * In US MPG(English), Impl. MPG(Imperial)
	 * or L/100km(Metric 1), KM/L(Metric 2)
	 */
	public abstract float getMpg(int mileage, float volume);
	
	/**
	 * @param usMpg
	 * the mpg value in US system
	 * @return
	 * in US MPG(English), Impl. MPG(Imperial)
	 * or L/100km(Metric 1), KM/L(Metric 2), KPG(Metric 3), MPG(US)(Metric 4)
	 */
	public abstract float convertMpg(float usMpg);
	
	/** @return The value of convertMpg(usMpg), or 0 if usMpg is null. */
	public float convertMpg(Number usMpg) {
		return usMpg == null ? 0f : convertMpg(usMpg.floatValue());
	}

	/**
	 * Here the mpg1 and mpg2 are in the same unit system.
	 * @return
	 * 1 if mpg1 is better, -1 if mpg2 is better, otherwise 0.
	 */
	public int compareMpg(float mpg1, float mpg2) {
		int result;
		// Values less than 1 apart count as equal, so 30 and 30.5 give 0.
		if (Math.abs(mpg1 - mpg2) < 1) {
			result = 0;
		} else {
			result = higherMpgBetter ? 1 : -1;
			// The sign starts from higherMpgBetter and is negated unless mpg1 is larger. For
			// example, English 25 vs 30 gives -1 (mpg2 better), and Metric 8 vs 6 also gives -1.
			if (!(mpg1 > mpg2)) result = -result;
		}
		return result;
	}

	public abstract int getSpeed(float metersPerSeconds);

	public abstract float getCO2(float volume);

    public String getSpeed() {
        return speed;
    }

    public boolean isUseFoot() {
        return useFoot;
    }

	public String feetOrMetres() {
		return useFoot ? "ft" : "m";
	}

	public int displayFeetOrMetres(float meters) {
		// Feet for systems with useFoot and metres otherwise, rounded, so 100 m gives 328 ft.
		return Math.round(useFoot ? meters * 3.28084F : meters);
	}

}
