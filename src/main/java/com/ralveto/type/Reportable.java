/*
 * Lets a type give a report header row and one data row per object.
 */
package com.ralveto.type;

public interface Reportable {
	ReportLine getReportHeader();

	ReportLine toReportLine(Object reportParam);
}
