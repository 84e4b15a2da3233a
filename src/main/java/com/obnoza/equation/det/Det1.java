/*
 * Lets the user choose a size from 1 to 9, builds a square grid of input fields, and computes the
 * determinant of the entered matrix. A switch saved in the "MainActivity" preferences chooses
 * between single numeric cells and numerator/denominator cells. Building the grid and solving are
 * posted as Runnables to a static Handler, which first shows a progress image and then swaps in
 * the grid or writes the result. The static views and flags are shared by the instance methods and
 * the static Handler callbacks, so they are only usable between onCreate and onDestroy.
 */
package com.obnoza.equation.det;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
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

public class Det1 extends Activity {
    private SharedPreferences prefs;
    // 1 = integer input, 2 = fraction input, 0 = decimal input (set while solving)
    private int state;
    /**
     * Mirrors the switch; solve() uses it to set state back to Constant.fenshu or Constant.zheng
     * after a matrix with a decimal point has set it to Constant.xiaoshu.
     */
    private Boolean checkState;
    Button sure;
    Button clear;
    EditText numText;
    TextView title;
    static TextView output;
    static LinearLayout inputLayout;
    /**
     * input1 holds single values or numerators; input2 holds denominators and is allocated only in
     * Constant.fenshu mode, otherwise it is left as is.
     */
    EditText[][] input1;
    EditText[][] input2;
    LinearLayout.LayoutParams separatorParams;
    TextView separator;
    LinearLayout cellLayout;
    TableRow.LayoutParams cellParams;
    static TableLayout gridTable;
    /**
     * Side length of the grid, parsed from numText by myClick5; 0 stands for no valid size.
     */
    int numberOfx = 0;
    /**
     * Set by solve() and read by showResult(); any rejected cell makes it false, so the result is
     * not shown.
     */
    static boolean inputValid;
    static ImageView load;
    ImageView back;
    String[][] inputS1;
    String[][] inputS2;
    long[][] inputLong1;
    long[][] inputLong2;
    Fraction[][] inputFraction;
    double[][] inputDouble;

    /**
     * Built by solve() as "det = " followed by the determinant.
     */
    static String resultText;

    /**
     * Message codes for handler: show or hide the load image, attach the newly built grid, or show
     * the result.
     */
    static final int SHOW_PROGRESS = 0;
    static final int REFRESH = 1;
    static final int REMOVE_PROGRESS = 2;
    static final int REFRESHA = 3;
    /**
     * True once a grid has been requested; changeToShi, changeToFen and clear only act while it is
     * set.
     */
    boolean flag = false;

    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHOW_PROGRESS:
                    load.setVisibility(View.VISIBLE);
                    break;

                // Sent by startThread after start() has filled gridTable.
                case REFRESH:
                    onRefresh();
                    break;

                case REMOVE_PROGRESS:
                    load.setVisibility(View.GONE);
                    break;
                // Sent by solveThread after solve() has set inputValid and resultText.
                case REFRESHA:
                    showResult();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces whatever grid was showing with the one start() just built; REMOVE_PROGRESS goes
     * through the queue, so the load image is hidden after this message is handled.
     */
    protected static void onRefresh() {
        inputLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        inputLayout.addView(gridTable);
    }

    protected static final void sendMessage(int i) {
        handler.sendMessage(handler.obtainMessage(i));
    }

    /**
     * The load image is hidden in both cases; on invalid input solve() has already reset output,
     * so nothing is written here.
     */
    protected static void showResult() {
        sendMessage(REMOVE_PROGRESS);
        if (inputValid) {
            output.setText(resultText);
            output.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear);

        // Key sf_det_1 stores the switch position across launches.
        prefs = getSharedPreferences("MainActivity", MODE_PRIVATE);
        checkState = prefs.getBoolean("sf_det_1", false);

        load = findViewById(R.id.load);
        load.setVisibility(View.GONE);

        back = findViewById(R.id.backarrow);

        numText = findViewById(R.id.editText1);
        inputLayout = findViewById(R.id.input);
        sure = findViewById(R.id.delete);
        sure.setEnabled(false);
        clear = findViewById(R.id.clear);
        clear.setEnabled(false);

        title = findViewById(R.id.title);
        title.setText(R.string.redet);

        output = findViewById(R.id.output);
        // A long press on output opens the context menu, which onCreateContextMenu uses as a copy
        // action.
        registerForContextMenu(output);
        output.setEnabled(false);

        cellParams = new TableRow.LayoutParams();
        // One params object is shared by every cell and cell column built in start().
        cellParams.setMargins(10, 0, 10, 0);
        // Height of the fraction bar between numerator and denominator: 4 scaled by
        // Constant.density.
        separatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (4 * Constant.density));
        separatorParams.setMargins(0, 2, 0, 2);

