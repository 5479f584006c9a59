package com.ralveto.util;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Utility methods for Object.
 */
public class ObjectUtils {

	/**
	 * Get the {@link Object#hashCode()},
	 * handling null to return 0.
	 */
	public static int hashCode(Object obj) {
		return obj == null ? 0 : obj.hashCode();
	}
	
	/**
	 * Compares two objects for equality, handling null.
	 */
	public static boolean equals(Object object1, Object object2) {
		// Null equals only null; otherwise object1 decides.
		return object1 == null ? object2 == null : object1.equals(object2);
	}

	/**
	 * Get the {@link Object#toString()}.
	 * @return the String representation of the specified object, or
	 * an empty string if the object is null.
	 */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Nulls sort first, and the identity check also makes two nulls equal.
	 */
	public static <T extends Comparable<T>> int compareTo(T o1, T o2) {
		if (o1 == o2) {
			return 0;
		} else if (o1 == null) {
			return -1;
		} else if (o2 == null) {
			return 1;
		} else {
			return o1.compareTo(o2);
		}
	}
	
	/**
	 * This is the same as compareTo, but nulls sort last.
	 */
	public static <T extends Comparable<T>> int compareToNullAtTheEnd(T o1, T o2) {
		if (o1 == o2) {
			return 0;
		} else if (o1 == null) {
			return 1;
		} else if (o2 == null) {
			return -1;
		} else {
			return o1.compareTo(o2);
		}
	}
	
	/**
	 * Converts a string to a Enum value, handling null
	 * @return {@link Enum#valueOf(Class, String)} or null if failed.
	 */
	public static <E extends Enum<E>> E valueOf(Class<E> enumType, String name) {
		return valueOf(enumType, name, null);
	}
	
