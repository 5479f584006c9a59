/*
 * Maps subclass records to rows of a SQLite table by reflecting over their annotated column
 * fields, and offers instance save, delete and reload plus static load, query and delete helpers.
 * Writes go through saveWithoutSync, which turns each field into a ContentValues entry and then
 * inserts or updates by Id. Reads run a query and hand the cursor to processCursor, which builds
 * each record through its Context constructor and fills it in loadFromCursor. Both paths register
 * records with the Application's entity cache, which load checks before it queries. When
 * CommonPreferences.canSync() holds, save and delete also queue a background SyncJob, and deleted
 * rows that have a serverId are recorded in Trash.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.activeandroid.annotation.Column;
import com.ralveto.CommonPreferences;
import com.ralveto.web.Sync;
import com.ralveto.web.SyncJob;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 
 * @param <T>
 *            The type of this entity.
 */
public abstract class ActiveRecordBase<T extends ActiveRecordBase<T>> implements Serializable {

	// ////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE MEMBERS
	// ////////////////////////////////////////////////////////////////////////////////////

	@Column(name = "Id")
	private Long mId;

	/**
	 * Every save() stamps this with the current time; saveWithoutSync stamps it only while it is
	 * still null.
	 */
	@Column(name = "syncTime")
	public Date syncTime;

	/**
	 * Only setContext fills these two fields, so a record built with the no-arg constructor has
	 * them null until setContext is called, and save or delete need them.
	 */
	private String mTableName;
	private Application mApplication;

	// ////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ////////////////////////////////////////////////////////////////////////////////////

	public ActiveRecordBase() {
	}

	public ActiveRecordBase(Context context) {
		this();

		// processCursor looks up exactly this constructor signature, so every subclass must expose
		// a public constructor taking a Context.
		setContext(context);
	}

	public void setContext(Context context) {
		// Because the application context is kept rather than the given one, an Activity passed in
		// is not retained; the cast requires the app's application class to be this package's
		// Application.
		mApplication = (Application) context.getApplicationContext();
		mTableName = ReflectionUtils.getTableName(mApplication, getClass());
	}

	/**
	 * Jackson reads and writes the row id under the JSON name clientId.
	 */
	@JsonProperty("clientId")
	public Long getId() {
		return mId;
	}

	@JsonProperty("clientId")
	public void setId(Long id) {
		mId = id;
	}

	/**
	 * getContext falls back to this per-thread value when mApplication is null, so a record built
	 * without a Context can still reach one on a thread that has set it.
	 */
	public static final ThreadLocal<Context> threadLocalContext = new ThreadLocal<Context>();

	@JsonIgnore
	public abstract boolean isGoodToSync();

	/** Use threadLocalContext if mApplication is null. */
	@JsonIgnore
	public Context getContext() {
		return mApplication != null ? mApplication : threadLocalContext.get();
	}

	@JsonIgnore
	public String getTableName() {
		return mTableName;
	}

	@JsonIgnore
	public boolean isNew() {
		// A null id means the row was never inserted, or that deleteWithoutSync removed it and
		// cleared the id.
		return mId == null;
	}

