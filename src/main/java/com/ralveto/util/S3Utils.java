package com.ralveto.util;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.ralveto.CommonPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Handles upload, download and backup lookup against Amazon S3 through one shared client.
 */
public class S3Utils {
	
    // Fill in your AWS access credentials - the access key and the secret key
    private static final String ACCESS_KEY = "YOUR_AWS_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_AWS_SECRET_KEY";
    private static final Date S3_EXPIRACY = DateUtils.getDate(2038, 1, 17);
    /**
     * The client is built once when the class loads and is shared by all calls.
     */
    private static final AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY));
    
	/**
	 * @throws IOException if catch an exception.
	 * @return the expiring presigned URL, or null if the thread is interrupted.
	 */
	public static String upload(Context context, String key, File file) throws IOException {
        String url = null;
    	// The zone is read outside the try. A null zone makes the bucket lookup fail inside it,
    	// and the catch uses the null to ask the user to pick a location.
    	AWSZone zone = CommonPreferences.getAWSZone(context);
        // isInterrupted leaves the flag set. An interrupted thread gets null without uploading.
        if (Thread.currentThread().isInterrupted()) {
        	return null;
        }
    	try {
            s3Client.putObject(zone.getS3Bucket(), key, file);
	        GeneratePresignedUrlRequest urlRequest = new GeneratePresignedUrlRequest(zone.getS3Bucket(), key);
	        // Every presigned URL gets the same fixed expiry.
	        urlRequest.setExpiration(S3_EXPIRACY);
	        URL urlObj = s3Client.generatePresignedUrl(urlRequest);
	        url = urlObj.toString();
    	} catch (Exception e) {
			if (zone == null) {
				throw new IOException("You haven't chosen the Amazon Cloud Data Center Location." +
						"\n\nPlease go to menu > Settings > Amazon Cloud Data Center Location, and choose the nearest one." + e);
			}
			throw new IOException("Unable to upload file to Amazon Cloud " + zone.getS3Bucket() + "/" + key + 
					". Please make sure you have Internet connection." +
					"\n\n" + ObjectUtils.getStackTrace(e));
		}
        return url;
	}

	/**
	 * Save the content of AWS S3 file to a local file.
	 * @param bucket the bucket of Amazon S3.
	 * @param key the key of file
	 * @param toFile the receiving file object, must not be null.
	 * @throws IOException if catch an exception.
	 */
	public static void download(Context context, String bucket, String key, File toFile) throws IOException {
		if (toFile == null) {
			throw new IOException("Cannot download from Amazon Cloud. Make sure you have SD card installed.");
		}
    	if (bucket == null) {
			AWSZone zone = CommonPreferences.getAWSZone(context);
			bucket = zone.getS3Bucket();
		}
        if (Thread.currentThread().isInterrupted()) {
        	return;
        }
        InputStream in;
        Date date;
		try {
			// The object's content stream is kept open for the copy and closed in the finally
			// below.
			S3Object s3object = s3Client.getObject(bucket, key);
			in = s3object.getObjectContent();
			date = s3object.getObjectMetadata().getLastModified();
		} catch (Exception e) {
			throw new IOException("Unable to download file from Amazon Cloud " + bucket + "/" + key + 
					". Please make sure you have Internet connection and uploaded the file " + key + " before." +
					"\n\n" + ObjectUtils.getStackTrace(e));
		}
		OutputStream out = null;
		try {
			// Both streams are closed even if the copy fails, with the input closed first.
			out = FileUtils.openFileOutput(context, toFile);
			IOUtils.copy(in, out);
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		// Set the last modified date of the S3 object as lastModified date of the file.
		toFile.setLastModified(date.getTime());
	}
	
	/**
	 * @param url an url, e.g. http://triplog-eu.s3.amazonaws.com/backup2013-03/...
	 * @return the bucket in this url, e.g. triplog-eu.
	 */
	public static String getBucketName(String url) {
		String bucket = null;
		int start = url.indexOf("://") + 3;
		if (start != -1) {
			// Find the bucket name from the first "."
			int end = url.indexOf('.', start);
			if (end != -1) {
				bucket = url.substring(start, end);
				if (!bucket.startsWith("triplog")) {
					// find the bucket name after the first "/"
					start = url.indexOf('/', start) + 1;
					end = url.indexOf('/', start);
					bucket = end == -1 ? url.substring(start) : url.substring(start, end);
					if (!bucket.startsWith("triplog-")) {
						bucket = null;
					}
				}
			}
		}
		return bucket;
	}

	public static List<S3ObjectSummary> searchBackup(String email) {
		List<S3ObjectSummary> objects = new ArrayList<S3ObjectSummary>();
		
		Calendar cal = Calendar.getInstance();
		int thisYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, while folder names use 1 to 12.
		int thisMonth = cal.get(Calendar.MONTH) + 1;
		for (AWSZone zone: AWSZone.values()) {
			int year = thisYear, month = thisMonth;
			while (year >= 2013) {
				// The month is zero-padded to two digits, so March gives backup<year>-03/<email>.
				String folder = "backup" + year + "-" + NumberUtils.toString(month, 2) + "/" + email; 
				ObjectListing listing = s3Client.listObjects(zone.getS3Bucket(), folder);
				List<S3ObjectSummary> backups = listing.getObjectSummaries();
				// Keys are sorted in descending order within each month. The whole list is grouped
				// by zone, then by month from newest to oldest.
				Collections.sort(backups, new Comparator<S3ObjectSummary>() {
					public int compare(S3ObjectSummary s1, S3ObjectSummary s2) {
						return s2.getKey().compareTo(s1.getKey());
					}
				});
				objects.addAll(backups);
				month--;
				// Stepping back from month 1 moves to month 12 of the previous year. The loop ends
				// after month 1 of its lowest year.
				if (month == 0) {
					month = 12;
					year--;
				}
			}
		}
		
		return objects;
	}
}
