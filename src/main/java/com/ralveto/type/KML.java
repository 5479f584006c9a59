/*
 * Builds the fixed parts of a KML document for a route export. writeHeader writes the XML prolog,
 * opens the kml and Document elements, and adds the name, the description, four shared styles and
 * a logo overlay. writeFooter closes both elements. A caller writes the header, then its own
 * elements, then the footer, all to the same Writer. Format only changes the line colour and the
 * overlay's horizontal offset.
 */
package com.ralveto.type;

import java.io.IOException;
import java.io.Writer;

public interface KML {
	enum Format {
		GoogleMaps, GoogleEarth
	}

	String toKML(Format format);

	class Template {
		/**
		 * Writes the description as given, so it must already be valid XML content.
		 */
		public static void writeHeader(Writer writer, Format format, String description)
				throws IOException {
			writer.write("<?xml version='1.0' encoding='UTF-8'?>");
			writer.write("<kml xmlns='http://www.opengis.net/kml/2.2'>");
			writer.write("<Document>");
			writer.write(" <name>TripLog trips and driving route</name>");
			writer.write(" <description>");
			writer.write(description);
			writer.write("</description>");
			// Styles are declared once here so later elements can refer to them by id.
			writer.write(" <Style id='start_location_style'><IconStyle>");
			writer.write("  <Icon><href>http://assets.example/web/images/ic_marker_start.png</href></Icon>");
			// The hot spot sits at the bottom centre of each marker icon.
			writer.write("  <hotSpot x='0.5' y='0' xunits='fraction' yunits='fraction'/>");
			writer.write(" </IconStyle></Style>");
			writer.write(" <Style id='end_location_style'><IconStyle>");
			writer.write("  <Icon><href>http://assets.example/web/images/ic_marker_stop.png</href></Icon>");
			writer.write("  <hotSpot x='0.5' y='0' xunits='fraction' yunits='fraction'/>");
			writer.write(" </IconStyle></Style>");
			writer.write(" <Style id='route_style'><IconStyle>");
			writer.write("  <Icon><href>http://assets.example/web/images/ic_marker_pin.png</href></Icon>");
			writer.write(" </IconStyle></Style>");
			writer.write(" <Style id='line_style'><LineStyle>");
			writer.write("  <color>");
			// GoogleMaps gets "ff925e0d" and every other format gets "ff00ffff"; both are fully
			// opaque.
			writer.write(format == Format.GoogleMaps ? "ff925e0d" : "ff00ffff"); // ABGR
			writer.write("</color>");
			writer.write("  <width>2</width>");
			writer.write(" </LineStyle></Style>");
			writer.write(" <ScreenOverlay>");
			writer.write("  <name>drivelog.example</name>");
			writer.write("  <Icon><href>http://assets.example/images/logo.png</href></Icon>");
			writer.write("  <overlayXY x='");
			// Shifts the logo 80 pixels in for GoogleMaps and 10 pixels for any other format.
			writer.write(format == Format.GoogleMaps ? "-80" : "-10");
			writer.write("' y='-10'");
			writer.write(" xunits='pixels' yunits='insetPixels'/>");
			writer.write("  <screenXY x='0' y='1' xunits='fraction' yunits='fraction'/>");
			writer.write("  <size x='160' y='40' xunits='pixels' yunits='pixels'/>");
			writer.write(" </ScreenOverlay>");
		}
		public static void writeFooter(Writer writer) throws IOException {
			// Closes the two elements opened in writeHeader; nothing else is written.
			writer.write("</Document></kml>");
		}
	}
}
