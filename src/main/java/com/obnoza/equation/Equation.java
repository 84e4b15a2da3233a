package com.obnoza.equation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.MimoSdk;

public class Equation extends AppCompatActivity implements SlideButton.OnChangedListener {
	private static final String TAG = "Equation";
	private final int BTN_NUM = 8;
	Button[] btnArray;
	RelativeLayout relativeLayout;
	SlideButton slideButton;
	SlideButton[] setSlideBtns;
	float slideRange;
	float[][] normalLayout;
	float[][] expandedLayout;
	float[][] checkedLayout;
	private ImageView setBtn;
	AlertDialog setGlg;
	private LayoutInflater inflater;
	private Boolean checkState;
	private SharedPreferences preferences;

	float screenW,density;

	FrameLayout mContainer;
	BannerAd mBannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation);
		Display d = getWindowManager().getDefaultDisplay();
		Constant.screenW = d.getWidth();
		Constant.screenH = d.getHeight();
		Constant.density = getResources().getDisplayMetrics().density;
		screenW = Constant.screenW;
		density = Constant.density;
		preferences = getPreferences(MODE_PRIVATE);
		// Both default to true when nothing has been saved. The keys "set0" and "set1" must match
		// the ones written by Set.
		Constant.set[0] = preferences.getBoolean("set0", true);
		Constant.set[1] = preferences.getBoolean("set1", true);
		checkState=preferences.getBoolean("tbl", false);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);//获取LayoutInflater对象
		initSetDlg();//创建设置Dialog

		// Each row holds one button's x, y, width and height in pixels (dp times density). Row i
		// must stay paired with btnArray[i] and with the same row in the other two tables.
		normalLayout = new float[BTN_NUM][4];
		expandedLayout = new float[BTN_NUM][4];
		checkedLayout = new float[BTN_NUM][4];
		//x
		for(int i=0;i<BTN_NUM;i++){//按钮的patters
			if(i%2 ==0){
				normalLayout[i][0]=13*density;
				expandedLayout[i][0]=8*density;
				checkedLayout[i][0]=5*density;
			}else{
				// Odd indices form the right column, which starts just past the screen midpoint.
				normalLayout[i][0]=screenW/2+5*density;
				expandedLayout[i][0]=screenW/2;
				checkedLayout[i][0]=5*density;
			}
		}
		//y
		for(int i=0;i<BTN_NUM;i++) {
			// Two buttons share each row, and rows are 130 dp apart. Button 3 gets y = (5 + 1*130)
			// = 135 dp, and its 110 dp height leaves a 20 dp gap to the next row.
			normalLayout[i][1] = (5 + (i / 2) * 130) * density;
			// Expanded and checked put every button on its own 65 dp row with a 55 dp height, so
			// buttons 0..7 span 0 to 510 dp.
			expandedLayout[i][1] = i * 65 * density;
			checkedLayout[i][1] = i * 65 * density;
		}
		//宽
		for(int i=0;i<BTN_NUM;i++){
			normalLayout[i][2]=screenW/2-18*density;
			expandedLayout[i][2]=screenW/2-18*density;
			// The checked layout is one full-width column with a 5 dp margin on each side.
			checkedLayout[i][2]=screenW-10*density;
		}
		//高
		for(int i=0;i<BTN_NUM;i++){
			normalLayout[i][3]=110*density;
			expandedLayout[i][3]=55*density;
			checkedLayout[i][3]=55*density;
		}

		// Size 8 matches BTN_NUM. Ids button1..button8 map to indices 0..7 and to the screens
		// opened in clickListener.
		btnArray = new Button[8];
		relativeLayout = (RelativeLayout) findViewById(R.id.slipBtn);
		slideButton = new SlideButton(this,R.drawable.tl_bg_on,R.drawable.tl_bg_off);
		slideButton.SetOnChangedListener(this);
		slideButton.SetOnTouch(this);
		slideButton.setCheckState(checkState);
		AbsoluteLayout.LayoutParams mParams = new AbsoluteLayout.LayoutParams(SlideButton.w,SlideButton.h,0,0);
		relativeLayout.addView(slideButton, mParams);
		slideRange = SlideButton.w-SlideButton.hw;

		btnArray[0] = (Button) findViewById(R.id.button1);
		btnArray[1] = (Button) findViewById(R.id.button2);
		btnArray[2] = (Button) findViewById(R.id.button3);
		btnArray[3] = (Button) findViewById(R.id.button4);
		btnArray[4] = (Button) findViewById(R.id.button5);
		btnArray[5] = (Button) findViewById(R.id.button6);
		btnArray[6] = (Button) findViewById(R.id.button7);
		btnArray[7] = (Button) findViewById(R.id.button8);
		for(int i=0;i<BTN_NUM;i++){
			btnArray[i].setOnClickListener(clickListener);
		}
		// Initial placement follows the saved "tbl" state, so the buttons match the slider without
		// animating.
		if(checkState){
			for(int i=0;i<BTN_NUM;i++){
				btnArray[i].setX(checkedLayout[i][0]);
				btnArray[i].setY(checkedLayout[i][1]);
				btnArray[i].setWidth((int) checkedLayout[i][2]);
				btnArray[i].setHeight((int) checkedLayout[i][3]);
			}
		}else {
			for (int i = 0; i < BTN_NUM; i++) {
				btnArray[i].setX(normalLayout[i][0]);
				btnArray[i].setY(normalLayout[i][1]);
				btnArray[i].setWidth((int) normalLayout[i][2]);
				btnArray[i].setHeight((int) normalLayout[i][3]);
			}
		}

		setBtn=(ImageView)findViewById(R.id.backarrow);
		setBtn.setOnClickListener(new View.OnClickListener() {
			// 设置参数
			@Override
			public void onClick(View v) {
				Constant.vibrator(Equation.this);
				// Resyncs the dialog switches from Constant.set each time before the dialog is
				// shown.
				for(int i=0;i<2;i++){
					setSlideBtns[i].setCheckState(Constant.set[i]);
				}
				setGlg.show();
			}
		});

		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.INTERNET,
			};
			// Requests all three permissions if any one of them is missing.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
			) {
				ActivityCompat.requestPermissions(this,mPermissionList , 0);
			}
		}

		mContainer = (FrameLayout) findViewById(R.id.container);
		MimoSdk.init(this);
		MimoSdk.setDebugOn(false);
		MimoSdk.setStagingOn(false);
		final Handler handler = new Handler();
		// The Thread is never started and serves only as a Runnable, so fetchAd runs on the thread
		// that created the handler. The first fetch comes after 10 s, then run() reposts itself
		// every 60 s.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				fetchAd();
				handler.postDelayed(this,60000);
			}
		});
		handler.postDelayed(thread,10000);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {//按钮的监听事件
			Constant.vibrator(Equation.this);
			if(v.getId()==R.id.button1){
				Intent intent = new Intent(Equation.this,Equation1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button2){
				Intent intent = new Intent(Equation.this,Equation2.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button3){
				Intent intent = new Intent(Equation.this,Equation3.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button4){
				Intent intent = new Intent(Equation.this,Equation4.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button5){
				Intent intent = new Intent(Equation.this,Linear1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button6){
				Intent intent = new Intent(Equation.this,Linear2.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button7){
				Intent intent = new Intent(Equation.this,Linear3.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else if(v.getId()==R.id.button8){
				Intent intent = new Intent(Equation.this,Linear4.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
	};

	@Override
	public void OnChanged(boolean CheckState) {
		Constant.vibrator(Equation.this);
		checkState=CheckState;
		// commit() writes synchronously, so the state survives an immediate exit.
		preferences.edit().putBoolean("tbl", CheckState).commit();
	}

	@Override
	public void OnChanged(float curPos) {
		// curPos over slideRange gives the slide progress. From 0 to 0.5 it blends normal into
		// expanded; above 0.5 it blends expanded into checked. This is float division, so a zero
		// slideRange gives Infinity or NaN rather than an exception, and NaN takes the else
		// branch.
		float ratio = curPos/slideRange;
		if(ratio>=0&&ratio<=0.5) {
			for (int i = 0; i < BTN_NUM; i++) {
				// The factor 2*ratio maps 0..0.5 onto 0..1. At ratio 0.25 each button sits halfway
				// between its normal and expanded box.
				btnArray[i].setX((expandedLayout[i][0] - normalLayout[i][0])*(2*ratio) + normalLayout[i][0]);
				btnArray[i].setY((expandedLayout[i][1] - normalLayout[i][1])*(2*ratio) + normalLayout[i][1]);
				btnArray[i].setWidth((int) ((expandedLayout[i][2] - normalLayout[i][2])*(2*ratio) + normalLayout[i][2]));
				btnArray[i].setHeight((int) ((expandedLayout[i][3] - normalLayout[i][3])*(2*ratio) + normalLayout[i][3]));
			}
		}else{
			// Shifts the second half back to 0..0.5. Ratio 0.75 gives newRatio 0.25, a factor of
			// 0.5, so each button is halfway from expanded to checked.
			float newRatio = (float)(ratio-0.5);
			for (int i = 0; i < BTN_NUM; i++) {
				btnArray[i].setX((checkedLayout[i][0] - expandedLayout[i][0])*(2*newRatio) + expandedLayout[i][0]);
				btnArray[i].setY((checkedLayout[i][1] - expandedLayout[i][1])*(2*newRatio) + expandedLayout[i][1]);
				btnArray[i].setWidth((int) ((checkedLayout[i][2] - expandedLayout[i][2])*(2*newRatio) + expandedLayout[i][2]));
				btnArray[i].setHeight((int) ((checkedLayout[i][3] - expandedLayout[i][3])*(2*newRatio) + expandedLayout[i][3]));
			}
		}
	}
	/**
	 * Listener for one settings switch. index selects both the Constant.set slot and the
	 * "set"+index preference key.
	 */
	public class Set implements SlideButton.OnChangedListener{
		int index;
		public Set(int index){
			this.index=index;
		}
		@Override
		public void OnChanged(boolean CheckState) {
			Constant.set[index]=CheckState;
			preferences.edit().putBoolean("set"+index, Constant.set[index]).commit();
			Constant.vibrator(Equation.this);
		}

		@Override
		public void OnChanged(float curPos) {

		}
	}
	public void initSetDlg(){
		View dlgView = inflater.inflate(R.layout.setalert, null);
		setGlg = new AlertDialog.Builder(this,R.style.DlgTheme)
				.setTitle(R.string.set)
				.setView(dlgView)
				.create();
		RelativeLayout[] setSlipBtns = {
				(RelativeLayout) dlgView.findViewById(R.id.slipBtn1),
				(RelativeLayout) dlgView.findViewById(R.id.slipBtn2)
		};
		setSlideBtns = new SlideButton[2];
		for(int i=0;i<setSlideBtns.length;i++){
			setSlideBtns[i]=new SlideButton(this,R.drawable.of_bg_on,R.drawable.of_bg_off);
			setSlideBtns[i].SetOnChangedListener(new Set(i));
			AbsoluteLayout.LayoutParams mParams = new AbsoluteLayout.LayoutParams(SlideButton.w,SlideButton.h,0,0);
			setSlipBtns[i].addView(setSlideBtns[i],mParams);
		}
	}
	private void showAd() {
		//展示BannerAd的广告，在调用前需要先调用loadAd进行广告数据的加载
		mBannerAd.showAd(mContainer, null);
	}
	private void fetchAd() {
		// Destroys the previous banner before replacing it, so only one banner is held at a time.
		if(mBannerAd != null) {
			mBannerAd.destroy();
		}
		mBannerAd = new BannerAd();
		//验证码以后台申请的为准
		mBannerAd.loadAd("YOUR_BANNER_AD_ID", new BannerAd.BannerLoadListener() {
			@Override
			public void onBannerAdLoadSuccess() {
				showAd();
			}
			@Override
			public void onAdLoadFailed(int error, String msg) {
				Log.e(TAG, "errorCode " + error + " errorMsg " + msg);
			}
		});
	}
	@Override
	protected void onDestroy() {
		try {
			// mBannerAd stays null until the first fetch, 10 s after creation, so this call can
			// throw. The catch lets super.onDestroy() still run.
			mBannerAd.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