	@JsonIgnore
	public boolean isNotNew() {
		return mId != null;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE PUBLIC METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	public void delete() {
		// The record goes into Trash before deleteWithoutSync clears mId; the background job then
		// passes this same record to Sync.delete, and any exception from that call is caught
		// there.
		Trash.add(this);
		deleteWithoutSync();
		if (CommonPreferences.canSync()) {
			mApplication.runBackground(new SyncJob() {
				@Override
				public void run() {
					try {
						Sync.delete(ActiveRecordBase.this);
					} catch (Exception e) {
					}
				}
			});

		}
	}

	public void deleteWithoutSync() {
		// A record that was never saved is left alone; otherwise its row is deleted by Id and it
		// is dropped from the cache, and mId is cleared so isNew() is true again.
		if (mId != null) {
			final SQLiteDatabase db = mApplication.openDatabase();
			db.delete(mTableName, "Id=?", new String[] { mId.toString() });
			mApplication.removeEntity(this);
			mId = null;
		}
	}

	public void save() {
		// saveWithoutSync keeps an existing stamp, whereas this path always refreshes syncTime.
		syncTime = new Date();
		saveWithoutSync();
		if (CommonPreferences.canSync()) {
			mApplication.runBackground(new SyncJob() {
				@Override
				public void run() {
					// refresh the values from db in case anything changed
					ActiveRecordBase.this.reload();
					try {
						Sync.save(ActiveRecordBase.this);
					} catch (Exception e) {
					}
				}
			});
		}
	}

	public void saveWithoutSync() {
		// A record saved for the first time gets a timestamp even through this path.
		if (syncTime == null) {
			syncTime = new Date();
		}

		final SQLiteDatabase db = mApplication.openDatabase();
		final ContentValues values = new ContentValues();

		// Each mapped field becomes one ContentValues entry keyed by its column name. A type that
		// matches none of the branches below adds no entry, so on update that column keeps its
		// stored value; records match only when their class directly extends ActiveRecordBase.
		for (Field field : ReflectionUtils.getTableFields(mApplication, getClass())) {
			final String fieldName = ReflectionUtils.getColumnName(mApplication, field);
			Class<?> fieldType = field.getType();
			field.setAccessible(true);

			try {
				Object value = field.get(this);

				if (value != null) {
					// A registered serializer converts the value first, and fieldType then
					// switches to the converted value's class so the chain below stores it by that
					// type; for example, a value that a serializer turns into a Long goes through
					// the Long branch. If the serializer returns null, the column is written as
					// NULL.
					TypeSerializer typeSerializer = mApplication.getParserForType(fieldType);
					if (typeSerializer != null) {
						value = typeSerializer.serialize(value);
						if (value != null) {
							fieldType = value.getClass();
						}
					}
				}

				if (value == null) {
					values.putNull(fieldName);
				} else if (fieldType.equals(String.class)) {
					values.put(fieldName, value.toString());
				} else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
					values.put(fieldName, (Boolean) value);
				} else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
					values.put(fieldName, (Long) value);
				} else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
					values.put(fieldName, (Integer) value);
				} else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
					values.put(fieldName, (Float) value);
				} else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
					values.put(fieldName, (Double) value);
				} else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
					values.put(fieldName, (Short) value);
				} else if (fieldType.equals(Character.class) || fieldType.equals(char.class)) {
					values.put(fieldName, value.toString());
				} else if (!fieldType.isPrimitive() && fieldType.getSuperclass() != null && fieldType.getSuperclass().equals(ActiveRecordBase.class)) {
					// A referenced record that has not been saved yet has no id and is stored as NULL.
					Long entityId = ((ActiveRecordBase<?>) value).getId();
					values.put(fieldName, entityId);
				}
			} catch (IllegalArgumentException e) {
				// A reflection failure is logged and that field skipped, and the row is still
				// written with the remaining columns.
				Log.e(Params.LOGGING_TAG, e.getClass().getName() + ": " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e(Params.LOGGING_TAG, e.getClass().getName() + ": " + e.getMessage());
			}
		}

		if (mId == null) {
			// SQLiteDatabase.insert returns the new row id, or -1 on error, and that value becomes
			// mId.
			mId = db.insert(mTableName, null, values);
		} else {
			// The existing row is matched by Id, with the id written directly into the clause.
			db.update(mTableName, values, "Id=" + mId, null);
		}

		// Registers this instance in the Application cache, which load(..., true) checks before it
		// queries.
		mApplication.putEntity(this);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// RELATIONAL METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	protected <E extends ActiveRecordBase<E>> List<E> getMany(Class<E> type, String through) {
		// Selects records of the given type whose column named by through holds this record's id,
		// qualified by that type's table name.
		String tableName = ReflectionUtils.getTableName(mApplication, type);
		return query(mApplication, type, null, StringUtils.format("{0}.{1}={2}", new Object[] { tableName, through, getId() }));
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// LOAD METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	public static <T extends ActiveRecordBase<T>> T load(Context context, Class<T> type, long id) {
		return load(context, type, id, true);
	}

	public static <T extends ActiveRecordBase<T>> T load(Context context, Class<T> type, long id, boolean useCache) {
		T entity = null;

		// Ids below 1 return null without touching the cache or the database.
		if (id <= 0) {
			return null;
		}

		// A cache hit returns the instance that save or processCursor registered, so callers may
		// share one object; with useCache false, a new instance is built from the row, or null is
		// returned if no row matches.
		if (useCache) {
			final Application application = (Application) context.getApplicationContext();
			entity = (T) application.getEntity(type, id);

			if (entity != null) {
				return entity;
			}
		}

		entity = querySingle(context, type, null, "Id = " + id);
		return entity;
	}

	public void reload() {
		// Returns without change when there is no Context or no id, or when syncing is disabled.
		if (getContext() == null || isNew() || !CommonPreferences.canSync()) {
			return;
		}
		Application application = (Application) getContext().getApplicationContext();
		SQLiteDatabase db = application.openDatabase();
		final String table = ReflectionUtils.getTableName(application, getClass());
		// Reads every column of this record's row. loadFromCursor runs with useCache false, so
		// records this one references are also read from their tables. Fields whose columns are
		// NULL keep their in-memory values.
		Cursor cursor = db.query(table, null, "Id = " + getId(), null, null, null, null);
		cursor.moveToFirst();

		// NOTE: Currently we can't preserve the values if they are changed, this means if we save after reload the unsaved values would be lost.
		loadFromCursor(application, cursor, false);
		cursor.close();
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// STATIC METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	public static <T extends ActiveRecordBase<T>> T first(Context context, Class<T> type) {
		return querySingle(context, type, null);
	}

	public static <T extends ActiveRecordBase<T>> T last(Context context, Class<T> type) {
		// Highest Id comes first, so this is the row with the largest id.
		return querySingle(context, type, null, null, "Id DESC");
	}

	public static <T extends ActiveRecordBase<T>> T secondLast(Context context, Class<T> type) {
		// Fetches the two highest ids and returns the lower one; with rows 1 to 5 it returns id 4,
		// and with fewer than two rows it returns null.
		List<T> list = query(context, type, null, null, "Id DESC", "2");
		return list.size() >= 2 ? list.get(1) : null;
	}

	public static <T extends ActiveRecordBase<T>> int delete(Context context, Class<T> type) {
		// A null where removes every row of the table.
		return delete(context, type, null);
	}

	public static <T extends ActiveRecordBase<T>> boolean delete(Context context, Class<T> type, long id) {
		return delete(context, type, "Id=" + id) > 0;
	}

	/**
	 * Only matching rows that already have a serverId are put in Trash, and they are loaded with
	 * just the serverId column, so their other fields stay unset; for where "a=1" the trash query
	 * uses "a=1 AND serverId IS NOT NULL". Every row matching where is then deleted and the count
	 * returned.
	 */
	public static <T extends ActiveRecordBase<T>> int delete(Context context, Class<T> type, String where) {
		// put the entities into trash for later batch sync
		List<T> items = query(context, type, new String[] { "serverId" }, (where == null ? "" : where + " AND ") + "serverId IS NOT NULL");
		for (T entity : items) {
			Trash.add(entity);
		}
		
		return deleteWithoutSync(context, type, where);
	}
	
	public static <T extends ActiveRecordBase<T>> int deleteWithoutSync(Context context, Class<T> type, String where) {
		final Application application = (Application) context.getApplicationContext();

		final SQLiteDatabase db = application.openDatabase();
		String tableName = ReflectionUtils.getTableName(application, type);
		// db.delete returns the number of rows removed, and a null where removes them all.
		int result = db.delete(tableName, where, null);
		return result;
	}
	
	// ////////////////////////////////////////////////////////////////////////////////////
	// STATIC QUERY METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	public static <T extends ActiveRecordBase<T>> List<T> query(Context context, Class<T> type) {
		return query(context, type, null, null, null, null, null, null);
	}

	public static <T extends ActiveRecordBase<T>> List<T> query(Context context, Class<T> type, String[] columns) {
		return query(context, type, columns, null, null, null, null, null);
	}

	public static <T extends ActiveRecordBase<T>> List<T> query(Context context, Class<T> type, String[] columns, String where) {
		return query(context, type, columns, where, null, null, null, null);
	}

	public static <T extends ActiveRecordBase<T>> List<T> query(Context context, Class<T> type, String[] columns, String where, String orderBy) {
		return query(context, type, columns, where, null, null, orderBy, null);
	}

	public static <T extends ActiveRecordBase<T>> List<T> query(Context context, Class<T> type, String[] columns, String where, String orderBy, String limit) {
		return query(context, type, columns, where, null, null, orderBy, limit);
	}

	public static <T extends ActiveRecordBase<T>> List<T> query(Context context, Class<T> type, String[] columns, String where, String groupBy, String having, String orderBy, String limit) {
		// Every query helper ends here. where, groupBy, having, orderBy and limit are passed as
		// raw SQL fragments with no bound arguments, so literal values must already be quoted
		// inside them.
		final Application application = (Application) context.getApplicationContext();
		final SQLiteDatabase db = application.openDatabase();
		String tableName = ReflectionUtils.getTableName(application, type);
		final Cursor cursor = db.query(tableName, columns, where, null, groupBy, having, orderBy, limit);
		// The cursor is read into a list before it is closed, so the returned records no longer
		// depend on it.
		List<T> results = processCursor(context, type, cursor);
		cursor.close();

		return results;
	}

	public static <T extends ActiveRecordBase<T>> T querySingle(Context context, Class<T> type, String[] columns) {
		// Limit "1" has the database return at most one row, and getFirst turns an empty result
		// into null.
		List<T> items = query(context, type, columns, null, null, "1");
		return getFirst(items);
	}

	public static <T extends ActiveRecordBase<T>> T querySingle(Context context, Class<T> type, String[] columns, String where) {
		List<T> items = query(context, type, columns, where, null, "1");

		return getFirst(items);
	}

	public static <T extends ActiveRecordBase<T>> T querySingle(Context context, Class<T> type, String[] columns, String where, String orderBy) {
		List<T> items = query(context, type, columns, where, orderBy, "1");

		return getFirst(items);
	}

	public static <T extends ActiveRecordBase<T>> T querySingle(Context context, Class<T> type, String[] columns, String where, String groupBy, String having, String orderBy) {
		List<T> items = query(context, type, columns, where, groupBy, having, orderBy, "1");

		return getFirst(items);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// STATIC RAW QUERY METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	/** This method is best avoided in favor of the more secure alternative to programmatically build up queries using query(). But since some apps are too complicated to build within the limits of the
	 * query() method, this method may be used to run more advanced queries and queries with joins. */
	public static final <T extends ActiveRecordBase<T>> List<T> rawQuery(Context context, Class<T> type, String sql) {
		final Application application = (Application) context.getApplicationContext();
		final SQLiteDatabase db = application.openDatabase();
		// The SQL runs as given. Rows are mapped by column name, so any field whose column is
		// missing from the result stays unset.
		final Cursor cursor = db.rawQuery(sql, null);
		final List<T> entities = processCursor(application, type, cursor);
		cursor.close();

		return entities;
	}

	public static final <T extends ActiveRecordBase<T>> T rawQuerySingle(Context context, Class<T> type, String sql) {
		List<T> entities = rawQuery(context, type, sql);
		return getFirst(entities);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// ////////////////////////////////////////////////////////////////////////////////////

	private static <T extends ActiveRecordBase<T>> T getFirst(List<T> entities) {
		// An empty list gives null.
		return entities.size() > 0 ? entities.get(0) : null;
	}

	/**
	 * type needs a public constructor taking a Context; without one the error is logged and an
	 * empty list is returned. Any other exception ends the loop, and the records built so far are
	 * returned.
	 */
	private static final <T extends ActiveRecordBase<T>> List<T> processCursor(Context context, Class<T> type, Cursor cursor) {
		final List<T> entities = new ArrayList<T>();

		try {
			Constructor<T> entityConstructor = type.getConstructor(Context.class);

			if (cursor.moveToFirst()) {

				do {
					
					// The constructor stores the Application, the row then fills the fields with
					// cache lookups enabled, and the new instance is added to the cache.
					T entity = entityConstructor.newInstance(context);
					((ActiveRecordBase<?>) entity).loadFromCursor((Application) context.getApplicationContext(), cursor, true);
					entities.add(entity);
					((ActiveRecordBase<?>) entity).mApplication.putEntity(entity);
				} while (cursor.moveToNext());
			}
		} catch (NoSuchMethodException e) {
			Log.e(Params.LOGGING_TAG, "Missing required constructor: " + e.getMessage());
		} catch (Exception e) {
			Log.e(Params.LOGGING_TAG, e.getMessage());
		}

		return entities;
	}

	/**
	 * Columns absent from the cursor are skipped, so a partial projection, as in the static
	 * delete, fills only some fields.
	 */
	private final void loadFromCursor(Application application, Cursor cursor, boolean useCache) {
		List<Field> fields = ReflectionUtils.getTableFields(application, getClass());

		for (Field field : fields) {
			final String fieldName = ReflectionUtils.getColumnName(application, field);
			Class<?> fieldType = field.getType();
			final int columnIndex = cursor.getColumnIndex(fieldName);

			if (columnIndex < 0) {
				continue;
			}

			field.setAccessible(true);

			try {
				final boolean columnIsNull = cursor.isNull(columnIndex);
				final TypeSerializer typeSerializer = application.getParserForType(fieldType);
				Object value = null;

				// With a serializer, the column is read as the serialized type and the result is
				// then passed to deserialize, which mirrors saveWithoutSync.
				if (typeSerializer != null) {
					fieldType = typeSerializer.getSerializedType().getType();
				}

				// A NULL column leaves value null, and the field keeps whatever value the
				// constructor gave it or an earlier load left.
				if (columnIsNull) {
					field = null;
				} else if (fieldType.equals(String.class)) {
					value = cursor.getString(columnIndex);
				} else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
					// Booleans are stored as integers, and any nonzero value reads as true.
					value = cursor.getInt(columnIndex) != 0;
				} else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
					value = cursor.getInt(columnIndex);
				} else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
					value = cursor.getLong(columnIndex);
				} else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
					value = cursor.getFloat(columnIndex);
				} else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
					value = cursor.getDouble(columnIndex);
				} else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
					value = cursor.getShort(columnIndex);
				} else if (fieldType.equals(Character.class) || fieldType.equals(char.class)) {
					// Only the first character of the stored string is used.
					value = cursor.getString(columnIndex).charAt(0);
				} else if (!fieldType.isPrimitive() && fieldType.getSuperclass() != null && fieldType.getSuperclass().equals(ActiveRecordBase.class)) {
					@SuppressWarnings("unchecked")
					final Class<T> entityType = (Class<T>) fieldType;
					// The column holds the referenced record's id. load returns null for ids below
					// 1 or when no row matches, and the field then stays as it was.
					final long entityId = cursor.getLong(columnIndex);
					final ActiveRecordBase<?> entity = load(application, entityType, entityId, useCache);

					value = entity;
				}

				if (typeSerializer != null && !columnIsNull) {
					value = typeSerializer.deserialize(value);
				}

				if (value != null) {
					field.set(this, value);
				}
			} catch (Exception e) {
				// A failure on one field is logged, and the loop goes on with the next field.
				Log.e(Params.LOGGING_TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Two records are equal when they are the same object, or when both have ids and the ids
	 * match. Two unsaved records are therefore never equal, while records of different subclasses
	 * with the same id are.
	 */
	@Override
	/**
	 * This will return true if this entity has the same ID as obj.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof ActiveRecordBase)) {
			return false;
		}
		ActiveRecordBase<T> ar = (ActiveRecordBase<T>) obj;
		return //
		mId != null && ar.mId != null && mId.equals(ar.mId);

	}

	/**
	 * Unsaved records use identity hashing; once an id is assigned, the hash becomes the id's,
	 * which matches equals.
	 */
	public int hashCode() {
		return (mId == null) ? super.hashCode() : mId.hashCode();
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// HELPERS
	// ////////////////////////////////////////////////////////////////////////////////////

	@Column(name = "serverId")
	public Long serverId;

	protected <E extends ActiveRecordBase<E>> Long getServerId(E entity) {
		// A null entity gives null rather than an exception.
		return entity == null ? null : entity.serverId;
	}

	protected <E extends ActiveRecordBase<E>> E findByServerId(Class<E> entityClass, Long serverId) {
		// A null serverId returns null without a query; otherwise the result is the first record
		// of entityClass with that serverId.
		return serverId == null ? null : //
				ActiveRecordBase.querySingle(getContext(), entityClass, null, "serverId = " + serverId);
	}
}
