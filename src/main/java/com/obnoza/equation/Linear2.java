/*
 * Lets the user compute the determinant of a square matrix of complex numbers, with 1 to 9 rows,
 * entering each entry as real and imaginary parts. Entries are either integers/decimals or
 * fractions, depending on a slide switch whose setting is kept in the activity's preferences.
 * myClick5 posts startThread to build the grid, and the REFRESH message attaches it. myClick6
 * posts solveThread: solve() parses and checks the fields, picks long, double or fraction
 * arithmetic, and stores the text for REFRESHA to show. The static handler, views and result
 * fields are shared between these steps, and some calculations also trigger an ad.
 */
package com.obnoza.equation;

import android.app.Activity;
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
import com.obnoza.equation.ui.SlideButton;

public class Linear2 extends Activity implements SlideButton.OnChangedListener {
	ImageView back;
	EditText numText;
	/**
	 * Cell editors indexed [row][column]: input1 and inputi1 hold the real and imaginary
	 * numerators (the whole parts in integer mode), and input2 and inputi2 hold their
	 * denominators, which exist only in fraction mode.
	 */
	EditText[][] input1;
	EditText[][] input2;
	EditText[][] inputi1;
	EditText[][] inputi2;
	/**
	 * Parsed values of the matching editors; the arrays ending in 2 are denominators and are
	 * filled only in fraction mode.
	 */
	long[][] inputLong1;
	long[][] inputLong2;
	long[][] inputLongi1;
	long[][] inputLongi2;
	double[][] inputDouble1;
	double[][] inputDoublei1;
	/**
	 * Complex entries passed to Constant.getDet; only the array for the chosen arithmetic is
	 * rebuilt on each solve.
	 */
	LongPlural[][] inputPlurall;
	FraPlural[][] inputPluralf;
	DoublePlural[][] inputPlurald;
	/**
	 * Raw field text read by solve; trailing dots are already stripped from these values.
	 */
	String[][] inputS1;
	String[][] inputS2;
	String[][] inputSi1;
	String[][] inputSi2;
	Button sure;
	Button clear;
	TextView title;
	static TextView output;
	LinearLayout.LayoutParams lineParams;
	TableRow.LayoutParams rowParams;
	LinearLayout termLayout;
	LinearLayout fractionLayout;
	TextView plusLabel;
	TextView imagLabel;
	TextView fractionLine;
	/**
	 * Matrix size taken from numText; every grid loop uses it, so it must match the arrays built
	 * by the last start().
	 */
	int numberOfx = 0;
	static LinearLayout inputLayout;
	/**
	 * True once a grid has been built; clear(), changeToShi() and changeToFen() do nothing while
	 * it is false.
	 */
	boolean flag = false;
	/**
	 * Arithmetic mode for the current grid: Constant.zheng, Constant.fenshu or Constant.xiaoshu.
	 * solve() may switch it to xiaoshu for one run, then restores it from checkState.
	 */
	private int state;
	/**
	 * Set when a reward video has loaded; solveThread shows that video only if this is true and
	 * falls back to an interstitial otherwise.
	 */
	boolean videoAdOk=false;
	private RewardVideoAd mRewardVideoAd;
	private InterstitialAd mInterstitialAd;
	private SharedPreferences shp;

	/**
	 * These are static so the static handler methods can reach them; onDestroy clears them.
	 */
	static ImageView load;
	static TableLayout inputTable;
	/**
	 * Written by solve() and read by showResult() when the REFRESHA message runs.
	 */
	static String resultText;
	static boolean inputValid;
	static final int SHOW_PROGRESS = 0;
	static final int REFRESH = 1;
	static final int REMOVE_PROGRESS = 2;
	static final int REFRESHA = 3;
	/**
	 * Serves as both the message queue for UI updates and the queue on which the posted Runnables
	 * run, so building the grid and solving happen on this handler's thread, in the order they
	 * were queued.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				load.setVisibility(View.VISIBLE);
				break;
			case REFRESH:
				onRefresh();	
				break;
			case REMOVE_PROGRESS:	
				load.setVisibility(View.GONE);
				break;
			case REFRESHA:
				showResult();	
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Replaces the grid area with the table start() has just built. REMOVE_PROGRESS is queued, so
	 * the spinner is hidden after this method returns.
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
	 * On invalid input the output text is left as solve() set it, and only the spinner is removed.
	 */
	protected static void showResult() {
		sendMessage(REMOVE_PROGRESS);
		if (inputValid) {
			output.setText(resultText);
			output.setEnabled(true);	
		}
	}
	
