/*
 * Lets the user enter a square complex matrix of order 1 to 9 and shows its determinant and
 * inverse. Entering an order posts startThread, which builds the entry grid in start() and then
 * has the handler swap it into the screen. A slide switch, stored under "sf8", chooses integer or
 * fraction entry and rebuilds the grid when one is showing. Solving posts solveThread: solve()
 * reads the fields, picks long, double or fraction arithmetic, runs Solve3 and fills resultText
 * and ant, and onR() then shows them. Views and results are static so the static handler can reach
 * them, and a solve counter decides when ads are loaded or shown.
 */
package com.obnoza.equation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.LongPlural;
import com.obnoza.equation.inv.Solve3;
import com.obnoza.equation.ui.SlideButton;

/**
 * Of the two SlideButton callbacks, only the boolean OnChanged acts.
 */
public class Linear4 extends Activity implements SlideButton.OnChangedListener {

	private InterstitialAd mInterstitialAd;
	private RewardVideoAd mRewardVideoAd;
	TableRow.LayoutParams cellParams;
	LinearLayout.LayoutParams dividerParams, fractionBarParams, headerParams;
	LinearLayout lih, liz;
	/**
	 * Static so that the static handler methods onRefresh() and onR() can reach them without an
	 * Activity reference; onDestroy() sets them back to null.
	 */
	static LinearLayout inputLayout, outputl, fr;
	static TableLayout inputTable, ant;
	static TextView output;
	TextView tv, ti, tj;
	TextView title;
	EditText numText;// 行列数
	EditText[][] input1, input2;
	EditText[][] inputi1, inputi2;
	String[][] inputS1, inputS2;
	String[][] inputSi1, inputSi2;
	double[][] inputDouble1;
	double[][] inputDoublei1;
	DoublePlural[][] inputPlurald;
	/**
	 * Matrix order read from numText; it stays 0 until an order in 1..9 is accepted, and every
	 * grid array below is sized numberOfx by numberOfx.
	 */
	int numberOfx = 0;
	long[][] inputLong1, inputLong2;
	long[][] inputLongi1, inputLongi2;
	LongPlural[][] inputPlurall;
	FraPlural[][] inputPluralf;
	static Solve3 solve;
	/**
	 * Written by solve() and read by onR(); false after an entry longer than 18 characters or a
	 * zero denominator.
	 */
	static boolean inputValid;
	Button sure, clear;
	static ImageView load;
	/**
	 * Message codes for handler: show or hide the progress image, swap in the new grid (REFRESH),
	 * show the result (REFRESHA).
	 */
	static final int SHOW_PROGRESS = 0, REFRESH = 1, REMOVE_PROGRESS = 2,
			REFRESHA = 3;
	ImageView back;
	static LinearLayout an;
	RelativeLayout slideHolder;
	SlideButton slideSwitch;
	/**
	 * Switch position: true means fraction entry (Constant.fenshu), false means integer entry
	 * (Constant.zheng).
	 */
	private Boolean checkState;
	private SharedPreferences shp;
	/**
	 * Number mode read by start() and solve(); solve() may switch it to Constant.xiaoshu for one
	 * run and restores it from checkState at the end.
	 */
	private int state;
	static String resultText;
	/**
	 * True once start() has built a grid; it guards clear() and the mode-change rebuilds, and is
	 * cleared on back or on an invalid order.
	 */
	boolean flag = false;
	/**
	 * Set only when a reward video has loaded; solveThread shows the video only while it is true.
	 */
	boolean videoAdOk = false;

	private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
		@Override
		public void onVideoStart() {}

		@Override
		public void onVideoPause() {}

		@Override
		public void onVideoComplete() {}

		@Override
		public void onAdDismissed() {
			// Dropping the flag and requesting another video means a later twentieth solve can
			// show one only after it has loaded again.
			videoAdOk = false;
			loadPortraitAd();
		}

		@Override
		public void onAdPresent() {}

		@Override
		public void onAdClick() {}

		@Override
		public void onPicAdEnd() {}

