// Stand-in for the afinal library's FinalDb: a small working replacement on Android's SQLite, written for this app's callers.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 按类存取对象的小数据库：表名取 @Table（否则类的简单名），列取类中声明的非 static 字段
 * （Integer、String、Date 以毫秒存 INTEGER），主键取 @Id（否则字段 id），须为 Integer，自增。
 * 某个类第一次使用时建表（CREATE TABLE IF NOT EXISTS）。
 */
public class FinalDb {

	private static final String TAG = "FinalDb";

	// 每个数据库文件一个实例（以文件的绝对路径为键）
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();
	// 每个类的表结构
	private static final Map<Class<?>, TableInfo> TABLE_INFOS = new HashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase db;
	private final boolean debug;
	// 本库中已经建过表的类
	private final Set<Class<?>> checkedClasses = new HashSet<Class<?>>();

	/**
	 * 数据库版本升级时回调
	 */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private FinalDb(Context context, String dbName, boolean debug, int dbVersion,
			DbUpdateListener listener) {
		this.db = new DbHelper(context, dbName, dbVersion, listener).getWritableDatabase();
		this.debug = debug;
	}

	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug,
			int dbVersion, DbUpdateListener dbUpdateListener) {
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		String key = appContext.getDatabasePath(dbName).getAbsolutePath();
		FinalDb finalDb = INSTANCES.get(key);
		// 已关闭的库重新打开
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(appContext, dbName, isDebug, dbVersion, dbUpdateListener);
			INSTANCES.put(key, finalDb);
		}
		return finalDb;
	}

	/**
	 * 插入一行；主键为空时由数据库生成，生成的主键写回对象
	 */
	public void save(Object entity) {
		TableInfo info = checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		Object id = getValue(info.idField, entity);
		if (id != null) {
			putValue(values, info.idColumn, id);
		}
		for (Field field : info.columns) {
			putValue(values, field.getName(), getValue(field, entity));
		}
		debugLog("save " + info.tableName + " " + values);
		// Unlike afinal, where save leaves the entity's id unset and saveBindId writes it back,
		// this stub's save always writes the generated id back.
		long rowId = db.insert(info.tableName, null, values);
		if (rowId != -1) {
			setId(info.idField, entity, rowId);
		}
	}

	/**
	 * 按主键更新一行的所有列
	 */
	public void update(Object entity) {
		TableInfo info = checkTable(entity.getClass());
		Object id = getValue(info.idField, entity);
		if (id == null) {
			Log.w(TAG, "update " + info.tableName + ": id is null");
			return;
		}
		ContentValues values = new ContentValues();
		for (Field field : info.columns) {
			putValue(values, field.getName(), getValue(field, entity));
		}
		if (values.size() == 0) {
			return;
		}
		debugLog("update " + info.tableName + " " + values + " where " + info.idColumn + " = " + id);
		db.update(info.tableName, values, info.idColumn + " = ?", new String[] { String.valueOf(id) });
	}

	public void deleteById(Class<?> clazz, Object id) {
		TableInfo info = checkTable(clazz);
		if (id == null) {
			return;
		}
		debugLog("delete " + info.tableName + " where " + info.idColumn + " = " + id);
		db.delete(info.tableName, info.idColumn + " = ?", new String[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> clazz) {
		TableInfo info = checkTable(clazz);
		debugLog("delete all " + info.tableName);
		db.delete(info.tableName, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	/**
	 * orderBy 原样用作 ORDER BY 子句，如 "createDate DESC"
	 */
	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, null, orderBy);
	}

	/**
	 * where 原样用作 WHERE 子句，如 "isRead = 0"
	 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, where, null);
	}

	private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
		TableInfo info = checkTable(clazz);
		debugLog("query " + info.tableName + " where " + where + " order by " + orderBy);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(info.tableName, null, where, null, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				list.add(readRow(clazz, info, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	// 第一次用到某个类时建表
	private synchronized TableInfo checkTable(Class<?> clazz) {
		TableInfo info = getTableInfo(clazz);
		if (!checkedClasses.contains(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
			sql.append(info.tableName).append(" (").append(info.idColumn)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : info.columns) {
				sql.append(", ").append(field.getName()).append(' ')
						.append(field.getType() == String.class ? "TEXT" : "INTEGER");
			}
			sql.append(')');
			debugLog(sql.toString());
			db.execSQL(sql.toString());
			checkedClasses.add(clazz);
		}
		return info;
	}

	private static TableInfo getTableInfo(Class<?> clazz) {
		synchronized (TABLE_INFOS) {
			TableInfo info = TABLE_INFOS.get(clazz);
			if (info != null) {
				return info;
			}
			info = new TableInfo();
			Table table = clazz.getAnnotation(Table.class);
			info.tableName = (table != null && table.name().length() > 0) ? table.name()
					: clazz.getSimpleName();
			Field namedId = null;
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				if (!isSupported(field.getType())) {
					Log.w(TAG, clazz.getSimpleName() + "." + field.getName() + ": type "
							+ field.getType().getName() + " is not stored");
					continue;
				}
				field.setAccessible(true);
				Id id = field.getAnnotation(Id.class);
				if (id != null && info.idField == null) {
					info.idField = field;
					info.idColumn = id.column().length() > 0 ? id.column() : field.getName();
				} else {
					// Without @Id this stub falls back only to a field named id; afinal also looks
					// for a field named _id first.
					if (namedId == null && "id".equals(field.getName())) {
						namedId = field;
					}
					info.columns.add(field);
				}
			}
			// 没有 @Id 时用字段 id
			if (info.idField == null && namedId != null) {
				info.idField = namedId;
				info.idColumn = namedId.getName();
				info.columns.remove(namedId);
			}
			if (info.idField == null) {
				throw new IllegalArgumentException(clazz.getName() + " has no id field");
			}
			TABLE_INFOS.put(clazz, info);
			return info;
		}
	}

	/**
	 * Only Integer, String and Date fields are stored in this stub, and others are skipped with a
	 * warning; afinal's FinalDb also maps primitives and types such as Long, Double and Boolean.
	 */
	private static boolean isSupported(Class<?> type) {
		return type == Integer.class || type == String.class || type == Date.class;
	}

	private static <T> T readRow(Class<T> clazz, TableInfo info, Cursor cursor) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T entity = constructor.newInstance();
			readColumn(cursor, info.idColumn, info.idField, entity);
			for (Field field : info.columns) {
				readColumn(cursor, field.getName(), field, entity);
			}
			return entity;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("cannot build " + clazz.getName(), e);
		}
	}

	// 按字段类型转换列值；空值保持字段原值
	private static void readColumn(Cursor cursor, String column, Field field, Object entity)
			throws IllegalAccessException {
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		Object value;
		if (type == Integer.class) {
			value = Integer.valueOf(cursor.getInt(index));
		} else if (type == Date.class) {
			value = new Date(cursor.getLong(index));
		} else {
			value = cursor.getString(index);
		}
		field.set(entity, value);
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Date) {
			values.put(column, Long.valueOf(((Date) value).getTime()));
		} else {
			values.put(column, value.toString());
		}
	}

	private static Object getValue(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// 把生成的主键写回对象（主键都是 Integer）
	private static void setId(Field field, Object entity, long rowId) {
		try {
			field.set(entity, Integer.valueOf((int) rowId));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void debugLog(String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}

	private static final class TableInfo {
		String tableName;
		Field idField;
		String idColumn;
		// 主键以外的列，列名即字段名
		final List<Field> columns = new ArrayList<Field>();
	}

	private static final class DbHelper extends SQLiteOpenHelper {
		private final DbUpdateListener listener;

		DbHelper(Context context, String dbName, int dbVersion, DbUpdateListener listener) {
			super(context, dbName, null, dbVersion);
			this.listener = listener;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 表在各类第一次使用时建立
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Without a listener this stub keeps the old tables on upgrade, whereas afinal's
			// helper drops all tables when no listener is given.
			if (listener != null) {
				listener.onUpgrade(db, oldVersion, newVersion);
			}
		}
	}
}
