/*
 * Turns key presses into an expression held in textBuffer and recalculates it through AutoCalc
 * after every change to show a preview. The "=" key commits the result into the buffer and appends
 * the formula to the on-screen history and the SQLite table. It also sets flags that decide
 * whether the next key starts a new expression or chains onto the result. The database opened in
 * onCreate is reused by addCalcLog and closed in onDestroy. AutoCalc must exist before
 * setAngleMode runs, since the mode is handed to it.
 */
package com.obnoza.equation.calculator;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.calculator.core.AutoCalc;
import com.obnoza.equation.calculator.core.AutoCalcException;
import com.obnoza.equation.calculator.core.AutoCalcMath;
import com.obnoza.equation.calculator.database.CalcHistoryDatabaseHelper;
import com.obnoza.equation.calculator.database.CalcHistoryDbSchema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

/**
 * The scientific calculator that goes with Calculator2 and works the same way: a live preview,
 * and a history kept in the "history" table. Angles are taken in degrees or radians
 * ("calc_angle_mode", 0 degrees), and the functions go through AutoCalcMath.
 */
public class Calculator1 extends Activity {

    /**
     * Only appends are held to this length; a key that replaces the buffer starts it over whatever
     * its length.
     */
    private final int TEXT_MAX_LENGTH = 50;
    private final String TABLE = CalcHistoryDbSchema.CalcHistoryDTable.NAME;

    private ScrollView layout_top;
    private LinearLayout layout_history;
    private TextView text_main, text_main_pre_result;
    private Button btn_angle;

    /**
     * "0" stands for an empty display: preCalc hides the preview for it, and the next key replaces
     * it.
     */
    private StringBuilder textBuffer = new StringBuilder("0");
    /**
     * isCalced is set once "=" has produced a result, and isCalcAndError when that result was an
     * error; every key press clears both.
     */
    private boolean isCalced, isCalcAndError;
    /**
     * Oldest record first; it mirrors the table rows so the oldest can be dropped from both.
     */
    private final List<String> calcHistory = new ArrayList<>();
    private SQLiteDatabase calcHistorySqLiteDatabase;

