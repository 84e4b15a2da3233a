/*
 * Computes the determinant of a square matrix the user types in, from 1×1 up to 9×9. myClick5
 * reads the size and myClick6 triggers the calculation. Both post their work to the shared static
 * handler: start() builds the grid of cells, and solve() reads the cells, picks integer, decimal
 * or fraction arithmetic, and hands the "det= …" text to onR through the static fields result and
 * inputValid. The slide switch chooses integer or fraction entry, keeps that choice in
 * preferences, and rebuilds any grid already shown. Every calculation also advances a shared
 * counter that decides when an interstitial or reward video ad is shown.
 */
package com.obnoza.equation;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.obnoza.equation.basics.Fraction;
import com.obnoza.equation.ui.SlideButton;

import java.lang.reflect.Array;

public class Linear1 extends Activity implements SlideButton.OnChangedListener {
    SlideButton slideSwitch;
    private InterstitialAd mInterstitialAd;
    private RewardVideoAd mRewardVideoAd;
    LinearLayout inputLayout, cellLayout;
    TableRow.LayoutParams cellParams;
    LinearLayout.LayoutParams dividerParams;
    TextView divider, title;
    Button sure, clear;
    /**
     * Static so the static handler callbacks can reach it; set in onCreate and cleared in
     * onDestroy, like the other static views below.
     */
    static ImageView load;
    ImageView back;
    RelativeLayout switchContainer;
    private Boolean checkState;
    static LinearLayout importLayout;
    static TextView output;
    static TableLayout table;
    EditText numText;
    /**
     * Built by solve and shown by onR, which shows it only while inputValid is true.
     */
    static String result;
    /**
     * Codes handled by handler: show or hide the progress image, show the solve result, or swap in
     * a newly built grid.
     */
    static final int SHOW_PROGRESS = 0, REFRESH = 1, REMOVE_PROGRESS = 2, REFRESHA = 3;
    /**
     * Reset to true at the start of each solve and set to false on any rejected cell, so onR then
     * leaves the output showing the default answer text.
     */
    static boolean inputValid;
    /**
     * Grid size, 1 to 9 once accepted by myClick5; start, solve and clear all loop over it, so it
     * must match the arrays built by the last start.
     */
    int numberOfx = 0;
    /**
     * input1 holds whole numbers or numerators; input2 holds denominators and is only allocated in
     * fraction mode.
     */
    EditText[][] input1, input2;
    String[][] inputS1,inputS2;
    double[][] inputDouble;
    long[][] inputLong1, inputLong2;
    Fraction[][] inputFraction;
    // 0 = decimal, 1 = integer, 2 = fraction
    private int state;
    /**
     * True once a grid has been built; changeToShi, changeToFen and clear do nothing while it is
     * false.
     */
    boolean flag = false;
    private SharedPreferences preferences;
    /**
     * Set when a reward video has loaded; solveThread shows the video only then and otherwise
     * falls back to an interstitial.
     */
    boolean videoAdOk = false;

    private void showAd() {
        mInterstitialAd.show(Linear1.this, null);
    }

