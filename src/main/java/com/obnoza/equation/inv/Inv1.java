/*
 * Runs a screen where the user picks a matrix size from 1 to 9, fills a grid of inputs and gets
 * the determinant and, when Solve2 reports the matrix invertible, the inverse shown as a table.
 * Building the grid and solving run as Runnables posted to one static Handler, and each then sends
 * a message that the same Handler turns into a view update (REFRESH for the grid, REFRESHA for the
 * answer), with SHOW_PROGRESS and REMOVE_PROGRESS showing and hiding a loading image around the
 * work. Because those handler callbacks are static, the views, the Solve2 result, the result text
 * and the validity flag are kept in static fields. A saved switch chooses between one input per
 * cell and a stacked pair of inputs per cell, and start() must build the grid before solve() or
 * clear() read it, which the flag field tracks.
 */
package com.obnoza.equation.inv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.basics.Fraction;

public class Inv1 extends Activity {

    ImageView back;
    /**
     * Static so the static showResult can write the determinant line into it.
     */
    static TextView output;
    TextView title, fractionBar;
    EditText[][] input1, input2;
    Button sure, clear;
    EditText numText;
    LinearLayout.LayoutParams fractionBarParams, dividerParams, smallParams;
    TableRow.LayoutParams cellParams;
    /**
     * Mirrors the switch and the "sf_inv_1" preference; solve() resets state from it after each
     * run, so a decimal entry only affects that one solve.
     */
    private Boolean checkState;
    private SharedPreferences preferences;
    /**
     * Working copies rebuilt on every solve(): raw texts first, then parsed longs, doubles or
     * Fraction objects depending on state.
     */
    String[][] inputS1, inputS2;
    long[][] inputLong1, inputLong2;
    double[][] inputDouble;
    Fraction[][] inputFraction;
    /**
     * Static because the handler's static methods swap these in and out of the screen; onDestroy
     * nulls them.
     */
    static LinearLayout inputLayout, answerLayout, formulaLayout, reciprocalLayout;
    LinearLayout cellLayout;
    static TableLayout inputTable, answerTable;
    /**
     * numberOfx is the grid size, set by myClick5 and 0 when the size text can't be parsed; state
     * holds Constant.zheng, Constant.fenshu or Constant.xiaoshu and picks both the grid layout and
     * the solving path.
     */
    int numberOfx = 0, state;
    /**
     * Set to true at the start of solve() and cleared by any failed check; showResult draws
     * nothing when it is false.
     */
    static boolean valid;
    static Solve2 solve;
    static String resultText;
    static ImageView load;
    /**
     * True once start() has built a grid; it gates rebuilding on a switch change and clearing the
     * inputs.
     */
    boolean flag = false;

    /**
     * Message codes handled below: REFRESH installs the new input table, REFRESHA shows the
     * answer, and the other two toggle the loading image.
     */
    static final int REFRESH = 1;
    static final int SHOW_PROGRESS = 0;
    static final int REMOVE_PROGRESS = 2;
    static final int REFRESHA = 3;
    /**
     * Shared by every screen instance, so its messages reach the static views of whichever
     * instance last set them.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    onRefresh();
                    break;
                case REFRESHA:
                    showResult();
                    break;
                case REMOVE_PROGRESS:
                    load.setVisibility(View.GONE);
                    break;
                case SHOW_PROGRESS:
                    load.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued work and the static views, which would keep this finished screen and its
        // views in memory.
        handler.removeCallbacksAndMessages(null);
        output = null;
        inputLayout = answerLayout = formulaLayout = reciprocalLayout = null;
        inputTable = answerTable = null;
        load = null;
        super.onDestroy();
    }

    /**
     * Replaces whatever is in the input area with the table start() just built, and queues hiding
     * of the loading image.
     */
    protected static void onRefresh() {
        inputLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        inputLayout.addView(inputTable);
    }

