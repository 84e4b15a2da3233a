/*
 * Drives a screen of two buttons that open the determinant activities Det1 and Det2, and arranges
 * those buttons with the activity's SlideButton. While the slider is dragged, OnChanged(float)
 * moves and resizes each button between the grid, middle and list layouts held in Constant. When
 * the slider's checked state changes, the new state is saved under the "tbl" preference. On
 * creation, updateBtn reads that preference and puts the buttons straight into the grid or list
 * layout. The preferences and button array are set up in onCreateView, and the listeners read them
 * afterwards.
 */
package com.obnoza.equation.det;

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

public class DetFragment extends Fragment {

	private SharedPreferences prefs;

	SlideButton slideButton;
	Button[] btnArray;
	float density;
	float screenW;
	float slideWidth;
	private final int BTN_NUM = 2;
	/**
	 * One listener object handles both SlideButton callbacks: the checked-state change and each
	 * drag position.
	 */
	SlideButton.OnChangedListener listener = new SlideButton.OnChangedListener() {

		@Override
		public void OnChanged(boolean CheckState) {
			Constant.vibrator(getActivity().getApplicationContext());
			// commit writes synchronously, and updateBtn reads the same "tbl" key, so the layout
			// rebuilt on the next onCreateView matches the last toggle.
			prefs.edit().putBoolean("tbl", CheckState).commit();
		}

		@Override
		public void OnChanged(float currentX) {
			// First half of the slide moves buttons from grid to middle, second half from middle to list
			float ratio = currentX / slideWidth;
			// Worked example: currentX at 0.75 of slideWidth gives 0.25 after the shift, so the
			// factor is 0.5, halfway from middle to list. At 0.25 the factor is also 0.5,
			// halfway from grid to middle. Both branches meet at middle around 0.5.
			if (!(ratio >= 0 && ratio <= 0.5)) {
				// After this shift the ratio again runs from 0 to 0.5, and ratio * 2 turns it into
				// a 0 to 1 blend factor in start + (end - start) * factor.
				ratio -= 0.5;
				for (int i = 0; i < BTN_NUM; i++) {
					// Row i of each Constant array holds x, y, width and height of button i at
					// indices 0 to 3. The width and height results are truncated to int.
					btnArray[i].setX((Constant.buttonList[i][0] - Constant.buttonMiddle[i][0])
							* ratio * 2 + Constant.buttonMiddle[i][0]);
					btnArray[i].setY((Constant.buttonList[i][1] - Constant.buttonMiddle[i][1])
							* ratio * 2 + Constant.buttonMiddle[i][1]);
					btnArray[i].setWidth((int) ((Constant.buttonList[i][2] - Constant.buttonMiddle[i][2])
							* ratio * 2 + Constant.buttonMiddle[i][2]));
					btnArray[i].setHeight((int) ((Constant.buttonList[i][3] - Constant.buttonMiddle[i][3])
							* ratio * 2 + Constant.buttonMiddle[i][3]));
				}
			} else {
				for (int i = 0; i < BTN_NUM; i++) {
					btnArray[i].setX((Constant.buttonMiddle[i][0] - Constant.buttonGrid[i][0])
							* ratio * 2 + Constant.buttonGrid[i][0]);
					btnArray[i].setY((Constant.buttonMiddle[i][1] - Constant.buttonGrid[i][1])
							* ratio * 2 + Constant.buttonGrid[i][1]);
					btnArray[i].setWidth((int) ((Constant.buttonMiddle[i][2] - Constant.buttonGrid[i][2])
							* ratio * 2 + Constant.buttonGrid[i][2]));
					btnArray[i].setHeight((int) ((Constant.buttonMiddle[i][3] - Constant.buttonGrid[i][3])
							* ratio * 2 + Constant.buttonGrid[i][3]));
				}
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_det, container,
				false);
		TextView tx = (TextView) getActivity().findViewById(R.id.title);
		tx.setText(R.string.det);
		RelativeLayout slideLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.slipBtn);
		// The slider belongs to the activity's layout rather than this fragment's view, so it is
		// found through getActivity(). The same listener is registered for both the change and the
		// touch callbacks.
		slideButton = (SlideButton) slideLayout.getChildAt(0);
		slideButton.SetOnChangedListener(listener);
		slideButton.SetOnTouch(listener);

		screenW = Constant.screenW;
		density = Constant.density;

		FrameLayout layout = (FrameLayout) rootView
				.findViewById(R.id.FrameView1);
		// Converts 180 density-independent units to pixels. For example, a density of 2.0 gives
		// 360.
		layout.setMinimumHeight((int) (180*density));
		prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		btnArray = new Button[BTN_NUM];
		// OnChanged(float) divides the drag position by this travel distance to get its ratio.
		slideWidth = SlideButton.w - SlideButton.hw;
		btnArray[0] = (Button) rootView.findViewById(R.id.button1);
		btnArray[1] = (Button) rootView.findViewById(R.id.button2);
		for (int i = 0; i < BTN_NUM; i++)
			btnArray[i].setOnClickListener(buttonListener);
		// Runs last because it needs both prefs and btnArray assigned. It places the buttons at
		// the saved end state without animating.
		updateBtn();
		return rootView;
	}

	/**
	 * Snaps to the end states of the slide: true matches ratio 1 (list) and false matches ratio
	 * 0 (grid).
	 */
	public void updateBtn() {
		if (prefs.getBoolean("tbl", false))
			for (int i = 0; i < BTN_NUM; i++) {
				btnArray[i].setX(Constant.buttonList[i][0]);
				btnArray[i].setY(Constant.buttonList[i][1]);
				btnArray[i].setWidth((int) Constant.buttonList[i][2]);
				btnArray[i].setHeight((int) Constant.buttonList[i][3]);
			}
		else
			for (int i = 0; i < BTN_NUM; i++) {
				btnArray[i].setX(Constant.buttonGrid[i][0]);
				btnArray[i].setY(Constant.buttonGrid[i][1]);
				btnArray[i].setWidth((int) Constant.buttonGrid[i][2]);
				btnArray[i].setHeight((int) Constant.buttonGrid[i][3]);
			}
	}

	View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Vibrates on every click. Only button1 and button2 start an activity, each with the
			// fade transition.
			Constant.vibrator(getActivity().getApplicationContext());
			if (v.getId() == R.id.button1) {
				startActivity(new Intent(getActivity().getApplicationContext(),
						Det1.class));
				getActivity().overridePendingTransition(R.anim.fadein,
				            R.anim.fadeout);
			} else if (v.getId() == R.id.button2) {
				startActivity(new Intent(getActivity().getApplicationContext(),
						Det2.class));
				getActivity().overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);
			}
		}
	};
	
}
