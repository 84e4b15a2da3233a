/*
 * Shows a screen with two buttons that open Inv1 and Inv2, and lets a slider from the host
 * activity morph the buttons through three layouts stored in Constant. onCreateView wires it all:
 * it takes the SlideButton from the activity, hooks one listener object for both slider callbacks,
 * and places the buttons at the end state that updateBtn reads from the saved "tbl" flag. While
 * the slider moves, OnChanged(float) interpolates each button's position and size. On a state
 * change, OnChanged(boolean) vibrates and stores the new state under "tbl" in the activity's
 * preferences, so the next updateBtn restores it. Clicks vibrate and start the matching activity
 * with a fade transition.
 */
package com.obnoza.equation.inv;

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

public class InvFragment extends Fragment {
    SlideButton slideButton;
    /**
     * Span of slider x values that OnChanged(float) divides by to get a 0..1 position; set in
     * onCreateView from SlideButton's static w and hw.
     */
    float slideRange;
    Button[] btnArray;
    /**
     * The buttons and rows 0 to BTN_NUM-1 of Constant.buttonGrid, buttonMiddle and buttonList are
     * all indexed by this count, so those tables need at least this many rows.
     */
    private final int BTN_NUM = 2;

    private SharedPreferences prefs;
    float screenW;
    float density;

    public InvFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inv, container, false);

        ( (TextView) getActivity().findViewById(R.id.title)).setText(R.string.inv);

        // The slider lives in the host activity's layout, not in this fragment's view: the
        // activity must hold slipBtn whose first child is a SlideButton, or the cast throws
        // ClassCastException.
        RelativeLayout rl = getActivity().findViewById(R.id.slipBtn);
        slideButton = (SlideButton) rl.getChildAt(0);
        slideButton.SetOnChangedListener(listener);
        slideButton.SetOnTouch(listener);

        screenW = Constant.screenW;
        density = Constant.density;
        FrameLayout frameLayout = view.findViewById(R.id.FrameView1);
        // Minimum height scales with Constant.density: with density 2.0 the frame is at least 360
        // pixels tall.
        frameLayout.setMinimumHeight((int) (density * 180));

        // prefs must be set before updateBtn below and before the slider reports a state change,
        // since both use it.
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        btnArray = new Button[BTN_NUM];
        // slideRange has to be set before the slider reports a position, since OnChanged(float)
        // divides by it.
        slideRange = SlideButton.w - SlideButton.hw;
        btnArray[0] = view.findViewById(R.id.button1);
        btnArray[1] = view.findViewById(R.id.button2);
        for (int i = 0; i < BTN_NUM; i++) {
            btnArray[i].setOnClickListener(clickListener);
        }
        // Runs after prefs and btnArray are filled, both of which it reads, so the screen opens at
        // the saved end layout rather than the positions from the XML layout.
        updateBtn();
        return view;
    }

    SlideButton.OnChangedListener listener = new SlideButton.OnChangedListener() {
        @Override
        public void OnChanged(boolean CheckState) {
            Constant.vibrator(getActivity().getApplicationContext());
            // commit writes synchronously, so a later updateBtn, for example when the view is
            // recreated, reads the new value.
            prefs.edit().putBoolean("tbl", CheckState).commit();
        }

        // Interpolates the button layout between the three stored states as the slider moves
        @Override
        public void OnChanged(float x) {
            // mx is x as a fraction of slideRange: x at half of slideRange gives 0.5, which takes
            // the else branch with factor mx * 2 = 1 and puts every button exactly at
            // buttonMiddle; x = 0 gives buttonGrid.
            float mx = x / slideRange;
            // Each row of the button arrays is [x, y, width, height]. From 0 to 0.5 the layout
            // moves from buttonGrid to buttonMiddle, and above 0.5 from buttonMiddle to
            // buttonList. For mx = 0.75, nx = 0.25, so the factor nx * 2 = 0.5 puts each button
            // halfway between middle and list. A negative mx also takes this branch.
            if (!(mx >= 0 && mx <= 0.5)) {
                float nx = (float) (mx - 0.5);
                for (int i = 0; i < BTN_NUM; i++) {
                    btnArray[i].setX((Constant.buttonList[i][0] -
                            Constant.buttonMiddle[i][0]) * nx * 2 + Constant.buttonMiddle[i][0]);
                    btnArray[i].setY((Constant.buttonList[i][1] -
                            Constant.buttonMiddle[i][1]) * nx * 2 + Constant.buttonMiddle[i][1]);
                    // Width and height are truncated to int after interpolation, while x and y
                    // stay floats.
                    btnArray[i].setWidth((int) ((Constant.buttonList[i][2] -
                            Constant.buttonMiddle[i][2]) * nx * 2 + Constant.buttonMiddle[i][2]));
                    btnArray[i].setHeight((int) ((Constant.buttonList[i][3] -
                            Constant.buttonMiddle[i][3]) * nx * 2 + Constant.buttonMiddle[i][3]));
                }
            } else {
                for (int i = 0; i < BTN_NUM; i++) {
                    btnArray[i].setX((Constant.buttonMiddle[i][0] -
                            Constant.buttonGrid[i][0]) * mx * 2 + Constant.buttonGrid[i][0]);
                    btnArray[i].setY((Constant.buttonMiddle[i][1] -
                            Constant.buttonGrid[i][1]) * mx * 2 + Constant.buttonGrid[i][1]);
                    btnArray[i].setWidth((int) ((Constant.buttonMiddle[i][2] -
                            Constant.buttonGrid[i][2]) * mx * 2 + Constant.buttonGrid[i][2]));
                    btnArray[i].setHeight((int) ((Constant.buttonMiddle[i][3] -
                            Constant.buttonGrid[i][3]) * mx * 2 + Constant.buttonGrid[i][3]));
                }
            }
        }
    };

    /**
     * Snaps the buttons to an end state: buttonList when "tbl" is true (slider at 1), otherwise
     * buttonGrid. The else case also covers a key that was never saved.
     */
    public void updateBtn() {
        if (prefs.getBoolean("tbl", false)) {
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

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Constant.vibrator(getActivity().getApplicationContext());
            // Dispatch is by view id; a click from any other view only vibrates.
            if (v.getId() == R.id.button1) {
                Intent intent = new Intent(getActivity().getApplicationContext(), Inv1.class);
                startActivity(intent);
                // Called right after startActivity so that the fade animations replace the default
                // transition.
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (v.getId() == R.id.button2) {
                Intent intent = new Intent(getActivity().getApplicationContext(), Inv2.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }
    };
}
