/*
 * Solves a system of four linear inequalities in one variable x, each row read as a·x + b REL c·x
 * + d, with REL picked per row in a radio-button dialog. onCreate builds the input grid and the
 * dialog. start() empties the fields and sets them up for integer or fraction entry from a saved
 * switch. myClick6 runs solve(), which parses the cells, scales fractions to a common denominator,
 * turns each row into a bound on x and intersects those bounds into one answer. The shared state
 * field holds the entry mode; solve() may change it while working and always resets it from
 * checkState at the end.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class InEquation4 extends Activity {
	ImageView back;

	static LinearLayout inputLayout;
	static TableLayout equationTable;
	private SharedPreferences shp;
	Button sure, clear;
	AlertDialog dlg;
	static TextView output;

	LinearLayout cellLayout;
	TextView label;
	TableRow.LayoutParams cellParams;
	LinearLayout.LayoutParams lineParams;
	TableRow.LayoutParams buttonParams;
	TableLayout.LayoutParams tableParams;
	/**
	 * One cell per [row][j]: j = 0 and 2 are the x coefficients on the left and right, j = 1 and 3
	 * the constants; input_s holds the integer, numerator or decimal text, input_fms the
	 * denominator, input_fs the fraction bar.
	 */
	EditText input_s[][], input_fms[][];
	TextView input_fs[][];

	/**
	 * One button per row; its view id equals the row index, which changeRelation uses to find the
	 * row that was tapped.
	 */
	Button relationBtn[];
	// 不等號種類 (Constant.INEQU_SMY 的索引)
	int relationType[], nowSetRelation;
	RadioGroup radioGroup;
	RadioButton radionButton[];
	/**
	 * Saved switch value: true means fraction entry, false means integer entry.
	 */
	private Boolean checkState;
	// 0: 小數 ; 1: 整數 ; 2: 分數 ;
	private int state;
	/**
	 * Every per-row array is sized by this count.
	 */
	int numberOfEqus = 4;

	/**
	 * Holds the parsed cells in decimal mode; after solve() column 3 of each bounded row holds
	 * that row's bound on x in both modes, which the interval step reads.
	 */
	double inputDouble[][];
	/**
	 * inputLong1 holds integers or numerators (later scaled to the common denominator); inputLong2
	 * holds denominators.
	 */
	long inputLong1[][], inputLong2[][];
	String inputS1[][], inputS2[][];
	static boolean inputValid; // 輸入是否有誤
	static String resultText; // 結果的Text

	/**
	 * Holds the relation after dividing by the x coefficient, so it differs from relationType when
	 * that coefficient is negative.
	 */
	int ansRelationType[]; // in-equation 答案不等號 (4 = 任意值)
	/**
	 * Index 0 is the lower bound of the combined interval and index 1 the upper bound;
	 * finalAnsRelationType uses the same indexes.
	 */
	double finalAnsDouble[]; // In-equation 答案
	int finalAnsRelationType[]; // In-equation 答案不等號

	@Override
	protected void onDestroy() {
		// The static views would keep this finished screen and its views in memory.
		inputLayout = null;
		equationTable = null;
		output = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inequation1);

		// 獲取存檔設定資料(開關狀態)
		shp = getSharedPreferences("MainActivity", MODE_PRIVATE);
		// Defaults to false, so the first launch starts in integer entry.
		checkState = shp.getBoolean("sf_inequ_4", false);

		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.oinequs4));

		back = (ImageView) findViewById(R.id.backarrow);

		inputLayout = (LinearLayout) findViewById(R.id.input);
		sure = (Button) findViewById(R.id.delete);
		clear = (Button) findViewById(R.id.clear);
		output = (TextView) findViewById(R.id.output);
		registerForContextMenu(output);
		// Disabled until a result is shown, so the long-press copy menu only works on a real
		// answer.
		output.setEnabled(false);

		cellParams = new TableRow.LayoutParams();
		cellParams.setMargins(2, 0, 2, 0);
		// The fraction bar between numerator and denominator is 4 density-scaled pixels high.
		lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Constant.density * 4.0F));
		lineParams.setMargins(0, 2, 0, 2);
		buttonParams = new TableRow.LayoutParams((int) getResources().getDimension(R.dimen.inequ_btn_size),
				(int) getResources().getDimension(R.dimen.inequ_btn_size));
		buttonParams.setMargins(10, 0, 10, 0);
		tableParams = new TableLayout.LayoutParams();
		tableParams.setMargins(0, 10, 0, 10);

		// 動態產生EditText、TextView陣列
		input_s = new EditText[numberOfEqus][4];
		input_fs = new TextView[numberOfEqus][4];
		input_fms = new EditText[numberOfEqus][4];
		relationBtn = new Button[numberOfEqus];
		inputDouble = new double[numberOfEqus][4];
		inputLong1 = new long[numberOfEqus][4];
		inputLong2 = new long[numberOfEqus][4];

		// 動態產生
		equationTable = new TableLayout(this);
		// Each row is built as cell, "x+", cell, relation button, cell, "x+", cell, i.e. a x + b
		// REL c x + d.
		for (int i = 0; i < numberOfEqus; i++) {
			TableRow r = new TableRow(this);
			r.setGravity(Gravity.CENTER_VERTICAL);

			// *== 代入值 == *//
			input_s[i] = new EditText[4];
			input_fs[i] = new TextView[4];
			input_fms[i] = new EditText[4];
			for (int j = 0; j < 4; j++) {
				// 整數部分
				input_s[i][j] = new EditText(this);
				input_s[i][j].setBackgroundResource(R.drawable.edittext_state);
				input_s[i][j].setHint("0");
				input_s[i][j].setMinEms(2);
				input_s[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
				input_s[i][j].setPadding(5, 5, 5, 5);
				input_s[i][j].setTextSize(20f);

				// 分數部分
				input_fs[i][j] = new TextView(this);
				input_fs[i][j].setBackgroundResource(R.drawable.line);

				// 分母
				input_fms[i][j] = new EditText(this);
				input_fms[i][j].setBackgroundResource(R.drawable.edittext_state);
				input_fms[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
				input_fms[i][j].setHint("1");
				input_fms[i][j].setMinEms(2);
				input_fms[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
				input_fms[i][j].setPadding(5, 5, 5, 5);
				input_fms[i][j].setTextSize(20f);

				// 建立layout把他們放在一起
				cellLayout = new LinearLayout(this);
				cellLayout.setOrientation(LinearLayout.VERTICAL);
				cellLayout.addView(input_s[i][j], cellParams);
				cellLayout.addView(input_fs[i][j], lineParams);
				cellLayout.addView(input_fms[i][j], cellParams);
				r.addView(cellLayout, cellParams);

				// Cells 0 and 2 are followed by the "x+" label, which makes them coefficients;
				// cell 1 is followed by the relation button; cell 3 ends the row.
				if (j % 2 == 0) {
					label = new TextView(this);
					label.setText("x+");
					label.setTextSize(20f);
					label.setTextColor(getResources().getColor(R.color.white));
					r.addView(label);
				} else if (j == 1) {
					// 增加按鈕：改變不等號
					relationBtn[i] = new Button(this);
					relationBtn[i].setBackgroundResource(R.drawable.button6_state);
					relationBtn[i].setText(Constant.INEQU_SMY[0]);
					relationBtn[i].setTextSize(20f);
					relationBtn[i].setPadding(0, 0, 0, 0);
					relationBtn[i].setOnClickListener(changeRelation);
					relationBtn[i].setId(i);
					r.addView(relationBtn[i], buttonParams);
				}
			} // end for j
			equationTable.addView(r, tableParams);
		} // end for i

		inputLayout.addView(equationTable);

		// 初始化relationType
		relationType = new int[numberOfEqus];
		ansRelationType = new int[numberOfEqus];
		for (int i = 0; i < numberOfEqus; i++) {
			relationType[i] = 0;
			ansRelationType[i] = 0;
		}
		finalAnsRelationType = new int[2];
		finalAnsDouble = new double[2];

		// ＊＝＝整數、分數切換開關＝＝＊//
		Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
		switchBtn.setChecked(checkState);
		// Toggling saves the choice and switches mode; start() then wipes every field because the
		// two modes use different field layouts.
		switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.vibrator(InEquation4.this);
				checkState = isChecked;
				// commit() writes synchronously, so the saved value is in place before start()
				// runs.
				shp.edit().putBoolean("sf_inequ_4", checkState).commit();
				if (checkState) {
					state = Constant.fenshu;
					Toast.makeText(InEquation4.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT)
							.show();
				} else {
					state = Constant.zheng;
					Toast.makeText(InEquation4.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT)
							.show();
				}
				start();
			}
		});
		// 初始化state
		if (checkState) {
			state = Constant.fenshu;
		} else {
			state = Constant.zheng;
		}
		// start() reads state, so state must be set first.
		start();

		inputValid = false;

		// 動態產生改變四個式子的關係
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.selfalert, null);

		// 動態產生選擇不等號的RadioGroup
		TableLayout tl = (TableLayout) dialogLayout.findViewById(R.id.replace);
		radioGroup = new RadioGroup(this);
		radionButton = new RadioButton[4];
		tl.addView(radioGroup);
		for (int i = 0; i < 4; i++) {
			radionButton[i] = new RadioButton(this);
			radionButton[i].setTextSize(25f);
			radionButton[i].setTextColor(getResources().getColor(R.color.white));
			radionButton[i].setText(Constant.INEQU_SMY[i]);
			// Radio ids are the INEQU_SMY index plus 1; the listener subtracts 1 to get back the
			// relation index.
			radionButton[i].setId(i + 1);
			radioGroup.addView(radionButton[i]);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int incheckedID) {
				// changeRelation calls check() with the row's current relation, which fires this
				// listener with an unchanged value; the guard makes only a real change vibrate,
				// update the button and clear the now stale answer.
				if (relationType[nowSetRelation] != incheckedID - 1) {
					Constant.vibrator(InEquation4.this);
					relationType[nowSetRelation] = incheckedID - 1;
					relationBtn[nowSetRelation].setText(Constant.INEQU_SMY[relationType[nowSetRelation]]);
					output.setText(R.string.answer);
					output.setEnabled(false);
				}
			}
		});
		nowSetRelation = 0;
		// Preselects row 0's relation.
		radioGroup.check(radionButton[relationType[nowSetRelation]].getId());

		// 彈跳視窗
		dlg = new AlertDialog.Builder(this, R.style.DlgTheme1)
				.setTitle(getResources().getString(R.string.setdirec)).setView(dialogLayout)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Constant.vibrator(InEquation4.this);
					}
				})
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Constant.vibrator(InEquation4.this);
					}
				}).create();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.vibrator(InEquation4.this);
				finish();
			}
		});
	}

	// ＊==長按output 複製到剪貼簿==＊//
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Opening the context menu on the output copies its whole text through the legacy text
		// ClipboardManager.
		Constant.vibrator(this);
		Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
		ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		c.setText(output.getText().toString());// 將文字加到剪貼簿
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	// in-equation 按鈕，改變不等式
	View.OnClickListener changeRelation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Constant.vibrator(InEquation4.this);
			// If no id matches, nowSetRelation keeps its previous row.
			for (int i = 0; i < numberOfEqus; i++) {
				if (v.getId() == relationBtn[i].getId()) {
					nowSetRelation = i;
					break;
				}
			}
			// nowSetRelation must be set before check() so the radio listener compares against
			// this row's relation.
			radioGroup.check(radionButton[relationType[nowSetRelation]].getId());
			dlg.show();
		}
	};

	// ＊==方程式開始==＊//
	public void start() {
		// 歸零
		output.setText(R.string.answer);
		output.setEnabled(false);
		// ＊==整數==＊//
		// equation index
		if (state == Constant.zheng) {
			for (int i = 0; i < numberOfEqus; i++) {
				// equation element
				for (int j = 0; j < 4; j++) {
					input_s[i][j].setText("");
					// 開啟鍵盤：整數
					input_s[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_NUMBER_FLAG_SIGNED);
					input_fs[i][j].setVisibility(View.GONE);
					input_fms[i][j].setVisibility(View.GONE);
				}
			}
		} else if (state == Constant.fenshu) {
			// ＊==分數==＊//
			// equation index
			for (int i = 0; i < numberOfEqus; i++) {
				// equation element
				for (int j = 0; j < 4; j++) {
					// Fraction mode allows a signed whole numerator only; denominators are shown
					// and emptied as well.
					input_s[i][j].setText("");
					// 開啟鍵盤：數字（會多數字減號）
					input_s[i][j].setInputType(
							InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
					input_fs[i][j].setVisibility(View.VISIBLE);
					input_fms[i][j].setText("");
					input_fms[i][j].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// ＊==解方程式==＊//
	public void solve() {
		// 檢查輸入文字框
		inputS1 = new String[numberOfEqus][4];
		inputValid = true;
		for (int i = 0; i < numberOfEqus; i++) {
			inputS1[i] = new String[4];
			for (int j = 0; j < 4; j++) {
				inputS1[i][j] = input_s[i][j].getText().toString();
				// 輸入若以 . 结尾，删除.
				if (inputS1[i][j].endsWith(".")) {
					inputS1[i][j] = inputS1[i][j].replace(".", "");
				}

				// 若輸入包含.，轉為輸入小數
				if (inputS1[i][j].contains(".")) {
					state = Constant.xiaoshu;
				} else if (inputS1[i][j].length() > 18) {
					// 輸入的數字超過上限，重置輸出，並設定輸入為無效
					Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!",
							Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid = false;
					break;
				}
			} // end for j
		} // end for i

		// Denominators are only read and length-checked in fraction mode.
		if (inputValid && (state == Constant.fenshu)) {
			inputS2 = new String[numberOfEqus][4];
			for (int i = 0; i < numberOfEqus; i++) {
				for (int j = 0; j < 4; j++) {
					inputS2[i][j] = input_fms[i][j].getText().toString();
					if (inputS2[i][j].length() > 18) {
						// 輸入的數字超過上限，重置輸出，並設定輸入為無效
						Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
			}
		}

		if (inputValid) {
			if (state == Constant.zheng | state == Constant.fenshu) {
				for (int i = 0; i < numberOfEqus; i++) {
					for (int j = 0; j < 4; j++) {
						// Empty or unparsable text, such as a lone "-", becomes 0, matching the
						// "0" hint.
						try {
							inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
						} catch (Exception e) {
							inputLong1[i][j] = 0;
						}
					}
				}
			} else {
				// Decimal mode parses every cell as a double, with the same fallback of 0.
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
		}

		if (inputValid && (state == Constant.fenshu)) {
			for (int i = 0; i < numberOfEqus; i++) {
				for (int j = 0; j < 4; j++) {
					try {
						// An empty denominator becomes 1, matching the "1" hint.
						inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
					} catch (Exception e) {
						inputLong2[i][j] = 1; // 初始化為１
					}
					// A denominator of 0 makes the whole input invalid and no answer is built.
					if (inputLong2[i][j] == 0) {
						Toast.makeText(this, "!!! " + getResources().getString(R.string.fmnotzero) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
			}
			if (inputValid) {
				// Each row gets its own common multiple. E.g. denominators 2, 3, 1, 6 give
				// lcm(2,3)=6, then 6 and 1 give 6, then 6 and 6 give 6.
				for (int i = 0; i < numberOfEqus; i++) {
					// 求每個式子四個分母的最小公倍數
					long lcmOf2 = inputLong2[i][0] * inputLong2[i][1] / Constant.gcd(inputLong2[i][0], inputLong2[i][1]);
					long lcmOf3 = inputLong2[i][2] * lcmOf2 / Constant.gcd(lcmOf2, inputLong2[i][2]);

					long lcm = inputLong2[i][3] * lcmOf3 / Constant.gcd(lcmOf3, inputLong2[i][3]);
					for (int j = 0; j < 4; j++) {
						// The division is exact because lcm is a multiple of every denominator.
						// With the example above, numerators 1, 1, 0, 5 become 3, 2, 0, 5, so
						// 1/2x+1/3 ≤ 0x+5/6 is solved as 3x+2 ≤ 0x+5.
						inputLong1[i][j] = inputLong1[i][j] * lcm / inputLong2[i][j];
					}
				}
				// 兩種狀況都當作「整數」輸入解 in equation
				state = Constant.zheng;
			}
		}

		if (inputValid) {
			// The result text starts with the "simplify" heading and then one line per row,
			// followed by the combined answer.
			resultText = getResources().getString(R.string.simplify) + "\n";
			// 整數
			boolean hasAns = true;
			boolean hasBound = false;
			if (state == Constant.zheng) {
				// 把x的部分化簡成 x +/-n ...
				for (int i = 0; i < numberOfEqus; i++) {
					// Moves x terms left and constants right: (a−c)x REL (d−b). E.g. 2x+3 ≥ 5x+9
					// becomes −3x ≥ 6.
					inputLong1[i][0] -= inputLong1[i][2];
					inputLong1[i][3] -= inputLong1[i][1];

					// i.e. 4x <= 9
					if (inputLong1[i][0] > 0) {
						hasBound = true;
						ansRelationType[i] = relationType[i];
						resultText += "x " + Constant.INEQU_SMY[ansRelationType[i]] + " "
								+ Constant.suitF(new Fraction(inputLong1[i][3], inputLong1[i][0]));
						// Adding 0.0 turns a −0.0 quotient into 0.0.
						inputDouble[i][3] = ((double) inputLong1[i][3]) / ((double) inputLong1[i][0]) + 0.0;
					} else if (inputLong1[i][0] == 0) {
						ansRelationType[i] = relationType[i];
						resultText += "0x " + Constant.INEQU_SMY[ansRelationType[i]] + " " + inputLong1[i][3];
						if (inputLong1[i][3] == 0 && (ansRelationType[i] == Constant.GREATER_EQUAL_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)) {
							// hasBound沒異動
							ansRelationType[i] = 4; // 原值 = 0, 關係 = (<=, >=) -> 任意值
							resultText += getResources().getString(R.string.anyvalue);
						} else if (inputLong1[i][3] > 0 && (ansRelationType[i] == Constant.LESS_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)) {
							// hasBound沒異動
							ansRelationType[i] = 4; // 原值 > 0, 關係 = (>, >=) -> 任意值
							resultText += getResources().getString(R.string.anyvalue);
						} else if (inputLong1[i][3] < 0 && (ansRelationType[i] == Constant.GREATER_THAN || ansRelationType[i] == Constant.GREATER_EQUAL_THAN)) {
							// hasBound沒異動
							ansRelationType[i] = 4; // 原值 < 0, 關係 = (<, <=) -> 任意值
							resultText += getResources().getString(R.string.anyvalue);
						} else {
							hasAns = false;
							resultText += getResources().getString(R.string.novalue);
						}
					} else {
						// i.e. -1x <= 2
						hasBound = true;
						// Dividing by a negative coefficient flips the relation; 3 − index gives
						// the mirrored symbol. E.g. −3x ≥ 6 becomes x ≤ −2 with bound 6/−3 = −2.0.
						ansRelationType[i] = 3 - relationType[i];
						resultText += "x " + Constant.INEQU_SMY[ansRelationType[i]] + " "
								+ Constant.suitF(new Fraction(inputLong1[i][3], inputLong1[i][0]));
						inputDouble[i][3] = ((double) inputLong1[i][3]) / ((double) inputLong1[i][0]) + 0.0;
					}
					resultText += "\n";
				}
			} else if (state == Constant.xiaoshu) {
				// 把x的部分化簡成 x +/-n ...
				for (int i = 0; i < numberOfEqus; i++) {
					// Same reduction with doubles; the in-place division leaves the row's bound in
					// inputDouble[i][3].
					inputDouble[i][0] -= inputDouble[i][2];
					inputDouble[i][3] -= inputDouble[i][1];

					// i.e. 4x <= 9
					if (inputDouble[i][0] > 0) {
						hasBound = true;
						ansRelationType[i] = relationType[i];
						inputDouble[i][3] /= inputDouble[i][0];
						inputDouble[i][3] += 0; // 避免出現 -0.0
						resultText += "x " + Constant.INEQU_SMY[ansRelationType[i]] + " "
								+ Double.parseDouble(Constant.decfmt.format(inputDouble[i][3]));
					} else if (!(inputDouble[i][0] < 0)) {
						ansRelationType[i] = relationType[i];
						resultText += "0x " + Constant.INEQU_SMY[ansRelationType[i]] + " " + inputDouble[i][3];
						if (inputDouble[i][3] == 0 && (ansRelationType[i] == Constant.GREATER_EQUAL_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)) {
							// hasBound沒異動
							ansRelationType[i] = 4; // 原值 = 0, 關係 = (<=, >=) -> 任意值
							resultText += getResources().getString(R.string.anyvalue);
						} else if (inputDouble[i][3] > 0 && (ansRelationType[i] == Constant.LESS_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN)) {
							// hasBound沒異動
							ansRelationType[i] = 4; // 原值 > 0, 關係 = (>, >=) -> 任意值
							resultText += getResources().getString(R.string.anyvalue);
						} else if (inputDouble[i][3] < 0 && (ansRelationType[i] == Constant.GREATER_THAN || ansRelationType[i] == Constant.GREATER_EQUAL_THAN)) {
							// hasBound沒異動
							ansRelationType[i] = 4; // 原值 < 0, 關係 = (<, <=) -> 任意值
							resultText += getResources().getString(R.string.anyvalue);
						} else {
							hasAns = false;
							resultText += getResources().getString(R.string.novalue);
						}
					} else {
						// i.e. -1x <= 2
						hasBound = true;
						ansRelationType[i] = 3 - relationType[i];
						inputDouble[i][3] /= inputDouble[i][0];
						inputDouble[i][3] += 0; // 避免出現 -0.0
						resultText += "x " + Constant.INEQU_SMY[ansRelationType[i]] + " "
								+ Double.parseDouble(Constant.decfmt.format(inputDouble[i][3]));
					}
					resultText += "\n";
				}
			}

			// hasBound is true if at least one row gave a real bound. If hasAns is still true but
			// no row did, every row holds for any x.
			if (hasAns) {
				if (hasBound) {
					// 找四個式子的不等式範圍
					finalAnsDouble[0] = Double.NEGATIVE_INFINITY;
					finalAnsDouble[1] = Double.POSITIVE_INFINITY;
					finalAnsRelationType[0] = Constant.GREATER_EQUAL_THAN;
					finalAnsRelationType[1] = Constant.LESS_EQUAL_THAN;
					for (int i = 0; i < numberOfEqus; i++) {
						// 找出下界的最大值與上界的最小值
						if (ansRelationType[i] == 4) {
							// 任意值，不影響範圍
						} else if (ansRelationType[i] == Constant.GREATER_THAN || ansRelationType[i] == Constant.GREATER_EQUAL_THAN) {
							// 下界：取最大的 x
							if (inputDouble[i][3] > finalAnsDouble[0]) {
								finalAnsDouble[0] = inputDouble[i][3];
								finalAnsRelationType[0] = ansRelationType[i];
							} else if (inputDouble[i][3] == finalAnsDouble[0] && ansRelationType[i] == Constant.GREATER_THAN) {
								finalAnsRelationType[0] = Constant.GREATER_THAN;
							}
						} else if (ansRelationType[i] == Constant.LESS_THAN || ansRelationType[i] == Constant.LESS_EQUAL_THAN) {
							// 上界：取最小的 x
							if (inputDouble[i][3] < finalAnsDouble[1]) {
								finalAnsDouble[1] = inputDouble[i][3];
								finalAnsRelationType[1] = ansRelationType[i];
							} else if (inputDouble[i][3] == finalAnsDouble[1] && ansRelationType[i] == Constant.LESS_THAN) {
								finalAnsRelationType[1] = Constant.LESS_THAN;
							}
						}
					} // end for i
						// 輸出答案 (4個式子共同的範圍 n of ans)
					if (finalAnsDouble[0] == Double.NEGATIVE_INFINITY) {
						// 只有上界，例如 x < 3
						resultText += getResources().getString(R.string.soanswer) + "\nx "
								+ Constant.INEQU_SMY[finalAnsRelationType[1]] + " "
								+ Double.parseDouble(Constant.decfmt.format(finalAnsDouble[1]));
					} else if (finalAnsDouble[1] == Double.POSITIVE_INFINITY) {
						// 只有下界，例如 x > -1
						resultText += getResources().getString(R.string.soanswer) + "\nx "
								+ Constant.INEQU_SMY[finalAnsRelationType[0]] + " "
								+ Double.parseDouble(Constant.decfmt.format(finalAnsDouble[0]));
					} else if (finalAnsDouble[0] > finalAnsDouble[1]) {
						// 下界大於上界，例如 x > 1 且 x < -2
						resultText += getResources().getString(R.string.sonoanswer);
					} else if (finalAnsDouble[0] == finalAnsDouble[1]) {
						// 上下界相等，例如 x >= 1 且 x <= 1
						if (finalAnsRelationType[0] == Constant.GREATER_EQUAL_THAN && finalAnsRelationType[1] == Constant.LESS_EQUAL_THAN) {
							resultText += getResources().getString(R.string.soanswer) + "\nx ="
									+ Double.parseDouble(Constant.decfmt.format(finalAnsDouble[0]));
						} else {
							resultText += getResources().getString(R.string.sonoanswer);
						}
					} else {
						// 意思就是 -3 < x <= 4
						resultText += getResources().getString(R.string.soanswer) + "\n"
								+ Double.parseDouble(Constant.decfmt.format(finalAnsDouble[0])) + " "
								+ Constant.INEQU_SMY[3 - finalAnsRelationType[0]] + " x "
								+ Constant.INEQU_SMY[finalAnsRelationType[1]] + " "
								+ Double.parseDouble(Constant.decfmt.format(finalAnsDouble[1]));
					}
				} else {
					// 每個式子皆為任意值：無限多組解
					resultText += getResources().getString(R.string.soanswer) + "\n"
							+ getResources().getString(R.string.nmanyanswer);
				}
			} else {
				// 無解
				resultText += getResources().getString(R.string.sonoanswer);
			}
		} // end if (inputValid)

		// 開關狀態
		if (checkState) {
			state = Constant.fenshu;
		} else {
			state = Constant.zheng;
		}
	}

	// ＊==計算結果==＊//
	public void myClick6(View v) {
		// The output only changes on valid input; the invalid paths in solve() have already reset
		// it and shown a toast.
		Constant.vibrator(this);
		solve();
		if (inputValid) {
			output.setText(resultText);
			// 開啟 contextMenu：長按output，複製到剪貼簿
			output.setEnabled(true);
		}
	}

	// ＊==清空計算框==＊//
	public void clear(View v) {
		// Empties every numerator and denominator but keeps the chosen relations and the entry
		// mode.
		Constant.vibrator(this);
		// equation index
		for (int i = 0; i < numberOfEqus; i++) {
			// equation element
			for (int j = 0; j < 4; j++) {
				input_s[i][j].setText("");
				input_fms[i][j].setText("");
			}
		}
		// Disabling the output again turns off copying until the next result.
		output.setText(R.string.answer);
		output.setEnabled(false);
	}
}
