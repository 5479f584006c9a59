/*
 * Country holds the settings for each country the app offers: its name, two-letter code, locale,
 * AWS zone, short date pattern, currency symbol, unit system, tax-year start month and a gas price
 * ending. Each constant's constructor call passes through the chain of constructors down to the
 * nine-argument one, which fills in the defaults for any values left out. Static helpers turn the
 * constants into a name list, look a constant up by name, guess one from stored preferences, or
 * pick one from the device locale.
 */
package com.ralveto;

import android.content.Context;

import com.ralveto.type.UnitSystem;
import com.ralveto.util.AWSZone;

import java.util.Locale;

/**
 * The number and types of arguments choose the constructor. Values left out become Metric units,
 * tax-year month 1 and gas price ending -1. For example, Australia's trailing 7 is its
 * taxYearStartMonth, and it gets Metric units.
 */
public enum Country {
	USA("USA","US",Locale.US,null,"M/d/yy","$",UnitSystem.English,1,0.009f),
	Canada("Canada","CA",Locale.CANADA,null,"dd/MM/yy","$",UnitSystem.Metric4),
	UK("UK","GB",Locale.UK,AWSZone.Ireland,"dd/MM/yy","£",UnitSystem.Imperial,4),
	Australia("Australia","AU",new Locale("en","AU"),AWSZone.Sydney,"d/MM/yy","$",7),
	Africa("South Africa","ZA",new Locale("en","ZA"),AWSZone.Ireland,"yy/MM/dd","R",3),
	India("India","IN",new Locale("en","IN"),AWSZone.Singapore,"dd-MM-yy","\u20a8",UnitSystem.Metric2,4),
	Albania("Albania","AL",new Locale("sq","AL"),AWSZone.Ireland,"yy-MM-dd","Lek"),
	Croatia("Croatia","HR",new Locale("hr","HR"),AWSZone.Ireland,"dd.MM.yy.","Kn"),
	Czech("Czech Republic","CZ",new Locale("cs","CZ"),AWSZone.Ireland,"dd.MM.yy","Kč"),
	Denmark("Denmark","DK",new Locale("da","DK"),AWSZone.Ireland,"dd-MM-yy","kr",UnitSystem.Metric2),
	Iceland("Iceland","IS",new Locale("is","IS"),AWSZone.Ireland,"d.M.yy","kr"),
	Indonesia("Indonesia","ID",new Locale("in","ID"),AWSZone.Singapore,"dd/MM/yy","Rp",UnitSystem.Metric2),
	Ireland("Ireland","IE",new Locale("en","IE"),AWSZone.Ireland,"dd/MM/yy","€",UnitSystem.Imperial),
	Israel("Israel","IL",new Locale("iw","IL"),AWSZone.Ireland,"dd/MM/yy","₪"),
	Malaysia("Malaysia","MY",new Locale("ms","MY"),AWSZone.Singapore,"dd/MM/yy","RM",UnitSystem.Metric2),
	Mexico("Mexico","MX",new Locale("es","MX"),AWSZone.Oregon,"dd/MM/yy","$"),
	Zealand("New Zealand","NZ",new Locale("en","NZ"),AWSZone.Sydney,"d/MM/yy","$",4),
	Norway("Norway","NO",new Locale("no","NO"),AWSZone.Ireland,"dd.MM.yy","kr"),
	Pakistan("Pakistan","PK",new Locale("en","PK"),AWSZone.Singapore,"dd-MM-yy","\u20a8",UnitSystem.Metric2,7),
	Poland("Poland","PL",new Locale("pl","PL"),AWSZone.Ireland,"yy-MM-dd","zł"),
	Philippines("Philippines","PH",new Locale("en","PH"),AWSZone.Singapore,"M/d/yy","PhP",UnitSystem.Metric2),
	Russia("Russia","RU",new Locale("ru","RU"),AWSZone.Ireland,"dd.MM.yy","руб"),
	Saudi("Saudi Arabia","SA",new Locale("ar","SA"),AWSZone.Singapore,"dd/MM/yy","SR"),
	Singapore("Singapore","SG",new Locale("en","SG"),AWSZone.Singapore,"dd/MM/yy","$",UnitSystem.Metric2),
	Korea("South Korea","KR",Locale.KOREA,AWSZone.Sydney,"yy/MM/dd","₩",UnitSystem.Metric2),	
	Sweden("Sweden","SE",new Locale("sv","SE"),AWSZone.Ireland,"yy-MM-dd","kr"),
	Thailand("Thailand","TH",new Locale("th","TH"),AWSZone.Singapore,"d/MM/yy","฿",UnitSystem.Metric2),
	Turkey("Turkey","TR",new Locale("tr","TR"),AWSZone.Ireland,"dd.MM.yy","TL"),
	EU("Other EU Country","",null,AWSZone.Ireland,"dd/MM/yy","€"),
	Other("Other","",null,null,"dd/MM/yy","$",UnitSystem.Metric2);
	
