/*
 * Test helpers that press Calculator keys by their visible labels and read back the history from
 * the screen and from the database. press clicks each label in turn, idles the main looper so
 * posted work runs, and returns the main display's text. key searches the content view depth first
 * for a Button whose text equals the label, and returns null if none matches.
 */
package com.obnoza.equation.calculator;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnoza.equation.R;
import com.obnoza.equation.Screens;
import com.obnoza.equation.calculator.database.CalcHistoryDatabaseHelper;

import org.robolectric.shadows.ShadowLooper;

/** Presses a calculator's keys by their labels, as a user reads them. */
final class Keys {
	private Keys() {
	}

	/** @param keys labels separated by spaces, e.g. "7 ÷ 2 =" */
	static String press(Activity a, String keys) {
		// Labels split on single spaces, so no label may contain one. An unknown label gets null
		// from key and a NullPointerException on click.
		for (String label : keys.split(" "))
			key(a, label).performClick();
		ShadowLooper.idleMainLooper();
		return Screens.text(a, R.id.text_main);
	}

	static View key(Activity a, String label) {
		return key(a.findViewById(android.R.id.content), label);
	}

	private static View key(View v, String label) {
		// The match is exact, so case and symbols such as ÷ must be written as the button shows
		// them.
		if (v instanceof Button && ((Button) v).getText().toString().equals(label))
			return v;
		// The loop condition checks for ViewGroup before casting, so a leaf simply falls through
		// to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = key(((ViewGroup) v).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The history lines shown, oldest first, joined by "; ". */
	static String shown(Activity a) {
		ViewGroup history = a.findViewById(R.id.layout_history);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < history.getChildCount(); i++)
			sb.append(i > 0 ? "; " : "").append(((TextView) history.getChildAt(i)).getText());
		return sb.toString();
	}

	/** The formulas stored in a history table, oldest first, joined by "; ". */
	static String stored(Activity a, String table) {
		StringBuilder sb = new StringBuilder();
		// try-with-resources closes the cursor and the database, so each call opens and reads the
		// committed rows anew.
		try (SQLiteDatabase db = new CalcHistoryDatabaseHelper(a).getReadableDatabase();
				Cursor c = db.query(table, new String[]{"formula"}, null, null, null, null, "_id")) {
			while (c.moveToNext())
				sb.append(sb.length() > 0 ? "; " : "").append(c.getString(0));
		}
		return sb.toString();
	}
}
