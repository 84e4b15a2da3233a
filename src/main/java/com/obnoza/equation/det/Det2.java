/*
 * Lets the user pick a size n from 1 to 9, builds an n-by-n grid of complex entries (a real part
 * plus an imaginary part), and shows their determinant as text that a long press copies to the
 * clipboard. A persisted switch chooses between plain entries and fraction entries. Plain entries
 * are integers, or decimals once any entry holds a point; fraction entries have numerator and
 * denominator fields. Both heavy steps run as runnables posted to a static handler: start() builds
 * a fresh TableLayout, then a REFRESH message swaps it into the input area. solve() reads and
 * checks the fields, converts them into LongPlural, DoublePlural or FraPlural matrices for
 * Constant.getDet, and a REFRESHA message shows the text. The views and result fields are static
 * so the static handler methods can reach them, and solve() must follow start() because it reads
 * the EditText arrays that start() fills.
 */
package com.obnoza.equation.det;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.LongPlural;

public class Det2 extends Activity {
	/**
	 * Holds the requested size n, parsed by myClick5.
	 */
	EditText numText;
	LinearLayout pairLayout;
	LinearLayout fractionLayout;
	/**
	 * Real-part fields per cell, holding the numerator in fraction mode; input1i is the imaginary
	 * part, and input2/input2i are the matching denominators, allocated only in fraction mode.
	 */
	EditText[][] input1;
	EditText[][] input1i;
	EditText[][] input2;
	EditText[][] input2i;
	/**
	 * Grid size n from myClick5, 0 when the entry is blank or unparsable; every array below is n
	 * by n.
	 */
	int numberOfx = 0;
	/**
	 * Grid built by start() outside the content tree; static so onRefresh, reached from the static
	 * handler, can attach it.
	 */
	static TableLayout lt;
	String[][] inputS1;
	String[][] inputSi1;
	String[][] inputS2;
	String[][] inputSi2;

	long[][] inputLong1;
	long[][] inputLongi1;
	long[][] inputLong2;
	long[][] inputLongi2;
	/**
	 * Per-cell complex values handed to Constant.getDet; only the array matching the mode of the
	 * current solve() is rebuilt.
	 */
	DoublePlural[][] inputPlurald;
	LongPlural[][] inputPlurall;
	FraPlural[][] inputPluralf;
	double[][] inputDouble1;
	double[][] inputDoublei1;
	/**
	 * Entry mode: Constant.zheng or Constant.fenshu from the switch, which solve() changes to
	 * Constant.xiaoshu when an entry has a decimal point and restores at its end.
	 */
	private int state;
	/**
	 * True once start() has built a grid; gates rebuilding on a mode switch and clearing.
	 */
	boolean flag = false;
	TextView plusText;
	TextView iText;
	/**
	 * Switch position, persisted under sf_det_2; true selects fraction mode.
	 */
	private Boolean checkState;
	private SharedPreferences shp;
	/**
	 * Posted to the handler with postDelayed rather than started on a new thread; after building
	 * the grid it asks the handler to attach it.
	 */
	Runnable startThread = new Runnable() {
		@Override
		public void run() {
			start();
			sendMessage(REFRESH);
		}
	};
	/**
	 * Same pattern for solving; REFRESHA makes showResult display resultText.
	 */
	Runnable solveThread = new Runnable() {
		@Override
		public void run() {
			solve();
			sendMessage(REFRESHA);
		}
	};
	Button clear;
	ImageView back;
	Button sure;
	TextView title;
	TextView lineView;
	LinearLayout.LayoutParams lineParams;
	TableRow.LayoutParams rowParams;
	static TextView output;
	/**
	 * Written by solve() and read by showResult; only rewritten when input passes every check.
	 */
	static String resultText;
	static ImageView load;
	static final int SHOW_PROGRESS = 0;// 显示进度条
	static final int REFRESH = 1;
	static final int REMOVE_PROGRESS = 2;// 隐藏进度条
	static final int REFRESHA = 3;
	/**
	 * Cleared by any failed check in solve(); showResult leaves output untouched while it is
	 * false.
	 */
	static boolean inputValid;
	static LinearLayout ll;

	/**
	 * Static so the static helpers can queue to it; each case works only on the static views
	 * assigned in onCreate.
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
				showResult();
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
		lt = null;
		output = null;
		load = null;
		ll = null;
		super.onDestroy();
	}

	/**
	 * Replaces any earlier grid with the one start() just built, so it must run after start()
	 * assigns lt.
	 */
	protected static void onRefresh() {
		ll.removeAllViews();
		Det2.sendMessage(REMOVE_PROGRESS);// 刷新结束，隐藏进度条
		ll.addView(lt);
	}