    /**
     * Queues the code as an empty message, so it is handled after any message already waiting in
     * the queue.
     */
    protected static final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    /**
     * The formula, the optional scale factor and the matrix are added only when solve.invertible is set.
     * Otherwise only resultText is shown. If the input was invalid, the answer area is just left
     * empty.
     */
    protected static void showResult() {
        // Cleared first so a previous answer never stays under a new result or a failed one.
        answerLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        if (valid) {
            output.setText(resultText);
            if (solve.invertible) {
                answerLayout.addView(formulaLayout);
                if (reciprocalLayout != null)
                    answerLayout.addView(reciprocalLayout);
                answerLayout.addView(answerTable);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear);

        preferences = getSharedPreferences("MainActivity", MODE_PRIVATE);
        // Restores the last chosen entry mode; it is false when nothing has been saved yet.
        checkState = preferences.getBoolean("sf_inv_1", false);

        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.rematrix));
        answerLayout = (LinearLayout) findViewById(R.id.an);
        load = (ImageView) findViewById(R.id.load);
        load.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.backarrow);
        numText = (EditText) findViewById(R.id.editText1);
        inputLayout = (LinearLayout) findViewById(R.id.input);
        sure = (Button) findViewById(R.id.delete);
        sure.setText(getResources().getString(R.string.getmatrix));
        sure.setEnabled(false);
        clear = (Button) findViewById(R.id.clear);
        clear.setEnabled(false);
        output = (TextView) findViewById(R.id.output);

        // Shared by every input and answer cell, giving 10 px on the left and right.
        cellParams = new TableRow.LayoutParams();
        cellParams.setMargins(10, 0, 10, 0);
        // Bar height is 4 times Constant.density, truncated to whole pixels.
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
			(int) (4 * Constant.density));
        dividerParams.setMargins(0, 2, 0, 2);
        fractionBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
			(int) (4 * Constant.density));
        smallParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        smallParams.gravity = Gravity.TOP;

        initL();

        final Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
        // Set before the listener is attached, so restoring the saved state doesn't vibrate, show
        // a toast or write the preference.
        switchBtn.setChecked(checkState);
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.vibrator(Inv1.this);
                checkState = isChecked;
                // 存看switchBtn选中状态，用作下次自动进入
                preferences.edit().putBoolean("sf_inv_1", checkState).commit();
                if (checkState) {
                    state = Constant.fenshu;
                    changeToFen();
                    Toast.makeText(Inv1.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
                } else {
                    state = Constant.zheng;
                    changeToShi();
                    Toast.makeText(Inv1.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Chooses the starting mode directly; flag is still false here, so changeToFen and
        // changeToShi only record the mode and build nothing.
        if (checkState) {
            state = Constant.fenshu;
            changeToFen();
        } else {
            state = Constant.zheng;
            changeToShi();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.vibrator(Inv1.this);
                // Cleared so that no later switch change or clear acts on this closing screen.
                flag = false;
                finish();
            }
        });

    }

    // 初始化逆矩阵公式 "A⁻¹ = " 的样式
    public void initL() {
        // Built once per creation and reused by showResult for every invertible answer, showing
        // "A" with a raised "-1" and "= ".
        formulaLayout = new LinearLayout(this);
        formulaLayout.setOrientation(LinearLayout.HORIZONTAL);
        formulaLayout.setGravity(Gravity.TOP);

        TextView formula = new TextView(this);
        formula.setText("A");
        formula.setTextSize(25);
        formula.setTextColor(Color.WHITE);

        TextView formulaSmall = new TextView(this);
        formulaSmall.setText("-1");
        formulaSmall.setTextSize(12);
        formulaSmall.setTextColor(Color.WHITE);

        cellLayout = new LinearLayout(this);
        cellLayout.addView(formulaSmall, smallParams);
        cellLayout.setPadding(0, 10, 0, 0);

        TextView formulaEquals = new TextView(this);
        formulaEquals.setText("= ");
        formulaEquals.setTextSize(30);
        formulaEquals.setTextColor(Color.WHITE);

        formulaLayout.addView(formula);
        formulaLayout.addView(cellLayout);
        formulaLayout.addView(formulaEquals);
    }

    public void start() {

        // Set first, so a switch change after this point rebuilds the grid in the new mode.
        flag = true;
        // 根据 numberOfx 绘制输入框
        inputTable = new TableLayout(this);
        // New arrays on every rebuild, so texts typed in the old grid are dropped; input2 is only
        // allocated in the Constant.fenshu mode, and clear() only reads it in that mode.
        input1 = new EditText[numberOfx][numberOfx];
        if (state == Constant.fenshu) {
            input2 = new EditText[numberOfx][numberOfx];
        }
        inputTable.setBackgroundResource(R.drawable.line2);

        // Resets the answer area, since an old answer doesn't belong to the new grid.
        output.setText(R.string.answer);
        answerLayout.removeAllViews();

        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            inputTable.addView(row);
            // In Constant.zheng mode each cell is a single input that accepts a sign and a decimal
            // point; a decimal point later switches solve() to the double path.
            if (state == Constant.zheng)
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        input1[i][j] = new EditText(this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);

                        input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);
                        row.addView(input1[i][j], cellParams);
                    } catch (Exception ignored) {
                    }
                }
            else if (state == Constant.fenshu) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        input1[i][j] = new EditText(this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);

                        // In Constant.fenshu mode the top input takes signed whole numbers, and
                        // the bottom input (hint "1") takes unsigned whole numbers.
                        input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);

                        input2[i][j] = new EditText(this);
                        input2[i][j].setBackgroundResource(R.drawable.edittext_state);

                        input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                        // The hints "0" and "1" match what solve() uses when a top or bottom cell
                        // can't be parsed, such as an empty one.
                        input2[i][j].setHint("1");
                        input2[i][j].setMinEms(2);
                        input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input2[i][j].setPadding(5, 5, 5, 5);
                        input2[i][j].setTextSize(20);

                        fractionBar = new TextView(this);
                        fractionBar.setBackgroundResource(R.drawable.line);

                        // Each cell becomes a vertical stack: top input, a bar, bottom input.
                        cellLayout = new LinearLayout(this);
                        cellLayout.setOrientation(LinearLayout.VERTICAL);
                        cellLayout.addView(input1[i][j], cellParams);
                        cellLayout.addView(fractionBar, dividerParams);
                        cellLayout.addView(input2[i][j], cellParams);

                        row.addView(cellLayout, cellParams);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }


    public void solve() {
        // Works in stages, each guarded by valid, so the first failed check skips all later
        // parsing and solving.
        inputS1 = new String[numberOfx][numberOfx];
        valid = true;
        for (int i = 0; i < numberOfx; i++)
            for (int j = 0; j < numberOfx; j++) {
                inputS1[i][j] = input1[i][j].getText().toString();

                // When the text ends with a dot, every dot is removed, so "3." becomes "3" and is
                // read as a whole number.
                if (inputS1[i][j].endsWith(".")) {
                    inputS1[i][j] = inputS1[i][j].replace(".", "");
                }
                // Any dot in any cell sends the whole matrix down the double path, even in
                // Constant.fenshu mode.
                if (inputS1[i][j].contains(".")) {
                    state = Constant.xiaoshu;
                } else {
                    // A limit of 18 characters means a signed whole number always fits in a long,
                    // whose largest value has 19 digits.
                    if (inputS1[i][j].length() > 18) {
                        Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        valid = false;
                        break;
                    }
                }

            }
        // Bottom-cell texts are only collected in Constant.fenshu mode, with the same 18-character
        // limit.
        if (valid) {
            if (state == Constant.fenshu) {
                inputS2 = new String[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++)
                    for (int j = 0; j < numberOfx; j++) {
                        inputS2[i][j] = input2[i][j].getText().toString();

                        if (inputS2[i][j].length() > 18) {
                            Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT).show();
                            output.setText(R.string.answer);
                            answerLayout.removeAllViews();
                            valid = false;
                            break;
                        }
                    }
            }
        }

        if (valid) {
            // Whole-number parsing covers both whole-number modes; texts such as "" or "-" fail to
            // parse and count as 0.
            if (state == Constant.fenshu | state == Constant.zheng) {
                inputLong1 = new long[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++)
                    for (int j = 0; j < numberOfx; j++) {
                        try {
                            inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
                        } catch (Exception e) {
                            inputLong1[i][j] = 0;
                        }
                    }
            }
        }

        if (valid) {
            if (state == Constant.xiaoshu) {
                inputDouble = new double[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++)
                    for (int j = 0; j < numberOfx; j++) {
                        try {
                            inputDouble[i][j] = Double.parseDouble(inputS1[i][j]);
                        } catch (Exception e) {
                            // A failed parse counts as 0, as for whole numbers.
                            inputDouble[i][j] = 0f;
                        }
                    }
            }
        }

        if (valid) {
            if (state == Constant.fenshu) {

                inputLong2 = new long[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++)
                    for (int j = 0; j < numberOfx; j++) {
                        try {
                            inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
                        } catch (Exception e) {
                            // An empty or unparsable bottom cell counts as 1, so a cell with only
                            // a top value stays that whole number.
                            inputLong2[i][j] = 1;
                        }

                        // An explicit 0 in a bottom cell is rejected with a toast before any
                        // Fraction is built.
                        if (inputLong2[i][j] == 0) {
                            Toast.makeText(this, "!!! " + getResources().getString(R.string.fmnotzero) + " !!!", Toast.LENGTH_SHORT).show();
                            output.setText(R.string.answer);
                            answerLayout.removeAllViews();
                            valid = false;
                            break;
                        }

                    }
            }
        }

        if (valid) {
            if (state == Constant.fenshu) {
                inputFraction = new Fraction[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++)
                    for (int j = 0; j < numberOfx; j++) {
                        // Pairs the top value at [i][j] with the bottom value at [i][j].
                        inputFraction[i][j] = new Fraction(inputLong1[i][j], inputLong2[i][j]);
                    }
            }
        }

        if (valid) {
            // When Solve2 reports the matrix invertible the determinant is appended; otherwise
            // "det = 0" and the withoutc message are shown and no matrix is drawn.
            resultText = "det = ";
            if (state == Constant.zheng) {
                solve = new Solve2(numberOfx, inputLong1);
                if (solve.invertible) {
                    resultText += solve.detl;
                    solve.sl();
                    // The whole-number result is shown as a scale factor, detl divided by solve.m,
                    // in front of the answerl matrix.
                    ans(solve.detl / solve.m, solve.answerl);
                } else
                    resultText += "0\n" + getResources().getString(R.string.withoutc);
            } else if (state == Constant.xiaoshu) {
                solve = new Solve2(numberOfx, inputDouble);
                if (solve.invertible) {
                    resultText += solve.detd;
                    solve.sd();
                    ans(solve.answerd);
                } else
                    resultText += "0\n" + getResources().getString(R.string.withoutc);
            } else if (state == Constant.fenshu) {
                solve = new Solve2(numberOfx, inputFraction);
                if (solve.invertible) {
                    // The Fraction determinant is turned into text by Constant.suitF rather than
                    // by plain string concatenation.
                    resultText += Constant.suitF(solve.detf);
                    solve.sf();
                    ans(solve.answerf);
                } else
                    resultText += "0\n" + getResources().getString(R.string.withoutc);
            }
        }

        // Restores the mode from the switch, undoing any switch to Constant.xiaoshu made above.
        if (checkState) {
            state = Constant.fenshu;
        } else {
            state = Constant.zheng;
        }
    }

    // 输出结果
    public void ans(long scale, long[][] array) {
        // Builds the factor shown before the matrix: none when scale is 1, "-1" alone when it is
        // -1, otherwise "1" or "-1" over a bar over the absolute value, so -4 shows "-1" over "4".
        if (scale != 1) {
            reciprocalLayout = new LinearLayout(this);
            reciprocalLayout.setOrientation(LinearLayout.VERTICAL);
            reciprocalLayout.setPadding(0, 0, 5, 0);
            final TextView numerator = new TextView(this);
            numerator.setGravity(Gravity.CENTER_HORIZONTAL);
            if (scale < 0) {
                numerator.setText("-1");
            } else {
                numerator.setText("1");
            }
            numerator.setTextSize(20);
            numerator.setTextColor(Color.WHITE);
            reciprocalLayout.addView(numerator, cellParams);
            if (scale != -1) {
                fractionBar = new TextView(this);
                final TextView denominator = new TextView(this);
                denominator.setGravity(Gravity.CENTER_HORIZONTAL);
                denominator.setTextSize(20);
                denominator.setTextColor(Color.WHITE);
                fractionBar.setBackgroundResource(R.drawable.line);
                denominator.setText(Math.abs(scale) + "");
                reciprocalLayout.addView(fractionBar, fractionBarParams);
                reciprocalLayout.addView(denominator, cellParams);
            }
        } else
            reciprocalLayout = null;

        // A new table per answer, read by showResult when the REFRESHA message runs.
        answerTable = new TableLayout(this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                try {
                    final TextView content = new TextView(this);
                    content.setGravity(Gravity.CENTER_HORIZONTAL);
                    content.setTextSize(20);
                    // Reads array[j][i], so row i of the table shows index i of the first
                    // dimension; a 2x2 array {{1,2},{3,4}} is drawn as rows "1 3" and "2 4".
                    content.setText(array[j][i] + "");
                    content.setTextColor(Color.WHITE);
                    row.addView(content, cellParams);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void ans(double[][] array) {
        // Decimal answers have no factor, so any factor left from a previous whole-number answer
        // is dropped.
        reciprocalLayout = null;

        answerTable = new TableLayout(this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                try {
                    final TextView content = new TextView(this);
                    content.setGravity(Gravity.CENTER_HORIZONTAL);
                    content.setTextSize(20);
                    content.setText(array[j][i] + "");
                    content.setTextColor(Color.WHITE);
                    row.addView(content, cellParams);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void ans(Fraction[][] array) {
        // Fraction answers also have no factor in front of the matrix.
        reciprocalLayout = null;

        answerTable = new TableLayout(this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                try {
                    cellLayout = new LinearLayout(this);
                    cellLayout.setOrientation(LinearLayout.VERTICAL);
                    final TextView numerator = new TextView(this);
                    numerator.setGravity(Gravity.CENTER_HORIZONTAL);
                    numerator.setTextSize(20);
                    numerator.setText(array[j][i].fz + "");
                    numerator.setTextColor(Color.WHITE);
                    cellLayout.addView(numerator, cellParams);
                    // The bar and the second value (fm) are only added when fm is not 1, so such a
                    // cell shows just fz.
                    if (array[j][i].fm != 1) {
                        fractionBar = new TextView(this);
                        final TextView denominator = new TextView(this);
                        denominator.setGravity(Gravity.CENTER_HORIZONTAL);
                        denominator.setTextSize(20);
                        denominator.setText(array[j][i].fm + "");
                        denominator.setTextColor(Color.WHITE);
                        fractionBar.setBackgroundResource(R.drawable.line);
                        cellLayout.addView(fractionBar, fractionBarParams);
                        cellLayout.addView(denominator, cellParams);
                    }
                    row.addView(cellLayout, cellParams);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Handles the size button: reads the size, then either schedules a grid build or resets the
     * screen.
     */
    public void myClick5(View v) {
        Constant.vibrator(this);
        try {
            numberOfx = Integer.parseInt(numText.getText().toString());
        } catch (Exception ee) {
            // An empty or non-numeric size becomes 0, which falls into the rejection branch below.
            numberOfx = 0;
        }
        // Only sizes 1 to 9 build a grid; for example, 10 or 0 clears both areas and disables the
        // buttons.
        if (numberOfx > 0 && numberOfx < 10) {
            // Sizes 5 to 9 get a longer notice, since building and solving take longer.
            if (numberOfx > 4) {
                Toast.makeText(this, R.string.wait, Toast.LENGTH_LONG).show();
            }
            sure.setEnabled(true);
            clear.setEnabled(true);
            sendMessage(SHOW_PROGRESS);
            // The show message is queued now and the build 10 ms later, so the loading image
            // appears before the build runs on the handler's thread.
            handler.postDelayed(startThread, 10);
        } else {
            sure.setEnabled(false);
            clear.setEnabled(false);
            inputLayout.removeAllViews();
            inputLayout.setBackgroundColor(getResources().getColor(R.color.clear));
            answerLayout.removeAllViews();
            output.setText(R.string.answer);
            flag = false;
            Toast.makeText(this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the solve button by queueing the loading image and then solveThread 25 ms later.
     */
    public void myClick6(View v) {
        Constant.vibrator(this);
        sendMessage(SHOW_PROGRESS);
        handler.postDelayed(solveThread, 25);
    }

    /**
     * Posted to the handler, so start() runs on the handler's thread; REFRESH is queued only after
     * the table is built.
     */
    Runnable startThread = new Runnable() {
        public void run() {
            start();
            sendMessage(REFRESH);
        }
    };

    /**
     * Runs solve() and then queues REFRESHA, which draws whatever solve() left in valid, solve and
     * resultText.
     */
    Runnable solveThread = new Runnable() {
        public void run() {
            solve();
            sendMessage(REFRESHA);
        }
    };


    public void changeToShi() {
        // Rebuilds the grid in the mode just set only when one already exists; before the first
        // size is entered it does nothing.
        if (flag) {
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        }
    }

    /**
     * Same rebuild as changeToShi; the new state chosen by the caller is what makes start() use
     * the stacked layout.
     */
    public void changeToFen() {
        if (flag) {
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        }
    }

    public void clear(View v) {
        Constant.vibrator(this);
        // Without a built grid the input arrays may not exist, so nothing is cleared.
        if (flag) {
            for (int i = 0; i < numberOfx; i++)
                for (int j = 0; j < numberOfx; j++) {
                    input1[i][j].setText("");
                }
            // Bottom inputs exist only in Constant.fenshu mode, so they are cleared only then.
            if (state == Constant.fenshu) {
                for (int i = 0; i < numberOfx; i++)
                    for (int j = 0; j < numberOfx; j++) {
                        input2[i][j].setText("");
                    }
            }
            output.setText(R.string.answer);
            answerLayout.removeAllViews();
        }
    }

}