	/**
	 * Converts a string to a Enum value, handling null
	 * @param defaultValue return the default value if the string value is not an enum value.
	 * @return {@link Enum#valueOf(Class, String)} or default value if failed.
	 */
	public static <E extends Enum<E>> E valueOf(Class<E> enumType, String name, E defaultValue) {
		if (enumType != null && name != null) {
			try {
				// Names must match the constant exactly, case included. An unknown name throws
				// IllegalArgumentException, which is caught here to keep the default.
				defaultValue = Enum.valueOf(enumType, name);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}
	
	/**
	 * Converts int to an Enum value, handling null.
	 * @return the enum value represented the ordinal, or null if out of bound
	 */
	public static <E extends Enum<E>> E valueOf(Class<E> enumType, int ordinal) {
		return valueOf(enumType, ordinal, null);
	}
	
	/**
	 * Converts int to an Enum value, handling null.
	 * @param defaultValue return the default value if the ordinal is not in range of enum values.
	 * @return the enum value represented the ordinal, or default value if out of bound.
	 */
	public static <E extends Enum<E>> E valueOf(Class<E> enumType, int ordinal, E defaultValue) {
		if (enumType != null) {
			E[] enums = enumType.getEnumConstants();
			// The ordinal must lie within 0 to length - 1; anything else keeps the default.
			if (ordinal >= 0 && ordinal < enums.length) {
				defaultValue = enums[ordinal];
			}
		}
		return defaultValue;
	}
	
	public static String getStackTrace(Throwable throwable) {
		StringWriter w = new StringWriter();
	    PrintWriter pw = new PrintWriter(w, true);
	    // throwable must not be null.
	    throwable.printStackTrace(pw);
	    return w.getBuffer().toString();
	}
	
	/**
	 * @param bool the boolean object to test.
	 * @return true if this boolean is true, false otherwise.
	 */
	public static boolean isTrue(Boolean bool) {
		return bool == null ? false : bool.booleanValue();
	}
	
	/**
	 * Create a List object of type clazz from the reader txtIn.
	 * The first line is a csv line of property names,
	 * each following line is a csv line of the property values of one object.
	 */
	public static <T> List<T> deserialize(Class<T> clazz, BufferedReader txtIn) throws Exception {
		String line = txtIn.readLine();
		List<Field> fields = getFields(clazz, line);
		List<T> objects = new ArrayList<T>();
		// The first line is the header and each later line is one object. A blank line adds a null
		// element.
		while ((line = txtIn.readLine()) != null) {
			T object = deserialize(clazz, line, fields);
			objects.add(object);
		}
		return objects;
	}
	
	/**
	 * Get the fields to deserialize string to object.
	 * @param domainClass the object domain comprised of the object properties to be deserialize correctly.
	 * @param csvLine the first lined string with data in csv format, e.g. mId, name, ... 
	 * @return the fields in order as the value of each column, null for unknown columns.
	 */
	public static List<Field> getFields(Class<?> domainClass, String csvLine) throws Exception {
		List<Field> fields = new ArrayList<Field>();
		if (csvLine != null) {
			List<String> propertyNames = StringUtils.fromCsvLine(csvLine);
			for (String propertyName : propertyNames) {
				// mId is read only from the direct superclass, using getDeclaredField. If it is
				// absent there, NoSuchFieldException propagates.
				if ("mId".equals(propertyName)) {
					// The id field is declared in the superclass.
					fields.add(domainClass.getSuperclass().getDeclaredField("mId"));
				} else {
					try {
						// getField sees only public fields, inherited ones included. Unknown
						// columns get a null entry so indexes stay aligned with the values.
						fields.add(domainClass.getField(propertyName));
					} catch (NoSuchFieldException e) {
						fields.add(null);
					}
				}
			}
		}
		return fields;
	}
	
	/**
	 * Get an object of type clazz from the string represents the object's properties.
	 * @param csvLine the csv line of property values, in the order of fields.
	 */
	public static <T> T deserialize(Class<T> clazz, String csvLine, List<Field> fields) throws Exception {
		if (StringUtils.isEmpty(csvLine)) {
			return null;
		}
		List<String> propertyValues = StringUtils.fromCsvLine(csvLine);
		// Each line must have exactly as many values as the header has columns.
		if (propertyValues.size() != fields.size()) {
			throw new Exception("Cannot restore " + clazz.getSimpleName() + ". Data corrupted.");
		}
		try {
			// The class needs a public no-argument constructor.
			T object = clazz.getConstructor().newInstance();
			for (int i = 0; i < propertyValues.size(); i++) {
				Field field = fields.get(i);
				// A column with no matching field is skipped.
				if (field != null) {
					Object value = fromString(propertyValues.get(i), field.getType());
					field.set(object, value);
				}
			}
			return object;
		} catch (Exception e) {
			// Any reflection or parsing failure ends up here with the same message, and the cause
			// is not attached.
			throw new Exception("Cannot restore " + clazz.getSimpleName() + ". Data corrupted.");
		}
	}

	/**
	 * Convert a string to a suppported object (Boolean, Integer, Long, Float, Double, String, Date, Enum)
	 */
	public static Object fromString(String propertyValue, Class<?> fieldType) {
		Object value = null;
		// An empty value becomes null. For a primitive field, field.set then throws and the line
		// counts as corrupted.
		if (!StringUtils.isEmpty(propertyValue)) {
			if (fieldType.isEnum()) {
				// The raw cast lets the enum overload accept a Class<?>. An unknown name yields
				// null.
				value = valueOf((Class) fieldType, propertyValue);
			} else if (fieldType.equals(Boolean.class) || fieldType.equals(Boolean.TYPE)) {
				// Any text other than "true", ignoring case, gives false.
				value = Boolean.valueOf(propertyValue);
			} else if (fieldType.equals(Integer.class) || fieldType.equals(Integer.TYPE)) {
				// A malformed number throws NumberFormatException, which deserialize reports as
				// corrupted data.
				value = Integer.valueOf(propertyValue);
			} else if (fieldType.equals(Long.class) || fieldType.equals(Long.TYPE)) {
				value = Long.valueOf(propertyValue);
			} else if (fieldType.equals(Float.class) || fieldType.equals(Float.TYPE)) {
				value = Float.valueOf(propertyValue);
			} else if (fieldType.equals(Double.class) || fieldType.equals(Double.TYPE)) {
				value = Double.valueOf(propertyValue);
			} else if (fieldType.equals(Date.class)) {
				// Dates are stored as epoch milliseconds. -1 marks failure, so a stored -1 also
				// becomes null.
				long dateL = NumberUtils.toLong(propertyValue, -1);
				if (dateL != -1) {
					value = new Date(dateL);
				}
			} else {
				// Other types get the raw string, which field.set accepts only for
				// String-compatible fields.
				value = propertyValue;
			}
		}
		return value;
	}
}