    private AutoCalc autoCalc;
    private AutoCalcMath autoCalcMath;
    private SharedPreferences shp;
    private int angleMode, calcHistoryMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator1);
        // Mode 0 is MODE_PRIVATE; the angle mode and the scientific notation switch are read from
        // the same file.
        shp = getSharedPreferences("MainActivity", 0);
        calcHistoryMaxCount = shp.getInt("calc_history_count", 20);

        layout_top = findViewById(R.id.layout_top);
        layout_history = findViewById(R.id.layout_history);
        text_main = findViewById(R.id.text_main);
        text_main_pre_result = findViewById(R.id.text_main_pre_result);
        btn_angle = findViewById(R.id.btn_angle);

        initCalc();
        initKeys(findViewById(R.id.layout_keys));
        setAngleMode(shp.getInt("calc_angle_mode", 0));

        calcHistorySqLiteDatabase = new CalcHistoryDatabaseHelper(this).getWritableDatabase();
        // Rows are added with writeToDatabase false, so loading them does not insert them again;
        // the text of column 0 becomes the record.
        try (Cursor query = calcHistorySqLiteDatabase.query(TABLE, CalcHistoryDbSchema.CalcHistoryDTable.COLS, null, null, null, null, null)) {
            while (query.moveToNext())
                addCalcLog(query.getString(0), false);
        }
        // Delayed so that the scroll runs after the new history views have been laid out.
        layout_top.postDelayed(() -> layout_top.fullScroll(ScrollView.FOCUS_DOWN), 300);

        findViewById(R.id.backarrow).setOnClickListener(view -> {
            Constant.vibrator(this);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        calcHistorySqLiteDatabase.close();
        super.onDestroy();
    }

    private void initCalc() {
        autoCalc = new AutoCalc();
        autoCalcMath = new AutoCalcMath(autoCalc);
        autoCalc.setAutoScientificNotation(shp.getBoolean("calc_auto_scientific_notation", false));
        // Only the trigonometric functions read the angle mode. √ takes its argument as is, and √
        // of a negative number gives NaN, which BigDecimal.valueOf rejects with
        // NumberFormatException, so that calculation fails.
        addFunction("sin", true, Math::sin);
        addFunction("cos", true, Math::cos);
        addFunction("tan", true, Math::tan);
        addFunction("√", false, Math::sqrt);
        autoCalc.addCalcFunctionActuatorSolver("ln", 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
                calcBuilder.numberToStr(autoCalcMath.log(relevantOpInfo.get(0), BigDecimal.valueOf(Math.E))), "Natural logarithm");
        autoCalc.addCalcFunctionActuatorSolver("log", 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
                calcBuilder.numberToStr(autoCalcMath.log(relevantOpInfo.get(0), BigDecimal.TEN)), "Common logarithm");
        // Registering "fact" also enables the postfix "!", since AutoCalc reads "!" only while a
        // function of that name exists; "5!" then means fact(5).
        autoCalc.addCalcFunctionActuatorSolver("fact", 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
                calcBuilder.numberToStr(autoCalcMath.fact(relevantOpInfo.get(0))), "Factorial, written x!");
    }

    /**
     * Registers a function of one argument computed in double. With isAngle the argument is an
     * angle, turned from degrees to radians in degree mode.
     */
    private void addFunction(String name, boolean isAngle, DoubleUnaryOperator function) {
        autoCalc.addCalcFunctionActuatorSolver(name, 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) -> {
            BigDecimal x = isAngle && angleMode == 0 ? autoCalcMath.d2g(relevantOpInfo.get(0)) : relevantOpInfo.get(0);
            // The function runs in double, so tiny errors such as 0.49999999999999994 can appear;
            // AutoCalc's rounding to 15 places turns that one into 0.5.
            return calcBuilder.numberToStr(BigDecimal.valueOf(function.applyAsDouble(x.doubleValue())));
        }, name);
    }

    /**
     * Each key writes its tag, or else its label. Keys that end in an operator or "(" chain onto a
     * result, and those ending in "(" wrap a lone number, as in Calculator2.
     */
    private void initKeys(ViewGroup layout_keys) {
        for (int i = 0; i < layout_keys.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) layout_keys.getChildAt(i);
            for (int i2 = 0; i2 < row.getChildCount(); i2++) {
                Button key = (Button) row.getChildAt(i2);
                String text = (key.getTag() != null ? key.getTag() : key.getText()).toString();
                // A key counts as an operator when its last char is one of "+-×÷^!("; the text
                // must not be empty, as its last char is read.
                boolean isOperator = "+-×÷^!(".indexOf(text.charAt(text.length() - 1)) >= 0;
                key.setOnClickListener(view -> writeText(text, isOperator, text.endsWith("(")));
            }
        }
        findViewById(R.id.btn_pad_ac).setOnClickListener(view -> {
            // Clearing the flag and the buffer first makes writeText take its replace branch,
            // which leaves exactly "0".
            isCalcAndError = false;
            textBuffer = new StringBuilder("0");
            writeText("0", false, false);
        });
        findViewById(R.id.btn_pad_del).setOnClickListener(view -> {
            Constant.vibrator(this);
            // Deleting the last char of "0" leaves the buffer empty, and the check below restores
            // "0". The flags stay as they are, so after a result a digit still replaces whatever
            // is left.
            textBuffer.deleteCharAt(textBuffer.length() - 1);
            if (textBuffer.length() == 0)
                textBuffer.append("0");
            updateText();
        });
        findViewById(R.id.btn_pad_equal).setOnClickListener(view -> doCalc());
        btn_angle.setOnClickListener(view -> {
            Constant.vibrator(this);
            // 1 - angleMode flips between 0 and 1; updateText then recalculates the preview in the
            // new mode.
            setAngleMode(1 - angleMode);
            shp.edit().putInt("calc_angle_mode", angleMode).commit();
            updateText();
        });
    }

    private void setAngleMode(int mode) {
        angleMode = mode;
        autoCalc.setAngleMode(mode);
        btn_angle.setText(mode == 0 ? R.string.text_deg : R.string.text_rad);
    }

    private void writeText(String text, boolean isOperator, boolean addParentheses) {
        Constant.vibrator(this);
        // The buffer is replaced when it is "0" (except for ".", so "0" then "." gives "0."),
        // after an error, or after a result when the key is not an operator. After a result of 12,
        // "+" gives "12+", but "7" gives "7".
        if ((textBuffer.toString().equals("0") && !text.equals(".")) || isCalcAndError || (isCalced && !isOperator)) {
            textBuffer = new StringBuilder(text);
        } else if (textBuffer.length() < TEXT_MAX_LENGTH) {
            // Only a lone number is wrapped: after a result of 5, a key writing "sin(" gives
            // "sin(5)", while "5+1" just gets the text appended.
            if (addParentheses && autoCalc.testIsNumber(textBuffer.toString()))
                textBuffer.insert(0, text).append(")");
            else
                textBuffer.append(text);
        }
        isCalcAndError = false;
        isCalced = false;
        updateText();
    }

    private void updateText() {
        // The preview is refreshed before the main text is shown.
        preCalc();
        text_main.setText(textBuffer.toString());
        layout_top.postDelayed(() -> layout_top.fullScroll(ScrollView.FOCUS_DOWN), 300);
    }

    /**
     * Closes the first "(" when no ")" is written and only a number follows it, as Calculator2
     * does: "sin(30" is calculated as "sin(30)".
     */
    private String preSolveParentheses(StringBuilder sbf) {
        String toCalc = sbf.toString();
        // Only the first "(" is checked: "2×(3" becomes "2×(3)", but "sin(30+1" is left open, and
        // so is "sin(" alone, because nothing follows it.
        int index = toCalc.indexOf('(');
        // preCalc passes a copy, so the preview leaves the buffer alone; doCalc passes textBuffer
        // itself, so there the ")" stays in the expression.
        if (index >= 0 && index < toCalc.length() - 1 && !toCalc.contains(")") && autoCalc.testIsNumber(toCalc.substring(index + 1)))
            sbf.append(')');
        return sbf.toString();
    }

    private void preCalc() {
        String toCalc = preSolveParentheses(new StringBuilder(textBuffer));
        if (toCalc.equals("0")) {
            text_main_pre_result.setVisibility(View.GONE);
            return;
        }
        text_main_pre_result.setVisibility(View.VISIBLE);
        char last = toCalc.charAt(toCalc.length() - 1);
        String result = autoCalc.calc(toCalc);
        // Partial input shows a blank preview: "5+" ends in an operator, and anything under three
        // chars counts as unfinished. "5÷0" ends in a digit and is long enough, so it shows the
        // error text.
        if (autoCalc.isLastSuccess())
            text_main_pre_result.setText("=" + result);
        else if (!autoCalc.isOperatorOrParentheses(last) && toCalc.length() >= 3)
            text_main_pre_result.setText("=" + getString(R.string.text_error));
        else
            text_main_pre_result.setText("");
        autoCalc.resetLastSuccess();
    }

    private void doCalc() {
        Constant.vibrator(this);
        String toCalc = preSolveParentheses(textBuffer);
        // Nothing is done for an empty display, and "=" on an error result does nothing until a
        // key replaces it.
        if (toCalc.equals("0") || isCalcAndError)
            return;
        String result = autoCalc.calc(toCalc);
        // A bare number equals its own result, so pressing "=" on "5" adds no history record.
        if (!toCalc.equals(result))
            addCalcLog(toCalc + "=" + (autoCalc.isLastSuccess() ? result : getString(R.string.text_error)), true);
        // On success an operator key chains onto this result; after an error, isCalcAndError makes
        // the next key replace it.
        textBuffer = new StringBuilder(result);
        text_main_pre_result.setVisibility(View.GONE);
        text_main.setText(result);
        // Assigns and tests at once. Only failures that are not an AutoCalcException, such as the
        // NumberFormatException from a NaN result, show a toast; malformed text or a division by
        // zero shows just the error text.
        if (isCalcAndError = !autoCalc.isLastSuccess()) {
            Exception e = autoCalc.getLastException();
            if (e != null && !(e instanceof AutoCalcException))
                Toast.makeText(this, R.string.solvewrong, Toast.LENGTH_SHORT).show();
        }
        isCalced = true;
    }

    /**
     * Keeps at most calcHistoryMaxCount records and skips a repeat of the last one, as Calculator2
     * does.
     */
    private void addCalcLog(String record, boolean writeToDatabase) {
        // When the list is full, the oldest record leaves it, and the rows whose formula equals
        // that record are deleted.
        if (calcHistory.size() >= calcHistoryMaxCount)
            calcHistorySqLiteDatabase.delete(TABLE, "formula = ?", new String[]{calcHistory.remove(0)});
        // A record equal to the last one kept is skipped, so pressing "=" again on the same
        // formula logs it once.
        if (calcHistory.lastIndexOf(record) == calcHistory.size() - 1 && calcHistory.size() > 0)
            return;
        calcHistory.add(record);
        if (writeToDatabase) {
            ContentValues values = new ContentValues();
            values.put("formula", record);
            calcHistorySqLiteDatabase.insert(TABLE, null, values);
        }
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is 10 dp turned into pixels with the density stored by MainActivity; the
        // padding below is in raw pixels.
        params.topMargin = (int) (10f * Constant.density);
        textView.setLayoutParams(params);
        textView.setPadding(8, 3, 8, 3);
        textView.setText(record);
        textView.setTextColor(getResources().getColor(R.color.show_screen_display_color));
        // 20 sp, the unit setTextSize uses by default.
        textView.setTextSize(20f);
        textView.setGravity(Gravity.RIGHT);
        // Selectable, so a past record can be copied.
        textView.setTextIsSelectable(true);
        layout_history.addView(textView);
    }
}
