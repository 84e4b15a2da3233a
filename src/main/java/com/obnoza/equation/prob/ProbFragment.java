/*
 * Shows two buttons that open Prob1 and Prob2, and lets a SlideButton in the host activity morph
 * them between a grid layout and a list layout. onCreateView sets the activity title, hooks up the
 * slide listener, collects the buttons and snaps them to the layout stored under the "tbl"
 * preference. While the slider moves, OnChanged(float) interpolates each button's position and
 * size through three tables in Constant. OnChanged(boolean) saves the final state so that
 * updateBtn restores it the next time the view is created. The listener fields use btnArray, w and
 * shp, which are set only in onCreateView.
 */
package com.obnoza.equation.prob;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.ui.SlideButton;

public class ProbFragment extends Fragment {

	/**
	 * Number of buttons. Each Constant layout table needs at least this many rows, each read as x,
	 * y, width and height.
	 */
	private final int BTN_NUM = 2;
	float screenW;
	float w, density;
	Button[] btnArray;
	SlideButton slideButton;
	private SharedPreferences shp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载Fragment视图
		View mainView = inflater.inflate(R.layout.fragment_prob, container,
				false);

		((TextView) getActivity().findViewById(R.id.title))
				.setText(R.string.prob); // 更改标题

		// The slider lives in the activity rather than in this fragment's view, and is taken as
		// the first child of the slipBtn container. The same listener object handles both its
		// change and touch callbacks.
		slideButton = (SlideButton) ((RelativeLayout) getActivity()
				.findViewById(R.id.slipBtn)).getChildAt(0);
		slideButton.SetOnChangedListener(listener);
		slideButton.SetOnTouch(listener);

		// 获取屏幕宽度、密度
		screenW = Constant.screenW;
		density = Constant.density;
		((FrameLayout) mainView.findViewById(R.id.FrameView1))
				.setMinimumHeight((int) (180 * density));
		// Activity-level preferences: the slide listener writes "tbl" here and updateBtn reads it
		// back, so both rely on this same store.
		shp = getActivity().getPreferences(Context.MODE_PRIVATE);

		// 初始化数组
		btnArray = new Button[BTN_NUM];
		// Used as the divisor in OnChanged(float), so slider offsets are measured against this
		// range.
		w = SlideButton.w - SlideButton.hw; // 滑块可移动的距离

		btnArray[0] = (Button) mainView.findViewById(R.id.button1);
		btnArray[1] = (Button) mainView.findViewById(R.id.button2);
		for (int i = 0; i < BTN_NUM; i++)
			btnArray[i].setOnClickListener(on);
		// Must follow the btnArray lookups, since updateBtn writes to every button.
		updateBtn(); // 根据配置更新按钮状态
		return mainView;
	}

	// 可滑动按钮
	SlideButton.OnChangedListener listener = new SlideButton.OnChangedListener() {

		@Override
		public void OnChanged(boolean flag) {
			Constant.vibrator(getActivity().getApplicationContext());
			// commit writes synchronously, so the saved state is available to updateBtn right
			// away.
			shp.edit().putBoolean("tbl", flag).commit();
		}

		@Override
		public void OnChanged(float offX) {
			// The first half of the slide moves the buttons from buttonGrid to buttonMiddle, and
			// the second half from buttonMiddle to buttonList. The factor 2 maps each half onto
			// 0..1, so 0.25 places them midway between grid and middle.
			float proportion = offX / w; // 滑块移动比例
			if (proportion >= 0 && proportion <= 0.5) {
				for (int i = 0; i < BTN_NUM; i++) {
					btnArray[i].setX(Constant.buttonGrid[i][0] + (Constant.buttonMiddle[i][0]
							- Constant.buttonGrid[i][0])
							* 2 * proportion);
					btnArray[i].setY(Constant.buttonGrid[i][1] + (Constant.buttonMiddle[i][1]
							- Constant.buttonGrid[i][1])
							* 2 * proportion);
					// Width and height are interpolated as floats and truncated to whole pixels.
					btnArray[i]
							.setWidth((int) (Constant.buttonGrid[i][2] + (Constant.buttonMiddle[i][2] - Constant.buttonGrid[i][2])
									* 2 * proportion));
					btnArray[i]
							.setHeight((int) (Constant.buttonGrid[i][3] + (Constant.buttonMiddle[i][3] - Constant.buttonGrid[i][3])
									* 2 * proportion));
				}
			} else {
				// Shifts the second half back to start at 0. For offX at 0.75 of w, proportion
				// becomes 0.25, and the factor 2 gives 0.5, halfway from buttonMiddle to
				// buttonList.
				proportion -= 0.5;
				for (int i = 0; i < BTN_NUM; i++) {
					btnArray[i].setX(Constant.buttonMiddle[i][0] + (Constant.buttonList[i][0]
							- Constant.buttonMiddle[i][0])
							* 2 * proportion);
					btnArray[i].setY(Constant.buttonMiddle[i][1] + (Constant.buttonList[i][1]
							- Constant.buttonMiddle[i][1])
							* 2 * proportion);
					btnArray[i]
							.setWidth((int) (Constant.buttonMiddle[i][2] + (Constant.buttonList[i][2] - Constant.buttonMiddle[i][2])
									* 2 * proportion));
					btnArray[i]
							.setHeight((int) (Constant.buttonMiddle[i][3] + (Constant.buttonList[i][3] - Constant.buttonMiddle[i][3])
									* 2 * proportion));
				}
			}
		}

	};

	// 默认点击事件
	View.OnClickListener on = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Constant.vibrator(getActivity().getApplicationContext());
			// The clicked view's id picks which activity starts. overridePendingTransition is
			// called right after startActivity so the fade animations apply to that launch.
			if (v.getId() == R.id.button1) {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), Prob1.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fadein,
						R.anim.fadeout);
			} else if (v.getId() == R.id.button2) {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), Prob2.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fadein,
						R.anim.fadeout);
			}
		}
	};

	/**
	 * Snaps to the end states of the slide: buttonList when "tbl" is true (proportion 1) and
	 * buttonGrid otherwise (proportion 0).
	 */
	public void updateBtn() {
		if (shp.getBoolean("tbl", false)) {
			for (int i = 0; i < BTN_NUM; i++) {
				btnArray[i].setX(Constant.buttonList[i][0]);
				btnArray[i].setY(Constant.buttonList[i][1]);
				btnArray[i].setWidth((int) Constant.buttonList[i][2]);
				btnArray[i].setHeight((int) Constant.buttonList[i][3]);
			}
		} else {
			for (int i = 0; i < BTN_NUM; i++) {
				btnArray[i].setX(Constant.buttonGrid[i][0]);
				btnArray[i].setY(Constant.buttonGrid[i][1]);
				btnArray[i].setWidth((int) Constant.buttonGrid[i][2]);
				btnArray[i].setHeight((int) Constant.buttonGrid[i][3]);
			}
		}
	}

}
