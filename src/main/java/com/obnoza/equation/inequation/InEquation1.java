/*
 * Builds and runs a screen that solves one linear inequality of the form a x + b REL c x + d, with
 * the four numbers typed into boxes and REL picked from a dialog. onCreate lays out the boxes, the
 * relation button, the mode switch and the dialog, then start() clears the boxes and sets their
 * input types for the current mode. The compute button runs solve(), which parses the boxes,
 * brings fractions to a common denominator, rewrites the inequality as (a - c) x REL d - b and
 * stores the text in the static result; myClick6 shows it only when valid stays true. The state
 * field picks the arithmetic path; solve() may change it while running but resets it from
 * checkState before returning.
 */
package com.obnoza.equation.inequation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.basics.Fraction;

public class InEquation1 extends Activity {
    ImageView back;
    Button clear, sure;
    /**
     * Indexed [row][term], where terms 0 to 3 are a, b, c and d in a x + b REL c x + d; input_s
     * holds whole values or numerators, input_fs the fraction bars and input_fms the denominators.
     */
    EditText input_s[][];
    TextView input_fs[][];
    EditText input_fms[][];
    AlertDialog dlg; //对话框
    RadioGroup rg;
    RadioButton rBtnS[]; //单选按钮
    LinearLayout ll;
    TextView sl;//加号
    /**
     * Never changed after this, so every per-row array built in onCreate has exactly one row.
     */
    int numberOfEqus = 1; //输入的方程组个数
    double inputDouble[][];
    /**
     * Holds the parsed numerators, then the numerators scaled to a common denominator, and finally
     * solve() overwrites terms 0 and 3 with a - c and d - b.
     */
    long inputLong1[][];//分子
    long inputLong2[][];//分母
    String inputS1[][];//分子
    String inputS2[][];//分母
    /**
     * Each entry is an index into Constant.INEQU_SMY and rBtnS; ansRelationType keeps the index
     * printed in the answer, which is 3 - relationType when the x coefficient is negative.
     */
    int relationType[];//不等号的类型
    int ansRelationType[];//最终结果中的不等号的类型
    /**
     * Written by the change listener and read by the radio listener, so the dialog edits the row
     * whose button was tapped.
     */
    int nowSetRelation; //目前正在设定的不等号序号
    Button relationBtn[]; //设置不等号类型的Button
    static String result;
    private int state; //状态: 0——输入的是小数;  1——整数;  2——分数
    /**
     * Mirrors the mode switch: true selects fraction input, false integer input.
     */
    private Boolean checkState;
    private SharedPreferences prefs;
    TableRow.LayoutParams LP2;
    LinearLayout.LayoutParams LP3;

