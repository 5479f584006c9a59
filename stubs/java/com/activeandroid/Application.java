// Stand-in for the missing part of the ActiveAndroid ORM, written for this project from its callers.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralveto.web.SyncJob;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The application class the ORM needs (manifest: android:name="com.activeandroid.Application"). It
 * holds the database, the entity cache, the type serializers and the background executors.
 *
 * The database is named by the manifest meta-data AA_DB_NAME, its version is AA_DB_VERSION, and its
 * entity classes are listed, comma separated, in AA_MODELS. Every entity table is created when the
 * database is created or upgraded.
 */
public class Application extends android.app.Application {

	private static final String DEFAULT_DB_NAME = "Application.db";

	private SQLiteOpenHelper mOpenHelper;
	private SQLiteDatabase mDatabase;

	/** Cached entities, by exact class and then by id. */
	private final ConcurrentHashMap<Class<?>, Map<Long, ActiveRecordBase<?>>> mEntities = new ConcurrentHashMap<Class<?>, Map<Long, ActiveRecordBase<?>>>();

	private final Map<Class<?>, TypeSerializer> mParsers = new HashMap<Class<?>, TypeSerializer>();

	/** SyncJobs run one at a time, in order. */
	private final ExecutorService mSyncExecutor = newExecutor(1, "ActiveAndroid-sync");
	private final ExecutorService mBackgroundExecutor = newExecutor(3, "ActiveAndroid-background");

	public Application() {
		addParser(new UtilDateSerializer());
		addParser(new SqlDateSerializer());
	}

	private void addParser(TypeSerializer serializer) {
		mParsers.put(serializer.getDeserializedType(), serializer);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// DATABASE
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * The writable database, opened on first use and again after closeDatabase().
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			if (mOpenHelper == null) {
				String name = ReflectionUtils.getMetaDataString(this, "AA_DB_NAME");
				if (name == null) {
					name = DEFAULT_DB_NAME;
				}
				mOpenHelper = new OpenHelper(this, name, ActiveRecordUtils.getDBVersion(this));
			}
			mDatabase = mOpenHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		if (mOpenHelper != null) {
			mOpenHelper.close();
		}
		mDatabase = null;
	}

	private class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Tables that already exist are kept as they are.
			createTables(db);
		}
	}

	/**
	 * Creates the table of every entity class named in the meta-data AA_MODELS.
	 */
	private void createTables(SQLiteDatabase db) {
		final String models = ReflectionUtils.getMetaDataString(this, "AA_MODELS");
		if (models == null) {
			return;
		}
		for (String className : models.split(",")) {
			className = className.trim();
			if (className.length() == 0) {
				continue;
			}
			try {
				db.execSQL(getCreateTableSql(Class.forName(className, true, getClassLoader())));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("AA_MODELS names a missing class: " + className, e);
			}
		}
	}

	private String getCreateTableSql(Class<?> type) {
		final StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(ReflectionUtils.getTableName(this, type))
				.append(" (");
		boolean first = true;
		for (Field field : ReflectionUtils.getTableFields(this, type)) {
			if (!first) {
				sb.append(", ");
			}
			first = false;

			final String columnName = ReflectionUtils.getColumnName(this, field);
			sb.append(columnName);
			if ("Id".equals(columnName)) {
				// "Id DESC" gives the newest row first, and an insert with Id NULL takes a new id.
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				final String columnType = getColumnType(field.getType());
				if (columnType != null) {
					sb.append(' ').append(columnType);
				}
			}
		}
		return sb.append(")").toString();
	}

	/**
	 * The SQLite type of a field type, following the write and read branches of ActiveRecordBase;
	 * null for a type those branches do not store.
	 */
	private String getColumnType(Class<?> fieldType) {
		final TypeSerializer serializer = getParserForType(fieldType);
		if (serializer != null) {
			fieldType = serializer.getSerializedType().getType();
		}

		if (fieldType.equals(String.class) || fieldType.equals(Character.class) || fieldType.equals(char.class)) {
			return "TEXT";
		} else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class) || fieldType.equals(Integer.class)
				|| fieldType.equals(int.class) || fieldType.equals(Long.class) || fieldType.equals(long.class)
				|| fieldType.equals(Short.class) || fieldType.equals(short.class)) {
			return "INTEGER";
		} else if (fieldType.equals(Float.class) || fieldType.equals(float.class) || fieldType.equals(Double.class)
				|| fieldType.equals(double.class)) {
			return "REAL";
		} else if (ActiveRecordBase.class.isAssignableFrom(fieldType)) {
			// A reference is stored as the referenced record's id.
			return "INTEGER";
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// ENTITY CACHE
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * The cached entity of exactly this class with this id, or null.
	 */
	public ActiveRecordBase<?> getEntity(Class<?> type, long id) {
		final Map<Long, ActiveRecordBase<?>> entities = mEntities.get(type);
		return entities == null ? null : entities.get(id);
	}

	/**
	 * Caches the entity, replacing any cached one of the same class and id. An entity without an
	 * id (read without its Id column) is not cached.
	 */
	public void putEntity(ActiveRecordBase<?> entity) {
		final Long id = entity.getId();
		if (id == null) {
			return;
		}
		Map<Long, ActiveRecordBase<?>> entities = mEntities.get(entity.getClass());
		if (entities == null) {
			entities = new ConcurrentHashMap<Long, ActiveRecordBase<?>>();
			final Map<Long, ActiveRecordBase<?>> existing = mEntities.putIfAbsent(entity.getClass(), entities);
			if (existing != null) {
				entities = existing;
			}
		}
		entities.put(id, entity);
	}

	public void removeEntity(ActiveRecordBase<?> entity) {
		final Long id = entity.getId();
		final Map<Long, ActiveRecordBase<?>> entities = mEntities.get(entity.getClass());
		if (id != null && entities != null) {
			entities.remove(id);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// TYPE SERIALIZERS
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * The serializer for the field type, or null if the type is stored as it is.
	 */
	public TypeSerializer getParserForType(Class<?> fieldType) {
		return mParsers.get(fieldType);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// BACKGROUND JOBS
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Runs the job off the main thread. A SyncJob goes to the sync executor, after the SyncJobs
	 * before it; any other job to the background pool.
	 */
	public Future<?> runBackground(Runnable job) {
		return (job instanceof SyncJob ? mSyncExecutor : mBackgroundExecutor).submit(job);
	}

	/**
	 * Runs the job on the sync executor.
	 */
	public <T> Future<T> backgroundSync(Callable<T> job) {
		return mSyncExecutor.submit(job);
	}

	private static ExecutorService newExecutor(int threads, final String name) {
		final AtomicInteger count = new AtomicInteger();
		final ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						final Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
		// Idle threads end, so an application that is no longer used keeps no threads.
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
}
