/*
 * Solves a system of linear equations with complex coefficients. The user enters a count of
 * unknowns from 1 to 9, a table of real and imaginary input fields is built, and the parsed
 * entries are handed to Solve1. A slider, saved in preferences under "sf4", chooses between a
 * plain-number table and a fraction table with numerator and denominator fields, and any entry
 * containing a dot switches that one solve to decimal arithmetic. Table building and solving run
 * as Runnables posted to a static Handler, which also shows and hides the load image, swaps the
 * built table into inputContainer and writes resultText to output. Every fifth solve requests an
 * interstitial ad, and every twentieth shows a loaded reward video instead.
 */
package com.obnoza.equation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.obnoza.equation.basics.Fraction;
import com.obnoza.equation.basics.LongPlural;
import com.obnoza.equation.equation.Solve1;
import com.obnoza.equation.ui.SlideButton;

/**
 * Registered as the slider's listener in onCreate, so each toggle arrives in OnChanged(boolean).
 */
public class Equation4 extends Activity implements SlideButton.OnChangedListener
{
	EditText[][] input1, input2,inputi1,inputi2;//记录输入方程组系数的可编辑框
	String[][] inputS1,inputS2,inputSi1,inputSi2;//记录可编辑框中的字符串
	long[][] inputLong1,inputLong2,inputLongi1,inputLongi2;//记录输入方程组转换后的整数数据
	double[][] inputDouble1,inputDoublei1;//记录输入方程组转换后的小数数据
	DoublePlural[][] inputPlurald;//记录小数形式的复数输入方程组
	LongPlural[][] inputPlurall;//记录整数形式的复数输入方程组
	FraPlural[][] inputPluralf;//记录分数形式的复数输入方程组
	int numberOfx=0;//记录未知数的数量
	ImageView back;//记录返回键
	static ImageView load;//记录载入图片
	Button sure,change,clear;//记录确认键、替换键和清除键
	static TextView output;//记录结果
	EditText numText;//记录未知数的数量
	TextView title;//记录标题
	/**
	 * Two-state slider added to sliderContainer at runtime; checked means fraction entry.
	 */
	SlideButton stateSlider;
	RelativeLayout sliderContainer;
	/**
	 * Display names of the unknowns. They are reset to X1, X2, ... on each accepted count, can be
	 * replaced through change(), and are used in the header row and in result lines.
	 */
	String[] name;
	TextView plus,fractionBar,plusLabel,imaginaryLabel;//加号，分数线，文字框
	LinearLayout.LayoutParams barParams;//记录布局参数
	TableRow.LayoutParams rowParams;//记录布局参数
	static TableLayout tableLayout;//记录表格
	LinearLayout cellLayout,fractionLayout;//记录单元格和加入分数布局
	static LinearLayout inputContainer;//记录布局
	static String resultText;//记录结果
	/**
	 * Header cells: index 0 is the row-number column, 1 to numberOfx are the coefficient columns,
	 * and the last is the right-hand value. changeXn rewrites only the middle ones.
	 */
	TextView[] headerLabels;
	/**
	 * Holds Constant.zheng or Constant.fenshu between solves. solve may switch it to
	 * Constant.xiaoshu for one run and restores it from checkState at the end.
	 */
	private int state;//记录状态
	private Boolean checkState;//记录Slider的状态
	/**
	 * Activity-private preferences that keep the slider position under "sf4".
	 */
	private SharedPreferences prefs;
	/**
	 * Static, so it outlives this instance unless the back arrow or a refused count clears it.
	 * changeToShi and changeToFen rebuild the table only while it is set.
	 */
	static boolean flag;//记录是否已生成方程组输入表格
	/**
	 * Read by the static showResult to decide whether output receives resultText.
	 */
	static boolean inputsValid;//记录输入的方程组是否有效
	private InterstitialAd mInterstitialAd;
	private RewardVideoAd mRewardVideoAd;
	/**
	 * Set when a reward video has loaded and cleared when one is dismissed; solveThread shows the
	 * video only while it is true.
	 */
	boolean videoAdOk=false;
	/**
	 * Only dismissal is handled: it marks the loaded video as used and requests the next one.
	 */
	private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
		@Override
		public void onAdPresent() {
		}

		@Override
		public void onAdClick() {
		}

		@Override
		public void onAdFailed(String s) {
		}