	private void showAd(){
		mInterstitialAd.show(this, null);
	};
	
	/**
	 * Loads an interstitial and shows it as soon as loading succeeds; a failed load is ignored.
	 */
	private void fetchAd() {
		mInterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID", new InterstitialAd.InterstitialAdLoadListener() {
			@Override
			public void onAdLoadFailed(int i, String s) {}

			@Override
			public void onAdLoadSuccess() { showAd(); }
		});
	}

	/**
	 * Only marks the video as ready. solveThread decides when to show it, and onAdDismissed loads
	 * the next one.
	 */
	private void loadPortraitAd(){
		mRewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID", new RewardVideoAd.RewardVideoLoadListener() {
			@Override
			public void onAdLoadSuccess() {
				videoAdOk=true;
			}

			@Override
			public void onAdLoadFailed(int errCode, String errMsg) {

			}

			@Override
			public void onAdRequestSuccess() {

			}
		});
	}
	@Override
	protected void onDestroy(){
		try { mInterstitialAd.destroy(); } catch (Exception e) { }
		if(mRewardVideoAd!=null){
			mRewardVideoAd.recycle();
		}
		// Drops queued work and the static views, which would keep this finished screen and its
		// views in memory.
		handler.removeCallbacksAndMessages(null);
		output = null;
		inputLayout = null;
		load = null;
		inputTable = null;
		super.onDestroy();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linear);
		mInterstitialAd = new InterstitialAd();
		mRewardVideoAd = new RewardVideoAd();
		loadPortraitAd();
		//读入时上次进入所选的进制
		shp=getPreferences(MODE_PRIVATE);
		// Restores the last switch position; false (integer mode) is used when nothing has been
		// saved yet.
		checkState = shp.getBoolean("sf6",false);
		
		slipBtn = (RelativeLayout) findViewById(R.id.slipBtn);
		slipBt = new SlideButton(this, R.drawable.sf_bg_on,  R.drawable.sf_bg_off);
		slipBt.SetOnChangedListener(this);
		slipBt.setCheckState(checkState);
		// 定义滑动按钮的显示位置
		AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(SlideButton.w, SlideButton.h, 0, 0);
		// 将滑动按钮放入容器中
		slipBtn.addView(slipBt, lp2);
		
		load = (ImageView) findViewById(R.id.load);
		load.setVisibility(View.GONE);		
		back = (ImageView) findViewById(R.id.backarrow);
		numText = (EditText) findViewById(R.id.editText1);
		inputLayout = (LinearLayout) findViewById(R.id.input);
		sure = (Button) findViewById(R.id.sure);
		// Both buttons stay disabled until myClick5 accepts a valid size.
		sure.setEnabled(false);
		clear = (Button) findViewById(R.id.clear);
		clear.setEnabled(false);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.imdet);
		output = (TextView) findViewById(R.id.output);
		// A long press on the result goes to onCreateContextMenu, which copies the result text.
		registerForContextMenu(output);
		output.setEnabled(false);
		rowParams = new TableRow.LayoutParams();
		rowParams.setMargins(10, 0, 10, 0);
		// Height of the fraction bar: 4 scaled by Constant.density, with 2-pixel margins above and
		// below.
		lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (4 * Constant.density));
		lineParams.setMargins(0, 2, 0, 2);
		// 读入进道初始进制
		if(checkState) {
			state=Constant.fenshu;
			changeToFen();
		}else {
			state=Constant.zheng;
			changeToShi();
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.vibrator(Linear2.this);
				// Resets flag before the activity finishes.
				flag = false;
				finish();
			}
		});
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// No menu items are added; opening the menu copies the output text to the clipboard and
		// shows a toast.
		Constant.vibrator(Linear2.this);
		Toast.makeText(this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT)
				.show();
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cm.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	SlideButton slipBt; // 声明滑动按钮对象
	RelativeLayout slipBtn; // 声明该对象的布局
	private Boolean checkState; // 设置按钮开关状态
	/**
	 * 实现父接口方法，用来监听滑动按钮滑动的依据（当之后点击按钮时，进行的操作将在此响应）
	 */
	@Override
	public void OnChanged(boolean checkState) {
		// The switch sets the mode for new grids. If a grid already exists, the change... rebuilds
		// it through changeToFen or changeToShi, and any typed values are lost.
		Constant.vibrator(this);
		//记录上次进入所选的进制
		this.checkState=checkState;
		// Saved with commit under the same key onCreate reads, so the next launch opens in this
		// mode.
		shp.edit().putBoolean("sf6",checkState).commit();
		if (checkState) {
			state=Constant.fenshu;
			changeToFen();
			Toast.makeText(Linear2.this, getResources()
					.getString(R.string.enterd), Toast.LENGTH_SHORT).show();
		} else {
			state=Constant.zheng;
			changeToShi();
			Toast.makeText(Linear2.this, getResources()
					.getString(R.string.enteri), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnChanged(float x) {
	}

	/**
	 * Handles the size button; text that is not a number counts as 0 and is rejected.
	 */
	public void myClick5(View v) {
		Constant.vibrator(this);
		try {
			numberOfx = Integer.parseInt(numText.getText().toString());
		} catch (Exception e) {
			numberOfx = 0;
		}
		// Accepts sizes from 1 to 9. Sizes of 5 or more also show a "please wait" toast, because
		// building and solving the larger grids takes longer.
		if (numberOfx > 0 && numberOfx<10) {
			if (numberOfx > 4) {
				Toast.makeText(Linear2.this, R.string.wait, Toast.LENGTH_LONG).show();
			}
			sure.setEnabled(true);
			clear.setEnabled(true);
			sendMessage(SHOW_PROGRESS);
			// The Runnable is posted after SHOW_PROGRESS is queued, so the spinner is made visible
			// before start() builds the grid.
			handler.postDelayed(startThread, 10);
		} else {
			sure.setEnabled(false);
			clear.setEnabled(false);
			// For a rejected size, removes the grid, resets the output and clears flag, so clear()
			// has nothing to act on.
			inputLayout.removeAllViews();
			inputLayout.setBackgroundColor(getResources().getColor(
					R.color.clear));
			output.setText(R.string.answer);
			output.setEnabled(false);
			flag = false;
			Toast.makeText(Linear2.this, R.string.pleaseinput,
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Handles the solve button. As in myClick5, the work is posted behind SHOW_PROGRESS so the
	 * spinner appears first.
	 */
	public void myClick6(View v) {//处理
		Constant.vibrator(this);
		sendMessage(SHOW_PROGRESS);
		handler.postDelayed(solveThread, 25);
	}
	
	/**
	 * Runs on the handler's thread. start() only builds the table, and the REFRESH message queued
	 * afterwards attaches it.
	 */
	Runnable startThread = new Runnable() {
		public void run() {	
			start();
				sendMessage(REFRESH);
		}
	};
	/**
	 * REFRESHA is queued before the ad logic runs, so the result is handled before any ad appears.
	 */
	Runnable solveThread = new Runnable() {
		public void run() {
			solve();
			sendMessage(REFRESHA);
			Constant.calc_num++;
			// The shared counter chooses the ad. For example, a calc_num of 20 or 40 shows the
			// reward video if it is loaded, or else an interstitial; 5, 10 or 15 shows an
			// interstitial; 7 shows nothing.
			if(Constant.calc_num%20==0){
				if(videoAdOk){
					mRewardVideoAd.showAd(Linear2.this, mRewardVideoInteractionListener);
				}else {
					fetchAd();
				}
			}else if(Constant.calc_num%5==0){
				fetchAd();
			}
		}
	};
	private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener=new RewardVideoAd.RewardVideoInteractionListener() {
		@Override
		public void onAdPresent() {

		}

		@Override
		public void onAdClick() {

		}

		@Override
		public void onAdDismissed() {
			// After the video closes, the ready flag is cleared and a new video is requested for
			// the next 20th calculation.
			videoAdOk=false;
			loadPortraitAd();
		}

		@Override
		public void onVideoStart() {

		}

		@Override
		public void onVideoPause() {

		}

		@Override
		public void onVideoComplete() {

		}

		@Override
		public void onAdFailed(String s) {

		}

		@Override
		public void onPicAdEnd() {
		}
	};

	//录入的基本步骤
	public void start() {
		// Builds a new TableLayout of numberOfx rows and numberOfx cells per row, but does not
		// attach it; onRefresh does that. Field values typed into an earlier grid are not carried
		// over.
		flag = true;
		inputTable = new TableLayout(this);
		input1 = new EditText[numberOfx][numberOfx];
		inputi1 = new EditText[numberOfx][numberOfx];
		// Denominator editors are created only in fraction mode, so code that reads input2 or
		// inputi2 must check state first.
		if (state==Constant.fenshu) {
			input2 = new EditText[numberOfx][numberOfx];
			inputi2 = new EditText[numberOfx][numberOfx];
		}
		inputTable.setBackgroundResource(R.drawable.line1);
		output.setText(R.string.answer);
		output.setEnabled(false);

		for (int i = 0; i < numberOfx; i++) {
			TableRow tableRow = new TableRow(this);
			tableRow.setPadding(0, 8, 0, 8);
			inputTable.addView(tableRow);
			// Integer mode: each cell is "[real] + [imag] i". The decimal flag lets a user type a
			// dot, which later switches solve() to double arithmetic.
			if (state==Constant.zheng) {
			//整数情形
			for (int j = 0; j < numberOfx; j++) {
				try {
					termLayout = new LinearLayout(this);
					termLayout.setOrientation(LinearLayout.HORIZONTAL);
					termLayout.setGravity(Gravity.CENTER_VERTICAL);
					input1[i][j] = new EditText(this);
					input1[i][j].setBackgroundResource(R.drawable.edittext_state);
					input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					input1[i][j].setHint("0");
					input1[i][j].setMinEms(2);
					input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input1[i][j].setPadding(5, 5, 5, 5);
					input1[i][j].setTextSize(20);
					termLayout.addView(input1[i][j]);
					plusLabel = new TextView(this);
					plusLabel.setText("+");
					plusLabel.setTextSize(25);
					plusLabel.setTextColor(Color.WHITE);
					termLayout.addView(plusLabel);
					inputi1[i][j] = new EditText(this);
					inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
					inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					inputi1[i][j].setHint("0");
					inputi1[i][j].setMinEms(2);
					inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					inputi1[i][j].setPadding(5, 5, 5, 5);
					inputi1[i][j].setTextSize(20);
					termLayout.addView(inputi1[i][j]);
					imagLabel = new TextView(this);
					imagLabel.setText("i");
					imagLabel.setTextSize(25);
					imagLabel.setTextColor(Color.WHITE);
					termLayout.addView(imagLabel);
					// rowParams is one shared instance with 10-pixel side margins, used for every
					// cell.
					tableRow.addView(termLayout, rowParams);
				} catch (Exception e) {
				}
			}
			}else if (state==Constant.fenshu) {
				//分数情形
				for (int j = 0; j < numberOfx; j++) {
					// Fraction mode: each cell stacks numerator, bar and denominator for the real
					// part, then a "+", then the same for the imaginary part followed by "i".
					termLayout = new LinearLayout(this);
					termLayout.setOrientation(LinearLayout.HORIZONTAL);
					termLayout.setGravity(Gravity.CENTER_VERTICAL);
					try {
						fractionLayout = new LinearLayout(this);
						fractionLayout.setOrientation(LinearLayout.VERTICAL);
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
						input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
						// The hint "1" matches the value solve() uses when a denominator field is
						// left empty.
						input2[i][j].setHint("1");
						input2[i][j].setMinEms(2);
						input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
						input2[i][j].setPadding(5, 5, 5, 5);
						input2[i][j].setTextSize(20);
						fractionLine = new TextView(this);
						fractionLine.setBackgroundResource(R.drawable.line);
						fractionLayout.addView(input1[i][j]);
						fractionLayout.addView(fractionLine, lineParams);
						fractionLayout.addView(input2[i][j]);
						termLayout.addView(fractionLayout);
						plusLabel = new TextView(this);
						plusLabel.setText("+");
						plusLabel.setTextSize(25);
						plusLabel.setTextColor(Color.WHITE);
						termLayout.addView(plusLabel);
					} catch (Exception e) { }
					try {
						fractionLayout = new LinearLayout(this);
						fractionLayout.setOrientation(LinearLayout.VERTICAL);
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
						fractionLine = new TextView(this);
						fractionLine.setBackgroundResource(R.drawable.line);
						fractionLayout.addView(inputi1[i][j]);
						fractionLayout.addView(fractionLine, lineParams);
						fractionLayout.addView(inputi2[i][j]);
						termLayout.addView(fractionLayout);
						imagLabel = new TextView(this);
						imagLabel.setText("i");
						imagLabel.setTextSize(25);
						imagLabel.setTextColor(Color.WHITE);
						termLayout.addView(imagLabel);
						tableRow.addView(termLayout, rowParams);
					} catch (Exception e) { }
				}
			}
		}
	}
	
	/**
	 * Called on the handler's thread after myClick6. It validates the input, converts it for the
	 * chosen arithmetic, and fills resultText; when inputValid ends false, resultText is left
	 * unchanged.
	 */
	public void solve() {
		inputS1 = new String[numberOfx][numberOfx];
		inputSi1 = new String[numberOfx][numberOfx];
		inputValid = true;
		for (int i = 0; i < numberOfx; i++) {
			for (int j = 0; j < numberOfx; j++) {
				inputS1[i][j] = input1[i][j].getText().toString();
				inputSi1[i][j] = inputi1[i][j].getText().toString();
				//极端情况处理
				if (inputS1[i][j].endsWith(".")) {
					inputS1[i][j] = inputS1[i][j].replace(".", "");
				}
				// A single decimal entry in either part switches the whole matrix to double
				// arithmetic. In fraction mode this also means the denominators are never read.
				if (inputS1[i][j].contains(".")) {
					state=Constant.xiaoshu;
				} else {
					// 同时处理了分数（两倍）及整数（两倍）的位数超出实际的情形
					if (inputS1[i][j].length() > 18) {
						Toast.makeText(
								Linear2.this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
								.show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
				if (inputSi1[i][j].endsWith(".")) {
					inputSi1[i][j] = inputSi1[i][j].replace(".", "");
				}
				if (inputSi1[i][j].contains(".")) {
					state=Constant.xiaoshu;
				} else {
					if (inputSi1[i][j].length() > 18) {
						Toast.makeText(Linear2.this,"!!! " + getResources().getString(R.string.toolarge) + " !!!",Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}

			}
		}
		// Denominator text gets the same 18-character limit, and is read only if the matrix stayed
		// in fraction mode.
		if (inputValid&& state==Constant.fenshu) {
			inputS2 = new String[numberOfx][numberOfx];
			inputSi2 = new String[numberOfx][numberOfx];
			for (int j = 0; j < numberOfx; j++) {
				for (int k = 0; k < numberOfx; k++) {
					inputS2[j][k] = input2[j][k].getText().toString();
					if (inputS2[j][k].length() > 18) {
						Toast.makeText(
								Linear2.this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT)
								.show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
					inputSi2[j][k] = inputi2[j][k].getText().toString();
					if (inputSi2[j][k].length() > 18) {
						Toast.makeText(
								Linear2.this,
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
		// The numerators for both integer and fraction mode are parsed as longs here. This also
		// covers the real and imaginary parts in integer mode.
		if (inputValid&&(state==Constant.fenshu|state==Constant.zheng)) {
			inputLong1 = new long[numberOfx][numberOfx];
			inputLongi1 = new long[numberOfx][numberOfx];
			for (int j = 0; j < numberOfx; j++) {
				for (int k = 0; k < numberOfx; k++) {
					try {
						inputLong1[j][k] = Long.parseLong(inputS1[j][k]);
					} catch (Exception e) {
						// An empty field or one that cannot be parsed counts as 0, matching the
						// "0" hint.
						inputLong1[j][k] = 0;
					}
					try {
						inputLongi1[j][k] = Long.parseLong(inputSi1[j][k]);
					} catch (Exception e) {
						inputLongi1[j][k] = 0;
					}
				}
			}
		} else if (inputValid) {
			// Decimal mode: each entry becomes a DoublePlural of real and imaginary doubles; empty
			// fields become 0.0.
			inputDouble1 = new double[numberOfx][numberOfx];
			inputDoublei1 = new double[numberOfx][numberOfx];
			inputPlurald = new DoublePlural[numberOfx][numberOfx];
			for (int j = 0; j < numberOfx; j++) {
				for (int k = 0; k < numberOfx; k++) {
					try {
						inputDouble1[j][k] = Double.parseDouble(inputS1[j][k]);
					} catch (Exception e) {
						inputDouble1[j][k] = 0;
					}
					try {
						inputDoublei1[j][k] = Double.parseDouble(inputSi1[j][k]);
					} catch (Exception e) {
						inputDoublei1[j][k] = 0;
					}
					inputPlurald[j][k] = new DoublePlural(inputDouble1[j][k],
							inputDoublei1[j][k]);
				}
			}
		}
		
		// Integer mode wraps each real and imaginary long pair into a LongPlural.
		if (inputValid&&state==Constant.zheng) {
			inputPlurall = new LongPlural[numberOfx][numberOfx];
			for (int j = 0; j < numberOfx; j++) {
				for (int k = 0; k < numberOfx; k++) {
					inputPlurall[j][k] = new LongPlural(inputLong1[j][k],
							inputLongi1[j][k]);
				}
			}
		}
		if (inputValid&&state==Constant.fenshu) {
			inputLong2 = new long[numberOfx][numberOfx];
			inputLongi2 = new long[numberOfx][numberOfx];
			for (int j = 0; j < numberOfx; j++) {
				for (int k = 0; k < numberOfx; k++) {
					try {
						inputLong2[j][k] = Long.parseLong(inputS2[j][k]);
					} catch (Exception e) {
						// An empty denominator becomes 1. For example, a numerator of 3 over an
						// empty denominator is read as 3/1.
						inputLong2[j][k] = 1;
					}
					// A denominator typed as 0 makes the input invalid, with a toast, so no
					// FraPlural with a zero denominator is created.
					if (inputLong2[j][k] == 0) {
						Toast.makeText(Linear2.this, "!!! "+ getResources().getString(R.string.fmnotzero)+ " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
					try {
						inputLongi2[j][k] = Long.parseLong(inputSi2[j][k]);
					} catch (Exception e) {
						inputLongi2[j][k] = 1;
					}
					if (inputLongi2[j][k] == 0) {
						Toast.makeText(Linear2.this, "!!! "+ getResources().getString(R.string.fmnotzero)+ " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
			}
			// FraPlural takes real numerator, real denominator, imaginary numerator and imaginary
			// denominator, in that order.
			if(inputValid) {
				inputPluralf = new FraPlural[numberOfx][numberOfx];
				for (int j = 0; j < numberOfx; j++) {
					for (int k = 0; k < numberOfx; k++) {
						inputPluralf[j][k] = new FraPlural(inputLong1[j][k],inputLong2[j][k],
								inputLongi1[j][k], inputLongi2[j][k]);
					}
				}
			}
		}
		// Each mode has its own getDet overload and formatter; fraction results use suitFP, and
		// long and double results use suitP.
		if (inputValid) {
			resultText = "det= ";
			if (state == Constant.zheng) {
				resultText += Constant.suitP(Constant.getDet(inputPlurall,numberOfx));
			} else if (state == Constant.xiaoshu) {//inaccuracy
				resultText += Constant.suitP(Constant.getDet(inputPlurald,numberOfx));
			} else if (state == Constant.fenshu) {//accuracy
				resultText += Constant.suitFP(Constant.getDet(inputPluralf,numberOfx));
			}
		}
		// 由强制转为特定进制改回到开始所进进制，即当前进制是进入可能的状态1,2
		if(checkState) {
			state=Constant.fenshu;
		}else {
			state=Constant.zheng;
		}
	}
	// 清空所有输入框
	public void clear(View v) {
		Constant.vibrator(this);
		// Empties every editor of the current grid without rebuilding it; the denominators are
		// cleared only in fraction mode, the only mode where they exist.
		if (flag) {
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j < numberOfx; j++) {
					input1[i][j].setText("");
					inputi1[i][j].setText("");
				}
			}
			if(state==Constant.fenshu) {
				for (int i = 0; i < numberOfx; i++) {
					for (int j = 0; j < numberOfx; j++) {
						input2[i][j].setText("");
						inputi2[i][j].setText("");
					}

				}
					
			}
			output.setText(R.string.answer);
			output.setEnabled(false);
		}
	}

	/**
	 * Rebuilds an existing grid after the caller has set state; when no grid has been built yet,
	 * it does nothing. changeToFen does the same thing, and state alone chooses the layout.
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
}
