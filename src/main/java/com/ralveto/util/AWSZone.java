/*
 * Maps the app's storage zones to S3 buckets and AWS regions, and picks a zone for a device from
 * the whole-hour raw offset of its time zone. guessTimeZone goes the other way, from a zone to a
 * representative time zone.
 */
package com.ralveto.util;

import com.amazonaws.regions.Regions;

import java.util.TimeZone;

public enum AWSZone {
	Oregon(-12, -7, "triplog-oregon", "US West - Oregon", Regions.US_WEST_2),
	Virginia(-6, -3, "triplog-virginia", "US East - Virginia", Regions.US_EAST_1),
	Ireland(-2, 4, "triplog-ireland", "Europe - Ireland", Regions.EU_WEST_1),
	Sydney(9, 13, "triplog-sydney", "Australia - Sydney", Regions.AP_SOUTHEAST_2),
	Singapore(5, 8, "triplog-singapore", "Asia - Singapore", Regions.AP_SOUTHEAST_1),
	;

	/** The range of time zones served by this zone, in [-12, 13] . */
	private final int startOffset, endOffset;
	private final String s3bucket;
	private final String displayName;
	private final Regions s3region;

	public String getDisplayName() {
		return displayName;
	}

	private AWSZone(int startOffset, int endOffset, String s3bucket, String displayName, Regions s3region) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.s3bucket = s3bucket;
		this.displayName = displayName;
		this.s3region = s3region;
	}
	
	public String getS3Bucket() {
		return s3bucket;
	}

	public Regions getS3Region() {
		return s3region;
	}

	/**
	 * @param timeZone
	 * any time zone
	 * @return
	 * the AWS zone that serves the given time zone
	 */
	public static AWSZone getClosest(TimeZone timeZone) {
		// Integer division truncates toward zero, and the raw offset ignores daylight saving. So
		// +5:30 gives 5 (Singapore) and -3:30 gives -3 (Virginia).
		long offsetHour = timeZone.getRawOffset() / 3600000L;
		// The ranges run contiguously from -12 to 13 without overlap, so at most one zone matches;
		// an offset such as +14 falls through to Virginia.
		for (AWSZone zone : values()) {
			if (zone.startOffset <= offsetHour && offsetHour <= zone.endOffset) return zone;
		}
		return Virginia;
	}
	
	public TimeZone guessTimeZone() {
		TimeZone result;
		switch (this) {
			case Oregon:
				result = TimeZone.getTimeZone("US/Pacific");
				break;
			case Ireland:
				result = TimeZone.getTimeZone("CET");
				break;
			case Sydney:
				result = TimeZone.getTimeZone("AET");
				break;
			case Singapore:
				result = TimeZone.getTimeZone("Hongkong");
				break;
			default:
				result = TimeZone.getTimeZone("US/Eastern");
				break;
		}
		return result;
	}

	/**
	 * @return
	 * the AWS zone that serves the given S3 bucket
	 */
	public static AWSZone findByS3Bucket(String s3bucket) {
		AWSZone result = null;
		for (AWSZone zone : values()) {
			// An unknown or null bucket name matches nothing, and the method then returns null.
			if (zone.s3bucket.equals(s3bucket)) {
				result = zone;
				break;
			}
		}
		return result;
	}
}
