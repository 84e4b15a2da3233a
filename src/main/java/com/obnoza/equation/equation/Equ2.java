/*
 * Solves the quadratic equation ax²+bx+c=0 from three coefficient fields and shows the roots in
 * one output view. Two buttons share one click listener: the one with id button1 reports only that
 * there are no real roots when Δ is negative, and the one with id button2 prints complex roots. A
 * switch, saved in shared preferences, adds a denominator field to each row so that coefficients
 * can be fractions, which are scaled by a common multiple into integers. Integer input is solved
 * with longs and printed as reduced fractions and simplified radicals plus decimals, while input
 * with a decimal point, or whose Δ is too large, is solved in doubles. The state field picks the
 * path during one click and is reset from the switch afterwards.
 */
package com.obnoza.equation.equation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;

/**
 * Coefficients and results are kept in fields that the solve listener overwrites on every click,
 * so no value carries meaning from one click to the next.
 */
public class Equ2 extends Activity {
    TableLayout input;//输入区表格
    TextView output;//输出计算结果
    ImageView back;
    /**
     * Mirrors the saved switch value and decides which mode state returns to after every solve.
     */
    private Boolean checkState;//“分数输入”开关的状态
    private SharedPreferences shp;
    EditText[] inputA1;//一元二次方程系数输入框（a,b,c）
    EditText[] inputA2;//系数的分母输入框
    String[] inputStrings;//系数输入框的内容字符串
    String[] denominatorStrings;//分母字符串
    double quadA;//十进制一元二次方程二次项系数
    double quadB;//一次项系数
    double quadC;//常数项
    double delta;//b^2-4ac，判别式
    double x1;//一元二次方程的根X1
    double x2;//一元二次方程的根X2
    /**
     * Integer coefficients for the exact path; after the reduction steps longA and longB are
     * reused as the denominator and numerator of −b/(2a).
     */
    long longA;
    long longB;
    long longC;
    /**
     * Parsed denominators of a, b and c, with 1 for an empty or unparsable field.
     */
    long[] fractionDenoms;
    long longDelta;
    /**
     * Common multiple of the three denominators, by which every fraction is scaled to an integer.
     */
    long commonMultiple;
    /**
     * The three coefficient rows, which receive the "/" label and the denominator field in
     * fraction mode.
     */
    TableRow[] trow;
    TextView[] tv;
    private int state;//状态量：0为小数计算，1为整数计算，2为分数输入
    /**
     * Reads the fields, checks lengths and a≠0, converts fractions to integers, then picks the
     * double path (Constant.xiaoshu) or the long path (Constant.zheng) and writes the text into
     * output, enabling it only when a result was shown.
     */
    View.OnClickListener solve = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Constant.vibrator(Equ2.this);
            for (int a = 0; a < 3; a++) {//读取a,b,c，存到inputStrings数组中
                inputStrings[a] = inputA1[a].getText().toString();
            }