	/**
	 * Every UI step goes through the handler queue, so it runs after messages already queued.
	 */
	protected final static void sendMessage(int what) {
		handler.sendMessage(handler.obtainMessage(what));
	}

	/**
	 * Hides the progress image first so it disappears even when input was rejected; output is
	 * enabled only together with a result.
	 */
	protected static void showResult() {
		sendMessage(REMOVE_PROGRESS);
		if (inputValid) {
			output.setText(Det2.resultText);
			output.setEnabled(true);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linear);
		// Shares the MainActivity preferences file; the sf_det_2 key keeps the fraction switch
		// across launches.
		shp = getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		checkState = shp.getBoolean("sf_det_2", false);

		load = (ImageView) findViewById(R.id.load);
		load.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.backarrow);
		numText = (EditText) findViewById(R.id.editText1);
		ll = (LinearLayout) findViewById(R.id.input);
		sure = (Button) findViewById(R.id.delete);
		// Solve and clear stay disabled until myClick5 accepts a size.
		sure.setEnabled(false);
		clear = (Button) findViewById(R.id.clear);
		clear.setEnabled(false);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.imdet);
		output = (TextView) findViewById(R.id.output);
		registerForContextMenu(output);
		output.setEnabled(false);
		rowParams = new TableRow.LayoutParams();
		rowParams.setMargins(10, 0, 10, 0);
		// The cast truncates, so a density of 1.5 gives a 6-pixel fraction bar.
		lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * Constant.density));
		lineParams.setMargins(0, 2, 0, 2);
		Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
		switchBtn.setChecked(checkState);
		switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// state is set before changeToFen/changeToShi so a rebuilt grid uses the chosen
			// layout; with no grid yet, flag is false and only the mode changes.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.vibrator(Det2.this);
				checkState = isChecked;
				shp.edit().putBoolean("sf_det_2", checkState).commit();
				if (checkState) {
					Det2.this.state = Constant.fenshu;
					Det2.this.changeToFen();
					Toast.makeText(Det2.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
				} else {
					Det2.this.state = Constant.zheng;
					Det2.this.changeToShi();
					Toast.makeText(Det2.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
				}
			}

		});
		// flag is still false here, so this only sets state; no grid is built until a size is
		// entered.
		if (checkState) {
			state = Constant.fenshu;
			changeToFen();
		} else {
			state = Constant.zheng;
			changeToShi();
		}
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Constant.vibrator(Det2.this);
				flag = false;
				finish();
			}

		});

	}

	/**
	 * A long press on output copies its current text to the clipboard and shows a toast instead of
	 * offering menu items; only output is registered for this.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Constant.vibrator(this);
		Toast.makeText(this, getResources().getString(R.string.copied),
				Toast.LENGTH_SHORT).show();
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboardManager.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Builds a new grid, which replaces every earlier field and its entered values; flag marks
	 * that a grid now exists.
	 */
	public void start() {
		flag = true;
		lt = new TableLayout(this);
		TableRow row;
		// Denominator arrays exist only in fraction mode, so clear() checks state before touching
		// them.
		input1 = new EditText[numberOfx][numberOfx];
		input1i = new EditText[numberOfx][numberOfx];
		if (state == Constant.fenshu) {
			input2 = new EditText[numberOfx][numberOfx];
			input2i = new EditText[numberOfx][numberOfx];
		}
		lt.setBackgroundResource(R.drawable.line1);
		// A new grid invalidates any earlier result, so output returns to its placeholder.
		output.setText(R.string.answer);
		output.setEnabled(false);
		for (int r = 0; r < numberOfx; r++) {
			row = new TableRow(this);
			row.setPadding(0, 8, 0, 8);
			lt.addView(row);
			// Integer mode puts real field, '+', imaginary field and 'i' in one horizontal pair
			// per cell; the decimal flag lets solve() switch to decimal mode.
			if (state == Constant.zheng) {
				for (int i = 0; i < numberOfx; i++) {
					try {
						pairLayout = new LinearLayout(this);
						pairLayout.setOrientation(LinearLayout.HORIZONTAL);
						pairLayout.setGravity(Gravity.CENTER_VERTICAL);
						input1[r][i] = new EditText(this);
						input1[r][i].setBackgroundResource(R.drawable.edittext_state);
						input1[r][i].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						input1[r][i].setHint("0");
						input1[r][i].setMinEms(2);
						input1[r][i].setGravity(Gravity.CENTER_HORIZONTAL);
						input1[r][i].setPadding(5, 5, 5, 5);
						input1[r][i].setTextSize(20);
						pairLayout.addView(input1[r][i]);
						plusText = new TextView(this);
						plusText.setText("+");
						plusText.setTextSize(25);
						plusText.setTextColor(Color.WHITE);
						pairLayout.addView(plusText);
						input1i[r][i] = new EditText(this);
						input1i[r][i].setBackgroundResource(R.drawable.edittext_state);
						input1i[r][i].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						input1i[r][i].setHint("0");
						input1i[r][i].setMinEms(2);
						input1i[r][i].setGravity(Gravity.CENTER_HORIZONTAL);
						input1i[r][i].setPadding(5, 5, 5, 5);
						input1i[r][i].setTextSize(20);
						pairLayout.addView(input1i[r][i]);
						iText = new TextView(this);
						iText.setText("i");
						iText.setTextSize(25);
						iText.setTextColor(Color.WHITE);
						pairLayout.addView(iText);

						row.addView(pairLayout, rowParams);
					} catch (Exception e) {

					}
				}
			} else if (state == Constant.fenshu) {
				// Fraction mode stacks numerator, bar and denominator vertically for each part;
				// numerators are signed integers, denominators unsigned, and hint 1 matches the
				// value solve() uses for a blank denominator.
				for (int i = 0; i < numberOfx; i++) {
					pairLayout = new LinearLayout(this);
					pairLayout.setOrientation(LinearLayout.HORIZONTAL);
					pairLayout.setGravity(Gravity.CENTER_VERTICAL);
					try {
						fractionLayout = new LinearLayout(this);
						fractionLayout.setOrientation(LinearLayout.VERTICAL);
						input1[r][i] = new EditText(this);
						input1[r][i].setBackgroundResource(R.drawable.edittext_state);
						input1[r][i].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
						input1[r][i].setHint("0");
						input1[r][i].setMinEms(2);
						input1[r][i].setGravity(Gravity.CENTER_HORIZONTAL);
						input1[r][i].setPadding(5, 5, 5, 5);
						input1[r][i].setTextSize(20);
						input2[r][i] = new EditText(this);
						input2[r][i].setBackgroundResource(R.drawable.edittext_state);
						input2[r][i].setInputType(InputType.TYPE_CLASS_NUMBER);
						input2[r][i].setHint("1");
						input2[r][i].setMinEms(2);
						input2[r][i].setGravity(Gravity.CENTER_HORIZONTAL);
						input2[r][i].setPadding(5, 5, 5, 5);
						input2[r][i].setTextSize(20);
						lineView = new TextView(this);
						lineView.setBackgroundResource(R.drawable.line);
						fractionLayout.addView(input1[r][i]);
						fractionLayout.addView(lineView, lineParams);
						fractionLayout.addView(input2[r][i]);
						pairLayout.addView(fractionLayout);
						plusText = new TextView(this);
						plusText.setText("+");
						plusText.setTextSize(25);
						plusText.setTextColor(Color.WHITE);
						pairLayout.addView(plusText);
					} catch (Exception e) {

					}
					// Imaginary part is built the same way; the pair joins the row only after both
					// parts exist.
					try {
						fractionLayout = new LinearLayout(this);
						fractionLayout.setOrientation(LinearLayout.VERTICAL);
						input1i[r][i] = new EditText(this);
						input1i[r][i].setBackgroundResource(R.drawable.edittext_state);
						input1i[r][i].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
						input1i[r][i].setHint("0");
						input1i[r][i].setMinEms(2);
						input1i[r][i].setGravity(Gravity.CENTER_HORIZONTAL);
						input1i[r][i].setPadding(5, 5, 5, 5);
						input1i[r][i].setTextSize(20);
						input2i[r][i] = new EditText(this);
						input2i[r][i].setBackgroundResource(R.drawable.edittext_state);
						input2i[r][i].setInputType(InputType.TYPE_CLASS_NUMBER);
						input2i[r][i].setHint("1");
						input2i[r][i].setMinEms(2);
						input2i[r][i].setGravity(Gravity.CENTER_HORIZONTAL);
						input2i[r][i].setPadding(5, 5, 5, 5);
						input2i[r][i].setTextSize(20);
						lineView = new TextView(this);
						lineView.setBackgroundResource(R.drawable.line);
						fractionLayout.addView(input1i[r][i]);
						fractionLayout.addView(lineView, lineParams);
						fractionLayout.addView(input2i[r][i]);
						pairLayout.addView(fractionLayout);
						iText = new TextView(this);
						iText.setText("i");
						iText.setTextSize(25);
						iText.setTextColor(Color.WHITE);
						pairLayout.addView(iText);

						row.addView(pairLayout, rowParams);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Every failed check sets inputValid false, resets output to its placeholder and shows a
	 * toast; later stages test inputValid, so none of them runs after a failure.
	 */
	public void solve() {
		inputS1 = new String[numberOfx][numberOfx];
		inputSi1 = new String[numberOfx][numberOfx];
		inputValid = true;
		for (int x = 0; x < numberOfx; x++) {
			for (int i = 0; i < numberOfx; i++) {
				inputS1[x][i] = input1[x][i].getText().toString();
				inputSi1[x][i] = input1i[x][i].getText().toString();
				// A trailing point such as "3." becomes "3" and stays on the integer path; any
				// other point switches this solve to decimal mode.
				if (inputS1[x][i].endsWith(".")) {
					inputS1[x][i] = inputS1[x][i].replace(".", "");
				}
				if (inputS1[x][i].contains(".")) {
					state = Constant.xiaoshu;
				} else if (inputS1[x][i].length() > 18) {
					Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
							.show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid = false;
					break;
				}
				if (inputSi1[x][i].endsWith(".")) {
					inputSi1[x][i] = inputSi1[x][i].replace(".", "");
				}
				if (inputSi1[x][i].contains(".")) {
					state = Constant.xiaoshu;
				} else if (inputSi1[x][i].length() > 18) {
					Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
							.show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid = false;
					break;
				}

			}
		}
		// Denominators are read only in fraction mode and only after all numerators passed, with
		// the same 18-character limit.
		if (inputValid && this.state == Constant.fenshu) {
			inputS2 = new String[numberOfx][numberOfx];
			inputSi2 = new String[numberOfx][numberOfx];
			for (int x = 0; x < numberOfx; x++) {
				for (int i = 0; i < numberOfx; i++) {
					inputS2[x][i] = input2[x][i].getText().toString();
					if (inputS2[x][i].length() > 18) {
						Toast.makeText(this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
								.show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
					inputSi2[x][i] = input2i[x][i].getText().toString();
					if (inputSi2[x][i].length() > 18) {
						Toast.makeText(this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
								.show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
			}
		}
		// `|` binds tighter than `&&`, so this reads inputValid && (state == zheng || state == fenshu).
		// Integer and fraction modes both parse numerators as long, and state 0 falls to the
		// double branch.
		if (inputValid && state == Constant.zheng | state == Constant.fenshu) {
			// Blank or unparsable text becomes 0, matching the hint shown in each field.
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
			// Entries with a point skipped the length check because they parse as double; a blank
			// still becomes 0.0.
			inputDouble1 = new double[numberOfx][numberOfx];
			inputDoublei1 = new double[numberOfx][numberOfx];
			inputPlurald = new DoublePlural[numberOfx][numberOfx];
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++) {
					try {
						inputDouble1[i][j] = Double.parseDouble(inputS1[i][j]);
					} catch (Exception e) {
						inputDouble1[i][j] = 0.0;
					}
					try {
						inputDoublei1[i][j] = Double.parseDouble(inputSi1[i][j]);
					} catch (Exception e) {
						inputDoublei1[i][j] = 0.0;
					}
					inputPlurald[i][j] = new DoublePlural(inputDouble1[i][j], inputDoublei1[i][j]);
				}
			}
		}
		// Integer mode pairs the parsed longs into LongPlural; fraction mode builds FraPlural
		// further down instead.
		if (inputValid && this.state == Constant.zheng) {
			inputPlurall = new LongPlural[numberOfx][numberOfx];
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++) {
					inputPlurall[i][j] = new LongPlural(inputLong1[i][j], inputLongi1[i][j]);
				}
			}
		}
		if (inputValid && state == Constant.fenshu) {
			inputLong2 = new long[numberOfx][numberOfx];
			inputLongi2 = new long[numberOfx][numberOfx];
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++) {
					try {
						inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
					} catch (Exception e) {
						// A blank denominator counts as 1, so an empty fraction field is 0/1; an
						// explicit 0 is rejected with a toast.
						inputLong2[i][j] = 1L;
					}
					if (inputLong2[i][j] == 0L) {
						Toast.makeText(this, "!!! " + getResources().getString(R.string.fmnotzero) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
					try {
						inputLongi2[i][j] = Long.parseLong(inputSi2[i][j]);
					} catch (Exception e) {
						inputLongi2[i][j] = 1L;
					}
					if (inputLongi2[i][j] == 0L) {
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
				inputPluralf = new FraPlural[numberOfx][numberOfx];
				for (int i = 0; i < numberOfx; i++) {
					for (int j = 0; j < numberOfx; j++) {
						// Argument order is real numerator, real denominator, imaginary numerator,
						// imaginary denominator, so entries 1/2 + 3/4 i give FraPlural(1, 2, 3,
						// 4).
						inputPluralf[i][j] = new FraPlural(inputLong1[i][j], inputLong2[i][j], inputLongi1[i][j],
								inputLongi2[i][j]);
					}
				}
			}
		}
		// Fraction results go through suitFP, the others through suitP; on invalid input
		// resultText keeps its old value, but showResult ignores it.
		if (inputValid) {
			resultText = "det = ";
			switch (this.state) {
			case Constant.zheng:
				resultText += Constant.suitP(Constant.getDet(inputPlurall, numberOfx));
				break;
			case Constant.xiaoshu:
				resultText += Constant.suitP(Constant.getDet(inputPlurald, numberOfx));
				break;
			case Constant.fenshu:
				resultText += Constant.suitFP(Constant.getDet(inputPluralf, numberOfx));
				break;

			}
		}
		// Restores the switch's mode, since a decimal entry may have left state at xiaoshu, which
		// start() and clear() do not handle.
		if (checkState) {
			state = Constant.fenshu;
		} else {
			state = Constant.zheng;
		}
	}

	/**
	 * A parse error yields 0 and falls into the else branch along with out-of-range sizes,
	 * removing the grid and disabling solve and clear.
	 */
	public void myClick5(View v) {
		Constant.vibrator(this);
		try {
			numberOfx = Integer.parseInt(numText.getText().toString());
		} catch (Exception e) {
			numberOfx = 0;
		}
		// Accepts sizes 1 to 9, and shows the wait message above 4.
		if (numberOfx > 0 && numberOfx < 10) {
			if (numberOfx > 4) {
				Toast.makeText(this, R.string.wait, Toast.LENGTH_LONG).show();
			}
			sure.setEnabled(true);
			clear.setEnabled(true);
			Det2.sendMessage(SHOW_PROGRESS);
			// The 10 ms delay queues the build after the SHOW_PROGRESS message, so the progress
			// image is handled first.
			handler.postDelayed(startThread, 10);
		} else {
			sure.setEnabled(false);
			clear.setEnabled(false);
			// flag is also cleared, so a later switch change won't rebuild a grid of size 0.
			ll.removeAllViews();
			ll.setBackgroundColor(getResources().getColor(R.color.clear));
			output.setText(R.string.answer);
			output.setEnabled(false);
			flag = false;
			Toast.makeText(this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows progress, then runs solve() 25 ms later through the same handler queue.
	 */
	public void myClick6(View v) {
		Constant.vibrator(this);
		Det2.sendMessage(SHOW_PROGRESS);
		handler.postDelayed(solveThread, 25);
	}

	/**
	 * Only rebuilds an existing grid; the caller has already set state, so start() builds the
	 * integer layout and the entered values are lost.
	 */
	public void changeToShi() {
		if (flag) {
			Det2.sendMessage(SHOW_PROGRESS);
			handler.postDelayed(startThread, 10);
		}
	}

	/**
	 * Same as changeToShi; the layout depends only on state, which the caller set to fraction
	 * mode.
	 */
	public void changeToFen() {
		if (flag) {
			Det2.sendMessage(SHOW_PROGRESS);
			handler.postDelayed(startThread, 10);
		}
	}

	/**
	 * Does nothing before a grid exists; denominators are cleared only in fraction mode, the only
	 * mode that creates them.
	 */
	public void clear(View v) {
		Constant.vibrator(this);
		if (flag) {
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++) {
					input1[i][j].setText("");
					input1i[i][j].setText("");
				}
			}
			if (state == Constant.fenshu) {
				for (int i = 0; i < numberOfx; i++) {
					for (int j = 0; j < numberOfx; j++) {
						input2[i][j].setText("");
						input2i[i][j].setText("");
					}
				}
			}
			output.setText(R.string.answer);
			output.setEnabled(false);
		}
	}
}
