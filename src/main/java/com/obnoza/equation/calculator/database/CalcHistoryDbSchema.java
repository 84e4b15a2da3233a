/*
 * Holds the table and column names the database helper builds from; both tables share the single
 * formula column, which COLS also lists as an array.
 */
package com.obnoza.equation.calculator.database;

public class CalcHistoryDbSchema {
    public static final class CalcHistoryDTable {
        public static final String NAME = "history";
        public static final String NAME2 = "history2";

        public static final String[] COLS = {
                Cols.FORMULA
        };

        public static final class Cols {
            public static final String FORMULA = "formula";
        }
    }
}
