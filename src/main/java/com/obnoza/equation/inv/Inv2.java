/*
 * Shows a screen where the user enters an n×n matrix of complex numbers, with n from 1 to 9, and
 * sees its determinant and a result matrix under an "A -1 =" label. A size entry builds a grid of
 * real and imaginary input fields. A saved switch decides whether each field is a plain number or
 * a fraction. The calculate step reads the grid, chooses long, fraction or double arithmetic,
 * passes the matrix to Solve3 and renders what Solve3 returns. Building and solving run as
 * Runnables posted to a static Handler after a SHOW_PROGRESS message; REFRESH and REFRESHA
 * messages then attach the new views and hide the progress image.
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
import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.LongPlural;

public class Inv2 extends Activity {
    /**
     * Message codes for the shared handler. SHOW_PROGRESS and REMOVE_PROGRESS toggle the load
     * image, REFRESH attaches the input grid that start() built, and REFRESHA shows the result
     * that solve() prepared.
     */
    static final int SHOW_PROGRESS = 0;
    static final int REFRESH = 1;
    static final int REMOVE_PROGRESS = 2;
    static final int REFRESHA = 3;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first loads this
     * class. The Runnables posted to it below run on that same thread, not on a separate worker,
     * so start() and solve() block it while they build views. Everything the static callbacks
     * touch is kept in static fields so that they can reach it without an instance.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    load.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    load.setVisibility(View.GONE);
                    break;
                case REFRESH:
                    onRefresh();
                    break;
                case REFRESHA:
                    onR();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("deprecation")
    protected static void onRefresh() {
        inputLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        inputLayout.addView(inputTable);
    }

    /**
     * Takes a pooled message from the shared handler, carrying only the what code. Every UI step
     * on this screen goes through this queue, so the steps are handled in the order they were
     * sent.
     */
    final static protected void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    /**
     * Runs for REFRESHA after solve(). The answer area must be emptied before formulaRow is added
     * again. initL builds that row only once and it is reused, and adding a view that still has a
     * parent throws. When validation failed, solve() has already reset output and the answer area,
     * so this call only hides the progress image.
     */
    static protected void onR() {
        answerLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        if (inputValid) {
            output.setText(resultText);
            // For a matrix that is not invertible, only resultText is shown; it then holds a zero
            // determinant and the R.string.withoutc message.
            if (solve.invertible) {
                answerLayout.addView(formulaRow);
                answerLayout.addView(answerTable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued work and the static views, which would keep this finished screen and its
        // views in memory.
        handler.removeCallbacksAndMessages(null);
        output = null;
        answerLayout = formulaRow = inputLayout = outputl = null;
        answerTable = inputTable = null;
        load = null;
        super.onDestroy();
    }

    ImageView back;
    Button clear;
    Button sure;
    /**
     * Static so that the static onR can read it. solve() sets it and onR reads it. It becomes
     * false after an entry that is too long or a zero denominator.
     */
    static TextView output;
    static boolean inputValid;

    private SharedPreferences prefs;
    /**
     * Mirrors the switch and the "sf_inv_2" preference; true means fraction entry.
     */
    private Boolean checkState;
    /**
     * Constant.fenshu builds fraction fields and Constant.zheng builds plain fields. solve() can
     * change it to Constant.xiaoshu for a single calculation, then restores it from checkState.
     */
    private int state;

    /**
     * Shared layout settings. Cells get 10-pixel side margins. dividerParams draws the fraction
     * bar in the input grid at four times Constant.density in height with 2-pixel margins.
     * fracDividerParams has the same height without margins and is used for result fractions.
     * labelParams keeps the "-1" label at the top.
     */
    TableRow.LayoutParams cellParams;
    LinearLayout.LayoutParams dividerParams;
    LinearLayout.LayoutParams fracDividerParams;
    LinearLayout.LayoutParams labelParams;

    static LinearLayout answerLayout;
    static TableLayout answerTable;
    static LinearLayout formulaRow;
    /**
     * Scratch fields reused for every cell built; after a build they point only at the last cell.
     */
    LinearLayout partLayout;
    LinearLayout pairLayout;

    static ImageView load;
    /**
     * input1 and inputi1 hold the real and imaginary fields, which are the numerators in fraction
     * mode. input2 and inputi2 hold the denominators and are allocated only when start() runs in
     * fraction mode.
     */
    EditText[][] input1;
    EditText[][] input2;
    EditText[][] inputi1;
    EditText[][] inputi2;
    static TableLayout inputTable;
    static LinearLayout inputLayout;

    TextView title;
    TextView imagView;
    TextView plusView;
    TextView dividerView;
    EditText numText;
    /**
     * numberOfx is the grid size and stays 0 until a valid size is accepted. flag becomes true
     * once start() has built a grid and false after an invalid size or leaving the screen.
     * changeToShi, changeToFen and clear act only while flag is true.
     */
    int numberOfx = 0;
    boolean flag = false;

    /**
     * Builds the grid, then queues REFRESH so that onRefresh attaches it. myClick5 and the mode
     * changes post it 10 ms after SHOW_PROGRESS, so the progress message is handled first.
     */
    Runnable startThread = new Runnable() {
        @Override
        public void run() {
            start();
            sendMessage(REFRESH);
        }
    };

    /**
     * Posted 25 ms after SHOW_PROGRESS. REFRESHA is queued only after solve() has filled
     * resultText, answerTable and inputValid.
     */
    Runnable solveThread = new Runnable() {
        // 结算与显示精确结果
        @Override
        public void run() {
            solve();
            sendMessage(REFRESHA);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear);

        prefs = getSharedPreferences("MainActivity", MODE_PRIVATE);
        // With no saved value the screen starts in plain number mode.
        checkState = prefs.getBoolean("sf_inv_2", false);

        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.immatrix));
        answerLayout = (LinearLayout) findViewById(R.id.an);
        load = (ImageView) findViewById(R.id.load);
        load.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.backarrow);
        numText = (EditText) findViewById(R.id.editText1);
        inputLayout = (LinearLayout) findViewById(R.id.input);
        sure = (Button) findViewById(R.id.delete);
        sure.setText(getResources().getString(R.string.getmatrix));
        // Both buttons stay disabled until myClick5 accepts a size.
        sure.setEnabled(false);
        clear = (Button) findViewById(R.id.clear);
        clear.setEnabled(false);
        output = (TextView) findViewById(R.id.output);
        registerForContextMenu(output);
        // Starts with an empty answer area; onR fills it after each calculation.
        answerLayout.removeAllViews();

        cellParams = new TableRow.LayoutParams();
        cellParams.setMargins(10, 0, 10, 0);
        // dividerParams and fracDividerParams are separate objects because one set of params
        // carries margins and the other does not.
        dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (4 * Constant.density));
        dividerParams.setMargins(0, 2, 0, 2);
        fracDividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (4 * Constant.density));
        labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.TOP;

        // Builds the "A -1 =" label row once; onR adds it again for every invertible result.
        initL();
        Switch sbtn = (Switch) findViewById(R.id.switchBtn);
        // The saved state is restored before the listener is attached, so restoring it does not
        // trigger a vibration, a preference write or a toast.
        sbtn.setChecked(checkState);
        sbtn.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                Constant.vibrator(Inv2.this);
                checkState = isChecked;
                // commit() writes the preference synchronously, so the mode is saved before the
                // grid is rebuilt.
                prefs.edit().putBoolean("sf_inv_2", checkState).commit();
                // A mode change rebuilds any existing grid because start() chooses the field
                // layout from state. The new fields are empty, so numbers already typed are
                // discarded.
                if (checkState) {
                    state = Constant.fenshu;
                    changeToFen();
                    Toast.makeText(Inv2.this,
                            getResources().getString(R.string.enterd),
                            Toast.LENGTH_SHORT).show();
                } else {
                    state = Constant.zheng;
                    changeToShi();
                    Toast.makeText(Inv2.this,
                            getResources().getString(R.string.enteri),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sets the initial mode. flag is still false at this point, so changeToFen and changeToShi
        // build nothing yet.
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
                Constant.vibrator(Inv2.this);
                // Clears flag before finishing so that mode changes queued on the handler do not
                // rebuild the grid.
                flag = false;
                finish();
            }
        });
    }

    static LinearLayout outputl;

    /**
     * Builds the row that reads "A", a smaller "-1" and "= ". The "-1" sits in its own layout so
     * that its padding can shift it independently of the large letter.
     */
    public void initL() {
        formulaRow = new LinearLayout(Inv2.this);
        formulaRow.setOrientation(LinearLayout.HORIZONTAL);
        formulaRow.setGravity(Gravity.TOP);
        TextView xView = new TextView(Inv2.this);
        xView.setText("A");
        xView.setTextSize(25);
        xView.setTextColor(Color.WHITE);
        TextView numberView = new TextView(Inv2.this);
        numberView.setText("-1");
        numberView.setTextSize(12);
        numberView.setTextColor(Color.WHITE);
        partLayout = new LinearLayout(Inv2.this);
        partLayout.addView(numberView, labelParams);
        partLayout.setPadding(0, 10, 0, 0);// 用于调整格式
        TextView equalView = new TextView(Inv2.this);
        equalView.setText("= ");
        equalView.setTextSize(30);
        equalView.setTextColor(Color.WHITE);

        formulaRow.addView(xView);
        formulaRow.addView(partLayout);
        formulaRow.addView(equalView);
    }

    /**
     * Allocates the field arrays for numberOfx and adds one TableRow per matrix row, with one cell
     * per column. The table is not attached here; onRefresh does that through REFRESH. It also
     * resets the result text and empties the answer area, so an old answer never sits next to a
     * new grid.
     */
    public void start() {
        flag = true;
        inputTable = new TableLayout(Inv2.this);
        input1 = new EditText[numberOfx][numberOfx];
        inputi1 = new EditText[numberOfx][numberOfx];
        // The denominator arrays exist only in fraction mode. clear and solve check state before
        // they touch them.
        if (state == Constant.fenshu) {
            input2 = new EditText[numberOfx][numberOfx];
            inputi2 = new EditText[numberOfx][numberOfx];
        }
        inputTable.setBackgroundResource(R.drawable.line2);
        output.setText(R.string.answer);
        answerLayout.removeAllViews();
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(Inv2.this);
            row.setPadding(0, 8, 0, 8);
            inputTable.addView(row);
            // Plain mode: each cell reads real field, "+", imaginary field, "i". Decimal input is
            // allowed so that solve() can detect a point and switch to double arithmetic.
            if (state == Constant.zheng) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        pairLayout = new LinearLayout(Inv2.this);
                        pairLayout.setOrientation(LinearLayout.HORIZONTAL);
                        pairLayout.setGravity(Gravity.CENTER_VERTICAL);

                        input1[i][j] = new EditText(Inv2.this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);
                        input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
                                | InputType.TYPE_NUMBER_FLAG_SIGNED
                                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        // Hint "0" matches solve's treatment of an empty field, which is parsed as
                        // 0.
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);
                        pairLayout.addView(input1[i][j]);
                        plusView = new TextView(Inv2.this);
                        plusView.setText("+");
                        plusView.setTextSize(25);
                        plusView.setTextColor(getResources().getColor(
                                R.color.white));
                        pairLayout.addView(plusView);
                        inputi1[i][j] = new EditText(Inv2.this);
                        inputi1[i][j]
                                .setBackgroundResource(R.drawable.edittext_state);
                        inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
                                | InputType.TYPE_NUMBER_FLAG_SIGNED
                                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        inputi1[i][j].setHint("0");
                        inputi1[i][j].setMinEms(2);
                        inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        inputi1[i][j].setPadding(5, 5, 5, 5);
                        inputi1[i][j].setTextSize(20);
                        pairLayout.addView(inputi1[i][j]);
                        imagView = new TextView(Inv2.this);
                        imagView.setText("i");
                        imagView.setTextSize(25);
                        imagView.setTextColor(getResources().getColor(
                                R.color.white));
                        pairLayout.addView(imagView);

                        row.addView(pairLayout, cellParams);
                    } catch (Exception e) {

                    }
                }
            } else {
                // Fraction mode: each part is a vertical stack of numerator, bar and denominator.
                // Numerators take signed integers only.
                if (state == Constant.fenshu) {
                    for (int j = 0; j < numberOfx; j++) {
                        pairLayout = new LinearLayout(Inv2.this);
                        pairLayout.setOrientation(LinearLayout.HORIZONTAL);
                        pairLayout.setGravity(Gravity.CENTER_VERTICAL);
                        try {
                            partLayout = new LinearLayout(Inv2.this);
                            partLayout.setOrientation(LinearLayout.VERTICAL);
                            input1[i][j] = new EditText(Inv2.this);
                            input1[i][j]
                                    .setBackgroundResource(R.drawable.edittext_state);
                            input1[i][j]
                                    .setInputType(InputType.TYPE_CLASS_NUMBER
                                            | InputType.TYPE_NUMBER_FLAG_SIGNED);
                            input1[i][j].setHint("0");
                            input1[i][j].setMinEms(2);
                            input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                            input1[i][j].setPadding(5, 5, 5, 5);
                            input1[i][j].setTextSize(20);
                            input2[i][j] = new EditText(Inv2.this);
                            input2[i][j]
                                    .setBackgroundResource(R.drawable.edittext_state);
                            // Denominators accept unsigned digits only. Their hint "1" matches
                            // solve's default of 1 for an empty denominator.
                            input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                            input2[i][j].setHint("1");
                            input2[i][j].setMinEms(2);
                            input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                            input2[i][j].setPadding(5, 5, 5, 5);
                            input2[i][j].setTextSize(20);
                            dividerView = new TextView(Inv2.this);
                            dividerView.setBackgroundResource(R.drawable.line);

                            partLayout.addView(input1[i][j]);
                            partLayout.addView(dividerView, dividerParams);
                            partLayout.addView(input2[i][j]);
                            pairLayout.addView(partLayout);
                            plusView = new TextView(Inv2.this);
                            plusView.setText("+");
                            plusView.setTextSize(25);
                            plusView.setTextColor(getResources().getColor(
                                    R.color.white));
                            pairLayout.addView(plusView);
                        } catch (Exception e) {

                        }
                        // The imaginary part uses the same numerator, bar and denominator stack,
                        // followed by "i". The cell is added to the row only at the end of this
                        // block.
                        try {
                            partLayout = new LinearLayout(Inv2.this);
                            partLayout.setOrientation(LinearLayout.VERTICAL);
                            inputi1[i][j] = new EditText(Inv2.this);
                            inputi1[i][j]
                                    .setBackgroundResource(R.drawable.edittext_state);
                            inputi1[i][j]
                                    .setInputType(InputType.TYPE_CLASS_NUMBER
                                            | InputType.TYPE_NUMBER_FLAG_SIGNED);
                            inputi1[i][j].setHint("0");
                            inputi1[i][j].setMinEms(2);
                            inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                            inputi1[i][j].setPadding(5, 5, 5, 5);
                            inputi1[i][j].setTextSize(20);
                            inputi2[i][j] = new EditText(Inv2.this);
                            inputi2[i][j]
                                    .setBackgroundResource(R.drawable.edittext_state);
                            inputi2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputi2[i][j].setHint("1");
                            inputi2[i][j].setMinEms(2);
                            inputi2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                            inputi2[i][j].setPadding(5, 5, 5, 5);
                            inputi2[i][j].setTextSize(20);
                            dividerView = new TextView(Inv2.this);
                            dividerView.setBackgroundResource(R.drawable.line);

                            partLayout.addView(inputi1[i][j]);
                            partLayout.addView(dividerView, dividerParams);
                            partLayout.addView(inputi2[i][j]);
                            pairLayout.addView(partLayout);
                            imagView = new TextView(Inv2.this);
                            imagView.setText("i");
                            imagView.setTextSize(25);
                            imagView.setTextColor(getResources().getColor(
                                    R.color.white));
                            pairLayout.addView(imagView);
                            row.addView(pairLayout, cellParams);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Intermediate arrays for each parsing stage; every call to solve() allocates them again.
     */
    double[][] inputDouble1;
    long[][] inputLong1;
    long[][] inputLongi1;
    String[][] inputS1;
    String[][] inputSi1;
    DoublePlural[][] inputPlurald;
    FraPlural[][] inputPluralf;
    LongPlural[][] inputPlurall;
    double[][] inputDoublei1;
    long[][] inputLong2;
    long[][] inputLongi2;
    String[][] inputS2;
    String[][] inputSi2;

    /**
     * Static because solve() writes them and the static onR reads them.
     */
    static Solve3 solve;
    static String resultText;

    /**
     * Works in stages, and each stage runs only while inputValid holds. It reads the strings and
     * checks their length, reads denominators in fraction mode, parses into longs or doubles,
     * wraps each pair in LongPlural, FraPlural or DoublePlural, and then runs Solve3 and builds
     * the answer table. Any failure shows a toast, resets output and empties the answer area.
     */
    public void solve() {
        // 初始化与足够性校验
        inputS1 = new String[numberOfx][numberOfx];
        inputSi1 = new String[numberOfx][numberOfx];
        inputValid = true;
        for (int i = 0; i < numberOfx; i++) {
            for (int j = 0; j < numberOfx; j++) {
                inputS1[i][j] = input1[i][j].getText().toString();
                inputSi1[i][j] = inputi1[i][j].getText().toString();
                // A trailing point such as "3." is dropped, turning it into "3". replace removes
                // every point, and the entry then stays an integer.
                if (inputS1[i][j].endsWith(".")) {
                    inputS1[i][j] = inputS1[i][j].replace(".", "");
                }
                // One entry with a decimal point switches state to Constant.xiaoshu. The whole
                // matrix then goes through double arithmetic, and in fraction mode the
                // denominators are not read at all.
                if (inputS1[i][j].contains(".")) {
                    state = Constant.xiaoshu;
                } else {
                    // Long.MAX_VALUE has 19 digits, so any integer string of at most 18
                    // characters, sign included, parses without overflow. Entries with a point are
                    // not checked here because they are parsed as doubles.
                    if (inputS1[i][j].length() > 18) {
                        Toast.makeText(
                                Inv2.this,
                                "!!! " + getResources().getString(R.string.toolarge)
                                        + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                }
                if (inputSi1[i][j].endsWith(".")) {
                    inputSi1[i][j] = inputSi1[i][j].replace(".", "");
                }
                if (inputSi1[i][j].contains(".")) {
                    state = Constant.xiaoshu;
                } else {
                    if (inputSi1[i][j].length() > 18) {
                        Toast.makeText(
                                Inv2.this,
                                "!!! " + getResources().getString(R.string.toolarge)
                                        + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                }
            }
        }
        // Denominators are read only in fraction mode and only when every numerator passed. The
        // 18-character limit applies for the same overflow reason.
        if (inputValid && state == Constant.fenshu) {
            inputS2 = new String[numberOfx][numberOfx];
            inputSi2 = new String[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    inputS2[i][j] = input2[i][j].getText().toString();
                    if (inputS2[i][j].length() > 18) {
                        Toast.makeText(
                                Inv2.this,
                                "!!! " + getResources().getString(R.string.toolarge)
                                        + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                    inputSi2[i][j] = inputi2[i][j].getText().toString();
                    if (inputSi2[i][j].length() > 18) {
                        Toast.makeText(
                                Inv2.this,
                                "!!! " + getResources().getString(R.string.toolarge)
                                        + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                }
            }
        }
        // Integer path for both plain and fraction mode. An empty field or a lone "-" makes
        // parseLong throw, and the entry becomes 0, matching the "0" hint.
        if (inputValid & ((state == Constant.fenshu) | (state == Constant.zheng))) {
            // 输入转化
            inputLong1 = new long[numberOfx][numberOfx];
            inputLongi1 = new long[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
                    } catch (Exception e) {
                        inputLong1[i][j] = 0;
                    }
                    try {
                        inputLongi1[i][j] = Long.parseLong(inputSi1[i][j]);
                    } catch (Exception e) {
                        inputLongi1[i][j] = 0;
                    }
                }
            }
        } else if (inputValid) {
            // Decimal path. Unparseable text becomes 0 here as well, and each real and imaginary
            // pair is wrapped in a DoublePlural.
            inputDouble1 = new double[numberOfx][numberOfx];
            inputDoublei1 = new double[numberOfx][numberOfx];
            inputPlurald = new DoublePlural[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        inputDouble1[i][j] = Double.parseDouble(inputS1[i][j]);
                    } catch (Exception e) {
                        inputDouble1[i][j] = 0;
                    }
                    try {
                        inputDoublei1[i][j] = Double.parseDouble(inputSi1[i][j]);
                    } catch (Exception e) {
                        inputDoublei1[i][j] = 0;
                    }
                    inputPlurald[i][j] = new DoublePlural(inputDouble1[i][j],
                            inputDoublei1[i][j]);
                }
            }
        }
        // Plain integer mode wraps each real and imaginary pair in a LongPlural.
        if (inputValid && state == Constant.zheng) {
            inputPlurall = new LongPlural[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    inputPlurall[i][j] = new LongPlural(inputLong1[i][j],
                            inputLongi1[i][j]);
                }
            }
        }
        // A blank or unparseable denominator becomes 1. A typed "0" stops validation with the
        // fmnotzero toast. The outer loop also tests inputValid, so the inner break ends both
        // loops.
        if (inputValid && state == Constant.fenshu) {
            inputLong2 = new long[numberOfx][numberOfx];
            inputLongi2 = new long[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx && inputValid; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
                    } catch (Exception e) {
                        inputLong2[i][j] = 1;
                    }
                    if (inputLong2[i][j] == 0) {
                        Toast.makeText(
                                Inv2.this,
                                "!!! " + getResources().getString(R.string.fmnotzero)
                                        + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                    try {
                        inputLongi2[i][j] = Long.parseLong(inputSi2[i][j]);
                    } catch (Exception e) {
                        inputLongi2[i][j] = 1;
                    }
                    if (inputLongi2[i][j] == 0) {
                        Toast.makeText(
                                Inv2.this,
                                "!!! " + getResources().getString(R.string.fmnotzero)
                                        + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                }
            }
            if (inputValid) {
                // Each FraPlural is built from the real numerator, real denominator, imaginary
                // numerator and imaginary denominator, in that argument order.
                inputPluralf = new FraPlural[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j < numberOfx; j++) {
                        inputPluralf[i][j] = new FraPlural(inputLong1[i][j],
                                inputLong2[i][j], inputLongi1[i][j],
                                inputLongi2[i][j]);
                    }
                }
            }
        }
        // resultText starts as "det = " followed by the formatted determinant. When Solve3 reports
        // the matrix is not invertible, it becomes "det = 0", a line break and the withoutc
        // message.
        if (inputValid) {
            resultText = "det = ";
            // Integer input also produces a FraPlural result through sl(), so integer answers are
            // drawn as fraction cells. Only decimal input uses the DoublePlural rendering.
            if (state == Constant.zheng) {
                solve = new Solve3(numberOfx, inputPlurall);
                if (solve.invertible) {
                    resultText += Constant.suitP(solve.detl);
                    solve.sl();
                    ans(solve.answerf);
                } else {
                    resultText += "0\n"
                            + getResources().getString(R.string.withoutc);
                }
            } else {
                if (state == Constant.xiaoshu) {
                    solve = new Solve3(numberOfx, inputPlurald);
                    if (solve.invertible) {
                        resultText += Constant.suitP(solve.detd);
                        solve.sd();
                        ans(solve.answerd);
                    } else {
                        resultText += "0\n"
                                + getResources().getString(R.string.withoutc);
                    }
                } else {
                    if (state == Constant.fenshu) {
                        solve = new Solve3(numberOfx, inputPluralf);
                        if (solve.invertible) {
                            resultText += Constant.suitFP(solve.detf);
                            solve.sf();
                            ans(solve.answerf);
                        } else {
                            resultText += "0\n"
                                    + getResources().getString(R.string.withoutc);
                        }
                    }
                }
            }
        }
        // Restores state from the switch, so a switch to Constant.xiaoshu caused by a decimal
        // point lasts for one calculation only. start, clear and the next solve all see the
        // switch's mode.
        if (checkState) {
            state = Constant.fenshu;
        } else {
            state = Constant.zheng;
        }
    }

    @SuppressWarnings("deprecation")
    public void ans(FraPlural[][] answerf) {
        answerTable = new TableLayout(Inv2.this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(Inv2.this);
            row.setPadding(0, 8, 0, 8);
            row.setGravity(Gravity.CENTER_VERTICAL);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                pairLayout = new LinearLayout(Inv2.this);
                pairLayout.setOrientation(LinearLayout.HORIZONTAL);
                pairLayout.setGravity(Gravity.CENTER);
                // When both parts are zero the cell shows a single "0".
                if ((answerf[j][i].fz == 0) && (answerf[j][i].fzi == 0)) {
                    plusView = new TextView(Inv2.this);
                    plusView.setText("0");
                    plusView.setTextSize(20);
                    plusView.setTextColor(getResources().getColor(R.color.white));
                    pairLayout.addView(plusView);
                } else if (answerf[j][i].fz == 0) {
                    partLayout = new LinearLayout(Inv2.this);
                    partLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView tx = new TextView(Inv2.this);
                    TextView ty  = new TextView(Inv2.this);
                    tx.setGravity(Gravity.CENTER_HORIZONTAL);
                    tx.setTextSize(20);
                    tx.setText(answerf[j][i].fzi + "");
                    tx.setTextColor(Color.WHITE);
                    partLayout.addView(tx);
                    if (answerf[j][i].fmi != 1) {
                        dividerView = new TextView(Inv2.this);
                        dividerView.setBackgroundResource(R.drawable.line);
                        ty.setGravity(Gravity.CENTER_HORIZONTAL);
                        ty.setTextSize(20);
                        ty.setText(answerf[j][i].fmi+ "");
                        ty.setTextColor(Color.WHITE);
                        partLayout.addView(dividerView, fracDividerParams);
                        partLayout.addView(ty, cellParams);
                    }
                    pairLayout.addView(partLayout);
                    imagView = new TextView(Inv2.this);
                    imagView.setText("i");
                    imagView.setTextSize(20);
                    imagView.setTextColor(getResources().getColor(R.color.white));
                    pairLayout.addView(imagView);
                } else {
                    partLayout = new LinearLayout(Inv2.this);
                    partLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView tx = new TextView(Inv2.this);
                    TextView ty  = new TextView(Inv2.this);
                    tx.setGravity(Gravity.CENTER_HORIZONTAL);
                    tx.setTextSize(20);
                    tx.setText(answerf[j][i].fz + "");
                    tx.setTextColor(Color.WHITE);
                    partLayout.addView(tx);
                    if (answerf[j][i].fm != 1) {
                        dividerView = new TextView(Inv2.this);
                        dividerView.setBackgroundResource(R.drawable.line);
                        ty.setGravity(Gravity.CENTER_HORIZONTAL);
                        ty.setTextSize(20);
                        ty.setText(answerf[j][i].fm + "");
                        ty.setTextColor(Color.WHITE);
                        partLayout.addView(dividerView, fracDividerParams);
                        partLayout.addView(ty, cellParams);
                    }
                    pairLayout.addView(partLayout);
                    // A zero fzi leaves the cell as the real part alone.
                    if (answerf[j][i].fzi == 0) {
                        // 没有
                    } else {
                        plusView = new TextView(Inv2.this);
                        plusView.setTextSize(20);
                        plusView.setTextColor(getResources().getColor(
                                R.color.white));
                        // A negative fzi is shown as a larger "-" sign and then negated in place.
                        // The digits after the sign are therefore positive, and the array held by
                        // solve is changed.
                        if (answerf[j][i].fzi < 0) {
                            plusView.setText("-");
                            answerf[j][i].fzi = -answerf[j][i].fzi;
                            plusView.setTextSize(25);
                        } else {
                            plusView.setText("+");
                        }
                        pairLayout.addView(plusView);
                        partLayout = new LinearLayout(Inv2.this);
                        partLayout.setOrientation(LinearLayout.VERTICAL);
                        TextView txi = new TextView(Inv2.this);
                        TextView tyi  = new TextView(Inv2.this);
                        txi.setGravity(Gravity.CENTER_HORIZONTAL);
                        txi.setTextSize(20);
                        txi.setText(answerf[j][i].fzi + "");
                        txi.setTextColor(Color.WHITE);
                        partLayout.addView(txi);
                        if (answerf[j][i].fmi != 1) {
                            dividerView = new TextView(Inv2.this);
                            dividerView.setBackgroundResource(R.drawable.line);
                            tyi.setGravity(Gravity.CENTER_HORIZONTAL);
                            tyi.setTextSize(20);
                            tyi.setText(answerf[j][i].fmi+ "");
                            tyi.setTextColor(Color.WHITE);
                            partLayout.addView(dividerView, fracDividerParams);
                            partLayout.addView(tyi, cellParams);
                        }
                        pairLayout.addView(partLayout);
                        imagView = new TextView(Inv2.this);
                        imagView.setText("i");
                        imagView.setTextSize(20);
                        imagView.setTextColor(getResources()
                                .getColor(R.color.white));
                        pairLayout.addView(imagView);
                    }
                }
                row.addView(pairLayout, cellParams);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void ans(DoublePlural[][] answerd) {
        answerTable = new TableLayout(Inv2.this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(Inv2.this);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                pairLayout = new LinearLayout(Inv2.this);
                pairLayout.setOrientation(LinearLayout.HORIZONTAL);
                pairLayout.setGravity(Gravity.CENTER);
                // 显示数
                plusView = new TextView(Inv2.this);
                plusView.setText(Constant.suitP(answerd[j][i]));
                plusView.setTextSize(20);
                plusView.setTextColor(Color.WHITE);
                pairLayout.addView(plusView);
                row.addView(pairLayout, cellParams);
            }
        }
    }

    /**
     * Blank or non-numeric text parses as 0 and is rejected. Sizes 1 to 9 are accepted. "5" is
     * accepted with a long wait toast because it is above 4. "10" is rejected: the grid and answer
     * are cleared, both buttons are disabled and flag drops to false.
     */
    public void myClick5(View v) {
        Constant.vibrator(Inv2.this);
        try {
            numberOfx = Integer.parseInt(numText.getText().toString());
        } catch (Exception e) {
            numberOfx = 0;
        }
        if (numberOfx > 0 && numberOfx < 10) {
            if (numberOfx > 4) {
                Toast.makeText(Inv2.this, R.string.wait, Toast.LENGTH_LONG)
                        .show();
            }
            sure.setEnabled(true);
            clear.setEnabled(true);
            sendMessage(SHOW_PROGRESS);
            // The progress message is queued first and the grid is built 10 ms later, so the load
            // image is handled before the blocking build.
            handler.postDelayed(startThread, 10);
        } else {
            sure.setEnabled(false);
            clear.setEnabled(false);
            inputLayout.removeAllViews();
            inputLayout.setBackgroundColor(getResources().getColor(
                    R.color.clear));
            output.setText(R.string.answer);
            answerLayout.removeAllViews();
            flag = false;
            Toast.makeText(Inv2.this, R.string.pleaseinput,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows progress and runs solve() 25 ms later through solveThread, which then queues REFRESHA.
     */
    public void myClick6(View v) {
        Constant.vibrator(Inv2.this);
        sendMessage(SHOW_PROGRESS);
        handler.postDelayed(solveThread, 25);
    }

    /**
     * changeToShi and changeToFen are identical. Each rebuilds the grid only when one exists;
     * start() reads state, which the switch listener has already updated.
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
     * Empties every real and imaginary field. Denominators are cleared only in fraction mode,
     * since input2 and inputi2 hold the current grid's fields only when start() ran in that mode.
     * The result text and answer area are also reset.
     */
    public void clear(View v) {
        Constant.vibrator(Inv2.this);
        if (flag) {
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    input1[i][j].setText("");
                    inputi1[i][j].setText("");
                }
            }
            if (state == Constant.fenshu) {
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j < numberOfx; j++) {
                        input2[i][j].setText("");
                        inputi2[i][j].setText("");
                    }
                }
            }
            output.setText(R.string.answer);
            answerLayout.removeAllViews();
        }
    }
}
