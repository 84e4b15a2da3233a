package com.obnoza.equation.inequation;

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

public class InEquationFragment extends Fragment {

    private final int BTN_NUM = 4;
    Button[] btnArray;

    float w;
    private SharedPreferences prefs;

    //screenW is the width of the phone screen, density for display density
    float screenW, density;
    SlideButton slideButton;

    ///Listener for slideButton
    SlideButton.OnChangedListener listener = new SlideButton.OnChangedListener() {
        @Override
        public void OnChanged(boolean CheckState) {
            Constant.vibrator(getActivity().getApplicationContext());
            // Same "tbl" key that updateBtn reads, so the next created view restores the layout
            // the switch was left in.
            prefs.edit().putBoolean("tbl", CheckState).commit();
        }

        @Override
        public void OnChanged(float leftPosition) {
            //leftPosition ranges from 0 to w, so ratio goes from 0 to 1
            float ratio = leftPosition / w;
            //first half moves buttons from buttonGrid to buttonMiddle, second half from buttonMiddle to buttonList
            if (ratio >= 0 && ratio <=0.5){
                for(int i = 0; i<BTN_NUM; i++){
                    // Factor ratio * 2 runs 0 to 1. At 0.5 each button sits exactly on
                    // buttonMiddle, where the second half starts, so the buttons never jump.
                    // Columns are x, y, width, height; width and height are truncated to int.
                    btnArray[i].setX(Constant.buttonGrid[i][0] + ratio * 2 * (Constant.buttonMiddle[i][0] - Constant.buttonGrid[i][0]));
                    btnArray[i].setY(Constant.buttonGrid[i][1] + ratio * 2 * (Constant.buttonMiddle[i][1] - Constant.buttonGrid[i][1]));
                    btnArray[i].setWidth((int)(Constant.buttonGrid[i][2] + ratio * 2 * (Constant.buttonMiddle[i][2] - Constant.buttonGrid[i][2])));
                    btnArray[i].setHeight((int)(Constant.buttonGrid[i][3] + ratio * 2 * (Constant.buttonMiddle[i][3] - Constant.buttonGrid[i][3])));
                }
            } else {
                // Shifts the second half back to 0..0.5 so the same times-two factor applies. For
                // example, leftPosition 0.75w gives 0.75, then 0.25, then a factor of 0.5: halfway
                // from buttonMiddle to buttonList.
                ratio = (float)(ratio - 0.5);
                for(int i = 0; i<BTN_NUM; i++){
                    btnArray[i].setX(Constant.buttonMiddle[i][0] + ratio * 2 * (Constant.buttonList[i][0] - Constant.buttonMiddle[i][0]));
                    btnArray[i].setY(Constant.buttonMiddle[i][1] + ratio * 2 * (Constant.buttonList[i][1] - Constant.buttonMiddle[i][1]));
                    btnArray[i].setWidth((int)(Constant.buttonMiddle[i][2] + ratio * 2 * (Constant.buttonList[i][2] - Constant.buttonMiddle[i][2])));
                    btnArray[i].setHeight((int)(Constant.buttonMiddle[i][3] + ratio * 2 * (Constant.buttonList[i][3] - Constant.buttonMiddle[i][3])));
                }
            }
        }
    };

    //onClick method
    View.OnClickListener on = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Constant.vibrator(getActivity().getApplicationContext());

            if (view.getId() == R.id.button1) {
                Intent intent = new Intent(getActivity().getApplicationContext(), InEquation1.class);
                startActivity(intent);
                // Called after startActivity so the fade applies to this transition.
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            } else if (view.getId() == R.id.button2) {
                Intent intent = new Intent(getActivity().getApplicationContext(), InEquation2.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            } else if (view.getId() == R.id.button3) {
                Intent intent = new Intent(getActivity().getApplicationContext(), InEquation3.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            } else if (view.getId() == R.id.button4) {
                Intent intent = new Intent(getActivity().getApplicationContext(), InEquation4.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        View layout = inflater.inflate(R.layout.fragment_inequation, container, false);

        //set the title and slipButton listener
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText(R.string.solveinequs);
        RelativeLayout relativeLayoutSlip = (RelativeLayout) getActivity().findViewById(R.id.slipBtn);
        // Expects the slide button to be the first child of slipBtn.
        slideButton = (SlideButton) relativeLayoutSlip.getChildAt(0);
        slideButton.SetOnChangedListener(listener);
        slideButton.SetOnTouch(listener);

        screenW = Constant.screenW;
        density = Constant.density;
        FrameLayout frameView1 = (FrameLayout) layout.findViewById(R.id.FrameView1);
        // 310 dp converted to pixels.
        frameView1.setMinimumHeight((int) (310 * density));

        // Must be set before updateBtn below and before any switch change, since both use prefs.
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        //initial button elements and set click event
        btnArray = new Button[BTN_NUM];
        // Slider travel distance; every drag position is divided by it, so it must be nonzero
        // before the first drag arrives.
        w = SlideButton.w - SlideButton.hw;

        btnArray[0] = (Button)layout.findViewById(R.id.button1);
        btnArray[1] = (Button)layout.findViewById(R.id.button2);
        btnArray[2] = (Button)layout.findViewById(R.id.button3);
        btnArray[3] = (Button)layout.findViewById(R.id.button4);

        for(int i = 0; i<BTN_NUM; i++) {
            btnArray[i].setOnClickListener(on);
        }

        updateBtn();
        return layout;
    }

    /**
     * Update the button position, according to the mode switch settings
     */
    public void updateBtn(){

        // With no stored value the buttons start in the buttonGrid layout.
        if (prefs.getBoolean("tbl", false)) {
            for(int i = 0; i<BTN_NUM; i++){
                btnArray[i].setX(Constant.buttonList[i][0]);
                btnArray[i].setY(Constant.buttonList[i][1]);
                btnArray[i].setWidth((int)Constant.buttonList[i][2]);
                btnArray[i].setHeight((int)Constant.buttonList[i][3]);
            }
        } else {
            for(int i = 0; i < BTN_NUM; i ++){
                btnArray[i].setX(Constant.buttonGrid[i][0]);
                btnArray[i].setY(Constant.buttonGrid[i][1]);
                btnArray[i].setWidth((int)Constant.buttonGrid[i][2]);
                btnArray[i].setHeight((int)Constant.buttonGrid[i][3]);
            }
        }
    }
}