    /**
     * Loads an interstitial and shows it as soon as it has loaded; a failed load is ignored.
     */
    private void fetchAd() {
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
     * Preloads a reward video so that it is ready by the next twentieth calculation.
     */
    private void loadPortraitAd() {
        mRewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID", new RewardVideoAd.RewardVideoLoadListener() {

            @Override
            public void onAdLoadSuccess() {
                videoAdOk = true;
            }

            @Override
            public void onAdLoadFailed(int i, String s) {

            }

            @Override
            public void onAdRequestSuccess() {

            }

        });
    }

    /**
     * Only dismissal acts: it marks the video as used and starts loading the next one.
     */
    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener()

    {

        @Override

        public void onPicAdEnd() {

        }

        @Override

        public void onVideoComplete() {

        }

        @Override

        public void onAdClick() {

        }

        @Override

        public void onAdFailed(String arg0) {

        }

        @Override

        public void onAdPresent() {

        }

        @Override

        public void onVideoPause() {

        }

        @Override

        public void onVideoStart() {

        }

        @Override

        public void onAdDismissed() {
            videoAdOk = false;
            loadPortraitAd();
        }

    };

    @Override
    protected void onDestroy() {
        // Any exception is swallowed so that the rest of the cleanup still runs.
        try {
            mInterstitialAd.destroy();
        } catch (Exception e) {

        }

        if (mRewardVideoAd != null)

        {

            mRewardVideoAd.recycle();

        }

        // Drops queued work and the static views, which would keep this finished screen and its
        // views in memory.
        handler.removeCallbacksAndMessages(null);
        load = null;
        importLayout = null;
        output = null;
        table = null;
        super.onDestroy();

    }

    /**
     * Handles the progress and refresh messages. The delayed runnables go through the same
     * handler, so a SHOW_PROGRESS sent just before a postDelayed call is handled before that work
     * starts.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    load.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    load.setVisibility(View.GONE);
                    break;
                case REFRESHA:
                    onR();
                    break;
                case REFRESH:
                    onRefresh();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Runs after start(): it replaces the old grid with the new table. The progress image is
     * hidden only when the queued REMOVE_PROGRESS message is handled after this returns.
     */
    protected static void onRefresh() {
        importLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        importLayout.addView(table);
    }

    protected final static void sendMessage(int msgID) {

        handler.sendMessage(handler.obtainMessage(msgID));

    }

    /**
     * Runs after solve(): it hides the progress image and shows the result only if the input
     * passed every check.
     */
    protected static void onR() {
        sendMessage(REMOVE_PROGRESS);
        if (inputValid) {
            output.setText(result);
            output.setEnabled(true);
        }
    }

    /**
     * Posted to handler rather than run on a new Thread, so it runs on the handler's looper. It
     * builds the grid, then queues REFRESH to display it.
     */
    Runnable startThread = new Runnable() {

        @Override
        public void run() {
            start();
            sendMessage(REFRESH);
        }
    };

    /**
     * Solves, queues the result display, then counts the calculation. With calc_num at 5, 10 or 15
     * an interstitial is fetched; at 20 or 40 the reward video is shown if it has loaded,
     * otherwise an interstitial. The %20 check comes first, so 20 never takes the every-fifth
     * branch.
     */
    Runnable solveThread = new Runnable() {

        @Override
        public void run() {
            solve();
            sendMessage(REFRESHA);
            Constant.calc_num++;
            if (Constant.calc_num % 20 == 0) {
                if (videoAdOk) mRewardVideoAd.showAd(Linear1.this, mRewardVideoInteractionListener);
                else fetchAd();
            } else if (Constant.calc_num % 5 == 0) {
                fetchAd();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear);
        mInterstitialAd = new InterstitialAd();
        mRewardVideoAd = new RewardVideoAd();
        loadPortraitAd();
        preferences = getPreferences(MODE_PRIVATE);
        // Restores the switch position saved under "sf5"; true means fraction entry.
        checkState = preferences.getBoolean("sf5", false);
        switchContainer = (RelativeLayout) findViewById(R.id.slipBtn);
        slideSwitch = new SlideButton(this, R.drawable.sf_bg_on, R.drawable.sf_bg_off);
        slideSwitch.SetOnChangedListener(this);
        slideSwitch.setCheckState(checkState);
        // The switch is sized from SlideButton.w and SlideButton.h and placed at the container's
        // top left corner.
        AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(SlideButton.w, SlideButton.h, 0, 0);
        switchContainer.addView(slideSwitch, tempLayout);
        load = (ImageView) findViewById(R.id.load);
        load.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.backarrow);
        numText = (EditText) findViewById(R.id.editText1);
        importLayout = (LinearLayout) findViewById(R.id.input);
        sure = (Button) findViewById(R.id.sure);
        // Solve and clear stay disabled until a valid size has built a grid.
        sure.setEnabled(false);
        clear = (Button) findViewById(R.id.clear);
        clear.setEnabled(false);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.redet);
        output = (TextView) findViewById(R.id.output);
        // A long press on the result opens the context menu, which copies the result.
        registerForContextMenu(output);
        output.setEnabled(false);
        cellParams = new TableRow.LayoutParams();
        cellParams.setMargins(10, 0, 10, 0);
        // Fraction dividers are 4 dp tall, scaled by Constant.density.
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * Constant.density));
        dividerParams.setMargins(0, 2, 0, 2);
        // flag is still false here, so changeToFen and changeToShi build nothing; only the mode is
        // set.
        if (checkState) {
            state = Constant.fenshu;
            changeToFen();
        } else {
            state = Constant.zheng;
            changeToShi();
        }
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constant.vibrator(Linear1.this);
                flag = false;
                finish();
            }
        });
    }


    /**
     * A long press copies the current output text to the clipboard and shows a toast before the
     * default handling.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        Constant.vibrator(Linear1.this);
        Toast.makeText(Linear1.this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(output.getText().toString());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Builds a new n×n table for the current mode. Integer mode uses one cell per entry, accepting
     * a sign and a decimal point. Fraction mode stacks a numerator (signed, no point), a divider
     * and a digits-only denominator. The hints "0" and "1" match the values that solve uses for
     * blank cells.
     */
    public void start() {
        flag = true;
        // A new table is built each time; onRefresh removes the old one from importLayout.
        table = new TableLayout(this);
        input1 = new EditText[numberOfx][numberOfx];
        if (state == Constant.fenshu) {
            input2 = new EditText[numberOfx][numberOfx];
        }
        table.setBackgroundResource(R.drawable.line1);
        // The old answer is cleared, since it no longer matches the new grid.
        output.setText(R.string.answer);
        output.setEnabled(false);
        for (int i = 0; i < numberOfx; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setPadding(0, 8, 0, 8);
            table.addView(tableRow);
            if (state == Constant.zheng) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        input1[i][j] = new EditText(this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);

                        input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);
                        tableRow.addView(input1[i][j], cellParams);
                    } catch (Exception e) {
                    }
                }
            } else if (state == Constant.fenshu) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        input1[i][j] = new EditText(this);
                        input1[i][j].setBackgroundResource(R.drawable.edittext_state);

                        input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        input1[i][j].setHint("0");
                        input1[i][j].setMinEms(2);
                        input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[i][j].setPadding(5, 5, 5, 5);
                        input1[i][j].setTextSize(20);

                        input2[i][j] = new EditText(this);
                        input2[i][j].setBackgroundResource(R.drawable.edittext_state);

                        input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
                        input2[i][j].setHint("1");
                        input2[i][j].setMinEms(2);
                        input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                        input2[i][j].setPadding(5, 5, 5, 5);
                        input2[i][j].setTextSize(20);

                        // A new divider and cell layout are created for every cell, because an
                        // Android view can only have one parent.
                        divider = new TextView(this);
                        divider.setBackgroundResource(R.drawable.line);
                        cellLayout = new LinearLayout(this);
                        cellLayout.setOrientation(LinearLayout.VERTICAL);
                        cellLayout.addView(input1[i][j], cellParams);
                        cellLayout.addView(divider, dividerParams);
                        cellLayout.addView(input2[i][j], cellParams);
                        tableRow.addView(cellLayout, cellParams);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Copies the text of every cell and validates it. It then parses the cells as longs, doubles
     * or Fractions, depending on the mode and on whether any cell contains a decimal point, and
     * stores the determinant text from Constant.getDet in result.
     */
    public void solve() {
        inputS1 = new String[numberOfx][numberOfx];
        inputValid = true;
        for (int i = 0; i < numberOfx; i++) {
            for (int j = 0; j < numberOfx; j++) {
                inputS1[i][j] = input1[i][j].getText().toString();
                // A trailing point, as in "3.", is dropped so the cell still counts as an integer
                // and does not switch the mode.
                if (inputS1[i][j].endsWith(".")) {
                    inputS1[i][j] = inputS1[i][j].replace(".", "");
                }
                // One cell with a point switches the whole matrix to decimal, even in fraction
                // mode, where the denominators are then ignored. Cells without a point are limited
                // to 18 characters, which keeps any such digit string, signed or not, inside the
                // range of long.
                if (inputS1[i][j].contains(".")) {
                    state = Constant.xiaoshu;
                } else if (inputS1[i][j].length() > 18) {
                    Toast.makeText(Linear1.this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT).show();
                    output.setText(R.string.answer);
                    output.setEnabled(false);
                    inputValid = false;
                    // This break leaves only the current row's loop; the later rows are still
                    // scanned, but inputValid stays false.
                    break;
                }
            }
        }

        // Denominators are length-checked only if the numerators passed and the mode is still
        // fraction.
        if (inputValid) {
            if (state == Constant.fenshu) {
                inputS2 = new String[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j < numberOfx; j++) {
                        inputS2[i][j] = input2[i][j].getText().toString();
                        if (inputS2[i][j].length() > 18) {
                            Toast.makeText(Linear1.this, "!!! " + getResources().getString(R.string.toolarge) + " !!!", Toast.LENGTH_SHORT).show();
                            output.setText(R.string.answer);
                            output.setEnabled(false);
                            inputValid = false;
                            break;
                        }
                    }
                }
            }
        }

        // Integer and fraction modes both read input1 as longs; a blank or unparsable cell becomes
        // 0.
        if (inputValid && (state == Constant.zheng | state == Constant.fenshu)) {
            inputLong1 = new long[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
                    } catch (Exception e) {
                        inputLong1[i][j] = 0;
                    }
                }
            }
        } else if (inputValid) {
            // The decimal path, reached only after a cell with a point switched the mode; cells
            // that fail to parse become 0.
            inputDouble = new double[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        inputDouble[i][j] = Double.parseDouble(inputS1[i][j]);
                    } catch (Exception e) {
                        inputDouble[i][j] = 0;
                    }
                }
            }
        }

        // A blank or unparsable denominator defaults to 1; an explicit 0 rejects the whole input.
        if (inputValid && state == Constant.fenshu) {
            inputLong2 = new long[numberOfx][numberOfx];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    try {
                        inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
                    } catch (Exception e) {
                        inputLong2[i][j] = 1;
                    }
                    if (inputLong2[i][j] == 0) {
                        Toast.makeText(Linear1.this, "!!! " + getResources().getString(R.string.fmnotzero) + " !!!", Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        output.setEnabled(false);
                        inputValid = false;
                        break;
                    }
                }
            }

            if (inputValid) {
                // Each entry is wrapped in a Fraction, which divides both parts by Constant.gcd
                // and moves the sign to the numerator.
                inputFraction = new Fraction[numberOfx][numberOfx];
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j < numberOfx; j++) {
                        inputFraction[i][j] = new Fraction(inputLong1[i][j], inputLong2[i][j]);
                    }
                }
            }
        }

        // For example, the integer matrix 1 2 / 3 4 gives "det= " followed by getDet's value for
        // it. Fraction results are formatted through Constant.suitF.
        if (inputValid) {
            result = "det= ";
            if (state == Constant.zheng) result += Constant.getDet(inputLong1, numberOfx);
            else if (state == Constant.xiaoshu) result += Constant.getDet(inputDouble, numberOfx);
            else if (state == Constant.fenshu)
                result += Constant.suitF(Constant.getDet(inputFraction, numberOfx));

        }
        // Restores the mode from the switch, which undoes any switch to decimal. A fraction grid
        // solved as decimal because one cell held "0.5" still reads its denominators on the next
        // solve.
        if (checkState) state = Constant.fenshu;
        else state = Constant.zheng;
    }

    /**
     * Takes the size from numText. "3" builds a 3×3 grid. "12", "0" or "abc" (which parses to 0)
     * fail the 1–9 range check, so the grid is removed, the buttons are disabled and flag is
     * cleared.
     */
    public void myClick5(View v) {
        Constant.vibrator(Linear1.this);
        try {
            numberOfx = Integer.parseInt(numText.getText().toString());
        } catch (Exception e) {
            numberOfx = 0;
        }
        if (numberOfx > 0 & numberOfx < 10) {
            // Sizes 5 to 9 first show a toast asking the user to wait.
            if (numberOfx > 4) Toast.makeText(Linear1.this, R.string.wait, Toast.LENGTH_LONG).show();
            sure.setEnabled(true);
            clear.setEnabled(true);
            sendMessage(SHOW_PROGRESS);
            // The short delay lets the queued SHOW_PROGRESS be handled before the grid is built.
            handler.postDelayed(startThread, 10);
        } else {
            sure.setEnabled(false);
            clear.setEnabled(false);
            importLayout.removeAllViews();
            importLayout.setBackgroundColor(getResources().getColor(R.color.clear));
            output.setText(R.string.answer);
            output.setEnabled(false);
            flag = false;
            Toast.makeText(Linear1.this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress image, then runs solveThread 25 ms later on the handler.
     */
    public void myClick6(View v) {
        Constant.vibrator(Linear1.this);
        sendMessage(SHOW_PROGRESS);
        handler.postDelayed(solveThread, 25);
    }

    /**
     * Rebuilds an existing grid in the mode the caller has already stored in state.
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

    /**
     * Empties every cell, including the denominators in fraction mode, and resets the output. It
     * does nothing before a grid exists.
     */
    public void clear(View v) {
        Constant.vibrator(Linear1.this);
        if (flag) {
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    input1[i][j].setText("");
                }
            }
            // input2 exists only when the grid was built in fraction mode, which state still
            // matches here.
            if (state == Constant.fenshu) {
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j < numberOfx; j++) {
                        input2[i][j].setText("");
                    }
                }
            }
            output.setText(R.string.answer);
            output.setEnabled(false);
        }
    }

    /**
     * Saves the new position with a synchronous commit, then sets state before rebuilding so that
     * start builds the matching layout.
     */
    @Override
    public void OnChanged(boolean CheckState) {
        Constant.vibrator(Linear1.this);
        checkState = CheckState;
        preferences.edit().putBoolean("sf5", CheckState).commit();
        if (CheckState) {
            state = Constant.fenshu;
            changeToFen();
            Toast.makeText(Linear1.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
        } else {
            state = Constant.zheng;
            changeToShi();
            Toast.makeText(Linear1.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnChanged(float change) {

    }
}
