/*
 * Solves a system of two linear equations in two unknowns entered as a grid of coefficients.
 * onCreate restores the fraction/integer switch and the two unknown names from the "MainActivity"
 * preferences, then start builds one row per equation, with a box per coefficient and one for the
 * constant. myClick6 runs solve, which reads the boxes, picks long, double or Fraction arithmetic,
 * rejects bad input, passes the matrix to Solve and writes resultText; myClick6 shows that text
 * only when inputValid stayed true. The state field changes to the decimal mode only inside solve
 * and is reset from checkState at its end, so start, clear and the next solve see the switch's
 * mode. change lets the user rename the unknowns, saving them and relabelling the grid in place.
 */
package com.obnoza.equation.equation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class Equation1 extends Activity {
    LinearLayout fractionLayout;
    TextView fractionBar;
    LinearLayout.LayoutParams dividerParams;
    ImageView back;
    Button sure, change, clear;
    int numberOfx = 2; // 方程的未知量个数
    /**
     * One label per coefficient cell, showing the unknown's name followed by "+" or, for the last
     * unknown, "="; the constant column has no label, so the second dimension is numberOfx rather
     * than numberOfx + 1.
     */
    TextView variableLabels[][];
    /**
     * Rows are equations and columns numberOfx + 1 wide: the first columns hold the coefficients
     * of the unknowns and the last the constant, so x+2y=5 fills row 0 with 1, 2, 5. input2 holds
     * the box under the fraction bar and exists only in fraction mode.
     */
    EditText input1[][], input2[][];
    String inputS1[][], inputS2[][];
    /**
     * Parsed forms of the boxes, rebuilt on each solve; an empty or unparsable box becomes 0 in
     * inputLong1 and inputDouble and 1 in inputLong2, matching the hints.
     */
    long inputLong1[][], inputLong2[][];
    double inputDouble[][];
    Fraction inputFraction[][];
    /**
     * Holds the table built by start; each start removes the old table before adding the new one.
     */
    static LinearLayout inputContainer;
    TableRow.LayoutParams cellParams;
    static TableLayout inputTable;
    /**
     * Set true at the start of each solve and false by any check that rejects input; myClick6
     * reads it to decide whether to show resultText.
     */
    static boolean inputValid;
    String name[];
    /**
     * Built by solve: one "name= value" line per unknown, or a single many-answers or no-answer
     * message.
     */
    static String resultText;
    static TextView output;
    private SharedPreferences shp;
    /**
     * Mirrors the switch and the "sf_equation_1" preference; true selects fraction entry.
     */
    private Boolean checkState;
    /**
     * Mode read by start, solve and clear: fenshu or zheng from the switch, or xiaoshu while solve
     * handles a decimal input.
     */
    private int state;


    @Override
    protected void onDestroy() {
        // The static views would keep this finished screen and its views in memory.
        inputContainer = null;
        inputTable = null;
        output = null;
        super.onDestroy();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equation1);
        // The switch listener and the rename dialog write to this same preference file, so both
        // settings survive restarts.
        shp = getSharedPreferences("MainActivity", MODE_PRIVATE);
        checkState = shp.getBoolean("sf_equation_1", false);
        back = findViewById(R.id.backarrow);
        inputContainer = findViewById(R.id.input);
        sure = findViewById(R.id.delete);
        change = findViewById(R.id.button2);
        clear = findViewById(R.id.clear);
        output = findViewById(R.id.output);
        registerForContextMenu(output);
        // The output stays disabled until myClick6 shows an answer; every path that resets it to
        // the answer placeholder disables it again.
        output.setEnabled(false);

        //输入框的左右边距
        cellParams = new TableRow.LayoutParams();
        // Shared by every numerator and denominator box placed in a fraction column.
        cellParams.setMargins(10, 0, 10, 0);

        //分数线的布局参数
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Constant.density * 4.0F));
        // The bar spans the column width and is 4 scaled by Constant.density tall, with a margin
        // of 2 above and below.
        dividerParams.setMargins(0, 2, 0, 2);

        //开关（小数<-->分数）
        Switch sw = findViewById(R.id.switchBtn);
        sw.setChecked(checkState);
        // Toggling saves the choice at once and calls start, which replaces every box with a new
        // empty one, so coefficients already typed are discarded.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                          @Override
                                          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                              Constant.vibrator(Equation1.this);
                                              checkState = isChecked;
                                              shp.edit().putBoolean("sf_equation_1", checkState).commit();
                                              if (checkState) {// 分数
                                                  state = Constant.fenshu;
                                                  Toast.makeText(Equation1.this,
                                                          getResources().getString(R.string.enterd), Toast.LENGTH_SHORT)
                                                          .show();
                                              } else {// 小数
                                                  state = Constant.zheng;
                                                  Toast.makeText(Equation1.this,
                                                          getResources().getString(R.string.enteri), Toast.LENGTH_SHORT)
                                                          .show();
                                              }
                                              start();
                                          }
                                      }
        );
        // state must be set before start runs below, because start creates boxes only for fenshu
        // or zheng.
        if (checkState) {// 分数
            state = Constant.fenshu;
        } else {// 小数
            state = Constant.zheng;
        }

        //读取保存的未知量名称
        name = new String[numberOfx];
        // These keys are the ones change writes; only two names are read, matching numberOfx = 2.
        name[0] = shp.getString("equ1_x0", "x");
        name[1] = shp.getString("equ1_x1", "y");

        // name and state are both ready here, which start needs for the labels and the box type.
        start();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.vibrator(Equation1.this);
                Equation1.this.finish();
            }
        });
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A long press on the output copies its whole text to the clipboard and shows a toast; no
        // menu items are added here.
        Constant.vibrator(this);
        Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(output.getText().toString());
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * Rebuilds the whole input table for the current state. It allocates input2 only in fraction
     * mode, so other code may touch input2 only while state == fenshu.
     */
    public void start() {
        // A new table replaces the old one, so rebuilding drops any text typed in the previous
        // boxes.
        Equation1.inputTable = new TableLayout(this);
        input1 = new EditText[numberOfx][numberOfx + 1];
        if (state == Constant.fenshu) {
            input2 = new EditText[numberOfx][numberOfx + 1];
        }
        variableLabels = new TextView[numberOfx][numberOfx];
        output.setText(R.string.answer);
        output.setEnabled(false);
        // Each row gets, per coefficient column, a box (or a numerator, bar and denominator stack
        // in fraction mode) followed by its label; the constant column gets only a box. With names
        // x and y a row reads [a] x+ [b] y= [c].
        for (int i = 0; i < numberOfx; i++) {
            TableRow tr = new TableRow(this);
            tr.setPadding(0, 10, 0, 10);
            tr.setGravity(Gravity.CENTER_VERTICAL);
            Equation1.inputTable.addView(tr);
            for (int j = 0; j <= numberOfx; j++) {
                try {
                    if (j < numberOfx) {
                        variableLabels[i][j] = new TextView(this);
                        variableLabels[i][j].setTextSize(20);
                        variableLabels[i][j].setTextColor(getResources().getColor(R.color.white));
                        // Every unknown but the last gets a "+" after its name and the last gets
                        // "="; for x and y the labels are "x+" and "y=".
                        if (j < numberOfx - 1) {
                            variableLabels[i][j].setText(name[j] + "+");
                        } else {
                            variableLabels[i][j].setText(name[j] + "=");
                        }
                    }
                } catch (Exception e) {
                }
                if (state == Constant.zheng) {
                    input1[i][j] = new EditText(this);
                    input1[i][j].setBackgroundResource(R.drawable.edittext_state);
                    input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    input1[i][j].setHint("0");
                    input1[i][j].setMinEms(2);
                    input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                    input1[i][j].setPadding(5, 5, 5, 5);
                    input1[i][j].setTextSize(20);
                    tr.addView(input1[i][j]);
                } else if (state == Constant.fenshu) {
                    input1[i][j] = new EditText(this);
                    input1[i][j].setBackgroundResource(R.drawable.edittext_state);
                    input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    input1[i][j].setHint("0");
                    input1[i][j].setMinEms(2);
                    input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                    input1[i][j].setPadding(5, 5, 5, 5);
                    input1[i][j].setTextSize(20);

                    input2[i][j] = new EditText(this);
                    input2[i][j].setBackgroundResource(R.drawable.edittext_state);
                    // The lower box accepts digits only, with no sign, so a negative fraction
                    // takes its sign from the upper box.
                    input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                    input2[i][j].setHint("1");
                    input2[i][j].setMinEms(2);
                    input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                    input2[i][j].setPadding(5, 5, 5, 5);
                    input2[i][j].setTextSize(20);


                    // fractionBar and fractionLayout are overwritten for each cell; each stack is
                    // kept alive only by the row it is added to.
                    fractionBar = new TextView(this);
                    fractionBar.setBackgroundResource(R.drawable.line);
                    fractionLayout = new LinearLayout(this);
                    fractionLayout.setOrientation(LinearLayout.VERTICAL);
                    fractionLayout.addView(input1[i][j], cellParams);
                    fractionLayout.addView(fractionBar, dividerParams);
                    fractionLayout.addView(input2[i][j], cellParams);
                    tr.addView(fractionLayout);
                }
                // The label is added after the box so the row reads as coefficient, then name.
                if (j < numberOfx) {
                    tr.addView(variableLabels[i][j]);
                }
            }
        }
        Equation1.inputContainer.removeAllViews();
        Equation1.inputContainer.addView(Equation1.inputTable);
    }


    /**
     * Steps run in a fixed order: read the text and pick the number mode, check lower-box lengths,
     * parse, reject zero denominators, build Fraction values, then solve and format. Each failed
     * check resets the output, shows a toast and clears inputValid so that the later steps skip.
     */
    public void solve() {
        inputS1 = new String[numberOfx][numberOfx + 1];
        Equation1.inputValid = true;
        for (int i = 0; i < numberOfx; i++) {
            for (int j = 0; j <= numberOfx; j++) {
                inputS1[i][j] = input1[i][j].getText().toString();
                // replace removes every dot, so a trailing dot never switches to decimal mode;
                // "3." parses as 3.
                if (inputS1[i][j].endsWith(".")) {//输入“0.”就按“0”处理
                    inputS1[i][j] = inputS1[i][j].replace(".", "");
                }
                // One decimal in any box moves the whole system to double arithmetic; for example,
                // 0.5 in one box and integers elsewhere are all parsed with Double.parseDouble.
                if (inputS1[i][j].contains(".")) {//如果输入了小数
                    state = Constant.xiaoshu;
                } else {//长整型字符串的最大长度是19（不含符号）
                    // An 18-character limit, sign included, keeps every accepted string within
                    // long range, whose largest value has 19 digits; "-99999999999999999" (18
                    // characters) passes, and any 19-digit number is rejected. Strings with a dot
                    // skip this check.
                    if (inputS1[i][j].length() > 18) {//按最高精度，如果输入的字符串太长
                        Toast.makeText(Equation1.this,
                                "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
                                .show();
                        Equation1.output.setText(R.string.answer);
                        Equation1.output.setEnabled(false);
                        Equation1.inputValid = false;
                        // break leaves only the inner loop; the outer loop goes on reading later
                        // rows while inputValid stays false.
                        break;
                    }
                }
            }
        }
        // The lower boxes are read only in fraction mode, since input2 exists only then.
        if (Equation1.inputValid && state == Constant.fenshu) {
            inputS2 = new String[numberOfx][numberOfx + 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j <= numberOfx; j++) {
                    inputS2[i][j] = input2[i][j].getText().toString();
                    if (inputS2[i][j].length() > 18) {// 分母按最高精度，如果输入的分母太长
                        Toast.makeText(Equation1.this,
                                "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
                                .show();
                        Equation1.output.setText(R.string.answer);
                        Equation1.output.setEnabled(false);
                        Equation1.inputValid = false;
                        break;
                    }
                }
            }
        }
        // Whole-number and fraction modes both parse the upper boxes as long; decimal mode parses
        // doubles instead.
        if (Equation1.inputValid && (state == Constant.fenshu | state == Constant.zheng)) {
            inputLong1 = new long[numberOfx][numberOfx + 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j <= numberOfx; j++) {
                    try {
                        // An empty box or a lone "-" throws and becomes 0, the value its hint
                        // shows.
                        inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
                    } catch (Exception e) {
                        inputLong1[i][j] = 0;
                    }
                }
            }
        } else if (Equation1.inputValid) {//如果输入了小数
            inputDouble = new double[numberOfx][numberOfx + 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j <= numberOfx; j++) {
                    try {
                        inputDouble[i][j] = Double.parseDouble(inputS1[i][j]);
                    } catch (Exception e) {
                        inputDouble[i][j] = 0;
                    }
                }
            }
        }
        if (Equation1.inputValid && state == Constant.fenshu) {// 状态为分数
            inputLong2 = new long[numberOfx][numberOfx + 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j <= numberOfx; j++) {
                    try {
                        // An empty lower box becomes 1, matching its hint; a typed 0 is rejected
                        // just below.
                        inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
                    } catch (Exception e) {
                        inputLong2[i][j] = 1;
                    }
                    if (inputLong2[i][j] == 0) {
                        Toast.makeText(Equation1.this,
                                "!!! " + getResources().getString(R.string.fmnotzero) + " !!!", Toast.LENGTH_SHORT)
                                .show();
                        Equation1.output.setText(R.string.answer);
                        Equation1.output.setEnabled(false);
                        Equation1.inputValid = false;
                        break;
                    }
                }
            }
            // Fraction objects are built only after every lower value has passed the zero check.
            if (Equation1.inputValid) {
                inputFraction = new Fraction[numberOfx][numberOfx + 1];
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j <= numberOfx; j++) {
                        inputFraction[i][j] = new Fraction(inputLong1[i][j], inputLong2[i][j]);
                    }
                }
            }
        }
        if (Equation1.inputValid) {
            resultText = "";// 用于保存答案文字
            if (state == Constant.zheng) {// 精度为长整型
                // The long matrix goes to Solve; sl is called only when solvable is true, and each
                // answerf entry is formatted by Constant.suitF.
                Solve s = new Solve(numberOfx, inputLong1);
                if (s.solvable) {// 答案存在
                    s.sl();
                    for (int i = 0; i < numberOfx; i++) {
                        if (i > 0) {
                            resultText += "\n";
                        }
                        // Lines are joined with "\n", so two unknowns give "x= ...\ny= ...".
                        resultText += name[i] + "= " + Constant.suitF(s.answerf[i]);
                    }
                } else {// 答案为无穷多解或无解
                    // This is reached when there is no single answer. If both coefficient
                    // columns are proportional to the constants (a1*c2 == c1*a2 and b1*c2 ==
                    // c1*b2), the equations are treated as the same line. For example, x+y=2 and
                    // 2x+2y=4 give 1*4 == 2*2, so there are infinitely many answers. With 2x+2y=5
                    // they give 1*5 != 2*2, so there is no answer. With every coefficient 0, only
                    // constants that are both 0 leave answers.
                    if (inputLong1[0][0] * inputLong1[1][2] == inputLong1[0][2] * inputLong1[1][0]
                            && inputLong1[0][1] * inputLong1[1][2] == inputLong1[0][2] * inputLong1[1][1]
                            && (inputLong1[0][0] != 0 || inputLong1[0][1] != 0 || inputLong1[1][0] != 0
                            || inputLong1[1][1] != 0 || inputLong1[0][2] == 0 && inputLong1[1][2] == 0)) {
                        resultText = this.getResources().getString(R.string.manyanswer);
                    } else {
                        resultText = this.getResources().getString(R.string.noanswer);
                    }
                }
            } else if (state == Constant.xiaoshu) {// 精度为双精度浮点型
                // Decimal mode calls sd and prints the answer entries directly through string
                // concatenation, not through suitF.
                Solve s = new Solve(numberOfx, inputDouble);
                if (s.solvable) {// 答案存在
                    s.sd();
                    for (int i = 0; i < numberOfx; i++) {
                        if (i > 0) {
                            resultText += "\n";
                        }
                        resultText += name[i] + "= " + s.answer[i];
                    }
                } else {// 答案为无穷多解或无解
                    // The same proportional test as in the whole-number branch, applied to the
                    // doubles with exact equality.
                    if (inputDouble[0][0] * inputDouble[1][2] == inputDouble[0][2] * inputDouble[1][0]
                            && inputDouble[0][1] * inputDouble[1][2] == inputDouble[0][2] * inputDouble[1][1]
                            && (inputDouble[0][0] != 0 || inputDouble[0][1] != 0 || inputDouble[1][0] != 0
                            || inputDouble[1][1] != 0 || inputDouble[0][2] == 0 && inputDouble[1][2] == 0)) {
                        resultText = this.getResources().getString(R.string.manyanswer);
                    } else {
                        resultText = this.getResources().getString(R.string.noanswer);
                    }
                }
            } else if (state == Constant.fenshu) {// 精度为分数
                Solve s = new Solve(numberOfx, inputFraction);
                if (s.solvable) {// 答案存在
                    s.sf();
                    for (int i = 0; i < numberOfx; i++) {
                        if (i > 0) {
                            resultText += "\n";
                        }
                        resultText += name[i] + "= " + Constant.suitF(s.answerf[i]);
                    }
                } else {// 答案为无穷多解或无解
                    // The same test as in the whole-number branch, written over the fz and fm of
                    // each entry, with the products cross-multiplied so that no division is done.
                    if (inputFraction[0][0].fz * inputFraction[1][2].fz * inputFraction[0][2].fm * inputFraction[1][0].fm == inputFraction[0][0].fm * inputFraction[1][2].fm * inputFraction[0][2].fz * inputFraction[1][0].fz
                            && inputFraction[0][1].fz * inputFraction[1][2].fz * inputFraction[0][2].fm * inputFraction[1][1].fm == inputFraction[0][1].fm * inputFraction[1][2].fm * inputFraction[0][2].fz * inputFraction[1][1].fz
                            && (inputFraction[0][0].fz != 0 || inputFraction[0][1].fz != 0 || inputFraction[1][0].fz != 0
                            || inputFraction[1][1].fz != 0 || inputFraction[0][2].fz == 0 && inputFraction[1][2].fz == 0)) {
                        resultText = this.getResources().getString(R.string.manyanswer);
                    } else {
                        resultText = this.getResources().getString(R.string.noanswer);
                    }
                }
            }
        }
        // Resetting state from checkState undoes the switch to xiaoshu made above, so start and
        // clear pick the right boxes and the next solve starts from the switch's mode.
        if (checkState) {// 分数
            state = Constant.fenshu;
        } else {
            state = Constant.zheng;
        }
    }


    /**
     * Relabels the existing boxes with the current names without rebuilding them, so typed
     * coefficients are kept; only the old answer is cleared.
     */
    public void changeXn() {
        for (int i = 0; i < numberOfx; i++) {
            for (int j = 0; j < numberOfx - 1; j++) {
                variableLabels[i][j].setText(name[j] + "+");
            }
            variableLabels[i][numberOfx - 1].setText(name[numberOfx - 1] + "=");
        }
        output.setText(R.string.answer);
        output.setEnabled(false);
    }


    /**
     * Opens a dialog with one editable box per unknown, prefilled with its current name and
     * followed by an arrow and that name.
     */
    public void change(View v) {
        Constant.vibrator(this);
        EditText e1[];
        TextView e2[];
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.selfalert, null);
        TableLayout tl = layout.findViewById(R.id.replace);
        TableRow tr[];
        e1 = new EditText[numberOfx];
        e2 = new TextView[numberOfx];
        tr = new TableRow[numberOfx];
        for (int i = 0; i < numberOfx; i++) {
            tr[i] = new TableRow(this);
            tr[i].setPadding(0, 0, 0, 3);
            tl.addView(tr[i]);
            try {
                e1[i] = new EditText(this);
                e1[i].setBackgroundResource(R.drawable.edittext_state);
                e1[i].setInputType(InputType.TYPE_CLASS_TEXT);
                e1[i].setText(name[i]);
                e1[i].setMinEms(3);
                e1[i].setPadding(5, 5, 5, 5);
                e1[i].setGravity(Gravity.CENTER);
                e2[i] = new TextView(this);
                e2[i].setText(" ---> " + name[i]);
                e2[i].setTextSize(20);
                e2[i].setTextColor(getResources().getColor(R.color.white));
                tr[i].addView(e1[i]);
                tr[i].addView(e2[i]);
            } catch (Exception e) {
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DlgTheme1);
        builder.setTitle(R.string.userdefinenames).setView(layout)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int j;
                        String[] tx = new String[numberOfx];
                        // Any empty name stops the loop with a toast and leaves j below numberOfx,
                        // so nothing is saved; repeated names are accepted.
                        for (j = 0; j < numberOfx; j++) {
                            tx[j] = e1[j].getText().toString();
                            if (tx[j].equals("")) {
                                Toast.makeText(Equation1.this, R.string.uniform, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        if (j == numberOfx) {
                            for (j = 0; j < numberOfx; j++) {
                                name[j] = tx[j];
                                // Saved under "equ1_x0" and "equ1_x1", the keys onCreate reads.
                                shp.edit().putString("equ1_x" + j, name[j]).commit();
                            }
                            changeXn();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog and keeps the old names.
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }


    /**
     * Runs solve and shows resultText only if inputValid is true; on rejection, solve has already
     * reset the output and shown a toast.
     */
    public void myClick6(View v) {
        Constant.vibrator(this);
        solve();
        if (Equation1.inputValid) {
            output.setText(resultText);
            output.setEnabled(true);
        }
    }


    /**
     * Empties every box, leaving the hints 0 and 1 visible; empty boxes parse as those same
     * values.
     */
    public void clear(View v) {
        Constant.vibrator(this);
        for (int i = 0; i < numberOfx; i++) {
            for (int j = 0; j <= numberOfx; j++) {
                input1[i][j].setText("");
            }
        }
        // input2 exists only when start ran in fraction mode; this test depends on solve having
        // reset state from the switch.
        if (state == Constant.fenshu) {
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j <= numberOfx; j++) {
                    input2[i][j].setText("");
                }
            }
        }
        output.setText(R.string.answer);
        output.setEnabled(false);
    }

}
