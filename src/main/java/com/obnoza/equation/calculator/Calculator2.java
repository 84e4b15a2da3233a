/*
 * A programmer-mode calculator screen. Key presses build an expression in textBuffer through
 * writeText, delText and clearText. Each change runs updateText, which shows a live preview via
 * preCalc and refreshes the binary, octal, decimal and hex readouts. The equals key runs doCalc,
 * which evaluates with AutoCalc, replaces the buffer with the result and logs "expression=result"
 * on screen and in the SQLite table history2. The flags isCalced and isCalcAndError carry state
 * from a calculation to the next key press. Most setup is posted to layout_root, because
 * initLayout sizes the keypad from the root's width and height.
 */
package com.obnoza.equation.calculator;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.calculator.core.AutoCalc;
import com.obnoza.equation.calculator.core.AutoCalcException;
import com.obnoza.equation.calculator.database.CalcHistoryDatabaseHelper;
import com.obnoza.equation.calculator.database.CalcHistoryDbSchema;

import me.grantland.widget.AutofitTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Calculator2 extends Activity {

    /**
     * writeText appends only while the buffer is shorter than this. The check comes before the
     * append, so a multi-character token can go past it: 49 chars plus " and " gives 54.
     */
    private final int TEXT_MAX_LENGTH = 50;

    private LinearLayout layout_root, layout_history, layout_binary_conversion;
    private ScrollView layout_top;
    private AutofitTextView text_main, text_main_pre_result;
    private TextView text_bin, text_oct, text_dec, text_hex;
    private RadioButton radio_binary_conversion_hex, radio_binary_conversion_bin, radio_binary_conversion_oct, radio_binary_conversion_dec;
    private Button btn_pad_number_2, btn_pad_number_3, btn_pad_number_4, btn_pad_number_5, btn_pad_number_6, btn_pad_number_7, btn_pad_number_8,
            btn_pad_number_9, btn_pad_number_A, btn_pad_number_B, btn_pad_number_C, btn_pad_number_D, btn_pad_number_E, btn_pad_number_F, btn_pad_ac;

    /**
     * The seven keypad rows that initLayout gives one shared height and per-button width.
     */
    private LinearLayout[] pad_rows;

    /**
     * Mode codes are stored under "calc_bc_mode" and passed to AutoCalc.setBcMode.
     * updateBinaryConversionMode uses them to pick which digit keys stay enabled.
     */
    private final int BC_MODE_DEC = 0;
    private final int BC_MODE_BIN = 1;
    private final int BC_MODE_HEX = 2;
    private final int BC_MODE_OCT = 3;

    /* 二进制转换进制模式 */
    private int bcMode;
    /**
     * Never left empty. delText and clearText put back "0", and writeText treats "0" as an empty
     * entry that the next key replaces.
     */
    private StringBuilder textBuffer;

    /**
     * Both handles come from one helper in initHistory and are closed in onDestroy.
     */
    private SQLiteDatabase calcHistorySqLiteDatabaseRead;
    private SQLiteDatabase calcHistorySqLiteDatabaseWrite;

    /**
     * The shown history entries, oldest first. addCalcLog trims from index 0 and compares against
     * the last element.
     */
    private List<String> calcHistory = new ArrayList<>();

    /**
     * writeText sets this false on every key. While it is true, a non-operator key replaces the
     * result and an operator continues from it.
     */
    private boolean isCalced;       //是否刚刚进行过计算且未输入其它内容
    /**
     * While set, doCalc returns at once, and the next writeText overwrites the buffer whatever key
     * it is.
     */
    private boolean isCalcAndError; //计算后是否说明计算失败且未输入其它内容

    private AutoCalc autoCalc;
    private SharedPreferences shp;

    private boolean recordStep = false; //是否启用解方程记录计算，默认为'不启用'
    /**
     * This 0 only holds until loadSettings replaces it from preferences.
     */
    private int calcHistoryMaxCount = 0; //计算历史最多条数，设置中默认为20
    private boolean autoScientificNotation = false; //是否启用自动科学记数，默认为'不启用'.

    TextView title;
    ImageView back;

    /**
     * The buffer starts as "0" so the first key replaces it rather than appending.
     */
    public Calculator2() {
        textBuffer = new StringBuilder("0");
        isCalced = false;
        isCalcAndError = false;
    }

    @Override
    protected void onDestroy() {
        calcHistorySqLiteDatabaseRead.close();
        calcHistorySqLiteDatabaseWrite.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator2);

        title = (TextView) findViewById(R.id.title);

        // Mode 0 is Context.MODE_PRIVATE. loadSettings reads and setBinaryConversionMode writes
        // the keys in this file.
        shp = getSharedPreferences("MainActivity", 0);

        // Order matters: settings must be read before updateCalcSettings, the database opened
        // before loadHistory, and autoCalc created before anything posted below uses it.
        loadSettings();
        initAllControls();
        initHistory();
        initCalc();

        layout_top.setVerticalFadingEdgeEnabled(true);
        layout_top.setFadingEdgeLength(50);

        // Deferred so the root has its size for initLayout. updateBinaryConversionMode also calls
        // clearText, which needs the views and autoCalc set up above.
        layout_root.post(()-> {
            initControls();
            initLayout();
            updateBinaryConversionMode();
            updateCalcSettings();
            loadHistory();

            // After the history is loaded, this scrolls to the bottom one second later so the
            // newest entries are in view.
            layout_top.postDelayed(()-> layout_top.fullScroll(ScrollView.FOCUS_DOWN), 1000);
        });

        back = (ImageView) findViewById(R.id.backarrow);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Constant.vibrator(Calculator2.this);
                finish();
            }
        });

    }

    /**
     * 从设置中读取
     */
    private void loadSettings() {
        // With no saved mode, the screen starts in decimal.
        bcMode = shp.getInt("calc_bc_mode", BC_MODE_DEC);

        recordStep = shp.getBoolean("calc_record_step", false);

        autoScientificNotation = shp.getBoolean("calc_auto_scientific_notation", false);

        // With no saved count, history holds 20 entries.
        calcHistoryMaxCount = shp.getInt("calc_history_count", 20);
    }

    /**
     * 找到所有控件
     */
    private void initAllControls() {
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        layout_top = (ScrollView) findViewById(R.id.layout_top);
        layout_binary_conversion = (LinearLayout) findViewById(R.id.layout_binary_conversion);
        layout_history = (LinearLayout) findViewById(R.id.layout_history);

        text_main = (AutofitTextView) findViewById(R.id.text_main);
        text_main_pre_result = (AutofitTextView) findViewById(R.id.text_main_pre_result);

        text_oct = (TextView) findViewById(R.id.text_oct);
        text_bin = (TextView) findViewById(R.id.text_bin);
        text_hex = (TextView) findViewById(R.id.text_hex);
        text_dec = (TextView) findViewById(R.id.text_dec);

        radio_binary_conversion_hex = (RadioButton) findViewById(R.id.radio_binary_conversion_hex);
        radio_binary_conversion_bin = (RadioButton) findViewById(R.id.radio_binary_conversion_bin);
        radio_binary_conversion_oct = (RadioButton) findViewById(R.id.radio_binary_conversion_oct);
        radio_binary_conversion_dec = (RadioButton) findViewById(R.id.radio_binary_conversion_dec);

        btn_pad_ac = (Button) findViewById(R.id.btn_pad_ac);
        btn_pad_number_2 = (Button) findViewById(R.id.btn_pad_number_2);
        btn_pad_number_3 = (Button) findViewById(R.id.btn_pad_number_3);
        btn_pad_number_4 = (Button) findViewById(R.id.btn_pad_number_4);
        btn_pad_number_5 = (Button) findViewById(R.id.btn_pad_number_5);
        btn_pad_number_6 = (Button) findViewById(R.id.btn_pad_number_6);
        btn_pad_number_7 = (Button) findViewById(R.id.btn_pad_number_7);
        btn_pad_number_8 = (Button) findViewById(R.id.btn_pad_number_8);
        btn_pad_number_9 = (Button) findViewById(R.id.btn_pad_number_9);
        btn_pad_number_A = (Button) findViewById(R.id.btn_pad_number_A);
        btn_pad_number_B = (Button) findViewById(R.id.btn_pad_number_B);
        btn_pad_number_C = (Button) findViewById(R.id.btn_pad_number_C);
        btn_pad_number_D = (Button) findViewById(R.id.btn_pad_number_D);
        btn_pad_number_E = (Button) findViewById(R.id.btn_pad_number_E);
        btn_pad_number_F = (Button) findViewById(R.id.btn_pad_number_F);

        //初始化pad_rows，为行布局分配内存空间
        pad_rows = new LinearLayout[7];
        // The first two rows are the programmer rows; all seven are sized together in initLayout.
        pad_rows[0] = (LinearLayout) findViewById(R.id.layout_row_1_programmer);
        pad_rows[1] = (LinearLayout) findViewById(R.id.layout_row_2_programmer);
        pad_rows[2] = (LinearLayout) findViewById(R.id.layout_row_3);
        pad_rows[3] = (LinearLayout) findViewById(R.id.layout_row_4);
        pad_rows[4] = (LinearLayout) findViewById(R.id.layout_row_5);
        pad_rows[5] = (LinearLayout) findViewById(R.id.layout_row_6);
        pad_rows[6] = (LinearLayout) findViewById(R.id.layout_row_7);
    }

    /**
     * 初始化计算器核心
     */
    private void initCalc() {
        autoCalc = new AutoCalc();
        // Registers a solver named "test2" with AutoCalc. It returns an empty string for any call;
        // the other arguments are passed to AutoCalc as they stand.
        autoCalc.addCalcFunctionActuatorSolver("test2",0, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap)-> {
            return "";
        }, "");
    }

    /**
     * 初始化控件
     */
    private void initControls() {
        // Each radio button goes through setBinaryConversionMode, which also clears the current
        // input and saves the choice.
        radio_binary_conversion_hex.setOnClickListener(view -> setBinaryConversionMode(BC_MODE_HEX));
        radio_binary_conversion_bin.setOnClickListener(view -> setBinaryConversionMode(BC_MODE_BIN));
        radio_binary_conversion_oct.setOnClickListener(view -> setBinaryConversionMode(BC_MODE_OCT));
        radio_binary_conversion_dec.setOnClickListener(view -> setBinaryConversionMode(BC_MODE_DEC));

        //mode 0 = BC_MODE_DEC, 1 = BC_MODE_BIN, 2 = BC_MODE_HEX, 3 = BC_MODE_OCT;

        //数字部分输入
        findViewById(R.id.btn_pad_number_00).setOnClickListener(view -> writeText("00", false, false));
        // Digits are non-operators, so right after a result they start a new entry instead of
        // extending it.
        findViewById(R.id.btn_pad_number_0).setOnClickListener(view -> writeText("0", false, false));
        findViewById(R.id.btn_pad_number_1).setOnClickListener(view -> writeText("1", false, false));
        findViewById(R.id.btn_pad_number_2).setOnClickListener(view -> writeText("2", false, false));
        findViewById(R.id.btn_pad_number_3).setOnClickListener(view -> writeText("3", false, false));
        findViewById(R.id.btn_pad_number_4).setOnClickListener(view -> writeText("4", false, false));
        findViewById(R.id.btn_pad_number_5).setOnClickListener(view -> writeText("5", false, false));
        findViewById(R.id.btn_pad_number_6).setOnClickListener(view -> writeText("6", false, false));
        findViewById(R.id.btn_pad_number_7).setOnClickListener(view -> writeText("7", false, false));
        findViewById(R.id.btn_pad_number_8).setOnClickListener(view -> writeText("8", false, false));
        findViewById(R.id.btn_pad_number_9).setOnClickListener(view -> writeText("9", false, false));
        findViewById(R.id.btn_pad_number_A).setOnClickListener(view -> writeText("A", false, false));
        findViewById(R.id.btn_pad_number_B).setOnClickListener(view -> writeText("B", false, false));
        findViewById(R.id.btn_pad_number_C).setOnClickListener(view -> writeText("C", false, false));
        findViewById(R.id.btn_pad_number_D).setOnClickListener(view -> writeText("D", false, false));
        findViewById(R.id.btn_pad_number_E).setOnClickListener(view -> writeText("E", false, false));
        findViewById(R.id.btn_pad_number_F).setOnClickListener(view -> writeText("F", false, false));

        //逻辑运算部分
        findViewById(R.id.btn_and).setOnClickListener(view -> writeText(" and ", true, false));
        findViewById(R.id.btn_or).setOnClickListener(view -> writeText(" or ", true, false));
        findViewById(R.id.btn_xor).setOnClickListener(view -> writeText(" xor ", true, false));
        // Passes addParentheses, but the text does not end in "(", so when the buffer is a number
        // it is only prefixed: "5" becomes "not5".
        findViewById(R.id.btn_not).setOnClickListener(view -> writeText("not", true, true));

        findViewById(R.id.btn_pad_del).setOnClickListener(view -> delText());

        //运算符部分
        findViewById(R.id.btn_pad_minus).setOnClickListener(view -> writeText("-", true, false));
        findViewById(R.id.btn_pad_div).setOnClickListener(view -> writeText("÷", true, false));
        findViewById(R.id.btn_pad_mul).setOnClickListener(view -> writeText("×", true, false));
        findViewById(R.id.btn_pad_plus).setOnClickListener(view -> writeText("+", true, false));
        findViewById(R.id.btn_pad_percent).setOnClickListener(view -> writeText(" mod ", true, false));
        // When the buffer is a number it is wrapped: "12" becomes "negate(12)". Otherwise the text
        // is appended.
        findViewById(R.id.btn_negate).setOnClickListener(view -> writeText("negate(", true, true));
        findViewById(R.id.btn_left_shift).setOnClickListener(view -> writeText(" << ", true, false));
        findViewById(R.id.btn_right_shift).setOnClickListener(view -> writeText(" >> ", true, false));
        findViewById(R.id.btn_right_shift_unsigned).setOnClickListener(view -> writeText(" >>> ", true, false));
        //括号
        findViewById(R.id.btn_left_p_2).setOnClickListener(view -> writeText("(", true, true));
        // Not marked as an operator, so pressing it right after a result replaces the result with
        // ")".
        findViewById(R.id.btn_right_p_2).setOnClickListener(view -> writeText(")", false, false));

        btn_pad_ac.setOnClickListener(view -> clearText());
        //计算
        findViewById(R.id.btn_pad_equal).setOnClickListener(view -> {
            vibratorVibrate();
            doCalc();
        });
    }

    /**
     * 对布局大小进行设置
     */
    private void initLayout() {
        layout_root.measure(0, 0);
        int layoutWidth = layout_root.getWidth();
        int layoutHeight = layout_root.getHeight();

        int btnWidth, btnHeight;
        // The row holds five buttons with 10 px trimmed from each. The height leaves 250 dp for
        // the top area and splits the rest over seven rows. Example: width 1080 gives 206; height
        // 2000 at density 2.75 gives (2000 - 687.5) / 7 = 187.
        btnWidth = layoutWidth / 5 - 10;
        btnHeight = (int) ((layoutHeight - 250 * Constant.density) / 7);

        // Keeps keys no taller than they are wide on tall screens.
        if (btnHeight > btnWidth)
            btnHeight = btnWidth;

        //按钮布局尺寸设置
        for (int i = 0; i < pad_rows.length; i++) {
            LinearLayout.LayoutParams layout_rowParam = (LinearLayout.LayoutParams) pad_rows[i].getLayoutParams();
            layout_rowParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout_rowParam.height = btnHeight;
            pad_rows[i].setLayoutParams(layout_rowParam);

            for (int i2 = 0; i2 < pad_rows[i].getChildCount(); i2++) {
                View v = pad_rows[i].getChildAt(i2);
                LinearLayout.LayoutParams btnParam = (LinearLayout.LayoutParams) v.getLayoutParams();
                btnParam.width = btnWidth;
                btnParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Margins are raw pixels, not scaled by density.
                btnParam.setMargins(5, 5, 5, 5);
                v.setLayoutParams(btnParam);
            }
        }

        ViewGroup.LayoutParams layout_topParam = layout_top.getLayoutParams();
        // The display area gets whatever the seven rows and a 10 dp gap leave. With the numbers
        // above, 2000 - 1309 - 27.5 gives 663.
        layout_topParam.height = (int) ((layoutHeight - 7 * btnHeight - 10 * Constant.density));
        layout_top.setLayoutParams(layout_topParam);

        // A minimum height 80 dp below the display area (663 - 220 = 443 in the example) keeps the
        // history block pushed down toward the result line.
        layout_history.setMinimumHeight((int) (layout_topParam.height - 80 * Constant.density));
        layout_root.requestLayout();
    }

    /**
     * 改变计算设置
     */
    private void updateCalcSettings() {
        //是否生成步骤
        autoCalc.setRecordStep(recordStep);
        // Both flags come from loadSettings, so changes take effect only on the next onCreate.
        autoCalc.setAutoScientificNotation(autoScientificNotation);
        //是否把mod作为百分号使用
        autoCalc.setUseModAsPercent(false);
    }

    /**
     * 使手机震动
     */
    private void vibratorVibrate() {
        Constant.vibrator(this);
    }

    /**
     * isCalcAndError is reset first. writeText("0") then replaces the buffer (the buffer is "0"
     * and the text is not "."), vibrates and refreshes every display.
     */
    private void clearText() {
        isCalcAndError = false;
        textBuffer = new StringBuilder("0");
        writeText("0", false, false);
    }

    /**
     * Three cases. A "0" buffer, an error result, or a non-operator after a result gets replaced.
     * Otherwise, below TEXT_MAX_LENGTH, text is appended or wrapped around a numeric buffer. At or
     * above the cap the key is ignored. Example: result "12" then "+" gives "12+"; result "12"
     * then "3" gives "3".
     */
    private void writeText(String text, boolean isOperator, boolean addParentheses) {
        vibratorVibrate();
        if ((textBuffer.toString().equals("0") && !text.equals(".")) || isCalcAndError ||
                (isCalced && !isOperator)) {
            //如果原有文本为"0",新添加的不是小数点
            //如果在计算失败后添加新文本
            //如果是计算后的结果，直接添加数字（非操作符）,则使用新的文本覆盖原文本（即清除原文本）
            textBuffer = new StringBuilder(text);
        } else if (textBuffer.length() < TEXT_MAX_LENGTH) {
            // testIsNumber checks the whole buffer, so "1+2" followed by "negate(" is not wrapped.
            if (addParentheses && autoCalc.testIsNumber(textBuffer.toString())) {
                //自动添加括号
                textBuffer.insert(0, text);
                if (text.endsWith("("))
                    textBuffer.append(")");
            } else
                textBuffer.append(text);
        }

        // Any key, even an ignored one at the length cap, ends the post-calculation state.
        isCalcAndError = false;
        isCalced = false;
        updateText();
    }

    /**
     * The flags are left as they are, so deleting a digit from a result still lets the next digit
     * replace the whole buffer.
     */
    private void delText() {
        vibratorVibrate();
        if (textBuffer.length() > 0) {
            textBuffer.deleteCharAt(textBuffer.length() - 1);
        }
        // Emptying the buffer puts back "0". For example, "7" then delete gives "0", not an empty
        // display.
        if (textBuffer.length() == 0) {
            textBuffer.append("0");
        }
        updateText();
    }

    /**
     * 更新主文本和辅助结果
     */
    private void updateText() {
        // preCalc works on a copy, so the preview can auto-close a parenthesis without changing
        // what is shown.
        preCalc();
        text_main.setText(textBuffer.toString());
        updateBinaryConversionTexts();
        // Delayed so the scroll happens after the new text is laid out.
        layout_top.postDelayed(()->layout_top.fullScroll(ScrollView.FOCUS_DOWN),300);
    }

    /**
     * 更新二进制转换文本
     */
    private void updateBinaryConversionTexts() {
        String text = textBuffer.toString();
        // Converted only when the whole buffer is one number; any expression blanks all four
        // readouts.
        if (autoCalc.testIsNumber(text)) {
            try {
                BigDecimal n = autoCalc.getTools().strToNumber(text);
                // Only values in long range are converted. BigDecimal.longValue drops any
                // fraction. Negative values appear in two's complement, so -1 shows as sixty-four
                // 1s in binary and ffffffffffffffff in hex.
                if (autoCalc.getTools().checkNumberRange(n, "long")) {
                    text_bin.setText(Long.toBinaryString(n.longValue()));
                    text_oct.setText(Long.toOctalString(n.longValue()));
                    text_hex.setText(Long.toHexString(n.longValue()));
                    text_dec.setText(String.valueOf(n.longValue()));
                } else {
                    text_bin.setText(getResources().getString(R.string.text_out_of_range));
                    text_oct.setText(getResources().getString(R.string.text_out_of_range));
                    text_hex.setText(getResources().getString(R.string.text_out_of_range));
                    text_dec.setText(getResources().getString(R.string.text_out_of_range));
                }
            } catch (Exception e) {
                // Any failure while parsing or converting shows the out-of-range text, the same as
                // a value that is too large.
                text_bin.setText(getResources().getString(R.string.text_out_of_range));
                text_oct.setText(getResources().getString(R.string.text_out_of_range));
                text_hex.setText(getResources().getString(R.string.text_out_of_range));
                text_dec.setText(getResources().getString(R.string.text_out_of_range));
            }
        } else {
            text_bin.setText("");
            text_oct.setText("");
            text_hex.setText("");
            text_dec.setText("");
        }

    }

    /**
     * 二进制转换文本设置
     */
    private void updateBinaryConversionMode() {
        //mode 0 = BC_MODE_DEC, 1 = BC_MODE_BIN, 2 = BC_MODE_HEX, 3 = BC_MODE_OCT;
        clearText();
        autoCalc.setBcMode(bcMode);

        // All four are unchecked before the switch checks one. A stored code outside 0–3 leaves
        // none checked.
        radio_binary_conversion_bin.setChecked(false);
        radio_binary_conversion_oct.setChecked(false);
        radio_binary_conversion_dec.setChecked(false);
        radio_binary_conversion_hex.setChecked(false);

        // Enabled sets: binary 0–1, octal 0–7, decimal 0–9, hex 0–9 and A–F. The 0, 1 and 00 keys
        // are never disabled.
        btn_pad_number_2.setEnabled(bcMode != BC_MODE_BIN);
        btn_pad_number_3.setEnabled(bcMode != BC_MODE_BIN);
        btn_pad_number_4.setEnabled(bcMode != BC_MODE_BIN);
        btn_pad_number_5.setEnabled(bcMode != BC_MODE_BIN);
        btn_pad_number_6.setEnabled(bcMode != BC_MODE_BIN);
        btn_pad_number_7.setEnabled(bcMode != BC_MODE_BIN);
        btn_pad_number_8.setEnabled(bcMode != BC_MODE_BIN && bcMode != BC_MODE_OCT);
        btn_pad_number_9.setEnabled(bcMode != BC_MODE_BIN && bcMode != BC_MODE_OCT);
        btn_pad_number_A.setEnabled(bcMode == BC_MODE_HEX);
        btn_pad_number_B.setEnabled(bcMode == BC_MODE_HEX);
        btn_pad_number_C.setEnabled(bcMode == BC_MODE_HEX);
        btn_pad_number_D.setEnabled(bcMode == BC_MODE_HEX);
        btn_pad_number_E.setEnabled(bcMode == BC_MODE_HEX);
        btn_pad_number_F.setEnabled(bcMode == BC_MODE_HEX);

        switch (bcMode) {
            case BC_MODE_DEC:
                radio_binary_conversion_dec.setChecked(true);
                break;
            case BC_MODE_BIN:
                radio_binary_conversion_bin.setChecked(true);
                break;
            case BC_MODE_HEX:
                radio_binary_conversion_hex.setChecked(true);
                break;
            case BC_MODE_OCT:
                radio_binary_conversion_oct.setChecked(true);
                break;
        }
    }

    /**
     * 设置二进制转换的进制
     */
    private void setBinaryConversionMode(int mode) {
        this.bcMode = mode;
        autoCalc.setBcMode(bcMode);
        updateBinaryConversionMode();
        // Saved after the screen is updated; commit writes synchronously, so the choice is
        // restored by loadSettings next time.
        shp.edit().putInt("calc_bc_mode", bcMode).commit();
    }


    /**
     * 添加记录
     * @param record 记录数据
     */
    private void addCalcLog(String record) {
        // Defaults to also writing the entry to the database. loadHistory uses the two-argument
        // form to avoid that.
        addCalcLog(record, true);
    }

    /**
     * 添加记录
     * @param record 记录数据
     * @param writeToDatabase 是否把记录写入历史数据库
     */
    private void addCalcLog(String record, boolean writeToDatabase) {
        // The trim runs before the add once the cap is reached, so the list keeps at most
        // calcHistoryMaxCount entries (20 by default). The delete removes every stored row whose
        // formula equals the dropped text.
        if (calcHistory.size() >= calcHistoryMaxCount) {
            String removed = calcHistory.remove(0);
            calcHistorySqLiteDatabaseWrite.delete("history2", "formula = ?", new String[]{removed});
        }
        // A record is skipped only when it equals the last entry: adding "b" to [b, a, b] is
        // skipped, but adding "b" to [b, a] appends it. On an empty list lastIndexOf gives -1,
        // which equals size() - 1, so the size() == 0 test is what lets the first record in.
        if (calcHistory.lastIndexOf(record) != calcHistory.size() - 1 || calcHistory.size() == 0) {
            calcHistory.add(record);

            // Entries replayed from the database pass false, so loading does not insert them
            // again.
            if (writeToDatabase) {
                ContentValues values = new ContentValues();
                values.put("formula", record);
                calcHistorySqLiteDatabaseWrite.insert("history2", null, values);
            }

            // Each accepted entry becomes a selectable, right-aligned text line at the bottom of
            // the history block.
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layout_paramsParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin is scaled by density; the padding below is raw pixels.
            layout_paramsParam.topMargin = (int) (10f * Constant.density);
            textView.setLayoutParams(layout_paramsParam);
            textView.setPadding(8,3,8,3);
            textView.setText(record);
            textView.setTextColor(getResources().getColor(R.color.show_screen_display_color));
            textView.setTextSize(20f);
            textView.setGravity(Gravity.RIGHT);
            textView.setTextIsSelectable(true);
            layout_history.addView(textView);
        }
    }

    /**
     * 预求解文本中的括号（在有括号且括号只开不闭的情况下闭上括号）
     * @param toNewBuffer true:在textBuffer的副本上修改，false:直接在textBuffer上修改
     * @return 待计算的文本
     */
    private String preSolveParentheses(boolean toNewBuffer) {
        // Only the first "(" is considered, and only when the text has no ")" at all. Example:
        // "negate(12" becomes "negate(12)". "(1+" is left alone when its tail is not a number.
        // With toNewBuffer false the append changes textBuffer itself.
        StringBuilder sbf;
        if (toNewBuffer)
            sbf = new StringBuilder(textBuffer);
        else
            sbf = textBuffer;

        String toCalc = sbf.toString();
        //左括号的位置
        int index = toCalc.indexOf('(');
        // Requires something after the "(", so a trailing "negate(" is left unclosed.
        if (index >= 0 && index < toCalc.length() - 1) {
            //有左括号且没有右括号
            if (!toCalc.contains(")")) {
                String rightText = toCalc.substring(index + 1);
                if (autoCalc.testIsNumber(rightText)) {
                    //左括号右边都是数字
                    toCalc = sbf.append(')').toString();
                }
            }
        }
        return toCalc;
    }

    /**
     * 预计算
     */
    private void preCalc() {
        // Works on a copy so the live preview never edits the user's input.
        String toCalc = preSolveParentheses(true);

        // An empty or "0" entry hides the preview line entirely.
        if (!toCalc.equals("") && !toCalc.equals("0")) {
            //如果不是无操作项
            if (!(autoCalc.isOperator(toCalc.charAt(toCalc.length() - 1), 2) ||
                    autoCalc.isOperator(toCalc.charAt(toCalc.length() - 1), 0) ||
                    toCalc.charAt(toCalc.length() - 1) == '(')){
                text_main_pre_result.setVisibility(View.VISIBLE);

                String result = autoCalc.calc(toCalc);

                StringBuilder sb = new StringBuilder("=");

                // On success it shows "=result". On a failure ending in a non-operator with at
                // least three characters it shows "=" plus the error text. Otherwise it shows
                // nothing: for example, a failing two-character entry leaves the line empty.
                if (autoCalc.isLastSuccess()) {
                    sb.append(result);
                } else if(!autoCalc.isOperatorOrParentheses(toCalc.charAt(toCalc.length()-1)) && toCalc.length() >= 3){
                    //只显示错误
                    sb.append(getResources().getString(R.string.text_error));
                }else{
                    //发生临时错误
                    sb.deleteCharAt(0);
                }

                text_main_pre_result.setText(sb.toString());

                // Clears the success flag once the preview has read it.
                autoCalc.resetLastSuccess();
            }else{
                //表达式未完成
                text_main_pre_result.setText("");
            }
        } else {
            text_main_pre_result.setVisibility(View.GONE);
        }
    }
    /**
     * 执行计算
     */
    private void doCalc() {
        String toCalc;
        // Works on the real buffer, so the closing parenthesis added here stays in the logged
        // expression.
        toCalc = preSolveParentheses(false);

        if (toCalc.equals("0")) {
            return;
        }

        // A failed result is not evaluated again until a key is pressed.
        if (isCalcAndError) {
            return;
        }

        String result = autoCalc.calc(toCalc);

        // Nothing is logged when the result text equals the input; otherwise "expression=result",
        // or the error text in place of the result.
        if (!toCalc.equals(result)) {
            addCalcLog(toCalc + "=" + (autoCalc.isLastSuccess() ? result : getResources().getString(R.string.text_error)));
        }
        // The buffer holds the result even when it is error text. writeText then replaces it on
        // the next key because isCalcAndError is set.
        textBuffer = new StringBuilder(result);

        text_main_pre_result.setVisibility(View.GONE);
        text_main.setText(result);
        updateBinaryConversionTexts();

        // The assignment records failure for the next key press. A toast appears only for
        // exceptions other than AutoCalcException; those failures show only the result text.
        if (isCalcAndError = !autoCalc.isLastSuccess()) {
            Exception e = autoCalc.getLastException();
            if (e != null && !(e instanceof AutoCalcException))
                Toast.makeText(this, getResources().getString(R.string.solvewrong), Toast.LENGTH_SHORT).show();
        }
        // Set even after a failure, so an operator key is still treated as a continuation.
        isCalced = true;
    }

    /**
     * The handles stay open for the activity's life; onDestroy closes them.
     */
    private void initHistory() {
        CalcHistoryDatabaseHelper calcHistoryDatabaseHelper = new CalcHistoryDatabaseHelper(this);
        calcHistorySqLiteDatabaseRead = calcHistoryDatabaseHelper.getReadableDatabase();
        calcHistorySqLiteDatabaseWrite = calcHistoryDatabaseHelper.getWritableDatabase();
    }

    private void loadHistory() {
        // No ordering is given, so rows are replayed in whatever order the query returns. Each
        // goes through addCalcLog, which applies the duplicate rule and the cap. If the table
        // holds more rows than calcHistoryMaxCount, loading deletes the oldest formulas from it.
        Cursor query = calcHistorySqLiteDatabaseRead.query("history2", CalcHistoryDbSchema.CalcHistoryDTable.COLS, null, null, null, null, null);
        try {
            // A null cursor loads nothing.
            while (query != null && query.moveToNext()) {
                addCalcLog(query.getString(query.getColumnIndex("formula")), false);
            }
            if (query != null) {
                query.close();
            }
        } catch (SQLException ignored) {
        }
    }
}
