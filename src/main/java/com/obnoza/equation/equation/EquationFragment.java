/*
 * Shows eight buttons that each open an equation-solving screen, and lets a slide switch in the
 * host activity rearrange them. onCreateView inflates the layout, finds the switch and the
 * buttons, attaches both listeners and calls updateBtn, which places the buttons according to the
 * "tbl" preference. While the switch is dragged, OnChanged(float) blends each button's position
 * and size between the three layout tables in Constant. OnChanged(boolean) saves the new state, so
 * the next onCreateView restores it. Both listeners use shp, w and btnArray, which onCreateView
 * sets, so they rely on it having run first.
 */
package com.obnoza.equation.equation;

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

public class EquationFragment extends Fragment {
    SlideButton slideButton;// 选择按钮
    float density, screenW, w;// 分别表示显示密度，屏幕宽度（物理像素），和滑动开关两端位置的差
    /**
     * Holds the eight buttons in the order onCreateView fills them; button a uses row a of every
     * Constant layout table.
     */
    Button[] btnArray;
    /**
     * Constant.buttonGrid, buttonMiddle and buttonList each need at least this many rows of
     * [x, y, width, height].
     */
    private final int BTN_NUM = 8;
    /**
     * Private preferences of the host activity; its "tbl" flag is written by the switch listener
     * and read by updateBtn.
     */
    private SharedPreferences shp;

