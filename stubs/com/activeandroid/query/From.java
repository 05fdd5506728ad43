package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for ActiveAndroid's From: a model's rows, in the order they were saved. */
public class From {

	private Class<? extends Model> type;
	private boolean delete;
	private String where;
	private String[] args;

	From(Class<? extends Model> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	public From where(String clause, Object... values) {
		where = clause;
		args = new String[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = values[i] == null ? null : values[i].toString();
		return this;
	}

	/** The matching rows, where a null argument matches none; after Delete, deletes them. */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		String table = Model.table(type);
		List<T> rows = new ArrayList<T>();
		// After Delete this gives an empty list, where ActiveAndroid's From gives null; reads are
		// sorted by Id, which ActiveAndroid does only when orderBy asks.
		if (delete)
			Application.database.delete(table, where, args);
		else if (args == null || !Arrays.asList(args).contains(null))
			try (Cursor cursor = Application.database.query(table, null, where, args, null, null, "Id")) {
				while (cursor.moveToNext())
					rows.add((T) Model.load(type, cursor));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		return rows;
	}

	public <T extends Model> T executeSingle() {
		List<T> rows = execute();
		return rows.isEmpty() ? null : rows.get(0);
	}

}
