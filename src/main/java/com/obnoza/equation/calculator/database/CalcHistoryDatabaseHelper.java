/*
 * Creates the SQLite database calcHistory.db at version 1 with two tables named by
 * CalcHistoryDbSchema, each holding an autoincrement _id and one formula column.
 */
package com.obnoza.equation.calculator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalcHistoryDatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    private static final String DATABASE_NAME = "calcHistory.db";

    public CalcHistoryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + CalcHistoryDbSchema.CalcHistoryDTable.NAME + "(" + "_id integer primary key autoincrement, " + CalcHistoryDbSchema.CalcHistoryDTable.Cols.FORMULA + ")");
        db.execSQL("create table " + CalcHistoryDbSchema.CalcHistoryDTable.NAME2 + "(" + "_id integer primary key autoincrement, " + CalcHistoryDbSchema.CalcHistoryDTable.Cols.FORMULA + ")");
    }

    /**
     * Left empty: with VERSION fixed at 1, raising VERSION without adding steps here leaves
     * existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
