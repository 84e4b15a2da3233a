/*
 * Sets up the app's main screen and the state that other screens read. Screen size, density and
 * two switch settings go into static fields of Constant, and the settings are kept in this
 * activity's preferences. Six section buttons swap a new fragment into fragment_container. A
 * settings dialog holds two switches whose Set listeners write each change back to Constant.set
 * and to the preferences. The inflater must be fetched before initSetDlg builds the dialog, and an
 * ad loop on the activity's handler reloads a banner until onDestroy removes its callbacks.
 */
package com.obnoza.equation;

import android.Manifest;
import android.app.AlertDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.obnoza.equation.calculator.CalculatorFragment;
import com.obnoza.equation.det.DetFragment;
import com.obnoza.equation.equation.EquationFragment;
import com.obnoza.equation.inequation.InEquationFragment;
import com.obnoza.equation.inv.InvFragment;
import com.obnoza.equation.prob.ProbFragment;
import com.obnoza.equation.ui.SlideButton;

public class MainActivity extends AppCompatActivity {
	private static final String TAG = "MainActivity";
	RelativeLayout relativeLayout;
	SlideButton slideButton;
	SlideButton[] setSlideBtns;
	private ImageView setBtn;
	AlertDialog setDlg;
	private LayoutInflater inflater;
	private Boolean checkState;
	private SharedPreferences preferences;

	FrameLayout mContainer;
	BannerAd mBannerAd;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation);
		// Other code reads these static values; Calculator1, for one, multiplies Constant.density
		// to turn 10 dp into pixels.
		Display d = getWindowManager().getDefaultDisplay();
		Constant.screenW = d.getWidth();
		Constant.screenH = d.getHeight();
		Constant.density = getResources().getDisplayMetrics().density;
		Constant.initBtnPos();
		preferences = getPreferences(MODE_PRIVATE);
		// Both default to true when nothing has been saved. The keys "set0" and "set1" must match
		// the ones written by Set.
		Constant.set[0] = preferences.getBoolean("set0", true);
		Constant.set[1] = preferences.getBoolean("set1", true);
		// "tbl" defaults to false and only sets the starting state of the header switch; this
		// class never writes it.
		checkState=preferences.getBoolean("tbl", false);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);//获取LayoutInflater对象
		// Must come after the inflater lookup, since initSetDlg inflates the dialog layout with
		// it.
		initSetDlg();//创建设置Dialog

		relativeLayout = (RelativeLayout) findViewById(R.id.slipBtn);
		slideButton = new SlideButton(this,R.drawable.tl_bg_on,R.drawable.tl_bg_off);
		slideButton.setCheckState(checkState);
		// The header switch is sized from SlideButton.w and SlideButton.h and placed at the origin
		// of its container.
		AbsoluteLayout.LayoutParams mParams = new AbsoluteLayout.LayoutParams(SlideButton.w,SlideButton.h,0,0);
		relativeLayout.addView(slideButton, mParams);

		// Every click builds a new fragment instance, so a section's fragment state is not kept
		// when switching sections.
		findViewById(R.id.section_equation).setOnClickListener(v -> showSection(new EquationFragment()));
		findViewById(R.id.section_inequation).setOnClickListener(v -> showSection(new InEquationFragment()));
		findViewById(R.id.section_det).setOnClickListener(v -> showSection(new DetFragment()));
		findViewById(R.id.section_inv).setOnClickListener(v -> showSection(new InvFragment()));
		findViewById(R.id.section_prob).setOnClickListener(v -> showSection(new ProbFragment()));
		findViewById(R.id.section_calculator).setOnClickListener(v -> showSection(new CalculatorFragment()));
		// After recreation the fragment manager restores the shown fragment itself, so the default
		// section is added only on a fresh start; adding it again would replace the restored one.
		if (savedInstanceState == null) {
			showSection(new EquationFragment());
		}

		setBtn=(ImageView)findViewById(R.id.backarrow);
		setBtn.setOnClickListener(new View.OnClickListener() {
			// 设置参数
			@Override
			public void onClick(View v) {
				Constant.vibrator(MainActivity.this);
				// Resyncs the dialog switches from Constant.set each time before the dialog is
				// shown.
				for(int i=0;i<2;i++){
					setSlideBtns[i].setCheckState(Constant.set[i]);
				}
				setDlg.show();
			}
		});

		// Runtime permissions exist from API 23; below that they are granted at install.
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

		// The SDK is set up here, well before the first fetch 10 s later, with its debug and
		// staging modes off.
		mContainer = (FrameLayout) findViewById(R.id.container);
		MimoSdk.init(this);
		MimoSdk.setDebugOn(false);
		MimoSdk.setStagingOn(false);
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

	// Shows one section's fragment in the scrolling container; the fragment takes over the
	// title and the slide switch.
	private void showSection(Fragment fragment) {
		// commitNow runs the replace at once, and with no back stack entry Back leaves the
		// activity instead of returning to the previous section.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
	}

	/**
	 * Listener for one settings switch. index selects both the Constant.set slot and the
	 * "set"+index preference key.
	 */
	public class Set implements SlideButton.OnChangedListener{
		/**
		 * 0 or 1, matching the two switches built in initSetDlg.
		 */
		int index;
		public Set(int index){
			this.index=index;
		}
		@Override
		public void OnChanged(boolean CheckState) {
			Constant.set[index]=CheckState;
			// commit() writes synchronously, so the value is stored before the vibration.
			preferences.edit().putBoolean("set"+index, Constant.set[index]).commit();
			Constant.vibrator(MainActivity.this);
		}

		@Override
		public void OnChanged(float curPos) {

		}
	}
	public void initSetDlg(){
		// Inflated without a parent because the dialog supplies its own container through setView.
		View dlgView = inflater.inflate(R.layout.setalert, null);
		setDlg = new AlertDialog.Builder(this,R.style.DlgTheme)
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
			// Switch i gets Set(i), which ties it to Constant.set[i] and the "set"+i key.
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
		// A new BannerAd is made for each 60 s cycle.
		mBannerAd = new BannerAd();
		//验证码以后台申请的为准
		mBannerAd.loadAd("YOUR_BANNER_AD_ID", new BannerAd.BannerLoadListener() {
			@Override
			public void onBannerAdLoadSuccess() {
				// Runs only after a load has succeeded, which showAd requires.
				showAd();
			}
			@Override
			public void onAdLoadFailed(int error, String msg) {
				// A failed load is only logged; the next attempt comes with the next tick of the
				// loop.
				Log.e(TAG, "errorCode " + error + " errorMsg " + msg);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Stops the ad loop, which would otherwise keep this activity alive and loading.
		handler.removeCallbacksAndMessages(null);
		try {
			// mBannerAd stays null until the first fetch, 10 s after creation, so this call can
			// throw. The catch lets super.onDestroy() still run.
			mBannerAd.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