		@Override
		public void onAdDismissed() {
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
		public void onPicAdEnd() {
		}
	};
	/**
	 * Sets up the ads, the slider from its saved position, the view references and the shared
	 * layout params, then enters the saved mode. changeToFen and changeToShi do nothing here
	 * unless flag is still set from an earlier instance.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.equation3);
		mInterstitialAd = new InterstitialAd();
		mRewardVideoAd = new RewardVideoAd();
		// The reward video is requested at once so it can be ready by the time solveThread asks
		// for it.
		loadPortraitAd();

		prefs=getPreferences(MODE_PRIVATE);
		checkState=prefs.getBoolean("sf4",false);
		sliderContainer=(RelativeLayout) findViewById(R.id.slipBtn);
		stateSlider=new SlideButton(this,R.drawable.sf_bg_on,R.drawable.sf_bg_off);
		stateSlider.SetOnChangedListener(this);
		stateSlider.setCheckState(checkState);
		AbsoluteLayout.LayoutParams params=new AbsoluteLayout.LayoutParams(
				SlideButton.w, SlideButton.h, 0, 0);
		sliderContainer.addView(stateSlider, params);

		load = (ImageView) findViewById(R.id.load);
		load.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.backarrow);
		numText = (EditText) findViewById(R.id.editText1);
		inputContainer = (LinearLayout) findViewById(R.id.input);
		sure = (Button) findViewById(R.id.sure);
		// The three action buttons stay disabled until myClick5 accepts a count, because their
		// handlers index arrays sized for that count.
		sure.setEnabled(false);
		change = (Button) findViewById(R.id.button2);
		change.setEnabled(false);
		clear = (Button) findViewById(R.id.clear);
		clear.setEnabled(false);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.imequations);
		output = (TextView) findViewById(R.id.output);
		// A long press on the result opens the context menu, which onCreateContextMenu uses to
		// copy the text.
		registerForContextMenu(output);
		output.setEnabled(false);

		// Fraction bar height: 4 units scaled by Constant.density, with 2 pixels of margin above
		// and below.
		barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (Constant.density * 4.0F));
		barParams.setMargins(0, 2, 0, 2);
		// Shared by every cell of every table row.
		rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);

		if(checkState)
		{
			state=Constant.fenshu;
			changeToFen();
		}
		else
		{
			state=Constant.zheng;
			changeToShi();
		}

		back.setOnClickListener(new View.OnClickListener()//返回主页面
		{
			public void onClick(View v) {
				Constant.vibrator(Equation4.this);
				// Clearing the static flag stops a later instance from rebuilding a table in
				// onCreate.
				flag=false;
				Equation4.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Destroy is wrapped so that a failure there does not skip the cleanup below.
		try{mInterstitialAd.destroy();}catch(Exception e){}
		if (mRewardVideoAd != null) {
			mRewardVideoAd.recycle();
		}
		// Drops queued work and the static views, which would keep this finished screen and its
		// views in memory.
		handler.removeCallbacksAndMessages(null);
		load = null;
		output = null;
		tableLayout = null;
		inputContainer = null;
		super.onDestroy();
	}

	private void showAd(){mInterstitialAd.show(Equation4.this, null);}
	/**
	 * Requests an interstitial and shows it as soon as loading succeeds. A failed load is ignored,
	 * so no ad appears that time.
	 */
	private void fetchAd(){
		mInterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID", new InterstitialAd.InterstitialAdLoadListener() {
			@Override
			public void onAdLoadSuccess() {
				showAd();
			}
			@Override
			public void onAdLoadFailed(int i, String s) {
			}
		});
	}

	/**
	 * 短视频广告加载
	 */
	private void loadPortraitAd() {
		// A successful load only sets videoAdOk; the video itself is shown later from solveThread.
		mRewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID", new RewardVideoAd.RewardVideoLoadListener() {
			@Override
			public void onAdLoadSuccess() {
				videoAdOk=true;
			}
			@Override
			public void onAdRequestSuccess() {
			}
			@Override
			public void onAdLoadFailed(int i, String s) {
			}
		});
	}

	/**
	 * Each time the context menu is requested for output, the only view registered for it, this
	 * copies the current output text to the clipboard and shows a toast.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)//Copy功能
	{
		Constant.vibrator(this);
		Toast.makeText(Equation4.this, R.string.copied, Toast.LENGTH_SHORT).show();
		ClipboardManager clip = (ClipboardManager) Equation4.this.getSystemService(CLIPBOARD_SERVICE);
		clip.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Builds a new TableLayout off-screen for numberOfx equations: a header row of numberOfx+2
	 * cells, then one row per equation with a row number and numberOfx+1 complex cells (the
	 * coefficients, then the right-hand side). onRefresh attaches it later. The field arrays are
	 * reallocated on each call, and denominator arrays exist only in fraction mode. A count of 0
	 * leaves an empty table.
	 */
	public void start()//start 方程组输入项目
	{
		flag=true;
		// An earlier result no longer matches the new table, so output is reset and disabled.
		output.setText(R.string.answer);
		output.setEnabled(false);
		tableLayout=new TableLayout(this);
		if(numberOfx>0)
		{
			input1 = new EditText[numberOfx][numberOfx+1];
			inputi1 = new EditText[numberOfx][numberOfx+1];
			if(state==Constant.fenshu)
			{
				input2 = new EditText[numberOfx][numberOfx+1];
				inputi2 = new EditText[numberOfx][numberOfx+1];
			}

			headerLabels=new TextView[numberOfx+2];
			TableRow row=new TableRow(this);
			row.setGravity(Gravity.CENTER);
			tableLayout.addView(row);
			// For numberOfx = 2 this gives 4 header cells: the number label, the X1 and X2
			// coefficients, and the right-hand value.
			for(int j=0;j<(numberOfx+2);++j)
			{
				cellLayout=new LinearLayout(this);
				cellLayout.setOrientation(LinearLayout.HORIZONTAL);
				cellLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				cellLayout.setBackgroundResource(R.drawable.tableframe);
				cellLayout.setPadding(6,8,6,8);
				headerLabels[j]=new TextView(this);
				if(j==0)
				{
					headerLabels[j].setText(R.string.number);
				}
				else if(j==(numberOfx+1))
				{
					headerLabels[j].setText(getResources().getString(R.string.rightValue));
				}
				else
				{
					headerLabels[j].setText(name[j-1]+getResources().getString(R.string.coefficient));
				}
				headerLabels[j].setTextSize(20);
				headerLabels[j].setTextColor(getResources().getColor(R.color.white));
				cellLayout.addView(headerLabels[j]);
				row.addView(cellLayout,rowParams);
			}

			for (int i = 0; i < numberOfx; ++i)
			{
				row=new TableRow(this);
				row.setGravity(Gravity.CENTER);
				tableLayout.addView(row);
				cellLayout=new LinearLayout(this);
				cellLayout.setOrientation(LinearLayout.HORIZONTAL);
				cellLayout.setGravity(Gravity.CENTER);
				cellLayout.setBackgroundResource(R.drawable.tableframe);
				cellLayout.setPadding(0,8,0,8);
				TextView number=new TextView(this);
				number.setText(""+(i+1));
				number.setTextSize(20);
				number.setTextColor(getResources().getColor(R.color.white));
				cellLayout.addView(number);
				row.addView(cellLayout,rowParams);
				// Plain mode: each cell holds a real field, "+", an imaginary field and "i". Both
				// fields accept signed decimals, so a typed dot can trigger decimal solving.
				if(state==Constant.zheng)
				{
					for(int j=0; j<=numberOfx; ++j)
					{
						try{
							cellLayout=new LinearLayout(this);
							cellLayout.setOrientation(LinearLayout.HORIZONTAL);
							cellLayout.setGravity(Gravity.CENTER_VERTICAL);
							cellLayout.setBackgroundResource(R.drawable.tableframe);
							cellLayout.setPadding(5,8,5,8);

							input1[i][j]=new EditText(this);
							input1[i][j].setBackgroundResource(R.drawable.edittext_state);
							input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							input1[i][j].setHint("0");
							input1[i][j].setMinEms(2);
							input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							input1[i][j].setPadding(5,5,5,5);
							input1[i][j].setTextSize(20);
							cellLayout.addView(input1[i][j]);

							plusLabel=new TextView(this);
							plusLabel.setText("+");
							plusLabel.setTextSize(25);
							plusLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(plusLabel);

							inputi1[i][j]=new EditText(this);
							inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
							inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							inputi1[i][j].setHint("0");
							inputi1[i][j].setMinEms(2);
							inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							inputi1[i][j].setPadding(5,5,5,5);
							inputi1[i][j].setTextSize(20);
							cellLayout.addView(inputi1[i][j]);

							imaginaryLabel=new TextView(this);
							imaginaryLabel.setText("i");
							imaginaryLabel.setTextSize(25);
							imaginaryLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(imaginaryLabel);
							row.addView(cellLayout,rowParams);
						} catch (Exception e) {}

					}
				}
				else if(state==Constant.fenshu)
				{
					// Fraction mode: the real and imaginary parts are each a vertical stack of
					// numerator, bar and denominator. Numerators accept signed integers, while
					// denominators accept only unsigned digits. Their hint of 1 matches the
					// default that solve uses for an empty denominator.
					for(int j=0; j<=numberOfx; ++j)
					{
						cellLayout=new LinearLayout(this);
						cellLayout.setOrientation(LinearLayout.HORIZONTAL);
						cellLayout.setGravity(Gravity.CENTER_VERTICAL);
						cellLayout.setBackgroundResource(R.drawable.tableframe);
						cellLayout.setPadding(5,8,5,8);
						try {
							fractionLayout=new LinearLayout(this);
							fractionLayout.setOrientation(LinearLayout.VERTICAL);

							input1[i][j]=new EditText(this);
							input1[i][j].setBackgroundResource(R.drawable.edittext_state);
							input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
							input1[i][j].setHint("0");
							input1[i][j].setMinEms(2);
							input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							input1[i][j].setPadding(5,5,5,5);
							input1[i][j].setTextSize(20);

							input2[i][j]=new EditText(this);
							input2[i][j].setBackgroundResource(R.drawable.edittext_state);
							input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
							input2[i][j].setHint("1");
							input2[i][j].setMinEms(2);
							input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							input2[i][j].setPadding(5,5,5,5);
							input2[i][j].setTextSize(20);

							fractionBar=new TextView(this);
							fractionBar.setBackgroundResource(R.drawable.line);
							fractionLayout.addView(input1[i][j]);
							fractionLayout.addView(fractionBar,barParams);
							fractionLayout.addView(input2[i][j]);
							cellLayout.addView(fractionLayout);

							plusLabel=new TextView(this);
							plusLabel.setText("+");
							plusLabel.setTextSize(25);
							plusLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(plusLabel);
						} catch (Exception e) {}
						try {
							fractionLayout=new LinearLayout(this);
							fractionLayout.setOrientation(LinearLayout.VERTICAL);

							inputi1[i][j]=new EditText(this);
							inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
							inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
							inputi1[i][j].setHint("0");
							inputi1[i][j].setMinEms(2);
							inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							inputi1[i][j].setPadding(5,5,5,5);
							inputi1[i][j].setTextSize(20);

							inputi2[i][j]=new EditText(this);
							inputi2[i][j].setBackgroundResource(R.drawable.edittext_state);
							inputi2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
							inputi2[i][j].setHint("1");
							inputi2[i][j].setMinEms(2);
							inputi2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							inputi2[i][j].setPadding(5,5,5,5);
							inputi2[i][j].setTextSize(20);

							fractionBar=new TextView(this);
							fractionBar.setBackgroundResource(R.drawable.line);
							fractionLayout.addView(inputi1[i][j]);
							fractionLayout.addView(fractionBar,barParams);
							fractionLayout.addView(inputi2[i][j]);
							cellLayout.addView(fractionLayout);

							imaginaryLabel=new TextView(this);
							imaginaryLabel.setText("i");
							imaginaryLabel.setTextSize(25);
							imaginaryLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(imaginaryLabel);
							row.addView(cellLayout,rowParams);
						} catch (Exception e) {}
					}
				}
			}
		}
	}

	/**
	 * Reads every field, picks the arithmetic from the entries and the mode, validates, builds the
	 * coefficient matrix and fills resultText. Afterwards only showResult touches output. Any
	 * failed check shows a toast, resets output and clears inputsValid, which skips every later
	 * stage.
	 */
	public void solve()//resolve the input equations
	{
		inputS1 = new String[numberOfx][numberOfx+1];
		inputSi1 = new String[numberOfx][numberOfx+1];
		inputsValid=true;

		for(int i=0; i<numberOfx; ++i)
		{
			for(int j=0; j<=numberOfx; ++j)
			{
				inputS1[i][j]=input1[i][j].getText().toString();
				inputSi1[i][j]=inputi1[i][j].getText().toString();
				// A trailing dot is removed so that an entry like "3." is read as 3 and does not
				// force decimal mode.
				if(inputS1[i][j].endsWith("."))
				{
					inputS1[i][j]=inputS1[i][j].replace(".","");
				}
				// A dot switches this solve to decimal. Only dot-free entries, which go to
				// Long.parseLong, get the length limit. More than 18 characters is refused because
				// 18 digits stay below the long maximum of about 9.22e18, so no accepted entry can
				// overflow.
				if(inputS1[i][j].contains("."))
				{
					state=Constant.xiaoshu;
				}
				else if(inputS1[i][j].length()>18)
				{
					Toast.makeText(Equation4.this, "!!! "+getResources().getString(R.string.toolarge)+" !!!", Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputsValid=false;
					// break leaves only this row's loop, so later rows are still scanned, but
					// inputsValid stays false.
					break;
				}
				if(inputSi1[i][j].endsWith("."))
				{
					inputSi1[i][j]=inputSi1[i][j].replace(".","");
				}
				if(inputSi1[i][j].contains("."))
				{
					state=Constant.xiaoshu;
				}
				else if(inputSi1[i][j].length()>18)
				{
					Toast.makeText(Equation4.this, "!!! "+getResources().getString(R.string.toolarge)+" !!!", Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputsValid=false;
					break;
				}
			}
		}

		if(inputsValid)
		{
			// Denominators are read and length-checked only when no dot moved this solve to
			// decimal mode.
			if(state==Constant.fenshu)
			{
				inputS2 = new String[numberOfx][numberOfx+1];
				inputSi2 = new String[numberOfx][numberOfx+1];

				for(int i=0; i<numberOfx; ++i)
				{
					for(int j=0;j<=numberOfx;++j)
					{
						inputS2[i][j]=input2[i][j].getText().toString();
						if(inputS2[i][j].length()>18)
						{
							Toast.makeText(Equation4.this, "!!! "+getResources().getString(R.string.toolarge)+" !!!", Toast.LENGTH_SHORT).show();
							output.setText(R.string.answer);
							output.setEnabled(false);
							inputsValid=false;
							break;
						}
						inputSi2[i][j]=inputi2[i][j].getText().toString();
						if(inputSi2[i][j].length()>18)
						{
							Toast.makeText(Equation4.this, "!!! "+getResources().getString(R.string.toolarge)+" !!!", Toast.LENGTH_SHORT).show();
							output.setText(R.string.answer);
							output.setEnabled(false);
							inputsValid=false;
							break;
						}
					}
				}
			}
		}

		// Integer and fraction modes parse numerators as long. An empty or unparsable field, such
		// as a lone "-", becomes 0, matching the field hint.
		if(inputsValid&&(state==Constant.fenshu|state==Constant.zheng))
		{
			inputLong1 = new long[numberOfx][numberOfx+1];
			inputLongi1 = new long[numberOfx][numberOfx+1];
			for(int i=0; i<numberOfx; ++i)
			{
				for(int j=0; j<=numberOfx; ++j)
				{
					try{
						inputLong1[i][j]=Long.parseLong(inputS1[i][j]);
					}
					catch(Exception e)
					{
						inputLong1[i][j]=0;
					}
					try{
						inputLongi1[i][j]=Long.parseLong(inputSi1[i][j]);
					}
					catch(Exception e)
					{
						inputLongi1[i][j]=0;
					}
				}
			}
		}
		else if(inputsValid)
		{
			// Decimal mode reads only the real and imaginary numerator fields; denominator fields
			// are not read on this path.
			inputDouble1 = new double[numberOfx][numberOfx+1];
			inputDoublei1 = new double[numberOfx][numberOfx+1];
			inputPlurald = new DoublePlural[numberOfx][numberOfx+1];
			for(int i=0; i<numberOfx; ++i)
			{
				for(int j=0; j<=numberOfx; ++j)
				{
					try{
						inputDouble1[i][j]=Double.parseDouble(inputS1[i][j]);
					}
					catch(Exception e)
					{
						inputDouble1[i][j]=0;
					}
					try{
						inputDoublei1[i][j]=Double.parseDouble(inputSi1[i][j]);
					}
					catch(Exception e)
					{
						inputDoublei1[i][j]=0;
					}
					// Pairs the parsed real and imaginary parts into one complex coefficient.
					inputPlurald[i][j]=new DoublePlural(inputDouble1[i][j],inputDoublei1[i][j]);
				}
			}
		}

		if(inputsValid&&state==Constant.zheng)
		{
			inputPlurall = new LongPlural[numberOfx][numberOfx+1];
			for(int i=0; i<numberOfx; ++i)
			{
				for(int j=0;j<=numberOfx;++j)
				{
					inputPlurall[i][j]=new LongPlural(inputLong1[i][j], inputLongi1[i][j]);
				}
			}
		}

		// Builds fraction coefficients. An empty denominator defaults to 1, and a zero real or
		// imaginary denominator rejects the input before any FraPlural is made. The imaginary
		// denominator is parsed only when the real one is non-zero.
		if(inputsValid&&state==Constant.fenshu)
		{
			inputLong2 = new long[numberOfx][numberOfx+1];
			inputLongi2 = new long[numberOfx][numberOfx+1];
			for(int i=0; i<numberOfx; ++i)
			{
				for(int j=0; j<=numberOfx; ++j)
				{
					try{
						inputLong2[i][j]=Long.parseLong(inputS2[i][j]);
					}
					catch(Exception e)
					{
						inputLong2[i][j]=1;
					}
					if(inputLong2[i][j]!=0)
					{
						try{
							inputLongi2[i][j]=Long.parseLong(inputSi2[i][j]);
						}
						catch(Exception e)
						{
							inputLongi2[i][j]=1;
						}
						if(inputLongi2[i][j]==0)
						{
							Toast.makeText(Equation4.this, "!!! "+getResources().getString(R.string.fmnotzero)+" !!!", Toast.LENGTH_SHORT).show();
							output.setText(R.string.answer);
							output.setEnabled(false);
							inputsValid=false;
							break;
						}
					}
					else
					{
						Toast.makeText(Equation4.this, "!!! "+getResources().getString(R.string.fmnotzero)+" !!!", Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputsValid=false;
						break;
					}
				}
			}
			if(inputsValid)
			{
				inputPluralf = new FraPlural[numberOfx][numberOfx+1];
				for(int i=0; i<numberOfx; ++i)
				{
					for(int j=0;j<=numberOfx;++j)
					{
						// Argument order is real numerator, real denominator, imaginary numerator,
						// imaginary denominator; for example, 1/2 + 3/4 i gives (1, 2, 3, 4).
						inputPluralf[i][j]=new FraPlural(inputLong1[i][j], inputLong2[i][j], inputLongi1[i][j], inputLongi2[i][j]);
					}
				}
			}
		}

		if(inputsValid)
		{
			// resultText is rebuilt from empty on each valid solve.
			resultText="";
			if(state==Constant.zheng)
			{
				// Integer input goes through sl and is printed from answerf with suitFP, the same
				// output path as fraction mode.
				Solve1 s = new Solve1(numberOfx, inputPlurall);
				System.out.println("ww");
				if(s.solvable)
				{
					System.out.println("www");
					s.sl();
					for(int i=0; i<numberOfx; ++i)
					{
						if(i>0)
						{
							resultText += "\n";
						}
						// Newlines go only between unknowns, so the text has one line per name and
						// no trailing newline.
						resultText += name[i]+"= "+Constant.suitFP(s.answerf[i]);
					}
				}
				else
				{
					System.out.println("wwww");
					// When the s.solvable check is false, the many message is shown instead of
					// per-unknown answers.
					resultText+=getResources().getString(R.string.many);
				}
			}
			else if(state==Constant.xiaoshu)
			{
				// Decimal input uses sd and the answer array, formatted with suitP.
				Solve1 s = new Solve1(numberOfx, inputPlurald);
				if(s.solvable)
				{
					s.sd();
					for(int i=0; i<numberOfx; ++i)
					{
						if(i>0)
						{
							resultText += "\n";
						}
						resultText += name[i]+"= "+Constant.suitP(s.answer[i]);
					}
				}
				else
				{
					resultText+=getResources().getString(R.string.many);
				}
			}
			else if(state==Constant.fenshu)
			{
				// Fraction input uses sf and answerf, formatted with suitFP.
				Solve1 s = new Solve1(numberOfx, inputPluralf);
				if(s.solvable)
				{
					s.sf();
					for(int i=0; i<numberOfx; ++i)
					{
						if(i>0)
						{
							resultText += "\n";
						}
						resultText += name[i]+"= "+Constant.suitFP(s.answerf[i]);
					}
				}
				else
				{
					resultText+=getResources().getString(R.string.many);
				}
			}
		}
		// Restores the slider's mode, undoing any switch to decimal made above, so later builds
		// and clear() see the table's actual layout.
		if(checkState)
		{
			state=Constant.fenshu ;
		}
		else
		{
			state=Constant.zheng ;
		}
	}

	/**
	 * Relabels the coefficient header cells with the current names. The old result is cleared
	 * because its lines used the previous names.
	 */
	public void changeXn()
	{
		for(int o=1;o<(numberOfx+1);o++)
			headerLabels[o].setText(name[o-1]+getResources().getString(R.string.coefficient));
		output.setText(R.string.answer);
		output.setEnabled(false);
	}

	/**
	 * Opens a dialog with one text field per unknown, prefilled X1, X2, .... On confirm it
	 * replaces all names together; if any field is blank, a toast is shown and no name changes.
	 * Cancel does nothing.
	 */
	public void change(View v)
	{
		Constant.vibrator(Equation4.this);
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.selfalert, null);
		EditText[] nameInputs;
		TextView[] text;
		TableLayout replace=(TableLayout) view.findViewById(R.id.replace);
		TableRow[] rows;
		nameInputs=new EditText[numberOfx];
		text=new TextView[numberOfx];
		rows=new TableRow[numberOfx];
		for(int i=0;i<numberOfx;i++)
		{
			rows[i]=new TableRow(this);
			rows[i].setPadding(0, 0, 0, 3);
			replace.addView(rows[i]);
			try{
				nameInputs[i]=new EditText(this);
				nameInputs[i].setBackgroundResource(R.drawable.edittext_state);
				nameInputs[i].setInputType(InputType.TYPE_CLASS_TEXT);
				nameInputs[i].setText("X"+(i+1));
				nameInputs[i].setMinEms(3);
				nameInputs[i].setPadding(5, 5, 5, 5);
				nameInputs[i].setGravity(Gravity.CENTER);
				text[i]=new TextView(this);
				text[i].setText(" ---> X"+(i+1));
				text[i].setTextSize(20);
				text[i].setTextColor(getResources().getColor(R.color.white));
				rows[i].addView(nameInputs[i]);
				rows[i].addView(text[i]);
			}catch(Exception e){}
		}
		new AlertDialog.Builder(this,R.style.DlgTheme1).setTitle(R.string.userdefinenames).setView(view).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String[] newNames=new String[numberOfx];
				int i;
				for (i=0;i<numberOfx;i++){
					newNames[i]=nameInputs[i].getText().toString();
					if(newNames[i].equals(""))
					{
						Toast.makeText(Equation4.this, R.string.uniform, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// i reaches numberOfx only when no blank field stopped the loop.
				if(i==numberOfx)
				{
					for(int j=0;j<numberOfx;j++)
					{
						name[j]=newNames[j];
					}
					changeXn();
				}

			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * Accepts counts from 1 to 9, and an unparsable entry counts as 0 and is refused. On
	 * acceptance it enables the buttons, resets the names and queues a table build. Otherwise it
	 * disables the buttons, removes the table and clears flag.
	 */
	public void myClick5(View v)//输入项目
	{
		Constant.vibrator(Equation4.this);
		try
		{
			numberOfx=Integer.parseInt(numText.getText().toString());
		}
		catch(Exception e)
		{
			numberOfx=0;
		}

		if(numberOfx >0&&numberOfx <10)
		{
			// Counts from 5 up get a long waiting toast; at 9 the table has 9*10 = 90 complex
			// cells.
			if(numberOfx >4)
			{
				Toast.makeText(Equation4.this, R.string.wait, Toast.LENGTH_LONG).show();
			}
			sure.setEnabled(true);
			change.setEnabled(true);
			clear.setEnabled(true);
			name=new String[numberOfx];
			for(int i=0;i<numberOfx;i++)
			{
				name[i]="X"+(i+1);
			}
			// SHOW_PROGRESS is queued ahead of the delayed startThread, so the handler makes the
			// load image visible before the build runs on the same thread.
			sendMessage(SHOW_PROGRESS);
			handler.postDelayed(startThread,10);
		}
		else
		{
			sure.setEnabled(false);
			change.setEnabled(false);
			clear.setEnabled(false);
			inputContainer.removeAllViews();
			output.setText(R.string.answer);
			output.setEnabled(false);
			flag=false;
			Toast.makeText(Equation4.this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Queued the same way as myClick5, so the load image is shown before solve runs after 25 ms.
	 */
	public void myClick6(View v)//想要求解方程组
	{
		Constant.vibrator(Equation4.this);
		sendMessage(SHOW_PROGRESS);
		handler.postDelayed(solveThread,25);
	}

	/**
	 * Runs solve, then queues REFRESHA so showResult writes the output, then counts the solve for
	 * ads. When calc_num is 5, 10 or 15, an interstitial is fetched. At 20, a loaded reward video
	 * is shown, or an interstitial is fetched if none is ready.
	 */
	Runnable solveThread = new Runnable()
	{
		public void run()
		{
			solve();
			sendMessage(REFRESHA);//向handler发送消息，输出结果
			Constant.calc_num++;
			if (Constant.calc_num % 20 == 0) {
				if (videoAdOk)
					mRewardVideoAd.showAd(Equation4.this, mRewardVideoInteractionListener);
				else fetchAd();
			} else if(Constant.calc_num % 5 == 0){
				fetchAd();
			}
		}
	};

	/**
	 * Builds the table, then queues REFRESH so onRefresh attaches it and hides the load image.
	 */
	Runnable startThread = new Runnable()
	{
		public void run()
		{
			start();
			sendMessage(REFRESH);//向handler发送消息，刷新输入表格
		}
	};

	/**
	 * Message codes for the handler: show the load image, attach the table, hide the load image,
	 * show the result.
	 */
	static final int SHOW_PROGRESS = 0;
	static final int REFRESH = 1;
	static final int REMOVE_PROGRESS = 2;
	static final int REFRESHA = 3;

	/**
	 * Static, so it keeps no reference to an activity instance; this is why the views and results
	 * it touches are static fields. Messages are handled in the order sent, which keeps the show,
	 * refresh and hide steps in sequence.
	 */
	static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_PROGRESS:
					load.setVisibility(View.VISIBLE);//显示进度条
					break;
				case REFRESH:
					onRefresh();
					break;
				case REMOVE_PROGRESS:
					load.setVisibility(View.GONE);//取消进度条
					break;
				case REFRESHA:
					showResult();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Queues a message with only its what code set.
	 */
	protected final static void sendMessage(int what)//向handler发送消息，刷新进程
	{
		handler.sendMessage(handler.obtainMessage(what));
	}

	/**
	 * removeAllViews detaches the previous table before the new one is added. REMOVE_PROGRESS is
	 * only queued, so the image is hidden after this method returns.
	 */
	protected static void onRefresh()
	{
		inputContainer.removeAllViews();
		sendMessage(REMOVE_PROGRESS);
		inputContainer.addView(tableLayout);
	}

	/**
	 * When the inputs were invalid, solve has already reset output, so only the load image is
	 * removed.
	 */
	protected static void showResult()
	{
		sendMessage(REMOVE_PROGRESS);//取消进度提示条
		if(inputsValid)
		{
			output.setText(resultText);//显示resultText中的结果
			output.setEnabled(true);
		}
	}

	/**
	 * Rebuilds an existing table in the current mode, since start reads state to choose the cell
	 * layout. Without a table (flag false), nothing happens.
	 */
	public void changeToShi()//切换到十进制模式
	{
		if(flag)
		{
			sendMessage(SHOW_PROGRESS);
			handler.postDelayed(startThread,10);
		}
	}
	/**
	 * Same as changeToShi; the caller sets state before calling it.
	 */
	public void changeToFen()//切换到分数模式
	{
		if(flag)
		{
			sendMessage(SHOW_PROGRESS);
			handler.postDelayed(startThread,10);
		}
	}
	/**
	 * Empties every field of the current table, and the denominators too in fraction mode, then
	 * resets output. Does nothing before a table exists.
	 */
	public void clear(View v)
	{
		Constant.vibrator(Equation4.this);
		if(flag)
		{
			for(int i=0;i<numberOfx;i++)
			{
				for(int j=0;j<=numberOfx;j++)
				{
					input1[i][j].setText("");
					inputi1[i][j].setText("");
				}
			}
			// state matches the slider again here because solve restores it after a decimal run.
			if(state==Constant.fenshu)
			{
				for(int i=0;i<numberOfx;i++)
				{
					for(int j=0;j<=numberOfx;j++)
					{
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
	 * Saves the new position with commit, sets the mode, rebuilds any existing table in that mode
	 * and shows a toast naming the mode.
	 */
	@Override
	public void OnChanged(boolean checkState)//重写SlideButton的监听事件
	{
		Constant.vibrator(Equation4.this);
		this.checkState=checkState;
		prefs.edit().putBoolean("sf4",checkState).commit();
		if(checkState)
		{
			state=Constant.fenshu;
			changeToFen();
			Toast.makeText(Equation4.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
		}
		else
		{
			state=Constant.zheng;
			changeToShi();
			Toast.makeText(Equation4.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void OnChanged(float value) {

	}
}
