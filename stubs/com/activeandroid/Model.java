package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Model over the platform's SQLite: a row of the table that the
 * subclass's @Table names, one column per @Column field.
 */
public abstract class Model {

	private Long id;

	/** Creates the model's table when it is missing, and returns its name. */
	public static String table(Class<?> type) {
		String name = type.getAnnotation(Table.class).name();
		String sql = "CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT";
		for (Field field : columns(type))
			sql += ", " + field.getAnnotation(Column.class).name()
					+ (field.getType() == int.class ? " INTEGER" : "");
		Application.database.execSQL(sql + ")");
		return name;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields())
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		return fields;
	}

	/** Reads the cursor's current row into a new model. */
	public static Model load(Class<? extends Model> type, Cursor cursor) throws Exception {
		Model model = type.getDeclaredConstructor().newInstance();
		model.id = cursor.getLong(0);
		for (Field field : columns(type)) {
			int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
			field.set(model, field.getType() == int.class ? cursor.getInt(i)
					: field.getType() == byte[].class ? cursor.getBlob(i) : cursor.getString(i));
		}
		return model;
	}

	/** Inserts the row, or updates it once it has been saved. */
	public final void save() {
		String table = table(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				String name = field.getAnnotation(Column.class).name();
				if (value instanceof byte[])
					values.put(name, (byte[]) value);
				else
					values.put(name, value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (id == null)
			id = Application.database.insert(table, null, values);
		else
			Application.database.update(table, values, "Id=" + id, null);
	}

}
