package com.activeandroid;

import android.content.Context;
import android.util.Log;

import com.ralveto.util.ObjectUtils;
import com.ralveto.util.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActiveRecordUtils {
	/**
	 * Retrieves the database version from the AndroidManifest meta-data.
	 * @param context activity or application context
	 * @return the value of AA_DB_VERSION, or 1 if it is missing or 0
	 */
	public static int getDBVersion(Context context) {
		Integer aaVersion = ReflectionUtils.getMetaDataInteger(context, "AA_DB_VERSION");
		// A missing or zero value gives 1, so AA_DB_VERSION=0 behaves like 1.
		return aaVersion == null || aaVersion == 0 ? 1 : aaVersion;
	}

	/** @return a clone or null if the input was null. */
	public static <T extends ActiveRecordBase<T>> T clone(T entity) {
		T result = null;
		try {
			if (entity != null) {
				// The clone is built through the Context constructor. copy() skips mId, so the
				// clone is new locally.
				result = (T) entity.getClass().getConstructor(Context.class).newInstance(entity.getContext());

				copy(entity, result);

				// Clearing serverId makes the clone count as a new record on the server too.
				result.serverId = null;
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to clone " + entity, e);
		}

		return result;
	}

	public static <T extends ActiveRecordBase<T>> void copy(T from, T to) throws Exception {
		if (from == null || to == null) {
			return;
		}
		// The field list is taken from whichever context is set, from first.
		List<Field> fields = ReflectionUtils.getTableFields(from.getContext() != null ? from.getContext() : to.getContext(), from.getClass());

		for (Field field : fields) {
			// The id is skipped so that to keeps its own row.
			if ("mId".equals(field.getName())) {
				//don't copy Ids
				continue;
			}

			// This is a shallow copy; referenced records and mutable values are shared.
			field.set(to, field.get(from));
		}

	}

	public static <T extends ActiveRecordBase<T>> String toBackup(Context context, T t, List<Field> fields) {
		StringBuilder sb = new StringBuilder();
		// Fields are written in list order, and restore() expects the same order and count.
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}

			try {
				Object object = fields.get(i).get(t);
				sb.append(StringUtils.toCsv(toString(object)));
			} catch (Exception e) {
				// An unreadable field leaves an empty slot. Its comma is already written, so the
				// column count holds.
				Log.e(t.getClass().getName(), "failed to read from field: " + fields.get(i));
			}
		}

		return sb.toString();
	}

	/**
	 * Null becomes "", an enum becomes its name, a Date becomes epoch milliseconds, and a record
	 * becomes its id.
	 */
	private static String toString(Object value) {
		return (value == null) ? "" : //
				value instanceof Enum ? ((Enum<?>) value).name() : //
						value instanceof Date ? Long.toString(((Date) value).getTime()) : //
								value instanceof ActiveRecordBase ? (((ActiveRecordBase<?>) value).getId() == null ? "" : ((ActiveRecordBase<?>) value).getId().toString()) : //
										value.toString();
	}

	//TODO: expenseId should not be hardcoded
	//TODO: most probably restore() should go to application
	public <T extends ActiveRecordBase<T>> T restore(Context context, String line, Class<T> domainClass, List<Field> fields) throws IOException {
		// An empty line restores nothing and returns null.
		if (!StringUtils.isEmpty(line)) {
			List<String> columns = StringUtils.fromCsvLine(line);
			// The column count must equal the field count, or the line is rejected.
			if (columns.size() != fields.size()) {
				throw new IOException("Cannot restore " + domainClass.getSimpleName() + ". Data corrupted.");
			}

			try {
				T domObj = domainClass.getConstructor(Context.class).newInstance(context);

				for (int i = 0; i < columns.size(); i++) {
					Field field = fields.get(i);
					if (field != null) {
						Object field_bk = fromString(context, columns.get(i), field.getType());

						if ("mId".equals(field.getName())) {
							// maps the id on the backup to the recreated entity,
							// so that during restore the objects references still work.
							putObject((Long) field_bk, domObj);
						} else {
							if ("expenseId".equals(field.getName())) {
								try {
									// hack: workaround for the existing backup
									Class<?> expenseClass = Class.forName("com.ralveto.vel.domain.Expense");
									Object expense = getObject(expenseClass, (Long) field_bk);
									// As a fallback, this picks an already restored expense whose
									// date equals this object's date.
									if (expense == null && getObjectIds(expenseClass) != null) {
										// try to look for an Expense that has the same date
										Object date = Class.forName("com.ralveto.vel.domain.Gas").getDeclaredField("date").get(domObj);
										Field expenseDateField = expenseClass.getDeclaredField("date");
										for (Object candidate : classObjectsMap.get(expenseClass).values()) {
											if (ObjectUtils.equals(expenseDateField.get(candidate), date)) {
												// we have a match!
												expense = candidate;
												break;
											}
										}
									}
									// An unresolved expense is stored as 0.
									field_bk = expense != null ? ((ActiveRecordBase<?>) expense).getId() : 0L;
								} catch (ClassNotFoundException e) {
									//expense or gas classes were renamed the backup is not valid anymore.
								}
							}
							field.set(domObj, field_bk);
						}
					}
				}

				// here we save them in order
				domObj.saveWithoutSync();
				return domObj;

			} catch (Exception e) {
				throw new IOException("Cannot restore " + domainClass.getSimpleName() + ". Data corrupted. " + e);
			}
		}
		return null;
	}

	/** This structure maps class and entity ids, so that Java references can be restored based on the ids. */
	// TODO: Alternative approach would be loaded all the individual lists and then restore
	// the references there. it might be too much work at this point for such a small gain.
	private Map<Class<?>, Map<Long, ?>> classObjectsMap = new HashMap<Class<?>, Map<Long, ?>>();

	public Set<Long> getObjectIds(Class<?> clazz) {
		Map<Long, ?> objects = classObjectsMap.get(clazz);
		// Null means no object of that class has been restored yet.
		return (objects == null) ? null : objects.keySet();
	}

	public Object getObject(Class<?> clazz, Long id) {
		// No object of the class restored yet gives null, as an unknown id does.
		Map<Long, ?> objects = classObjectsMap.get(clazz);
		return id == null || objects == null ? null : objects.get(id);
	}

	public <T extends ActiveRecordBase<T>> void putObject(Long id, T object) {
		// Maps are keyed by runtime class, so lookups must use the exact class.
		Map<Long, T> idObjectMap = (Map<Long, T>) classObjectsMap.get(object.getClass());
		if (idObjectMap == null) {
			idObjectMap = new HashMap<Long, T>();
			classObjectsMap.put(object.getClass(), idObjectMap);
		}
		idObjectMap.put(id, object);
	}

	private Object fromString(Context context, String s, Class<?> type) {
		Object result = s;

		// for string fields this method will do nothing, i.e. will return s
		Object converted = ObjectUtils.fromString(s, type);
		// A non-string conversion result is used as is. A string result goes on to reference or
		// serializer handling.
		if (converted == null || !(converted instanceof String)) {
			result = converted;
		} else if (ActiveRecordBase.class.isAssignableFrom(type)) {
			// If this needed to work with generic types, column needs to be converted to Class<T>, i.e. java.lang.reflect.Field.getType().
			Long id = (Long) fromString(context, s, Long.class);
			// The reference resolves against objects restored earlier in this run, not against the
			// database.
			result = getObject(type, id);
		} else {
			TypeSerializer typeSerializer = ((Application) context.getApplicationContext()).getParserForType(type);
			if (typeSerializer != null) {
				result = typeSerializer.deserialize(s);
			}
		}

		return result;
	}
}