		@Override
		public void onAdFailed(String s) {}

	};

	/**
	 * Each case touches static views, so messages must not be handled after onDestroy(), which is
	 * why it removes all pending messages first.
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

	/**
	 * Posted to the handler, so it runs on the handler's looper. The REFRESH message it sends is
	 * queued and handled after run() returns, once inputTable is complete.
	 */
	Runnable startThread = new Runnable() {
		@Override
		public void run() {
			start();
			sendMessage(REFRESH);
		}
	};

	Runnable solveThread = new Runnable() {
		@Override
		public void run() {
			solve();
			// REFRESHA is only queued here, so onR() runs after this runnable returns, with
			// resultText and ant already filled.
			sendMessage(REFRESHA);
			// The count lives in Constant. For example the 20th and 40th solves show the reward
			// video if one is ready and otherwise load an interstitial, while the 5th, 10th, 15th
			// and 25th only load an interstitial.
			Constant.calc_num++;
			if (Constant.calc_num % 20 == 0) {
				if (videoAdOk) {
					mRewardVideoAd.showAd(Linear4.this,
							mRewardVideoInteractionListener);
				} else {
					fetchAd();
				}
			} else if (Constant.calc_num % 5 == 0) {
				fetchAd();
			}
		}
	};

	private void showAd() {
		mInterstitialAd.show(this, null);
	}

	/**
	 * The interstitial is shown from its success callback, so nothing appears when loading fails.
	 */
	private void fetchAd() {
		mInterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_UNIT_ID", new InterstitialAd.InterstitialAdLoadListener() {
					@Override
					public void onAdLoadSuccess() {
						showAd();
					}

					@Override
					public void onAdLoadFailed(int code, String message) {}
				});
	}

	/**
	 * A successful load sets videoAdOk, which solveThread checks before calling showAd.
	 */
	private void loadPortraitAd() {
		mRewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_UNIT_ID", new RewardVideoAd.RewardVideoLoadListener() {
					@Override
					public void onAdLoadSuccess() {
						videoAdOk = true;
					}

					@Override
					public void onAdRequestSuccess() {}

					@Override
					public void onAdLoadFailed(int code, String message) {}
				});
	}

	@Override
	protected void onDestroy() {
		// Teardown errors from the interstitial are ignored so the rest of the cleanup still runs.
		try {
			mInterstitialAd.destroy();
		} catch (Exception e) {}
		if (mRewardVideoAd != null) {
			mRewardVideoAd.recycle();
		}
		// Drops queued work and the static views, which would keep this finished screen and its
		// views in memory.
		handler.removeCallbacksAndMessages(null);
		inputLayout = outputl = fr = an = null;
		inputTable = ant = null;
		output = null;
		load = null;
		super.onDestroy();
	}

	/**
	 * Swaps the freshly built grid inputTable into the input area and hides the progress image.
	 */
	protected static void onRefresh() {
		inputLayout.removeAllViews();
		sendMessage(REMOVE_PROGRESS);
		inputLayout.addView(inputTable);
	}

	protected final static void sendMessage(int what) {
		handler.sendMessage(handler.obtainMessage(what));
	}

	/**
	 * Shows resultText only for valid input. The "A-1 =" header and the result table are added only
	 * when solve.invertible is set; otherwise resultText already carries "det= 0" and the no-inverse message.
	 */
	protected static void onR() {
		// Clearing first also detaches fr and the previous ant, since a view that still has a
		// parent can't be added again.
		an.removeAllViews();
		sendMessage(REMOVE_PROGRESS);
		if (inputValid) {
			output.setText(resultText);
			if (solve.invertible) {
				an.addView(fr);
				an.addView(ant);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linear);

		mInterstitialAd = new InterstitialAd();
		mRewardVideoAd = new RewardVideoAd();
		loadPortraitAd();
		// The stored switch position is read before the SlideButton is set up, so the control
		// opens in the last chosen mode.
		shp = getPreferences(MODE_PRIVATE);
		checkState = shp.getBoolean("sf8", false);
		slideHolder = (RelativeLayout) findViewById(R.id.slipBtn);
		slideSwitch = new SlideButton(this, R.drawable.sf_bg_on, R.drawable.sf_bg_off);
		slideSwitch.SetOnChangedListener(this);
		slideSwitch.setCheckState(checkState);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				SlideButton.w, SlideButton.h, 0, 0);
		slideHolder.addView(slideSwitch, params);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.immatrix));
		an = (LinearLayout) findViewById(R.id.an);
		load = (ImageView) findViewById(R.id.load);
		load.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.backarrow);
		numText = (EditText) findViewById(R.id.editText1);
		inputLayout = (LinearLayout) findViewById(R.id.input);
		sure = (Button) findViewById(R.id.sure);
		sure.setText(getResources().getString(R.string.getmatrix));
		// Both buttons stay disabled until myClick5() accepts an order.
		sure.setEnabled(false);
		clear = (Button) findViewById(R.id.clear);
		clear.setEnabled(false);
		output = (TextView) findViewById(R.id.output);
		registerForContextMenu(output);
		an.removeAllViews();

		cellParams = new TableRow.LayoutParams();
		// One TableRow.LayoutParams with 10-pixel side margins is shared by every cell of both
		// grids.
		cellParams.setMargins(10, 0, 10, 0);
		// dividerParams and fractionBarParams give the fraction bar a height of 4 density-scaled
		// pixels. dividerParams is used in the input grid, fractionBarParams in the answer grid.
		dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (4 * Constant.density));
		dividerParams.setMargins(0, 2, 0, 2);
		fractionBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (4 * Constant.density));
		headerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Top gravity keeps the small "-1" text raised beside the "A" in the header.
		headerParams.gravity = Gravity.TOP;

		// fr is built once here and re-added by onR() after every successful solve.
		initL();

		// flag is still false at this point, so these calls build no grid; they only run once an
		// order has been entered.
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
				Constant.vibrator(Linear4.this);
				flag = false;
				finish();
			}
		});
	}

	/**
	 * Builds the reusable "A-1 =" header in fr: a large "A", a smaller "-1" in its own padded
	 * layout, and "= ".
	 */
	public void initL() {
		fr = new LinearLayout(this);
		fr.setOrientation(LinearLayout.HORIZONTAL);
		fr.setGravity(Gravity.TOP);
		TextView fr1 = new TextView(this);
		fr1.setText("A");
		fr1.setTextSize(25);
		fr1.setTextColor(Color.WHITE);
		TextView fr2 = new TextView(this);
		fr2.setText("-1");
		fr2.setTextSize(12);
		fr2.setTextColor(Color.WHITE);
		liz = new LinearLayout(this);
		liz.addView(fr2, headerParams);
		liz.setPadding(0, 10, 0, 0);
		TextView fr3 = new TextView(this);
		fr3.setText("= ");
		fr3.setTextSize(30);
		fr3.setTextColor(Color.WHITE);
		fr.addView(fr1);
		fr.addView(liz);
		fr.addView(fr3);
	}

	/**
	 * Rebuilds inputTable as a numberOfx by numberOfx grid of real and imaginary fields for the current
	 * state. It also resets the answer area, because old results no longer match the new fields.
	 */
	public void start() {
		flag = true;
		inputTable = new TableLayout(this);
		input1 = new EditText[numberOfx][numberOfx];
		inputi1 = new EditText[numberOfx][numberOfx];
		// The lower-field arrays exist only in fraction mode; clear() and solve() touch them only
		// when state is Constant.fenshu.
		if (state == Constant.fenshu) {
			input2 = new EditText[numberOfx][numberOfx];
			inputi2 = new EditText[numberOfx][numberOfx];
		}

		inputTable.setBackgroundResource(R.drawable.line2);
		output.setText(R.string.answer);
		an.removeAllViews();

		for (int i = 0; i < numberOfx; i++) {
			TableRow tr = new TableRow(this);
			tr.setPadding(0, 8, 0, 8);
			inputTable.addView(tr);
			// Integer mode gives each cell a real field, "+", an imaginary field and "i"; the
			// decimal flag lets a point be typed, which solve() detects.
			if (state == Constant.zheng) {
				for (int j = 0; j < numberOfx; j++) {
					try {
						lih = new LinearLayout(this);
						lih.setOrientation(LinearLayout.HORIZONTAL);
						lih.setGravity(Gravity.CENTER_VERTICAL);
						input1[i][j] = new EditText(this);
						input1[i][j].setBackgroundResource(R.drawable.edittext_state);
						input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_DECIMAL
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
						input1[i][j].setHint("0");
						input1[i][j].setMinEms(2);
						input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						input1[i][j].setPadding(5, 5, 5, 5);
						input1[i][j].setTextSize(20);
						lih.addView(input1[i][j]);
						tj = new TextView(this);
						tj.setText("+");
						tj.setTextSize(25);
						tj.setTextColor(getResources().getColor(R.color.white));
						lih.addView(tj);
						inputi1[i][j] = new EditText(this);
						inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
						inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_DECIMAL
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
						inputi1[i][j].setHint("0");
						inputi1[i][j].setMinEms(2);
						inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						inputi1[i][j].setPadding(5, 5, 5, 5);
						inputi1[i][j].setTextSize(20);
						lih.addView(inputi1[i][j]);
						ti = new TextView(this);
						ti.setText("i");
						ti.setTextSize(25);
						ti.setTextColor(getResources().getColor(R.color.white));
						lih.addView(ti);
						tr.addView(lih, cellParams);
					} catch (Exception e) {}
				}
			}

			else if (state == Constant.fenshu) {
				for (int j = 0; j < numberOfx; j++) {
					lih = new LinearLayout(this);
					lih.setOrientation(LinearLayout.HORIZONTAL);
					lih.setGravity(Gravity.CENTER_VERTICAL);
					try {
						liz = new LinearLayout(this);
						liz.setOrientation(LinearLayout.VERTICAL);
						input1[i][j] = new EditText(this);
						input1[i][j].setBackgroundResource(R.drawable.edittext_state);
						input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
						input1[i][j].setHint("0");
						input1[i][j].setMinEms(2);
						input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						input1[i][j].setPadding(5, 5, 5, 5);
						input1[i][j].setTextSize(20);
						input2[i][j] = new EditText(this);
						input2[i][j].setBackgroundResource(R.drawable.edittext_state);
						// Lower fields use TYPE_CLASS_NUMBER without the signed or decimal flags,
						// and their "1" hint matches the value solve() uses when they are left
						// empty.
						input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
						input2[i][j].setHint("1");
						input2[i][j].setMinEms(2);
						input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						input2[i][j].setPadding(5, 5, 5, 5);
						input2[i][j].setTextSize(20);
						tv = new TextView(this);
						tv.setBackgroundResource(R.drawable.line);
						liz.addView(input1[i][j]);
						liz.addView(tv, dividerParams);
						liz.addView(input2[i][j]);
						lih.addView(liz);
						tj = new TextView(this);
						tj.setText("+");
						tj.setTextSize(25);
						tj.setTextColor(getResources().getColor(R.color.white));
						lih.addView(tj);
					} catch (Exception e) {}
					try {
						liz = new LinearLayout(this);
						liz.setOrientation(LinearLayout.VERTICAL);
						inputi1[i][j] = new EditText(this);
						inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
						inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
						inputi1[i][j].setHint("0");
						inputi1[i][j].setMinEms(2);
						inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						inputi1[i][j].setPadding(5, 5, 5, 5);
						inputi1[i][j].setTextSize(20);
						inputi2[i][j] = new EditText(this);
						inputi2[i][j].setBackgroundResource(R.drawable.edittext_state);
						inputi2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
						inputi2[i][j].setHint("1");
						inputi2[i][j].setMinEms(2);
						inputi2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						inputi2[i][j].setPadding(5, 5, 5, 5);
						inputi2[i][j].setTextSize(20);
						tv = new TextView(this);
						tv.setBackgroundResource(R.drawable.line);
						liz.addView(inputi1[i][j]);
						liz.addView(tv, dividerParams);
						liz.addView(inputi2[i][j]);
						lih.addView(liz);
						ti = new TextView(this);
						ti.setText("i");
						ti.setTextSize(25);
						ti.setTextColor(getResources().getColor(R.color.white));
						lih.addView(ti);
						tr.addView(lih, cellParams);
					} catch (Exception e) {}
				}

			}
		}
	}

	/**
	 * Reads the fields, picks the number type and computes the inverse. It leaves the text in resultText
	 * and the result table in ant for onR().
	 */
	public void solve() {
		inputS1 = new String[numberOfx][numberOfx];
		inputSi1 = new String[numberOfx][numberOfx];
		inputValid = true;
		for (int i = 0; i < numberOfx; i++) {
			for (int j = 0; j < numberOfx; j++) {
				inputS1[i][j] = input1[i][j].getText().toString();
				inputSi1[i][j] = inputi1[i][j].getText().toString();
				// A trailing point is dropped before the decimal test, so "3." counts as the
				// integer 3; a point that remains switches this run to Constant.xiaoshu.
				if (inputS1[i][j].endsWith(".")) {
					inputS1[i][j] = inputS1[i][j].replace(".", "");
				}
				if (inputS1[i][j].contains(".")) {
					state = Constant.xiaoshu;
				} else {
					// At most 18 characters keeps an integer inside long range: the largest such
					// value, 999999999999999999, is below Long.MAX_VALUE (about 9.22e18), so the
					// later Long.parseLong can't overflow.
					if (inputS1[i][j].length() > 18) {
						Toast.makeText(
								this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						an.removeAllViews();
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
								this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						an.removeAllViews();
						inputValid = false;
						break;
					}
				}
			}
		}

		// Lower fields are checked only in fraction mode, and only if no decimal point moved state
		// to Constant.xiaoshu.
		if (inputValid && state == Constant.fenshu) {
			inputS2 = new String[numberOfx][numberOfx];
			inputSi2 = new String[numberOfx][numberOfx];

			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++) {
					inputS2[i][j] = input2[i][j].getText().toString();
					if (inputS2[i][j].length() > 18) {
						Toast.makeText(
								this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						an.removeAllViews();
						inputValid = false;
						break;
					}
					inputSi2[i][j] = inputi2[i][j].getText().toString();
					if (inputSi2[i][j].length() > 18) {
						Toast.makeText(
								this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						an.removeAllViews();
						inputValid = false;
						break;
					}
				}
			}
		}

		// Integer and fraction modes parse the top fields as longs; an empty or unparsable field,
		// such as "-" alone, becomes 0, matching its hint.
		if ((state == Constant.fenshu | state == Constant.zheng) & inputValid) {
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
			// Decimal mode parses every field as a double, again with 0 for empty input, and pairs
			// each real and imaginary value into a DoublePlural.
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

		if (inputValid && state == Constant.zheng) {
			inputPlurall = new LongPlural[numberOfx][numberOfx];
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++)
					inputPlurall[i][j] = new LongPlural(inputLong1[i][j],
							inputLongi1[i][j]);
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
						// An empty lower field defaults to 1, so an untouched cell reads 0/1 + 0/1
						// i; an explicit 0 instead stops the solve with the fmnotzero message.
						inputLong2[i][j] = 1;
					}
					if (inputLong2[i][j] == 0) {
						Toast.makeText(
								this,
								"!!! " + getResources().getString(R.string.fmnotzero) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						an.removeAllViews();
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
								this,
								"!!! " + getResources().getString(R.string.fmnotzero) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						an.removeAllViews();
						inputValid = false;
						break;
					}
				}
			}
			if (inputValid) {
				// FraPlural receives the top and lower real values first, then the top and lower
				// imaginary values.
				inputPluralf = new FraPlural[numberOfx][numberOfx];
				for (int i = 0; i < numberOfx; i++) {
					for (int j = 0; j < numberOfx; j++)
						inputPluralf[i][j] = new FraPlural(inputLong1[i][j],
								inputLong2[i][j], inputLongi1[i][j],
								inputLongi2[i][j]);
				}
			}
		}

		// resultText starts with the determinant text; solve.invertible decides whether an inverse is built.
		if (inputValid) {
			resultText = "det= ";
			if (state == Constant.zheng) {
				// Integer input is inverted with sl() and drawn through the FraPlural overload of
				// ans() from solve.answerf; decimal input uses sd() and answerd.
				solve = new Solve3(numberOfx, inputPlurall);
				if (solve.invertible) {
					resultText += Constant.suitP(solve.detl);
					solve.sl();
					ans(solve.answerf);
				} else {
					// For a singular matrix ant is not rebuilt, and onR() shows only this text.
					resultText += "0\n" + getResources().getString(R.string.withoutc) + "!!!";
				}
			} else if (state == Constant.xiaoshu) {
				solve = new Solve3(numberOfx, inputPlurald);
				if (solve.invertible) {
					resultText += Constant.suitP(solve.detd);
					solve.sd();
					ans(solve.answerd);
				} else {
					resultText += "0\n" + getResources().getString(R.string.withoutc) + "!!!";
				}
			} else if (state == Constant.fenshu) {
				solve = new Solve3(numberOfx, inputPluralf);
				if (solve.invertible) {
					resultText += Constant.suitFP(solve.detf);
					solve.sf();
					ans(solve.answerf);
				} else {
					resultText += "0\n" + getResources().getString(R.string.withoutc) + "!!!";
				}
			}
		}

		// Restores the mode from the switch, undoing any Constant.xiaoshu set above, so the next
		// start() or solve() sees integer or fraction mode.
		if (checkState) {
			state = Constant.fenshu;
		} else {
			state = Constant.zheng;
		}
	}

	/**
	 * Builds ant with row i, column j taken from answer[j][i]. A cell shows "0" when fz and fzi
	 * are both 0, only the fzi part with "i" when fz is 0, and otherwise the fz part followed by a
	 * signed fzi part; fm or fmi goes under a bar only when it isn't 1. For example fz=3, fm=1,
	 * fzi=-1, fmi=2 renders as 3 - 1/2 i.
	 */
	public void ans(FraPlural[][] answer) {
		ant = new TableLayout(this);
		ant.setBackgroundResource(R.drawable.line2);
		for (int i = 0; i < numberOfx; i++) {
			TableRow tr = new TableRow(this);
			tr.setPadding(0, 8, 0, 8);
			tr.setGravity(Gravity.CENTER_VERTICAL);
			ant.addView(tr);
			for (int j = 0; j < numberOfx; j++) {
				lih = new LinearLayout(this);
				lih.setOrientation(LinearLayout.HORIZONTAL);
				lih.setGravity(Gravity.CENTER);
				if (answer[j][i].fz == 0 & answer[j][i].fzi == 0) {
					tj = new TextView(this);
					tj.setText("0");
					tj.setTextSize(20);
					tj.setTextColor(getResources().getColor(R.color.white));
					lih.addView(tj);
				} else if (answer[j][i].fz == 0) {
					liz = new LinearLayout(this);
					liz.setOrientation(LinearLayout.VERTICAL);
					TextView numView = new TextView(this);
					numView.setGravity(Gravity.CENTER_HORIZONTAL);
					numView.setTextSize(20);
					numView.setText(answer[j][i].fzi + "");
					numView.setTextColor(Color.WHITE);
					liz.addView(numView);
					if (answer[j][i].fmi != 1) {
						tv = new TextView(this);
						tv.setBackgroundResource(R.drawable.line);
						TextView denView = new TextView(this);
						denView.setGravity(Gravity.CENTER_HORIZONTAL);
						denView.setTextSize(20);
						denView.setText(answer[j][i].fmi + "");
						denView.setTextColor(Color.WHITE);
						liz.addView(tv, fractionBarParams);
						liz.addView(denView, cellParams);
					}
					lih.addView(liz);
					ti = new TextView(this);
					ti.setText("i");
					ti.setTextSize(20);
					ti.setTextColor(getResources().getColor(R.color.white));
					lih.addView(ti);
				} else {
					liz = new LinearLayout(this);
					liz.setOrientation(LinearLayout.VERTICAL);
					TextView numView = new TextView(this);
					numView.setGravity(Gravity.CENTER_HORIZONTAL);
					numView.setTextSize(20);
					numView.setText(answer[j][i].fz + "");
					numView.setTextColor(Color.WHITE);
					liz.addView(numView);
					if (answer[j][i].fm != 1) {
						tv = new TextView(this);
						tv.setBackgroundResource(R.drawable.line);
						TextView denView = new TextView(this);
						denView.setGravity(Gravity.CENTER_HORIZONTAL);
						denView.setTextSize(20);
						denView.setText(answer[j][i].fm + "");
						denView.setTextColor(Color.WHITE);
						liz.addView(tv, fractionBarParams);
						liz.addView(denView, cellParams);
					}
					lih.addView(liz);
					if (answer[j][i].fzi != 0) {
						tj = new TextView(this);
						tj.setTextSize(20);
						tj.setTextColor(getResources().getColor(R.color.white));
						// The minus is drawn as its own text and fzi is negated in the answer
						// array itself, so the digits below print without a sign.
						if (answer[j][i].fzi < 0) {
							tj.setText("-");
							answer[j][i].fzi = -answer[j][i].fzi;
							tj.setTextSize(25);
						} else {
							tj.setText("+");
						}
						lih.addView(tj);
						liz = new LinearLayout(this);
						liz.setOrientation(LinearLayout.VERTICAL);
						TextView imagNumView = new TextView(this);
						imagNumView.setGravity(Gravity.CENTER_HORIZONTAL);
						imagNumView.setTextSize(20);
						imagNumView.setText(answer[j][i].fzi + "");
						imagNumView.setTextColor(Color.WHITE);
						liz.addView(imagNumView);
						if (answer[j][i].fmi != 1) {
							tv = new TextView(this);
							tv.setBackgroundResource(R.drawable.line);
							TextView imagDenView = new TextView(this);
							imagDenView.setGravity(Gravity.CENTER_HORIZONTAL);
							imagDenView.setTextSize(20);
							imagDenView.setText(answer[j][i].fmi + "");
							imagDenView.setTextColor(Color.WHITE);
							liz.addView(tv, fractionBarParams);
							liz.addView(imagDenView, cellParams);
						}
						lih.addView(liz);
						ti = new TextView(this);
						ti.setText("i");
						ti.setTextSize(20);
						ti.setTextColor(getResources().getColor(R.color.white));
						lih.addView(ti);
					}
				}
				tr.addView(lih, cellParams);
			}
		}
	}

	/**
	 * Same transposed layout as the fraction overload, but each cell is a single text produced by
	 * Constant.suitP.
	 */
	public void ans(DoublePlural[][] answer) {
		ant = new TableLayout(this);
		ant.setBackgroundResource(R.drawable.line2);
		for (int i = 0; i < numberOfx; i++) {
			TableRow tr = new TableRow(this);
			tr.setPadding(0, 8, 0, 8);
			ant.addView(tr);
			for (int j = 0; j < numberOfx; j++) {
				lih = new LinearLayout(this);
				lih.setOrientation(LinearLayout.HORIZONTAL);
				lih.setGravity(Gravity.CENTER);
				tj = new TextView(this);
				tj.setText(Constant.suitP(answer[j][i]));
				tj.setTextSize(20);
				tj.setTextColor(Color.WHITE);
				lih.addView(tj);
				tr.addView(lih, cellParams);
			}
		}
	}

	/**
	 * Non-numeric text parses to 0, and any order outside 1..9 clears the grid and the answer,
	 * drops flag and asks again.
	 */
	public void myClick5(View v) {
		Constant.vibrator(this);
		try {
			numberOfx = Integer.parseInt(numText.getText().toString());
		} catch (Exception e) {
			numberOfx = 0;
		}
		if (numberOfx <= 0 || numberOfx >= 10) {
			sure.setEnabled(false);
			clear.setEnabled(false);
			inputLayout.removeAllViews();
			inputLayout.setBackgroundColor(getResources().getColor(R.color.clear));
			output.setText(R.string.answer);
			an.removeAllViews();
			flag = false;
			Toast.makeText(this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
		} else {
			// Orders above 4 only add a wait message; the grid is still built.
			if (numberOfx > 4) {
				Toast.makeText(this, R.string.wait, Toast.LENGTH_LONG).show();
			}
			sure.setEnabled(true);
			clear.setEnabled(true);
			// The progress message is queued before startThread, which is posted 10 ms later, so
			// the image appears while the grid is built.
			sendMessage(SHOW_PROGRESS);
			handler.postDelayed(startThread, 10);
		}

	}

	/**
	 * Shows progress, then runs solveThread 25 ms later through the handler.
	 */
	public void myClick6(View v) {
		Constant.vibrator(this);
		sendMessage(SHOW_PROGRESS);
		handler.postDelayed(solveThread, 25);
	}

	/**
	 * Slide position updates are ignored; only the final on or off state acts.
	 */
	@Override
	public void OnChanged(float xPercent) {
	}

	/**
	 * Rebuilds the grid only when one is already showing; callers set state first because start()
	 * reads it when the runnable runs.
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
	 * Empties every field of the current grid and resets the answer area; the lower fields exist
	 * only in fraction mode.
	 */
	public void clear(View v) {
		Constant.vibrator(this);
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
			an.removeAllViews();
		}
	}

	@Override
	public void OnChanged(boolean checkState) {
		Constant.vibrator(this);
		this.checkState = checkState;
		// commit() stores the choice at once, so onCreate() restores it next time.
		shp.edit().putBoolean("sf8", checkState).commit();
		if (checkState) {
			// state is set before changeToFen() posts the rebuild, so start() builds fraction
			// cells.
			state = Constant.fenshu;
			changeToFen();
			Toast.makeText(this,
					getResources().getString(R.string.enterd1),
					Toast.LENGTH_SHORT).show();
		} else {
			state = Constant.zheng;
			changeToShi();
			Toast.makeText(this,
					getResources().getString(R.string.enteri1),
					Toast.LENGTH_SHORT).show();
		}
	}
}