	public final String fullName;	
	/**
	 * Null for EU and Other, so callers must not assume a locale exists.
	 */
	public final Locale locale;
	/**
	 * Null for USA, Canada and Other.
	 */
	public final AWSZone awsZone;
	public final String shortDateFormat, currencySymbol;
	public final UnitSystem unitSystem;
	public final int taxYearStartMonth;
	/**
	 * Empty for EU and Other, which lets getDefaultCountry match a locale that has no country.
	 */
	public final String countryCode;
	/**
	 * Set to 0.009 only for USA; every other constant gets -1 through the constructor chain.
	 */
	public final float gasPriceEnding;
		
	/**
	 * Fills in Metric units and tax-year month 1.
	 */
	Country(String fullName, String countryCode, Locale locale, AWSZone awsZone, String shortDateFormat, String currencySymbol){
		this(fullName, countryCode, locale, awsZone, shortDateFormat, currencySymbol,UnitSystem.Metric,1);
	}
	
	Country(String fullName, String countryCode, Locale locale, AWSZone awsZone, String shortDateFormat, String currencySymbol, int taxYearStartMonth){
		this(fullName, countryCode, locale, awsZone, shortDateFormat, currencySymbol,UnitSystem.Metric,taxYearStartMonth);
	}
	/**
	 * Passes month 1 and gas ending -1 straight to the nine-argument constructor.
	 */
	Country(String fullName, String countryCode, Locale locale, AWSZone awsZone, String shortDateFormat, String currencySymbol,UnitSystem unitSystem){
		this(fullName, countryCode, locale, awsZone, shortDateFormat, currencySymbol,unitSystem,1,-1);
	}
	
	Country(String fullName, String countryCode, Locale locale, AWSZone awsZone, String shortDateFormat, String currencySymbol,UnitSystem unitSystem, int taxYearStartMonth){
		this(fullName, countryCode, locale, awsZone, shortDateFormat, currencySymbol,unitSystem,taxYearStartMonth,-1);
	}
	
	Country(String fullName, String countryCode, Locale locale, AWSZone awsZone, String shortDateFormat, String currencySymbol,UnitSystem unitSystem, int taxYearStartMonth, float gasPriceEnding){
		this.fullName = fullName;
		this.countryCode = countryCode;
		this.locale = locale;
		this.awsZone = awsZone;
		this.shortDateFormat = shortDateFormat;
		this.currencySymbol = currencySymbol;
		this.unitSystem = unitSystem;
		this.taxYearStartMonth = taxYearStartMonth;
		this.gasPriceEnding = gasPriceEnding;
	}
	

	/**
	 * Names come out in declaration order, so position i in the array matches values()[i]. A list
	 * index can therefore be turned back into a constant.
	 */
	public static String[] toStringArray(){
		Country[] countries = Country.values();
		String[] countryStrings = new String[countries.length];
		for(int i=0; i < countries.length;i++)
			countryStrings[i] = countries[i].fullName;
		return countryStrings;
	}
	
	/**
	 * An unknown name, or null, returns USA, because no fullName equals it.
	 */
	public static Country fromFullName(String name){
		for(Country country : Country.values())
			if(country.fullName.equals(name))
				return country;
		return USA;
	}
	
	/**
	 * A country already saved in preferences wins. Otherwise the choice is guessed from the stored
	 * currency symbol, unit system and zone, in a fixed order of checks.
	 */
	public static Country guessCountry(Context ctx)
	{		
		Country country = CommonPreferences.getCountry(ctx);
		if(country!= null) return country;
		
		AWSZone zone = CommonPreferences.getAWSZone(ctx);
		String currencySymbol = CommonPreferences.getCurrencySymbol();
		UnitSystem unitSystem = CommonPreferences.getUnitSystem();
		
		// The pound sign means UK and "R" means Africa; these checks run before the dollar case.
		if(UK.currencySymbol.equals(currencySymbol))
			return UK;
		
		if(Africa.currencySymbol.equals(currencySymbol))
			return Africa;
		
		// A "$" symbol with Metric units goes to Australia when the zone is Singapore or Sydney,
		// and to Canada for any other zone. For example, "$" with Metric and Sydney gives
		// Australia. A null symbol matches no check and falls through to USA.
		if(USA.currencySymbol.equals(currencySymbol) && unitSystem == UnitSystem.Metric)
			if(zone == AWSZone.Singapore || zone == AWSZone.Sydney)
				return Australia;
			else
				return Canada;
		
		return Country.USA;
	}
	
	/**
	 * Locale.getCountry() returns an empty string when the locale has no country. That matches
	 * EU's empty code first, since EU is declared before Other. A code that matches no constant
	 * also gives EU.
	 */
	public static Country getDefaultCountry(){
		String currentCountry = Locale.getDefault().getCountry();
		for(Country country : Country.values())
			if(country.countryCode.equals(currentCountry))
				return country;
		return Country.EU;
	}
	
}
