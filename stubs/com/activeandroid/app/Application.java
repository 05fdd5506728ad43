package com.activeandroid.app;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for ActiveAndroid's Application: opens the database that the models use. */
public class Application extends android.app.Application {

	public static SQLiteDatabase database;

	@Override
	public void onCreate() {
		super.onCreate();
		database = openOrCreateDatabase("Application.db", MODE_PRIVATE, null);
	}

}