    /**
     * A public no-argument constructor lets the framework re-create the fragment.
     */
    public EquationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_equation, container, false);
        ((TextView) getActivity().findViewById(R.id.title)).setText(R.string.solveequations);// 设置标题栏文字

        // The switch is looked up in the activity, not in this fragment's view, so the activity
        // layout must hold a RelativeLayout slipBtn whose first child is a SlideButton.
        slideButton = (SlideButton) ((RelativeLayout) getActivity().findViewById(R.id.slipBtn)).getChildAt(0);// 获取界面上的滑动开关
        slideButton.SetOnChangedListener(listener);// 指定事件监听;
        slideButton.SetOnTouch(listener);// 监听滑动开关触摸事件;

        screenW = Constant.screenW;
        density = Constant.density;
        ((FrameLayout) v.findViewById(R.id.FrameView1)).setMinimumHeight((int) (570 * density));// 设置背景的最小高度

        // getPreferences keys the file by the activity, so the saved switch state belongs to the
        // host activity rather than to this fragment alone.
        shp = getActivity().getPreferences(Context.MODE_PRIVATE);
        btnArray = new Button[BTN_NUM];
        // OnChanged(float) divides the slide position by w, so w has to be set before the switch
        // can report a drag.
        w = SlideButton.w - SlideButton.hw;// 设置滑动开关滑动量
        btnArray[0] = (Button) v.findViewById(R.id.button_equ1);
        btnArray[1] = (Button) v.findViewById(R.id.button_equ2);
        btnArray[2] = (Button) v.findViewById(R.id.button_equ3);
        btnArray[3] = (Button) v.findViewById(R.id.button_equ4);
        btnArray[4] = (Button) v.findViewById(R.id.button1);
        btnArray[5] = (Button) v.findViewById(R.id.button2);
        btnArray[6] = (Button) v.findViewById(R.id.button3);
        btnArray[7] = (Button) v.findViewById(R.id.button4);

        // All eight buttons share one listener, which tells them apart by view id.
        for (int a = 0; a < BTN_NUM; a++)
            btnArray[a].setOnClickListener(on);
        // Runs last because it needs both shp and the filled btnArray.
        updateBtn();
        return v;
    }


    /**
     * Created with the fragment, but its callbacks read shp, w and btnArray, which stay null or 0
     * until onCreateView runs.
     */
    SlideButton.OnChangedListener listener = new SlideButton.OnChangedListener() {
        @Override
        public void OnChanged(boolean CheckState) {
            Constant.vibrator(getActivity().getApplicationContext());
            // commit writes synchronously, so the state is stored before any later updateBtn call
            // reads it.
            shp.edit().putBoolean("tbl", CheckState).commit();
        }

        @Override
        public void OnChanged(float xPos) {
            // Position as a fraction of the travel: 0 is the buttonGrid layout, 0.5 is
            // buttonMiddle and 1 is buttonList.
            float x = xPos / w;// 当前位置在总滑动量中的比例

            // The first half moves from buttonGrid to buttonMiddle. With x = 0.25, 2 * x = 0.5,
            // so each value sits halfway between the two.
            if (x >= 0 && x <= 0.5) {
                for (int a = 0; a < BTN_NUM; a++) {
                    // Positions are set directly with setX and setY; width and height are cast to
                    // int, which drops the fraction, so 120.9 becomes 120.
                    btnArray[a].setX(Constant.buttonGrid[a][0] + 2 * x * (Constant.buttonMiddle[a][0] - Constant.buttonGrid[a][0]));
                    btnArray[a].setY(Constant.buttonGrid[a][1] + 2 * x * (Constant.buttonMiddle[a][1] - Constant.buttonGrid[a][1]));
                    btnArray[a].setWidth((int) (Constant.buttonGrid[a][2] + 2 * x * (Constant.buttonMiddle[a][2] - Constant.buttonGrid[a][2])));
                    btnArray[a].setHeight((int) (Constant.buttonGrid[a][3] + 2 * x * (Constant.buttonMiddle[a][3] - Constant.buttonGrid[a][3])));
                }
            } else {
                // The second half is shifted to start at 0, so x = 0.75 becomes 0.25, halfway from
                // buttonMiddle to buttonList. Both halves give buttonMiddle at x = 0.5, so the
                // motion has no jump.
                x -= 0.5;
                for (int a = 0; a < BTN_NUM; a++) {
                    btnArray[a].setX(Constant.buttonMiddle[a][0] + 2 * x * (Constant.buttonList[a][0] - Constant.buttonMiddle[a][0]));
                    btnArray[a].setY(Constant.buttonMiddle[a][1] + 2 * x * (Constant.buttonList[a][1] - Constant.buttonMiddle[a][1]));
                    btnArray[a].setWidth((int) (Constant.buttonMiddle[a][2] + 2 * x * (Constant.buttonList[a][2] - Constant.buttonMiddle[a][2])));
                    btnArray[a].setHeight((int) (Constant.buttonMiddle[a][3] + 2 * x * (Constant.buttonList[a][3] - Constant.buttonMiddle[a][3])));
                }
            }
        }
    };
    //**********************************************************************************************
    //------------------------------------按键监听------------------------------------
    View.OnClickListener on = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The vibration happens on every click, even one whose id matches no branch below;
            // such a click then does nothing more.
            Constant.vibrator(getActivity().getApplicationContext());
            if (v.getId() == R.id.button_equ1) {
                // Buttons equ1 to equ4 open Equ1 to Equ4, and button1 to button4 open Equation1 to
                // Equation4.
                startActivity(new Intent(getActivity().getApplicationContext(), Equ1.class));
                // Called right after startActivity, so the fade animations replace the default
                // transition for this launch.
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button_equ2) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equ2.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button_equ3) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equ3.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button_equ4) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equ4.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button1) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equation1.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button2) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equation2.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button3) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equation3.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button4) {
                startActivity(new Intent(getActivity().getApplicationContext(), Equation4.class));
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }
    };
    //**********************************************************************************************

    // 按保存的开关状态摆放按钮
    public void updateBtn() {
        // Checked puts the buttons at the x = 1 end (buttonList). Unchecked or never saved puts
        // them at the x = 0 end (buttonGrid).
        if (shp.getBoolean("tbl", false))
            for (int a = 0; a < BTN_NUM; a++) {
                // Jumps straight to the x = 1 endpoint with no blending, which is where
                // OnChanged(float) ends at full travel.
                btnArray[a].setX(Constant.buttonList[a][0]);
                btnArray[a].setY(Constant.buttonList[a][1]);
                btnArray[a].setWidth((int) Constant.buttonList[a][2]);
                btnArray[a].setHeight((int) Constant.buttonList[a][3]);
            }
        else {
            for (int a = 0; a < BTN_NUM; a++) {
                // Same for the unchecked state, at the x = 0 endpoint.
                btnArray[a].setX(Constant.buttonGrid[a][0]);
                btnArray[a].setY(Constant.buttonGrid[a][1]);
                btnArray[a].setWidth((int) Constant.buttonGrid[a][2]);
                btnArray[a].setHeight((int) Constant.buttonGrid[a][3]);
            }
        }
    }
}