        Switch aSwitch = findViewById(R.id.switchBtn);
        aSwitch.setChecked(checkState);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.vibrator(Det1.this);
                checkState = isChecked;
                prefs.edit().putBoolean("sf_det_1", checkState).commit();
                // Toggling rebuilds the grid through changeToFen or changeToShi when one is
                // showing, so values already entered are discarded.
                if (checkState) {
                    state = Constant.fenshu;
                    changeToFen();
                    Toast.makeText(Det1.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
                } else {
                    state = Constant.zheng;
                    changeToShi();
                    Toast.makeText(Det1.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sets the initial mode from the saved switch; flag is still false here, so no grid is
        // built yet.
        if (checkState) {
            state = Constant.fenshu;
            changeToFen();
        } else {
            state = Constant.zheng;
            changeToShi();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.vibrator(Det1.this);
                flag = false;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops queued work and the static views, which would keep this finished screen and its
        // views in memory.
        handler.removeCallbacksAndMessages(null);
        output = null;
        inputLayout = null;
        gridTable = null;
        load = null;
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Constant.vibrator(Det1.this);
        Toast.makeText(Det1.this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(output.getText().toString());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Builds a fresh numberOfx by numberOfx TableLayout and matching EditText arrays but does not
     * attach it; the REFRESH message does that. state must be Constant.zheng or Constant.fenshu,
     * since any other value gives rows with no cells.
     */
    public void start() {
        flag = true;
        gridTable = new TableLayout(this);
        input1 = new EditText[numberOfx][numberOfx];
        if (state == Constant.fenshu) {
            input2 = new EditText[numberOfx][numberOfx];
        }
        gridTable.setBackgroundResource(R.drawable.line1);
        // A new grid invalidates any earlier result.
        output.setText(R.string.answer);
        output.setEnabled(false);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            gridTable.addView(row);
            if (state == Constant.zheng) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        input1[i][j] = new EditText(this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);
                        // Accepts a sign and a decimal point; a point later makes solve() parse
                        // the whole matrix as doubles.
                        input1[i][j].setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);
                        row.addView(input1[i][j], cellParams);
                    } catch (Exception ignored) {
                    }
                }
            } else if (state == Constant.fenshu) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        input1[i][j] = new EditText(this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);
                        // Numerators accept a sign but no decimal point.
                        input1[i][j].setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);

                        input2[i][j] = new EditText(this);
                        input2[i][j].setBackgroundResource(R.drawable.edittext_state);
                        // Denominators accept only unsigned digits; a zero is rejected in solve().
                        input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                        input2[i][j].setHint("1");
                        input2[i][j].setMinEms(2);
                        input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input2[i][j].setPadding(5, 5, 5, 5);
                        input2[i][j].setTextSize(20);

                        separator = new TextView(this);
                        separator.setBackgroundResource(R.drawable.line);

                        // Each cell is a vertical column of numerator, bar and denominator.
                        cellLayout = new LinearLayout(this);
                        cellLayout.setOrientation(LinearLayout.VERTICAL);

                        cellLayout.addView(input1[i][j], cellParams);
                        cellLayout.addView(separator, separatorParams);
                        cellLayout.addView(input2[i][j], cellParams);
                        row.addView(cellLayout, cellParams);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Posted with a short delay after SHOW_PROGRESS is queued, so that message is handled first;
     * it runs on the handler's thread.
     */
    Runnable startThread = new Runnable() {
        @Override
        public void run() {
            start();
            sendMessage(REFRESH);
        }
    };

    /**
     * Reads the grid, checks it, converts it to long, double or Fraction matrices according to
     * state, and stores the determinant text in resultText. Any rejected cell sets inputValid to
     * false, resets output and shows a toast.
     */
    public void solve() {
        inputS1 = new String[numberOfx][numberOfx];
        inputValid = true;
        for (int m = 0; m < numberOfx; m++) {
            for (int n = 0; n < numberOfx; n++) {
                inputS1[m][n] = input1[m][n].getText().toString();
                // A trailing point is dropped, so "5." becomes "5" and stays a whole number.
                if (inputS1[m][n].endsWith(".")) {
                    inputS1[m][n] = inputS1[m][n].replace(".", "");
                }
                // A single cell with a point, such as "2.5", moves the whole matrix to decimal
                // parsing.
                if (inputS1[m][n].contains(".")) {
                    state = Constant.xiaoshu;
                } else {
                    // Up to 18 characters always fits in a long: 999999999999999999 is below
                    // Long.MAX_VALUE, which has 19 digits.
                    if (inputS1[m][n].length() > 18) {
                        Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        inputValid = false;
                        break;
                    }
                }
            }
        }
        if (inputValid && (state == Constant.fenshu)) {
            inputS2 = new String[numberOfx][numberOfx];
            for (int p = 0; p < numberOfx; p++) {
                for (int q = 0; q < numberOfx; q++) {
                    inputS2[p][q] = input2[p][q].getText().toString();
                    if (inputS2[p][q].length() > 18) {
                        Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        inputValid = false;
                        break;
                    }
                }
            }
        }
        // Whole-number and fraction modes share this long parse of input1.
        if (inputValid && ((state == Constant.fenshu) | (state == Constant.zheng))) {
            inputLong1 = new long[numberOfx][numberOfx];
            for (int m = 0; m < numberOfx; m++) {
                for (int n = 0; n < numberOfx; n++) {
                    try {
                        inputLong1[m][n] = Long.parseLong(inputS1[m][n]);
                    } catch (Exception ignored) {
                        // An empty or unparsable cell, such as a lone "-", counts as 0, matching
                        // its hint.
                        inputLong1[m][n] = 0;
                    }
                }
            }
        } else if (inputValid) {
            inputDouble = new double[numberOfx][numberOfx];
            for (int m = 0; m < numberOfx; m++) {
                for (int n = 0; n < numberOfx; n++) {
                    try {
                        inputDouble[m][n] = Double.parseDouble(inputS1[m][n]);
                    } catch (Exception ignored) {
                        inputDouble[m][n] = 0;
                    }
                }
            }
        }
        if (inputValid && (state == Constant.fenshu)) {
            inputLong2 = new long[numberOfx][numberOfx];
            for (int p = 0; p < numberOfx; p++) {
                for (int q = 0; q < numberOfx; q++) {
                    try {
                        inputLong2[p][q] = Long.parseLong(inputS2[p][q]);
                    } catch (Exception ignored) {
                        // An empty denominator counts as 1, matching its hint, so two empty fields
                        // become 0/1.
                        inputLong2[p][q] = 1;
                    }
                    if (inputLong2[p][q] == 0) {
                        Toast.makeText(this, "!!! " + getResources().getString(R.string.fmnotzero) + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        inputValid = false;
                        break;
                    }
                }
            }
            // Fractions are built only when no denominator is zero.
            if (inputValid) {
                inputFraction = new Fraction[numberOfx][numberOfx];
                for (int m = 0; m < numberOfx; m++) {
                    for (int n = 0; n < numberOfx; n++) {
                        inputFraction[m][n] = new Fraction(inputLong1[m][n], inputLong2[m][n]);
                    }
                }
            }
        }

        // Picks the getDet overload by state; the fraction result also passes through
        // Constant.suitF before being appended.
        if (inputValid) {
            resultText = "";
            resultText += "det = ";
            if (state == Constant.zheng) {
                resultText += Constant.getDet(inputLong1, numberOfx);
            } else if (state == Constant.xiaoshu) {
                resultText += Constant.getDet(inputDouble, numberOfx);
            } else if (state == Constant.fenshu) {
                resultText += Constant.suitF(Constant.getDet(inputFraction, numberOfx));
            }
        }

        // Restores the mode from the switch; left at Constant.xiaoshu, state would match neither
        // branch in start() or clear().
        if (checkState) {
            state = Constant.fenshu;
        } else {
            state = Constant.zheng;
        }
    }

    /**
     * Posted by myClick6; REFRESHA then shows the result and hides the load image.
     */
    Runnable solveThread = new Runnable() {
        @Override
        public void run() {
            solve();
            sendMessage(REFRESHA);
        }
    };

    /**
     * Reads the size from numText; 1 to 9 builds a new grid, while anything else, including text
     * that fails to parse and becomes 0, clears the screen and asks for input.
     */
    public void myClick5(View v) {
        Constant.vibrator(Det1.this);
        try {
            numberOfx = Integer.parseInt(numText.getText().toString());
        } catch (Exception e) {
            numberOfx = 0;
        }

        if (numberOfx > 0 && numberOfx < 10) {
            // Sizes 5 to 9 also show the R.string.wait toast.
            if (numberOfx > 4) {
                Toast.makeText(this, R.string.wait, Toast.LENGTH_LONG).show();
            }
            sure.setEnabled(true);
            clear.setEnabled(true);
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);

        } else {
            sure.setEnabled(false);
            clear.setEnabled(false);
            inputLayout.removeAllViews();
            inputLayout.setBackgroundColor(getResources().getColor(R.color.clear));
            output.setText(R.string.answer);
            output.setEnabled(false);
            // No grid remains, so mode switches and clear do nothing until a valid size is
            // entered.
            flag = false;
            Toast.makeText(this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
        }
    }

    public void myClick6(View v) {
        Constant.vibrator(Det1.this);
        sendMessage(SHOW_PROGRESS);
        // The delay lets SHOW_PROGRESS be handled before solve() runs.
        handler.postDelayed(solveThread, 25);
    }

    /**
     * changeToShi and changeToFen behave the same: the caller has already set state, and start()
     * reads it to choose the cell layout.
     */
    public void changeToShi() {
        if (flag) {
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        }
    }

    public void changeToFen() {
        if (flag) {
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        }
    }

    /**
     * Empties every cell and resets output; denominators are cleared only in Constant.fenshu mode,
     * the only mode that builds input2.
     */
    public void clear(View view) {
        Constant.vibrator(Det1.this);
        if (flag) {
            for (int p = 0; p < numberOfx; p++) {
                for (int q = 0; q < numberOfx; q++) {
                    input1[p][q].setText("");
                }
            }
            if (state == Constant.fenshu) {
                for (int p = 0; p < numberOfx; p++) {
                    for (int q = 0; q < numberOfx; q++) {
                        input2[p][q].setText("");
                    }
                }
            }
            output.setText(R.string.answer);
            output.setEnabled(false);
        }
    }
}
