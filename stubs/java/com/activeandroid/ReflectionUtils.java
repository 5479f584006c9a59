// Stand-in for the missing part of the ActiveAndroid ORM, written for this project from its callers.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the table mapping of entity classes from their annotations, and the ORM settings from the
 * manifest meta-data.
 */
public final class ReflectionUtils {

	private static final Map<Class<?>, String> TABLE_NAMES = new ConcurrentHashMap<Class<?>, String>();
	private static final Map<Class<?>, List<Field>> TABLE_FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

	private ReflectionUtils() {
	}

	/**
	 * The @Table name of the class, or its simple name when it has none.
	 */
	public static String getTableName(Context context, Class<?> type) {
		String tableName = TABLE_NAMES.get(type);
		if (tableName == null) {
			final Table table = type.getAnnotation(Table.class);
			tableName = table != null ? table.name() : type.getSimpleName();
			TABLE_NAMES.put(type, tableName);
		}
		return tableName;
	}

	/**
	 * Every @Column field of the class and of its superclasses (ActiveRecordBase's Id, syncTime and
	 * serverId first), already made accessible.
	 */
	public static List<Field> getTableFields(Context context, Class<?> type) {
		List<Field> fields = TABLE_FIELDS.get(type);
		if (fields == null) {
			final List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				classes.add(0, c);
			}

			fields = new ArrayList<Field>();
			for (Class<?> c : classes) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(Column.class)) {
						field.setAccessible(true);
						fields.add(field);
					}
				}
			}
			fields = Collections.unmodifiableList(fields);
			TABLE_FIELDS.put(type, fields);
		}
		return fields;
	}

	/**
	 * The @Column name of the field.
	 */
	public static String getColumnName(Context context, Field field) {
		return field.getAnnotation(Column.class).name();
	}

	/**
	 * The integer meta-data value of the application, or null if there is none.
	 */
	public static Integer getMetaDataInteger(Context context, String name) {
		final Object value = getMetaData(context, name);
		return value instanceof Integer ? (Integer) value : null;
	}

	/**
	 * The meta-data value of the application as text, or null if there is none.
	 */
	public static String getMetaDataString(Context context, String name) {
		final Object value = getMetaData(context, name);
		return value == null ? null : value.toString();
	}

	private static Object getMetaData(Context context, String name) {
		try {
			final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			final Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
