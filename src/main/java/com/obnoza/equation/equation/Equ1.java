/*
 * Solves a x + b = c for x from three text fields, a switch choosing whole-number or fraction
 * input. The switch state is saved under "sf_equ_1", and changeToFen or changeToShi adds or
 * removes a denominator field after each input. The solve listener checks the inputs and chooses
 * its method. Input containing a decimal point is solved with doubles. Otherwise the inputs are
 * parsed as longs, and fractions are first scaled by the lcm of the denominators. The integer
 * result is reduced with Constant.gcd and shown as a fraction and a decimal. Long-pressing the
 * answer copies it to the clipboard.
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;

public class Equ1 extends Activity {
	/* ax + b = c */

	EditText[] inputA1;
	EditText[] inputA2;
	String[] inputValues;
	String[] denominatorTexts;
	long[] denominators;
	double x;// 最终结果
	double coefficientA, constantB, resultC;
	long intCoefficientA, intConstantB, intResultC;
	long lcm;// 公倍数
	ImageView back;
	TextView output;
	/**
	 * Holds Constant.zheng, Constant.fenshu or Constant.xiaoshu. A solve run may change it, and it
	 * is restored from checkState at the end of each run.
	 */
	private int state;
	/**
	 * Mirrors the switch and the saved "sf_equ_1" preference.
	 */
	private Boolean checkState;
	private SharedPreferences shp;
	TableRow[] trow;
	TextView[] slashViews;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equ1);
		shp = getSharedPreferences("MainActivity",
				Context.MODE_PRIVATE);
		checkState = shp.getBoolean("sf_equ_1", false);
		inputValues = new String[3];
		denominatorTexts = new String[3];
		denominators = new long[3];
		trow = new TableRow[3];

		trow[0] = (TableRow) findViewById(R.id.tableRow1);
		trow[1] = (TableRow) findViewById(R.id.tableRow2);
		trow[2] = (TableRow) findViewById(R.id.tableRow3);
		inputA1 = new EditText[3];
		back = (ImageView) findViewById(R.id.backarrow);
		inputA1[0] = (EditText) findViewById(R.id.inputA);
		inputA1[1] = (EditText) findViewById(R.id.inputB);
		inputA1[2] = (EditText) findViewById(R.id.inputC);
		output = (TextView) findViewById(R.id.output);
		// Makes a long-press on the answer call onCreateContextMenu, which copies it.
		registerForContextMenu(output);
		// The answer view is enabled only while it shows a computed result. Every failure path
		// disables it again.
		output.setEnabled(false);
		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(solve);

		Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
		switchBtn.setChecked(checkState);
		switchBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Constant.vibrator(Equ1.this);
						checkState = isChecked;
						shp.edit()
								.putBoolean("sf_equ_1", checkState)
								.commit();
						if (checkState) {
							state = Constant.fenshu;
							changeToFen();
							Toast.makeText(Equ1.this,
									getResources().getString(R.string.enterd),
									Toast.LENGTH_SHORT).show();
						} else {
							state = Constant.zheng;
							changeToShi();
							Toast.makeText(Equ1.this,
									getResources().getString(R.string.enteri),
									Toast.LENGTH_SHORT).show();
						}
					}

				});
		// Sets the starting mode and field layout from the saved preference before any solve runs.
		if (checkState) {
			state = Constant.fenshu;
			changeToFen();
		} else {
			state = Constant.zheng;
			changeToShi();
		}

		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Constant.vibrator(Equ1.this);
				finish();
			}
		});

	}

	public void changeToShi() {
		// If inputA2 is null, the denominator views were never built, so nothing is removed or
		// reset.
		if (inputA2 != null)
			for (int i = 0; i < 3; i++) {
				trow[i].removeView(inputA2[i]);
				trow[i].removeView(slashViews[i]);
				// Decimal mode adds the decimal flag that fraction mode leaves out.
				inputA1[i].setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// Each mode switch clears the inputs and the answer, so old values are not read
				// under the new mode.
				inputA1[i].setText("");
				output.setText(R.string.answer);
				output.setEnabled(false);
				inputA2[i].setText("");
			}
	}

	public void changeToFen() {
		if (inputA2 == null) {
			// The denominator views are built only once. Later switches re-add these same
			// instances to the rows.
			inputA2 = new EditText[3];
			slashViews = new TextView[3];
			for (int i = 0; i < 3; i++) {
				slashViews[i] = new TextView(this);
				slashViews[i].setText(" / ");
				slashViews[i].setTextSize(30);
				slashViews[i].setTextColor(getResources().getColor(
						R.color.white));
				inputA2[i] = new EditText(this);
				inputA2[i].setHint("1");
				inputA2[i]
						.setBackgroundResource(R.drawable.edittext_state);
				inputA2[i]
						.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputA2[i].setGravity(Gravity.CENTER);
				inputA2[i].setPadding((int) (5 * Constant.density), 0,
						(int) (5 * Constant.density), 0);
				inputA2[i].setMinHeight((int) (50 * Constant.density));
				inputA2[i].setMaxWidth(0);
			}
		}

		for (int i = 0; i < 3; i++) {
			trow[i].addView(slashViews[i]);
			trow[i].addView(inputA2[i]);
			// Numerators accept signed whole numbers only.
			inputA1[i].setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
			inputA1[i].setText("");
			output.setText(R.string.answer);
			output.setEnabled(false);
		}
	}

	View.OnClickListener solve = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Constant.vibrator(Equ1.this);
			boolean validation = true;

			for (int i = 0; i < 3; i++)
				inputValues[i] = inputA1[i].getText().toString();

			// 判断有没有输入系数
			try {
				// a is parsed here only to test for zero. An empty or unparseable a counts as 0
				// and is rejected just like a literal 0.
				x = Double.parseDouble(inputValues[0]);
			} catch (Exception e) {
				x = 0;
			}

			if (x == 0) {
				Toast.makeText(Equ1.this,
						"!!! " + getResources().getString(R.string.havesaid)
								+ "  !!!", Toast.LENGTH_SHORT).show();
				output.setText(R.string.answer);
				output.setEnabled(false);
			} else {
				// 判断整数输入进来的字符长度
				if (state == Constant.zheng || state == Constant.fenshu) {
					for (int i = 0; i < 3; i++) {
						// 如果是以.结束，去掉
						if (inputValues[i].endsWith(".")) {
							// Strips a trailing point, so "3." is treated as the whole number 3.
							inputValues[i] = inputValues[i].replace(".", "");
						}
						if (inputValues[i].contains(".")) {
							// A decimal point in any of the three inputs switches the whole
							// equation to the double path.
							state = Constant.xiaoshu;
						} else {
							// Long.MAX_VALUE has 19 digits, so an 18-character signed digit string
							// always fits in a long.
							if (inputValues[i].length() > 18) {
								Toast.makeText(Equ1.this,
										"!!! "
												+ getResources().getString(
														R.string.toolarge)
												+ " !!!", Toast.LENGTH_SHORT)
										.show();
								output.setText(R.string.answer);
								output.setEnabled(false);
								validation = false;
								break;
							}
						}
					}
					// In integer mode, b is limited to 9 characters.
					if (state == Constant.zheng && inputValues[1].length() > 9) {
						Toast.makeText(
								Equ1.this,
								"!!! "
										+ getResources().getString(
												R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						validation = false;
					}
				}
				// Integer or fraction input is solved with longs
				boolean stateInt = (state == Constant.zheng) | (state == Constant.fenshu);
				if (validation && (state == Constant.fenshu)) {
					for (int i = 0; i < 3; i++) {
						denominatorTexts[i] = inputA2[i].getText().toString();
						if (denominatorTexts[i].length() > 18) {
							Toast.makeText(
									Equ1.this,
									"!!! "
											+ getResources().getString(
													R.string.toolarge)
											+ " !!!", Toast.LENGTH_SHORT)
									.show();
							output.setText(R.string.answer);
							output.setEnabled(false);
							validation = false;
							break;
						}
					}
				}
				if (validation && stateInt) {
					try {
						// An empty b or c, or a lone "-", fails to parse and is taken as 0.
						intCoefficientA = Long.parseLong(inputValues[0]);
					} catch (Exception e) {
						intCoefficientA = 0;
					}
					try {
						intConstantB = Long.parseLong(inputValues[1]);
					} catch (Exception e) {
						intConstantB = 0;
					}
					try {
						intResultC = Long.parseLong(inputValues[2]);
					} catch (Exception e) {
						intResultC = 0;
					}
				} else if (validation) {
					try {
						coefficientA = Double.parseDouble(inputValues[0]);
					} catch (Exception e) {
						coefficientA = 0.0;
					}
					try {
						constantB = Double.parseDouble(inputValues[1]);
					} catch (Exception e) {
						constantB = 0.0;
					}
					try {
						resultC = Double.parseDouble(inputValues[2]);
					} catch (Exception e) {
						resultC = 0.0;
					}
				}
				// 如果输入的是分数的情况
				if (validation && state == Constant.fenshu) 
				{
					for (int i = 0; i < 3; i++) {
						try {
							denominators[i] = Long
									.parseLong(denominatorTexts[i]);
						} catch (Exception e) {
							// An empty denominator counts as 1, which matches the hint shown in
							// the field.
							denominators[i] = 1;
						}
						if (denominators[i] == 0) {
							Toast.makeText(
									Equ1.this,
									"!!! "
											+ getResources().getString(
													R.string.fmnotzero)
											+ " !!!", Toast.LENGTH_SHORT)
									.show();
							output.setText(R.string.answer);
							output.setEnabled(false);
							validation = false;
							break;
						}
					}
					if (validation) {
						// For example, with denominators 2, 3 and 4, lcm becomes 2*3/1 = 6 and
						// then 6*4/2 = 12, using the gcd values 1 and 2.
						lcm = denominators[0] * denominators[1]
								/ Constant.gcd(denominators[0],
										denominators[1]);
						lcm = (lcm) * denominators[2]
								/ Constant.gcd(lcm, denominators[2]);

						// Multiplying every term by lcm leaves x unchanged. For example, a = 1/2
						// with lcm 12 becomes 1*12/2 = 6, and each division is exact because lcm
						// is a multiple of each denominator.
						intCoefficientA = (intCoefficientA * lcm)
								/ denominators[0];
						intConstantB = (intConstantB * lcm) / denominators[1];
						intResultC = (intResultC * lcm) / denominators[2];
						// Switches to the integer branch, so the scaled numerators are solved as
						// whole numbers.
						state = Constant.zheng;
					}
				}
				// 判断是0 还是 1来决定分母求法还是小数求法。
				if (validation) {
					if (state == Constant.xiaoshu) {
						// Adding 0.0 turns a negative zero into 0.0. For example, a = -2 with b =
						// c = 5 gives 0 / -2 = -0.0.
						x = (resultC - constantB) / coefficientA + 0.0;
						x = Double.parseDouble(Constant.decfmt.format(x));
						output.setText("X = " + x);
						output.setEnabled(true);
					} else if (state == Constant.zheng) {
						long gcd;
						// For example, a = -4, b = 2, c = 8 gives numerator 6. With gcd 2 this
						// becomes 3 over -2, and the sign flip below shows "X = -3/2 = -1.5".
						gcd = Constant.gcd(intResultC - intConstantB,
								intCoefficientA);
						// Numerator c - b and coefficient a are both divided by the same value
						// from Constant.gcd.
						intConstantB = (intResultC - intConstantB) / gcd;
						intCoefficientA = (intCoefficientA / gcd);
						// Keeps the shown denominator positive by moving the sign into the
						// numerator.
						if (intCoefficientA < 0) {
							intCoefficientA = -intCoefficientA;
							intConstantB = -intConstantB;
						}
						// A zero numerator is shown as plain 0 whatever a is.
						if (intConstantB == 0){
							output.setText("X = 0");
							output.setEnabled(true);
						}
						else if (intCoefficientA == 1) {
							output.setText("X = " + intConstantB);
							output.setEnabled(true);
						} else {
							x = intConstantB / (double) intCoefficientA;
							x = Double.parseDouble(Constant.decfmt.format(x));
							output.setText("X = " + intConstantB + "/"
									+ intCoefficientA + " = " + x);
							output.setEnabled(true);
						}
					}
				}
			}

			// Restores the mode chosen by the switch, because the steps above may have changed
			// state to Constant.xiaoshu or Constant.zheng.
			if (checkState)
				state = Constant.fenshu;
			else
				state = Constant.zheng;
		}
	};
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Constant.vibrator(Equ1.this);
		Toast.makeText(Equ1.this, getResources().getString(R.string.copied),
				Toast.LENGTH_SHORT).show();
		// The android.text ClipboardManager takes plain text through setText, so the answer is
		// copied as it is shown.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}
}
