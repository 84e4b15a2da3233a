/*
 * Fragment that shows two calculator buttons whose positions and sizes follow a slide control
 * owned by the host activity. The slider reports a continuous position, which the listener turns
 * into a fraction and uses to blend each button between three layouts kept in Constant. When the
 * slider settles on a side, that boolean is saved in preferences under "tbl", and updateBtn uses
 * it to restore the matching layout when the view is created. Clicking a button vibrates and opens
 * one of two calculator activities with a fade.
 */
package com.obnoza.equation.calculator;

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

public class CalculatorFragment extends Fragment
{
	
	/**
	 * Must equal the number of buttons assigned in onCreateView and the number of rows read from
	 * each Constant layout array.
	 */
	private final int BTN_NUM = 2;
	Button[] btnArray;
	SlideButton slideButton;
	
	float screenW;
	float density;
	/**
	 * Divisor that turns the slider x into fraction f, so x equal to w gives f = 1; the upper
	 * branch makes that 0.5, doubled to 1, placing buttons exactly at buttonList.
	 */
	float w;
	
	/**
	 * Holds the "tbl" flag written by the slider listener and read by updateBtn.
	 */
	private SharedPreferences shp;
	
	/**
	 * One object serves as both the change and the touch listener: the float callback animates the
	 * buttons, and the boolean callback stores the final side.
	 */
	SlideButton.OnChangedListener listener = new SlideButton.OnChangedListener()
	{
		@Override
		public void OnChanged(float x)
		{
			// Interpolate the buttons between the three layouts as the slider moves
			float f = x / w;
			// In the lower half, buttons move from buttonGrid to buttonMiddle; f = 0.25 lands
			// halfway.
			if (f >= 0F && f <= 0.5)
			{
				for (int i = 0; i < BTN_NUM; i++)
				{
					// Each Constant row holds x, y, width and height at indexes 0 to 3, and each
					// setter computes start plus (end minus start) times 2f.
					btnArray[i].setX(Constant.buttonGrid[i][0] + ((Constant.buttonMiddle[i][0] - Constant.buttonGrid[i][0]) * f * 2F));
					btnArray[i].setY(Constant.buttonGrid[i][1] + ((Constant.buttonMiddle[i][1] - Constant.buttonGrid[i][1]) * f * 2F));
					btnArray[i].setWidth((int) (Constant.buttonGrid[i][2] + ((Constant.buttonMiddle[i][2] - Constant.buttonGrid[i][2]) * f * 2F)));
					btnArray[i].setHeight((int) (Constant.buttonGrid[i][3] + ((Constant.buttonMiddle[i][3] - Constant.buttonGrid[i][3]) * f * 2F)));
				}
			}
			else
			{
				// In the upper half, buttons move from buttonMiddle to buttonList; f = 0.75
				// becomes 0.25, and doubled gives 0.5, halfway.
				f -= 0.5;
				for (int i = 0; i < BTN_NUM; i++)
				{
					btnArray[i].setX(Constant.buttonMiddle[i][0] + ((Constant.buttonList[i][0] - Constant.buttonMiddle[i][0]) * f * 2F));
					btnArray[i].setY(Constant.buttonMiddle[i][1] + ((Constant.buttonList[i][1] - Constant.buttonMiddle[i][1]) * f * 2F));
					btnArray[i].setWidth((int) (Constant.buttonMiddle[i][2] + ((Constant.buttonList[i][2] - Constant.buttonMiddle[i][2]) * f * 2F)));
					btnArray[i].setHeight((int) (Constant.buttonMiddle[i][3] + ((Constant.buttonList[i][3] - Constant.buttonMiddle[i][3]) * f * 2F)));
				}
			}
		}
		
		@Override
		public void OnChanged(boolean b)
		{
			Constant.vibrator(getActivity().getApplicationContext());
			// commit() writes synchronously, so the saved side is on disk before the callback
			// returns.
			shp.edit().putBoolean("tbl", b).commit();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View r = inflater.inflate(R.layout.fragment_calculator, container, false);
		// The title view belongs to the activity layout, not the inflated fragment view, so it is
		// looked up through getActivity().
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(R.string.calculator);
		
		RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.slipBtn);
		// The slide control is taken as the first child of the slipBtn layout.
		slideButton = (SlideButton) rl.getChildAt(0);
		slideButton.SetOnChangedListener(listener);
		slideButton.SetOnTouch(listener);
		
		screenW = Constant.screenW;
		density = Constant.density;
		
		((FrameLayout) r.findViewById(R.id.FrameView1)).setMinimumHeight((int) (180 * density));
		
		shp = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		btnArray = new Button[BTN_NUM];
		w = SlideButton.w - SlideButton.hw;
		
		btnArray[0] = (Button) r.findViewById(R.id.button1);
		btnArray[1] = (Button) r.findViewById(R.id.button2);
		
		for (int i = 0; i < BTN_NUM; i++)
			btnArray[i].setOnClickListener(on);
		
		// Needs both shp and btnArray, so it must run after they are assigned.
		updateBtn();
		
		return r;
	}
		
	public void updateBtn()
	{
		// A saved true selects buttonList; false, or no saved value, selects buttonGrid.
		if (shp.getBoolean("tbl", false))
			for (int i = 0; i < BTN_NUM; i++)
			{
				btnArray[i].setX(Constant.buttonList[i][0]);
				btnArray[i].setY(Constant.buttonList[i][1]);
				btnArray[i].setWidth((int)Constant.buttonList[i][2]);
				btnArray[i].setHeight((int)Constant.buttonList[i][3]);
			}
		else
			for (int i = 0; i < BTN_NUM; i++)
			{
				btnArray[i].setX(Constant.buttonGrid[i][0]);
				btnArray[i].setY(Constant.buttonGrid[i][1]);
				btnArray[i].setWidth((int)Constant.buttonGrid[i][2]);
				btnArray[i].setHeight((int)Constant.buttonGrid[i][3]);
			}
	}
	
	View.OnClickListener on = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			Constant.vibrator(getActivity().getApplicationContext());
			// Any other view id only triggers the vibration.
			if (view.getId() == R.id.button1)
			{
				Intent i = new Intent(getActivity().getApplicationContext(), Calculator1.class);
				startActivity(i);
				// Replaces the default activity transition with fade animations and is called
				// straight after startActivity.
				getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
			else if(view.getId() == R.id.button2)
			{				
				Intent i = new Intent(getActivity().getApplicationContext(), Calculator2.class);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
	};
}