            // x1 serves as scratch space to test a; an empty or unparsable field counts as 0.
            try {
                x1 = Double.parseDouble(inputStrings[0]);
            } catch (Exception e1) {
                x1 = 0.0;
            }
            // With a equal to 0 the equation is not quadratic, so the click ends with the
            // "havesaid" toast and the output reset.
            if (x1 == 0.0) {
                Toast.makeText(Equ2.this, ("!!! " + getResources().getString(R.string.havesaid) + "  !!!"), Toast.LENGTH_SHORT).show();
                output.setText(R.string.answer);
                output.setEnabled(false);
            } else {
                boolean go = true;

                // An 18-character string, even if all digits, stays below Long.MAX_VALUE (19
                // digits), so Long.parseLong cannot overflow.
                if (state == Constant.zheng || state == Constant.fenshu) {//整数系数长度不超过18，b的长度不超过9
                    for (int a = 0; a < 3; a++) {
                        if (inputStrings[a].endsWith(".")) {//当输入的字符串末尾是“.”时自动去掉。
                            inputStrings[a] = inputStrings[a].replace(".", "");
                        }
                        // One field with a point sends all three coefficients down the double
                        // path.
                        if (inputStrings[a].contains(".")) {//含小数点时按小数计算
                            state = Constant.xiaoshu;
                        } else if (inputStrings[a].length() > 18) {
                            Toast.makeText(Equ2.this, ("!!! " + getResources().getString(R.string.toolarge) + " !!!"), Toast.LENGTH_SHORT).show();
                            output.setText(R.string.answer);
                            output.setEnabled(false);
                            go = false;

                            break;
                        }
                    }
                    // In Constant.zheng mode |b| below 10^9 keeps b² below 10^18, inside a long.
                    if ((state == Constant.zheng) && (inputStrings[1].length() > 9)) {
                        Toast.makeText(Equ2.this, ("!!! " + getResources().getString(R.string.toolarge) + " !!!"), Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        go = false;
                    }
                }
                // Denominators are read only in fraction mode.
                if ((go) && (state == Constant.fenshu)) {//三个分母字符串（inputA2）长度不超过18
                    for (int a = 0; a < 3; a++) {
                        denominatorStrings[a] = inputA2[a].getText().toString();
                        if (denominatorStrings[a].length() > 18) {
                            Toast.makeText(Equ2.this, ("!!! " + getResources().getString(R.string.toolarge) + " !!!"), Toast.LENGTH_SHORT).show();
                            output.setText(R.string.answer);
                            output.setEnabled(false);
                            go = false;
                            break;
                        }
                    }
                }
                // A field that fails to parse, such as an empty one or a lone "-", counts as 0.
                if ((state == Constant.zheng) | (state == Constant.fenshu)) {//将系数字符串转为数值
                    if (go) {
                        try {
                            longA = Long.parseLong(inputStrings[0]);
                        } catch (Exception e) {
                            longA = 0;
                        }

                        try {
                            longB = Long.parseLong(inputStrings[1]);
                        } catch (Exception e) {
                            longB = 0;
                        }

                        try {
                            longC = Long.parseLong(inputStrings[2]);
                        } catch (Exception e) {
                            longC = 0;
                        }
                    }
                } else {
                    // At this point state is Constant.xiaoshu only because a field contained a
                    // point.
                    if (go) {
                        try {
                            quadA = Double.parseDouble(inputStrings[0]);
                        } catch (Exception e) {
                            quadA = 0;
                        }

                        try {
                            quadB = Double.parseDouble(inputStrings[1]);
                        } catch (Exception e) {
                            quadB = 0;
                        }

                        try {
                            quadC = Double.parseDouble(inputStrings[2]);
                        } catch (Exception e) {
                            quadC = 0;
                        }
                    }
                }
                // An empty denominator parses to 1, matching the hint "1" shown in the field; a
                // zero denominator stops the solve.
                if ((go) && (state == Constant.fenshu)) {//将分母字符串转为long类型
                    for (int a = 0; a < 3; a++) {
                        try {
                            fractionDenoms[a] = Long.parseLong(denominatorStrings[a]);
                        } catch (Exception e3) {
                            fractionDenoms[a] = 1;
                        }
                        if (fractionDenoms[a] == 0) {
                            Toast.makeText(Equ2.this, ("!!! " + getResources().getString(R.string.fmnotzero) + " !!!"), Toast.LENGTH_SHORT).show();
                            output.setText(R.string.answer);
                            output.setEnabled(false);
                            go = false;
                            break;
                        }
                    }

                    if (go) {
                        // Multiplying every coefficient by the common multiple leaves the roots
                        // unchanged. Example a=1/2, b=1/3, c=−1: if Constant.gcd(2,3) gives 1,
                        // commonMultiple=6, then 6·1/Constant.gcd(6,1) stays 6, so longA=3,
                        // longB=2 and longC=−6, giving 3x²+2x−6=0.
                        commonMultiple = (fractionDenoms[0]) * (fractionDenoms[1]) / Constant.gcd(fractionDenoms[0], fractionDenoms[1]);
                        commonMultiple = commonMultiple * fractionDenoms[2] / Constant.gcd(commonMultiple, fractionDenoms[2]);
                        longA = longA * commonMultiple / fractionDenoms[0];
                        longB = longB * commonMultiple / fractionDenoms[1];
                        longC = longC * commonMultiple / fractionDenoms[2];
                        // Hands the scaled integers to the long path; the reset at the end of the
                        // click restores fraction mode.
                        state = Constant.zheng;
                        System.out.println(longA + "  " + longB + "  " + longC);
                    }
                }

                // A Δ past the range of a long would overflow on the integer path, so such
                // coefficients are solved in doubles instead.
                if (go && state == Constant.zheng && Math.abs(Math.pow(longB, 2) - 4.0 * longA * longC) >= Long.MAX_VALUE) {
                    state = Constant.xiaoshu;
                    quadA = longA;
                    quadB = longB;
                    quadC = longC;
                }
                if (go) {
                    if (state == Constant.xiaoshu) {//计算
                        // Δ is computed before the sign flip, and flipping all three signs leaves
                        // b²−4ac unchanged. Adding 0 turns −0.0 into 0.0, so no "-0.0" is printed.
                        delta = Math.pow(quadB, 2) - 4.0 * quadA * quadC + 0;
                        if (quadA < 0) {//二次项系数为负时各系数取反
                            quadA = -quadA;
                            quadB = -quadB;
                            quadC = -quadC;
                        }
                        if (delta == 0) {
                            x1 = -quadB / (2.0 * quadA) + 0;
                            // Formatting with Constant.decfmt and parsing back rounds the value to
                            // that pattern before it is printed.
                            x1 = Double.parseDouble(Constant.decfmt.format(x1));
                            output.setText("\u0394= 0" + "\n" + "X1=X2= " + x1);
                            output.setEnabled(true);
                        } else if (delta > 0) {
                            // Since a is now positive, x1 with −√Δ is the smaller root.
                            x1 = (-quadB - Math.pow(delta, 0.5)) / (2.0 * quadA) + 0;
                            x2 = (-quadB + Math.pow(delta, 0.5)) / (2.0 * quadA) + 0;
                            delta = Double.parseDouble(Constant.decfmt.format(delta));
                            x1 = Double.parseDouble(Constant.decfmt.format(x1));
                            x2 = Double.parseDouble(Constant.decfmt.format(x2));
                            output.setText("\u0394= " + delta + "\n" + "X1= " + x1 + "\n" + "X2= " + x2);
                            output.setEnabled(true);
                        } else if (delta < 0) {
                            // Both buttons reach this branch; only the view id decides between the
                            // message and complex roots.
                            if (v.getId() == R.id.button1) {
                                delta = Double.parseDouble(Constant.decfmt.format(-delta));
                                output.setText("\u0394= -" + delta + "\n" + getResources().getString(R.string.nore));
                                output.setEnabled(true);
                            } else if (v.getId() == R.id.button2) {
                                // Δ is made positive to take its root and printed with an explicit
                                // "-". Example a=1, b=2, c=5: Δ=−16 becomes 16, x1=−2/2=−1 and
                                // x2=4/2=2, giving "X1= -1.0 -2.0i" and "X2= -1.0 +2.0i".
                                delta = -delta;
                                x1 = -quadB / (2.0 * quadA) + 0;
                                x2 = Math.pow(delta, 0.5) / (2.0 * quadA) + 0;
                                delta = Double.parseDouble(Constant.decfmt.format(delta));
                                x1 = Double.parseDouble(Constant.decfmt.format(x1));
                                x2 = Double.parseDouble(Constant.decfmt.format(x2));
                                if (x1 == 0)//实部为0时只输出虚部
                                {
                                    output.setText("\u0394= -" + delta + "\n" + "X1= -" + x2 + "i" + "\n" + "X2= " + x2 + "i");
                                } else {
                                    output.setText("\u0394= -" + delta + "\n" + "X1= " + x1 + " -" + x2 + "i" + "\n" + "X2= " + x1 + " +" + x2 + "i");
                                }
                                output.setEnabled(true);
                            }
                        }
                    } else if (state == Constant.zheng) {

                        // The guard above keeps |Δ| below Long.MAX_VALUE before the cast.
                        longDelta = (long) (Math.pow(longB, 2) - 4.0 * longA * longC + 0);
                        if (longDelta == 0) {
                            // longB/longA becomes −b/(2a) divided through by gcd. The sign flip
                            // after it keeps the denominator positive, so a single minus sign sits
                            // on the numerator.
                            long gcd = Constant.gcd(longB, 2L * longA);
                            longB = longB / -gcd;
                            longA = 2 * longA / gcd;
                            if (longA < 0) {//将二次项系数和一次项系数放大-1倍
                                longA = -longA;
                                longB = -longB;
                            }
                            // Example a=1, b=−4, c=4 with Δ=0: if Constant.gcd(−4,2) gives 2,
                            // longB=−4/−2=2 and longA=1; if it gives −2, longB=−2 and longA=−1
                            // flip to the same pair, so "X1=X2= 2" is printed either way.
                            if (longB == 0) {
                                output.setText("\u0394= 0" + "\n" + "X1=X2= 0");
                                output.setEnabled(true);
                            } else if (longA == 1) {
                                output.setText("\u0394= 0" + "\n" + "X1=X2= " + longB);
                                output.setEnabled(true);
                            } else {
                                x1 = ((double) longB) / ((double) longA) + 0;
                                x1 = Double.parseDouble(Constant.decfmt.format(x1));
                                output.setText("\u0394= 0" + "\n" + "X1=X2= " + longB + "/" + longA + "= " + x1);
                                output.setEnabled(true);
                            }
                        } else if (longDelta > 0) {
                            // longA is overwritten by the reduction below, but the root term's
                            // denominator still needs 2a.
                            long originalA = longA;
                            // str1 collects the X1 text and str2 the X2 text; both get the same
                            // pieces except for the sign before the root term.
                            String str1 = "\u0394= " + longDelta + "\n" + "X1= ";
                            String str2 = "\n" + "X2= ";
                            long n1 = 0;
                            long radicand, rootFactor, n2;
                            // rootFactor is the factor taken outside the root, and radicand is what
                            // remains under √, so √Δ = rootFactor·√radicand. For example, Δ=12 with
                            // rootFactor=2 gives radicand=3, printed as 2√3. When rootFactor is 0, all of Δ
                            // stays under the root with factor 1.
                            rootFactor = Constant.sqrtt(longDelta);
                            if (rootFactor == 0) {
                                radicand = longDelta;
                                rootFactor = 1;
                            } else {
                                radicand = longDelta / rootFactor / rootFactor;
                            }
                            // The rational part −b/(2a) is reduced in the same way as in the Δ=0
                            // case.
                            long gcd = Constant.gcd(longB, 2L * longA);
                            longB = longB / -gcd;
                            longA = 2 * longA / gcd;
                            if (longA < 0) {//将二次项系数和一次项系数放大-1倍
                                longA = -longA;
                                longB = -longB;
                            }
                            // n1/n2 is rootFactor/(2a) divided through by gcd. Here the original a (originalA)
                            // is used and n2 is forced positive, so the sign is carried only by
                            // the " -" and " +" text.
                            gcd = Constant.gcd(rootFactor, 2L * originalA);
                            n1 = rootFactor / gcd;
                            n2 = 2 * originalA / gcd;
                            if (n2 < 0) {
                                n2 = -n2;
                            }
                            // Without a rational part X2 starts directly with the positive root
                            // term, so " +" is added only when b is not 0.
                            if (longB != 0) {
                                str1 += (longB);
                                str2 += (longB);
                                if (longA != 1) {
                                    str1 += ("/") + (longA);
                                    str2 += ("/") + (longA);
                                }
                                str2 += (" +");
                            }
                            str1 += (" -");
                            // The root coefficient is printed when it is not 1. It is also printed
                            // when radicand is 1, since then no √ term follows and the coefficient is
                            // the whole root part.
                            if (n1 != 1 | radicand == 1) {
                                str1 += (n1);
                                str2 += (n1);
                            }
                            if (radicand != 1) {
                                str1 += ("\u221a") + (radicand);
                                str2 += ("\u221a") + (radicand);
                            }
                            if (n2 != 1) {
                                str1 += ("/") + (n2);
                                str2 += ("/") + (n2);
                            }
                            // Here both roots are the integers ±n1 and the exact text is complete,
                            // so no decimal line follows. Example a=1, b=0, c=−4: Δ=16; if
                            // Constant.sqrtt gives 4, radicand=1, and if Constant.gcd(4,2) gives
                            // 2, n1=2 and n2=1, printing "-2" and "2".
                            if (n2 == 1 & longB == 0 & radicand == 1) {
                                str1 += str2;
                            } else {
                                // longB/longA already carries −b/(2a) with its sign, and
                                // n1·√radicand/n2 is √Δ/(2|a|).
                                x1 = ((double) longB) / ((double) longA) - (Math.pow(radicand, 0.5) * n1) / n2 + 0;
                                x2 = ((double) longB) / ((double) longA) + (Math.pow(radicand, 0.5) * n1) / n2 + 0;
                                x1 = Double.parseDouble(Constant.decfmt.format(x1));
                                x2 = Double.parseDouble(Constant.decfmt.format(x2));
                                if (longA == 0) {
                                    str1 += "= " + x1 + str2 + "= " + x2;
                                } else {
                                    // Otherwise the decimals go on their own lines below the exact
                                    // forms.
                                    str1 += "=" + "\n" + x1 + str2 + "=" + "\n" + x2;
                                }
                            }
                            output.setText(str1);
                            output.setEnabled(true);
                        } else if (longDelta < 0) {
                            if (v.getId() == R.id.button1) {
                                // longDelta is still negative here, so its own sign is printed.
                                output.setText("\u0394= " + longDelta + "\n" + getResources().getString(R.string.nore));
                                output.setEnabled(true);
                            } else if (v.getId() == R.id.button2) {
                                // Mirrors the Δ>0 branch on −Δ, appending "i" after the root term
                                // and before its denominator.
                                long originalA = longA;
                                String str1 = "\u0394= " + longDelta + "\n" + "X1= ";
                                String str2 = "\n" + "X2= ";
                                long n1 = 0;
                                long radicand, rootFactor, n2;
                                longDelta = -longDelta;
                                rootFactor = Constant.sqrtt(longDelta);
                                if (rootFactor == 0) {
                                    radicand = longDelta;
                                    rootFactor = 1;
                                } else {
                                    radicand = longDelta / rootFactor / rootFactor;
                                }
                                long gcd = Constant.gcd(longB, 2L * longA);
                                longB = longB / -gcd;
                                longA = 2 * longA / gcd;
                                if (longA < 0) {//将二次项系数和一次项系数放大-1倍
                                    longA = -longA;
                                    longB = -longB;
                                }
                                gcd = Constant.gcd(rootFactor, 2L * originalA);
                                n1 = rootFactor / gcd;
                                n2 = 2 * originalA / gcd;
                                if (n2 < 0) {
                                    n2 = -n2;
                                }
                                if (longB != 0) {
                                    str1 += (longB);
                                    str2 += (longB);
                                    if (longA != 1) {
                                        str1 += ("/") + (longA);
                                        str2 += ("/") + (longA);
                                    }
                                    str2 += (" +");
                                }
                                str1 += (" -");
                                // Unlike the real branch, a coefficient of 1 is dropped even when
                                // radicand is 1. Example a=1, b=0, c=1: Δ=−4; if Constant.sqrtt(4)
                                // gives 2 and Constant.gcd(2,2) gives 2, n1=1 and n2=1, so X1
                                // becomes " -i" and X2 "i".
                                if (n1 != 1) {
                                    str1 += (n1);
                                    str2 += (n1);
                                }
                                if (radicand != 1) {
                                    str1 += ("\u221a") + (radicand);
                                    str2 += ("\u221a") + (radicand);
                                }
                                str1 += ("i");
                                str2 += ("i");
                                if (n2 != 1) {
                                    str1 += ("/") + (n2);
                                    str2 += ("/") + (n2);
                                }
                                // When n2 is 1 and the rational part is absent or has denominator
                                // 1, the exact text is already plain, so no decimals are added.
                                if (n2 == 1 & (longB == 0 | longA == 1)) {
                                    str1 += str2;
                                } else {
                                    // x1 is the real part and x2 the size of the imaginary part,
                                    // which is positive because n2 was made positive.
                                    x1 = ((double) longB) / ((double) longA) + 0;
                                    x2 = (Math.pow(radicand, 0.5) * n1) / n2 + 0;
                                    x1 = Double.parseDouble(Constant.decfmt.format(x1));
                                    x2 = Double.parseDouble(Constant.decfmt.format(x2));

                                    if (x1 == 0) {
                                        str1 += "= -" + x2 + "i" + str2 + "= " + x2 + "i";
                                    } else {
                                        str1 += "=" + "\n" + x1 + " -" + x2 + "i" + str2 + "=" + "\n" + x1 + " +" + x2 + "i";
                                    }
                                }
                                output.setText(str1);
                                output.setEnabled(true);
                            }
                        }
                    }
                }
            }
            // Undoes any switch to Constant.xiaoshu or Constant.zheng made during this click, so
            // the next click starts from the switch's mode.
            if (checkState == true) {
                state = Constant.fenshu;
            } else {
                state = Constant.zheng;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equ23);
        // The switch value is kept under the key "sf_equ_2" in the "MainActivity" preferences, so
        // it survives restarts.
        shp = getSharedPreferences("MainActivity", MODE_PRIVATE);
        checkState = shp.getBoolean("sf_equ_2", false);
        // Each array has one slot per coefficient a, b and c.
        inputStrings = new String[3];
        denominatorStrings = new String[3];
        fractionDenoms = new long[3];

        trow = new TableRow[3];
        trow[0] = (TableRow) findViewById(R.id.tableRow1);
        trow[1] = (TableRow) findViewById(R.id.tableRow2);
        trow[2] = (TableRow) findViewById(R.id.tableRow3);

        inputA1 = new EditText[3];
        back = (ImageView) findViewById(R.id.backarrow);
        inputA1[0] = (EditText) findViewById(R.id.inputA);
        inputA1[1] = (EditText) findViewById(R.id.inputB);
        inputA1[2] = (EditText) findViewById(R.id.inputC);

        input = (TableLayout) findViewById(R.id.input);
        // Removes the child at index 3 of the input table from this screen.
        input.removeViewAt(3);
        output = (TextView) findViewById(R.id.output);
        // A long press on output opens the context menu, which copies the result.
        registerForContextMenu(output);
        // Output stays disabled until a solve succeeds and enables it.
        output.setEnabled(false);

        Button b1 = (Button) findViewById(R.id.button1);
        Button b2 = (Button) findViewById(R.id.button2);
        // One listener serves both buttons and tells them apart by view id.
        b1.setOnClickListener(solve);
        b2.setOnClickListener(solve);

        Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
        switchBtn.setChecked(checkState);
        // Each toggle saves the new value with commit, sets state and rebuilds the rows, which
        // also clears the fields and output.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//“分数输入”开关设置
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.vibrator(Equ2.this);
                checkState = isChecked;
                shp.edit().putBoolean("sf_equ_2", checkState).commit();
                if (checkState == true) {
                    state = Constant.fenshu;
                    changeToFen();
                    Toast.makeText(Equ2.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
                } else {
                    state = Constant.zheng;
                    changeToShi();
                    Toast.makeText(Equ2.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after trow and inputA1 are filled, since changeToFen and changeToShi use both.
        if (checkState == true) {
            state = Constant.fenshu;
            changeToFen();
        } else {
            state = Constant.zheng;
            changeToShi();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.vibrator(Equ2.this);
                finish();
            }
        });
    }

    /**
     * Removes the "/" label and denominator field from each row, allows a decimal point and sign
     * again, and clears all fields and output. Before changeToFen has created inputA2 it does
     * nothing at all.
     */
    public void changeToShi() {//“分数输入”开关off
        if (inputA2 != null) {
            for (int a = 0; a < 3; a++) {
                trow[a].removeView(inputA2[a]);
                trow[a].removeView(tv[a]);
                inputA1[a].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                inputA1[a].setText("");
                output.setText(R.string.answer);
                output.setEnabled(false);
                inputA2[a].setText("");
            }
        }
    }

    /**
     * Creates the "/" labels and denominator fields once and reuses them on every later switch-on,
     * appending them to the end of each row. Padding and minimum height are scaled by
     * Constant.density.
     */
    public void changeToFen() {//”分数输入“开关on
        if (inputA2 == null) {
            inputA2 = new EditText[3];
            tv = new TextView[3];
            for (int b = 0; b < 3; b++) {
                tv[b] = new TextView(this);
                tv[b].setText(" / ");
                tv[b].setTextSize(30);
                tv[b].setTextColor(getResources().getColor(R.color.white));
                inputA2[b] = new EditText(this);
                inputA2[b].setHint("1");
                inputA2[b].setBackgroundResource(R.drawable.edittext_state);
                inputA2[b].setInputType(InputType.TYPE_CLASS_NUMBER);
                inputA2[b].setGravity(Gravity.CENTER);
                inputA2[b].setPadding((int) (Constant.density * 5), 0, (int) (Constant.density * 5), 0);
                inputA2[b].setMinHeight((int) (Constant.density * 50));
                inputA2[b].setMaxWidth(0);
            }
        }
        for (int d = 0; d < 3; d++) {
            trow[d].addView(tv[d]);
            trow[d].addView(inputA2[d]);
            // Fraction numerators take signed integers only. A point would switch the solve to
            // decimals.
            inputA1[d].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            inputA1[d].setText("");
            output.setText(R.string.answer);
            output.setEnabled(false);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Constant.vibrator(this);
        Toast.makeText(this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(output.getText().toString());
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