    /*
    点击不等号的事件监听器
     */
    OnClickListener change = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Constant.vibrator(InEquation1.this);
            // Relation button i has id i, so matching ids finds the tapped row.
            for (int i = 0; i < numberOfEqus; i++) {
                if (v.getId() == relationBtn[i].getId()) {
                    nowSetRelation = i;
                    break;
                }
            }
            // Pre-selects the row's stored type; because the radio listener ignores a check equal
            // to the stored value, opening the dialog changes nothing.
            rg.check(rBtnS[relationType[nowSetRelation]].getId());
            dlg.show();
        }
    };

    static LinearLayout llay;
    static TableLayout tl;
    static TextView output; //输出结果的文本框
    static boolean valid; //输入的合法性检查判断

    /*
    返回键的监听器
     */
    OnClickListener Quit6 = new OnClickListener() {
        public void onClick(View v) {
            Constant.vibrator(InEquation1.this);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // The static views would keep this finished screen and its views in memory.
        llay = null;
        tl = null;
        output = null;
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inequation1);
        // Reads the same preference key the switch listener writes, so the chosen mode survives
        // restarts.
        prefs = getSharedPreferences("MainActivity", MODE_PRIVATE);
        checkState = prefs.getBoolean("sf_inequ_1", false);

        back = findViewById(R.id.backarrow);
        llay = findViewById(R.id.input);
        sure = findViewById(R.id.delete);
        clear = findViewById(R.id.clear);
        output = findViewById(R.id.output);
        // Long-pressing the output opens the context menu, which copies the answer.
        registerForContextMenu(output);
        // Stays disabled until myClick6 shows a valid answer; every reset path disables it again.
        output.setEnabled(false);

        LP2 = new TableRow.LayoutParams();
        LP2.setMargins(2, 0, 2, 0);
        // Full-width strip used as the fraction bar, 4 units scaled by Constant.density; with a
        // density of 2.0 that is (int) 8.0 = 8 pixels high.
        LP3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (4 * Constant.density));
        LP3.setMargins(0, 2, 0, 2);
        TableRow.LayoutParams LP4_1 = new TableRow.LayoutParams((int) getResources().getDimension(R.dimen.inequ_btn_size), (int) getResources().getDimension(R.dimen.inequ_btn_size));
        LP4_1.setMargins(10, 0, 10, 0);
        TableLayout.LayoutParams LP0 = new TableLayout.LayoutParams();
        LP0.setMargins(0, 10, 0, 10);
        input_s = new EditText[numberOfEqus][4];
        input_fs = new TextView[numberOfEqus][4];
        input_fms = new EditText[numberOfEqus][4];
        relationBtn = new Button[numberOfEqus];
        inputDouble = new double[numberOfEqus][4];
        inputLong1 = new long[numberOfEqus][4];
        inputLong2 = new long[numberOfEqus][4];
        tl = new TableLayout(this);
        int i, j;
        TableRow row;

        for (i = 0; i < numberOfEqus; i++) {
            row = new TableRow(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            input_s[i] = new EditText[4];
            input_fs[i] = new TextView[4];
            input_fms[i] = new EditText[4];
            // Each term is a vertical stack of value box, bar and denominator box; start() hides
            // the bar and denominator outside fraction mode.
            for (j = 0; j < 4; j++) {
                input_s[i][j] = new EditText(this);
                input_s[i][j].setBackgroundResource(R.drawable.edittext_state);
                input_s[i][j].setHint("0");
                input_s[i][j].setMinEms(2);
                input_s[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                input_s[i][j].setPadding(5, 5, 5, 5);
                input_s[i][j].setTextSize(20);
                input_fs[i][j] = new TextView(this);
                input_fs[i][j].setBackgroundResource(R.drawable.line);
                input_fms[i][j] = new EditText(this);
                input_fms[i][j].setBackgroundResource(R.drawable.edittext_state);
                input_fms[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                input_fms[i][j].setHint("1");
                input_fms[i][j].setMinEms(2);
                input_fms[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                input_fms[i][j].setPadding(5, 5, 5, 5);
                input_fms[i][j].setTextSize(20);
                ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.addView(input_s[i][j], LP2);
                ll.addView(input_fs[i][j], LP3);
                ll.addView(input_fms[i][j], LP2);
                row.addView(ll, LP2);
                // Terms 0 and 2 are followed by an "x+" label, term 1 by the relation button and
                // term 3 by nothing, so a row reads a x+ b REL c x+ d.
                if (j % 2 == 0) {
                    sl = new TextView(this);
                    sl.setText("x+");
                    sl.setTextSize(20);
                    sl.setTextColor(getResources().getColor(R.color.white));
                    row.addView(sl);
                } else if (j == 1) {
                    relationBtn[i] = new Button(this);
                    relationBtn[i].setBackgroundResource(R.drawable.button6_state);
                    relationBtn[i].setText(Constant.INEQU_SMY[0]);
                    relationBtn[i].setTextSize(20);
                    relationBtn[i].setPadding(0, 0, 0, 0);
                    relationBtn[i].setOnClickListener(change);
                    // The change listener finds the row through this id.
                    relationBtn[i].setId(i);
                    row.addView(relationBtn[i], LP4_1);
                }
            }
            tl.addView(row, LP0);
        }
        llay.addView(tl);

        // Index 0 matches the INEQU_SMY[0] text already set on each relation button.
        relationType = new int[numberOfEqus];
        ansRelationType = new int[numberOfEqus];
        for (i = 0; i < numberOfEqus; i++) {
            relationType[i] = 0;
            ansRelationType[i] = 0;
        }

        Switch sw = findViewById(R.id.switchBtn);
        sw.setChecked(checkState);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Constant.vibrator(InEquation1.this);
                checkState = isChecked;
                // commit() writes synchronously, so the new mode is saved before start() clears
                // the inputs.
                prefs.edit().putBoolean("sf_inequ_1", checkState).commit();
                if (checkState) {
                    state = Constant.fenshu;
                    Toast.makeText(InEquation1.this, InEquation1.this.getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
                } else {
                    state = Constant.zheng;
                    Toast.makeText(InEquation1.this, InEquation1.this.getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
                }
                // Changing mode clears the value boxes and the answer, so text typed for one mode
                // is not read under the other.
                start();
            }
        });

        if (checkState) {
            state = Constant.fenshu;
        } else {
            state = Constant.zheng;
        }
        // Sets the input types and visibility for the saved mode before the user types anything.
        start();

        valid = false;

        //加载不等号设置对话框布局
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View set_inequ_layout6 = inflater.inflate(R.layout.selfalert, null);
        TableLayout rep = set_inequ_layout6.findViewById(R.id.replace);
        rg = new RadioGroup(this);
        rBtnS = new RadioButton[4];
        rep.addView(rg);
        for (i = 0; i < 4; i++) {
            rBtnS[i] = new RadioButton(this);
            rBtnS[i].setTextSize(25);
            rBtnS[i].setTextColor(getResources().getColor(R.color.white));
            rBtnS[i].setText(Constant.INEQU_SMY[i]);
            // Radio ids are index + 1, so checkedId - 1 in the listener recovers the INEQU_SMY
            // index; the third radio has id 3 and sets index 2.
            rBtnS[i].setId(i + 1);
            rg.addView(rBtnS[i]);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Acts only on a real change; a check that equals the stored type, as done by the
                // change listener, does nothing.
                if (relationType[nowSetRelation] != checkedId - 1) {
                    Constant.vibrator(InEquation1.this);
                    int nRID = checkedId - 1;
                    relationType[nowSetRelation] = nRID;
                    relationBtn[nowSetRelation].setText(Constant.INEQU_SMY[nRID]);
                    // The shown answer no longer matches the new relation, so it is reset.
                    output.setText(R.string.answer);
                    output.setEnabled(false);
                }
            }
        });
        nowSetRelation = 0;
        // relationType[0] is 0 here, so this check matches the stored value and the listener
        // returns early without reaching the dialog, which is still null at this point.
        rg.check(rBtnS[relationType[0]].getId());
        // Built once and reused for every row; both buttons only vibrate, because the radio
        // listener has already stored the choice.
        dlg = new AlertDialog.Builder(this, R.style.DlgTheme1)
                .setTitle(getResources().getString(R.string.setdirec))
                .setView(set_inequ_layout6)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Constant.vibrator(InEquation1.this);
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Constant.vibrator(InEquation1.this);
                    }
                })
                .create();
        back.setOnClickListener(Quit6);
    }

    //长按结果文本框，可以复制
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        Constant.vibrator(InEquation1.this);
        Toast.makeText(this, R.string.copied,
                Toast.LENGTH_SHORT).show();
        // Copies whatever the output shows when the menu opens, using the android.text
        // ClipboardManager.
        ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(output.getText().toString());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /*
    切换输入方式后复位所有数据
     */
    public void start() {
        int i, j;
        output.setText(R.string.answer);
        output.setEnabled(false);
        // Integer mode accepts signed decimals in the value boxes and hides the denominators
        // without clearing them; solve() reads no denominators unless state is fenshu.
        if (state == Constant.zheng) {
            for (i = 0; i < numberOfEqus; i++) {
                for (j = 0; j < 4; j++) {
                    input_s[i][j].setText("");
                    input_s[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    input_fs[i][j].setVisibility(View.GONE);
                    input_fms[i][j].setVisibility(View.GONE);
                }
            }
        } else if (state == Constant.fenshu) {
            // Fraction mode allows only signed integers in the numerators and clears and shows the
            // denominator boxes.
            for (i = 0; i < numberOfEqus; i++) {
                for (j = 0; j < 4; j++) {
                    input_s[i][j].setText("");
                    input_s[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    input_fs[i][j].setVisibility(View.VISIBLE);
                    input_fms[i][j].setText("");
                    input_fms[i][j].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*
    求解不等式
     */
    public void solve() {
        inputS1 = new String[numberOfEqus][4];
        valid = true;

        for (int i = 0; i < numberOfEqus; i++) {
            inputS1[i] = new String[4];
            for (int j = 0; j < 4; j++) {
                inputS1[i][j] = input_s[i][j].getText().toString();
                // A trailing point is dropped, so "3." is read as the integer 3 and does not
                // switch the solve to decimal mode.
                if (inputS1[i][j].endsWith(".")) {
                    inputS1[i][j] = inputS1[i][j].replace(".", "");
                }
                // Any decimal point switches this solve to decimal mode, even in fraction mode.
                // The denominators are then ignored, because the state == fenshu blocks are skipped.
                if (inputS1[i][j].contains(".")) {
                    state = Constant.xiaoshu;
                } else if (inputS1[i][j].length() > 18) {
                    Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!",
                            Toast.LENGTH_SHORT).show();
                    output.setText(R.string.answer);
                    output.setEnabled(false);
                    valid = false;
                    break;
                }
            }
        }

        // Denominators are read only in fraction mode and only if every numerator passed the
        // length check.
        if (valid && state == Constant.fenshu) {
            inputS2 = new String[numberOfEqus][4]; //输入状态2时的分母
            for (int i = 0; i < numberOfEqus; i++) {
                for (int j = 0; j < 4; j++) {
                    inputS2[i][j] = input_fms[i][j].getText().toString();
                    if (inputS2[i][j].length() > 18) {
                        Toast.makeText(this, "!!! " +
                                getResources().getString(R.string.toolarge) + " !!!",
                                Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        valid = false;
                        break;
                    }
                }
            }
        }

        // Fraction and integer modes both parse numerators as long; a blank or unparsable box,
        // such as a lone "-", becomes 0, matching the "0" hint.
        if (valid & (state == Constant.fenshu | state == Constant.zheng)) {
            for (int i = 0; i < numberOfEqus; i++) {
                for (int j = 0; j < 4; j++) {
                    try {
                        inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
                    } catch (Exception e) {
                        inputLong1[i][j] = 0;
                    }
                }
            }
        } else if (valid) {
            // Decimal path: every value box is parsed as a double, with blank or unparsable text
            // read as 0.
            for (int i = 0; i < numberOfEqus; i++) {
                for (int j = 0; j < 4; j++) {
                    try {
                        inputDouble[i][j] = Double.parseDouble(inputS1[i][j]);
                    } catch (Exception e) {
                        inputDouble[i][j] = 0;
                    }
                }
            }
        }
        if (valid && state == Constant.fenshu) {
            for (int i = 0; i < numberOfEqus; i++) {
                for (int j = 0; j < 4; j++) {
                    try {
                        inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
                    } catch (Exception e) {
                        // A blank denominator becomes 1, matching the "1" hint; only an explicit 0
                        // is rejected below.
                        inputLong2[i][j] = 1;
                    }
                    if (inputLong2[i][j] == 0) {
                        Toast.makeText(this, "!!! " +
                                getResources().getString(R.string.fmnotzero) + " !!!",
                                Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        valid = false;
                        break;
                    }
                }
            }
            if (valid) {
                for (int i = 0; i < numberOfEqus; i++) {
                    //对分母求公倍数
                    long lcm = inputLong2[i][0] * inputLong2[i][1] / Constant.gcd(inputLong2[i][0], inputLong2[i][1]);
                    lcm = lcm * inputLong2[i][2] / Constant.gcd(lcm, inputLong2[i][2]);
                    lcm = lcm * inputLong2[i][3] / Constant.gcd(lcm, inputLong2[i][3]);
                    for (int j = 0; j < 4; j++) {
                        // Multiplies before dividing so the quotient is exact, which rewrites
                        // every term over the common denominator; numerators 1, 1, 3 and 0 over 2,
                        // 3, 4 and 1 become 6, 4, 9 and 0.
                        inputLong1[i][j] = inputLong1[i][j] * lcm / inputLong2[i][j];
                    }
                }
                // Lets the integer solver below handle the scaled numerators; the end of solve()
                // switches the mode back.
                state = Constant.zheng;
            }
        }
        int i;
        if (valid) {
            result = "";
            if (state == Constant.zheng) {
                for (i = 0; i < numberOfEqus; i++) {
                    // Moves c x to the left and b to the right, leaving (a - c) x REL d - b; the
                    // scaled values 6, 4, 9 and 0 give -3 in term 0 and -4 in term 3.
                    inputLong1[i][0] = inputLong1[i][0] - inputLong1[i][2];
                    inputLong1[i][3] = inputLong1[i][3] - inputLong1[i][1];
                    if (inputLong1[i][0] > 0) {
                        // With a positive coefficient the relation is kept and the bound is the
                        // fraction (d - b) / (a - c), formatted by Constant.suitF.
                        ansRelationType[i] = relationType[i];
                        result = "x" + " " + Constant.INEQU_SMY[ansRelationType[i]] + " "
                                + Constant.suitF(new Fraction(inputLong1[i][3], inputLong1[i][0]));
                    } else if (inputLong1[i][0] < 0) {
                        // Dividing by a negative coefficient reverses the inequality, and the code
                        // takes index 3 - k for it; in the example -3 < 0, so the relation index
                        // is mirrored and the bound is Fraction(-4, -3).
                        ansRelationType[i] = 3 - relationType[i];
                        result = "x" + " " + Constant.INEQU_SMY[ansRelationType[i]] + " "
                                + Constant.suitF(new Fraction(inputLong1[i][3], inputLong1[i][0]));
                    } else {
                        // With a zero coefficient the inequality reduces to 0 REL d - b: if that
                        // holds, every x is a solution, otherwise none is. For example 0x < 5
                        // holds because 0 < 5 and reports many answers, while 0x > 5 reports no
                        // answer.
                        ansRelationType[i] = relationType[i];
                        result = "0x" + " " + Constant.INEQU_SMY[ansRelationType[i]] + " "
                                + inputLong1[i][3];
                        if (inputLong1[i][3] == 0 && (ansRelationType[i] == Constant.GREATER_EQUAL_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)
                                || inputLong1[i][3] > 0 && (ansRelationType[i] == Constant.LESS_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)
                                || inputLong1[i][3] < 0 && (ansRelationType[i] == Constant.GREATER_THAN || ansRelationType[i] == Constant.GREATER_EQUAL_THAN)) {
                            result += ("\n" + getResources().getString(R.string.nmanyanswer));
                        } else {
                            result += ("\n" + getResources().getString(R.string.nnoanswer));
                        }
                    }//if
                }//outter for
            }//if
            else if (state == Constant.xiaoshu) {
                for (i = 0; i < numberOfEqus; i++) {
                    // Decimal path: the same rearrangement as the integer one, but it divides in
                    // double instead of building a fraction.
                    inputDouble[i][0] = inputDouble[i][0] - inputDouble[i][2];
                    inputDouble[i][3] = inputDouble[i][3] - inputDouble[i][1];
                    if (inputDouble[i][0] > 0) {
                        ansRelationType[i] = relationType[i];
                        inputDouble[i][3] /= inputDouble[i][0];
                        // Adding 0 turns -0.0 into 0.0, so a quotient such as 0.0 / -2 prints as
                        // 0.0 rather than -0.0.
                        inputDouble[i][3] += 0;
                        // Rounds with Constant.decfmt and parses the text back, so the bound is
                        // printed as a double.
                        result = "x" + " " + Constant.INEQU_SMY[ansRelationType[i]] + " "
                                + Double.parseDouble(Constant.decfmt.format(inputDouble[i][3]));
                    } else if (inputDouble[i][0] < 0) {
                        ansRelationType[i] = 3 - relationType[i];
                        inputDouble[i][3] /= inputDouble[i][0];
                        inputDouble[i][3] += 0;
                        result = "x" + " " + Constant.INEQU_SMY[ansRelationType[i]] + " "
                                + Double.parseDouble(Constant.decfmt.format(inputDouble[i][3]));
                    } else {
                        ansRelationType[i] = relationType[i];
                        result = "0x" + " " + Constant.INEQU_SMY[ansRelationType[i]] + " "
                                + inputDouble[i][3];
                        if (inputDouble[i][3] == 0 && (ansRelationType[i] == Constant.GREATER_EQUAL_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)
                                || inputDouble[i][3] > 0 && (ansRelationType[i] == Constant.LESS_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)
                                || inputDouble[i][3] < 0 && (ansRelationType[i] == Constant.GREATER_THAN || ansRelationType[i] == Constant.GREATER_EQUAL_THAN)) {
                            result += ("\n" + getResources().getString(R.string.nmanyanswer));
                        } else {
                            result += ("\n" + getResources().getString(R.string.nnoanswer));
                        }
                    }
                }
            }
        }//if(valid)

        // solve() may have switched state to xiaoshu after seeing a decimal point, or to zheng
        // after scaling fractions; resetting it from the switch keeps the next solve in the mode
        // the user chose.
        if (checkState)
            state = Constant.fenshu;
        else
            state = Constant.zheng;
    }

    /*
    计算按钮的监听器
     */
    public void myClick6(View view) {
        Constant.vibrator(InEquation1.this);
        solve();
        // On invalid input solve() has already shown a toast and reset the output, so only a valid
        // result is written.
        if (valid) {
            output.setText(result);
            output.setEnabled(true);
        }
    }

    /*
    清除按钮的监听器
     */
    public void clear(View view) {
        Constant.vibrator(InEquation1.this);
        // Empties value and denominator boxes but keeps the chosen relations and the input mode.
        for (int i = 0; i < numberOfEqus; i++) {
            for (int j = 0; j < 4; j++) {
                input_s[i][j].setText("");
                input_fms[i][j].setText("");
            }
        }
        output.setText(R.string.answer);
        output.setEnabled(false);
    }
}
