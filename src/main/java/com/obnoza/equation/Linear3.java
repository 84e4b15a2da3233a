/*
 * Activity for matrix work: the user picks a size from 1 to 9, fills an n×n grid, and gets a
 * "detA=" line plus, when solve.invertible is set, an answer table under an "A⁻¹ =" header. A
 * slide switch, saved in preferences, picks between the Constant.zheng and Constant.fenshu entry
 * modes; solve() may switch to Constant.xiaoshu for one run when a cell holds a dot. Each button
 * sends SHOW_PROGRESS and then posts a Runnable to the static handler with a short delay. The
 * Runnable builds views into static fields and sends REFRESH or REFRESHA, and the handler's static
 * methods put those views on screen. Every fifth calculation also loads an interstitial ad, and
 * every twentieth shows a reward video if one is ready.
 */
package com.obnoza.equation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.obnoza.equation.inv.Solve2;
import com.obnoza.equation.ui.SlideButton;

/**
 * Registered with the SlideButton made in onCreate, so each switch change arrives in
 * OnChanged(boolean).
 */
public class Linear3 extends Activity implements SlideButton.OnChangedListener {
    /**
     * solve() writes inputValid and resultText and onR() reads them. These and the views below are
     * static so the static handler and its static callbacks can reach them without an Activity
     * reference; onDestroy nulls the views.
     */
    static boolean inputValid;
    static String resultText;
    static TextView output;
    static TableLayout inputTable;
    static TableLayout answerTable;
    static LinearLayout outputl;
    static LinearLayout inputLayout;
    static LinearLayout determinantLayout;
    static LinearLayout inverseHeader;
    static LinearLayout answerLayout;
    static ImageView load;
    static Solve2 solve;
    ImageView back;
    TextView title;
    EditText numText;
    Button sure;
    Button clear;
    /**
     * input1 holds the cell at each position: the only cell in zheng mode, the upper cell in
     * fenshu mode. input2 holds the lower cells and is allocated only when start() runs in fenshu
     * mode.
     */
    EditText[][] input1;
    EditText[][] input2;
    String[][] inputS1;
    String[][] inputS2;
    /**
     * Parsed copies of the cell text, rebuilt by every solve() run; only the arrays the current
     * mode needs are filled.
     */
    long[][] inputLong1;
    long[][] inputLong2;
    Fraction[][] inputFraction;
    double[][] inputDouble;
    /**
     * Scratch fields reused for each view built in initL, start and ans; after a build they refer
     * only to the last view made.
     */
    LinearLayout fractionCell;
    TextView dividerView;
    TableRow.LayoutParams cellParams;
    LinearLayout.LayoutParams dividerParams;
    LinearLayout.LayoutParams fractionBarParams;
    LinearLayout.LayoutParams headerParams;
    SlideButton slideSwitch;
    RelativeLayout slideHolder;
    /**
     * checkState mirrors the switch and the saved preference. state is the working mode: it is set
     * from checkState, and solve() may set it to xiaoshu for one run.
     */
    private Boolean checkState;
    private SharedPreferences shp;
    private int state;
    private InterstitialAd mInterstitialAd;
    private RewardVideoAd mRewardVideoAd;
    /**
     * numberOfx stays 0 until myClick5 accepts a size. flag turns true once start() builds a grid
     * and gates rebuilds and clear(). videoAdOk is true while a loaded reward video waits to be
     * shown.
     */
    int numberOfx = 0;
    boolean flag = false;
    boolean videoAdOk = false;
    /**
     * Of these callbacks only the dismissal does anything; the others are empty.
     */
    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdPresent() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdDismissed() {
            // The shown video is used up, so the flag is cleared and a new video is loaded, ready
            // for the next twentieth calculation.
            videoAdOk = false;
            loadPortraitAd();
        }

        @Override
        public void onAdFailed(String msg) {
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
     * Message codes for the static handler: show or hide the load indicator, and swap in the new
     * input grid (REFRESH) or answer views (REFRESHA).
     */
    static final int SHOW_PROGRESS = 0;
    static final int REFRESH = 1;
    static final int REMOVE_PROGRESS = 2;
    static final int REFRESHA = 3;
    /**
     * Every view change that follows a Runnable's work goes through this handler, which runs the
     * matching static method for each code.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    load.setVisibility(View.VISIBLE);
                    break;
                case REFRESH:
                    // Puts the freshly built inputTable on screen.
                    onRefresh();
                    break;
                case REMOVE_PROGRESS:
                    load.setVisibility(View.GONE);
                    break;
                case REFRESHA:
                    // Puts the answer views built by solve() on screen.
                    onR();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds the grid, then queues REFRESH so onRefresh swaps it in. Callers post this with a 10
     * ms delay after sending SHOW_PROGRESS with none, so the indicator message is handled first.
     */
    Runnable startThread = new Runnable() {
        @Override
        public void run() {
            start();
            sendMessage(REFRESH);
        }
    };
    /**
     * Runs a calculation, queues REFRESHA to show it, then counts it for ads.
     */
    Runnable solveThread = new Runnable() {
        @Override
        public void run() {
            solve();
            sendMessage(REFRESHA);
            Constant.calc_num++;
            // Worked schedule: calc_num 5, 10 and 15 load an interstitial. At 20 and 40 the reward
            // video is shown if videoAdOk, otherwise an interstitial loads. Counts such as 7
            // trigger nothing.
            if (Constant.calc_num % 20 == 0) {
                if (videoAdOk) {
                    mRewardVideoAd.showAd(Linear3.this, mRewardVideoInteractionListener);
                } else {
                    fetchAd();
                }
            } else if (Constant.calc_num % 5 == 0) {
                fetchAd();
            }
        }
    };

    /**
     * Drops the old grid before adding the new table. REMOVE_PROGRESS is queued rather than run
     * here, so the indicator hides when the handler next gets to it.
     */
    static protected void onRefresh() {
        inputLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        inputLayout.addView(inputTable);
    }

    /**
     * Wraps obtainMessage so every caller sends bare codes through the one static handler.
     */
    static protected final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    /**
     * Answer views are shown only for valid input and only when solve.invertible is set. determinantLayout
     * is null when ans() draws no scalar prefix.
     */
    static protected void onR() {
        // The old answer is removed on every run. So an invalid or non-invertible run leaves only
        // the text in output and no stale table.
        answerLayout.removeAllViews();
        sendMessage(REMOVE_PROGRESS);
        if (inputValid) {
            output.setText(resultText);
            // With a non-invertible matrix, resultText is shown but the header and table are left
            // out.
            if (solve.invertible) {
                answerLayout.addView(inverseHeader);
                if (determinantLayout != null) {
                    answerLayout.addView(determinantLayout);
                }
                answerLayout.addView(answerTable);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear);
        // Both ad objects are created before loadPortraitAd, which uses mRewardVideoAd at once, so
        // a video can be ready before the first twentieth calculation.
        mInterstitialAd = new InterstitialAd();

        mRewardVideoAd = new RewardVideoAd();
        loadPortraitAd();

        // getPreferences gives a file private to this activity. The saved switch position decides
        // the starting mode and is false, meaning zheng mode, when never saved.
        shp = getPreferences(MODE_PRIVATE);
        checkState = shp.getBoolean("sf7", false);
        slideHolder = (RelativeLayout) findViewById(R.id.slipBtn);
        slideSwitch = new SlideButton(this, R.drawable.sf_bg_on, R.drawable.sf_bg_off);
        slideSwitch.SetOnChangedListener(this);
        slideSwitch.setCheckState(checkState);
        // The holder is sized to the SlideButton's own static w and h and placed at 0,0.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(SlideButton.w, SlideButton.h, 0, 0);
        slideHolder.addView(slideSwitch, lp);


        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.rematrix));
        answerLayout = (LinearLayout) findViewById(R.id.an);
        load = (ImageView) findViewById(R.id.load);
        load.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.backarrow);
        numText = (EditText) findViewById(R.id.editText1);
        inputLayout = (LinearLayout) findViewById(R.id.input);
        outputl = (LinearLayout) findViewById(R.id.outputl);
        sure = (Button) findViewById(R.id.sure);
        sure.setText(getResources().getString(R.string.getmatrix));
        sure.setEnabled(false);
        clear = (Button) findViewById(R.id.clear);
        clear.setEnabled(false);
        output = (TextView) findViewById(R.id.output);
        // These params objects are shared by many views built later, so changing one changes every
        // cell or bar that uses it.
        cellParams = new TableRow.LayoutParams();
        cellParams.setMargins(10, 0, 10, 0);
        // The bar is 4 density units thick; at a density of 2.0 that is (int)(4 × 2.0) = 8 pixels.
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * Constant.density));
        dividerParams.setMargins(0, 2, 0, 2);
        fractionBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * Constant.density));
        headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.TOP;
        // Must come after headerParams is set, because initL lays out the "-1" text with it.
        initL();
        // flag is still false here, so changeToFen and changeToShi build no grid; this only sets
        // state for the first start().
        if (checkState) {
            state = Constant.fenshu;
            changeToFen();
        } else {
            state = Constant.zheng;
            changeToShi();
        }
        // Resets flag before finishing so no pending rebuild treats the grid as present.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constant.vibrator(Linear3.this);
                flag = false;
                Linear3.this.finish();
            }
        });
    }

    // 加载插屏广告
    private void fetchAd() {
        // The interstitial is shown as soon as it loads. A failed load is ignored, so that
        // calculation shows no ad.
        mInterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID", new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                // 展示插屏广告
                showAd();
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // 加载失败
            }
        });
    }

    // 展示插屏广告
    private void showAd() {
        mInterstitialAd.show(this, null);
    }

    /**
     * Loads a reward video and sets videoAdOk on success. On failure videoAdOk stays false, and
     * the twentieth calculation falls back to fetchAd().
     */
    private void loadPortraitAd() {
        String posId = "YOUR_REWARD_VIDEO_AD_ID";
        mRewardVideoAd.loadAd(posId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                videoAdOk = true;
            }

            @Override
            public void onAdRequestSuccess() {
            }


            @Override
            public void onAdLoadFailed(int code, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from destroy are swallowed so the reward video and the static views are
            // still released.
            mInterstitialAd.destroy();
        } catch (Exception e) {
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.recycle();
        }
        // Drops queued work and the static views, which would keep this finished screen and its
        // views in memory.
        handler.removeCallbacksAndMessages(null);
        output = null;
        inputTable = answerTable = null;
        outputl = inputLayout = determinantLayout = inverseHeader = answerLayout = null;
        load = null;
        super.onDestroy();
    }

    /**
     * Builds the "A⁻¹ =" header that onR places above the answer. It is made once per activity and
     * reused for every answer.
     */
    public void initL() {
        inverseHeader = new LinearLayout(this);
        inverseHeader.setOrientation(LinearLayout.HORIZONTAL);
        inverseHeader.setGravity(Gravity.TOP);
        TextView aText = new TextView(this), powerText = new TextView(this), equalText = new TextView(this);
        aText.setText("A");
        aText.setTextSize(25);
        aText.setTextColor(Color.WHITE);
        // The "-1" is smaller than the "A" and sits in its own cell with 10 px of top padding,
        // which lines it up as a raised exponent beside the letter.
        powerText.setText("-1");
        powerText.setTextSize(12);
        powerText.setTextColor(Color.WHITE);
        fractionCell = new LinearLayout(this);
        fractionCell.addView(powerText, headerParams);
        fractionCell.setPadding(0, 10, 0, 0);
        equalText.setText("= ");
        equalText.setTextSize(30);
        equalText.setTextColor(Color.WHITE);
        inverseHeader.addView(aText);
        inverseHeader.addView(fractionCell);
        inverseHeader.addView(equalText);
    }

    /**
     * Builds a numberOfx × numberOfx grid. Each TableRow is one matrix row x. In
     * fraction mode each cell is a numerator over a bar over a denominator, and input2 is
     * allocated only in that mode.
     */
    public void start() {
        // flag is set first so later mode changes and clear() know a grid exists.
        flag = true;
        inputTable = new TableLayout(this);
        input1 = new EditText[numberOfx][numberOfx];
        if (state == Constant.fenshu) {
            input2 = new EditText[numberOfx][numberOfx];
        }
        inputTable.setBackgroundResource(R.drawable.line2);
        // A rebuilt grid makes any shown answer stale, so the text and answer views are reset.
        output.setText(R.string.answer);
        answerLayout.removeAllViews();
        for (int x = 0; x < numberOfx; x++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            inputTable.addView(row);
            if (state == Constant.zheng) {
                for (int y = 0; y < numberOfx; y++) {
                    try {
                        input1[x][y] = new EditText(this);
                        input1[x][y].setBackgroundResource(R.drawable.edittext_state);
                        // Zheng cells accept signed decimals. A dot typed here makes solve() take
                        // the double path for that run.
                        input1[x][y].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        input1[x][y].setHint("0");
                        input1[x][y].setMinEms(2);
                        input1[x][y].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[x][y].setPadding(5, 5, 5, 5);
                        input1[x][y].setTextSize(20);
                        row.addView(input1[x][y], cellParams);
                    } catch (Exception e) {
                    }
                }
            } else if (state == Constant.fenshu) {
                for (int y = 0; y < numberOfx; y++) {
                    try {
                        input1[x][y] = new EditText(this);
                        input1[x][y].setBackgroundResource(R.drawable.edittext_state);
                        // The upper cell takes signed integers only and the lower cell takes
                        // unsigned integers only, so a sign is entered above.
                        input1[x][y].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        input1[x][y].setHint("0");
                        input1[x][y].setMinEms(2);
                        input1[x][y].setGravity(Gravity.CENTER_HORIZONTAL);
                        input1[x][y].setPadding(5, 5, 5, 5);
                        input1[x][y].setTextSize(20);

                        input2[x][y] = new EditText(this);
                        input2[x][y].setBackgroundResource(R.drawable.edittext_state);
                        input2[x][y].setInputType(InputType.TYPE_CLASS_NUMBER);
                        input2[x][y].setHint("1");
                        input2[x][y].setMinEms(2);
                        input2[x][y].setGravity(Gravity.CENTER_HORIZONTAL);
                        input2[x][y].setPadding(5, 5, 5, 5);
                        input2[x][y].setTextSize(20);

                        // Each position becomes a vertical stack of upper cell, line drawable and
                        // lower cell, added to the row as one view.
                        dividerView = new TextView(this);
                        dividerView.setBackgroundResource(R.drawable.line);
                        fractionCell = new LinearLayout(this);
                        fractionCell.setOrientation(LinearLayout.VERTICAL);
                        fractionCell.addView(input1[x][y], cellParams);
                        fractionCell.addView(dividerView, dividerParams);
                        fractionCell.addView(input2[x][y], cellParams);
                        row.addView(fractionCell, cellParams);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Reads every cell, checks it, parses it into the arrays for the current mode, and builds
     * Solve2 from them. It fills resultText and the answer views for onR, then resets state from
     * checkState, because a dot may have switched this run to xiaoshu.
     */
    public void solve() {
        inputS1 = new String[numberOfx][numberOfx];
        inputValid = true;
        for (int x = 0; x < numberOfx; x++) {
            for (int y = 0; y < numberOfx; y++) {
                inputS1[x][y] = input1[x][y].getText().toString();
                // A trailing dot is dropped so "3." counts as the integer 3 and does not switch to
                // the decimal path.
                if (inputS1[x][y].endsWith(".")) {
                    inputS1[x][y] = inputS1[x][y].replace(".", "");
                }
                // One dotted cell, such as "2.5", moves the whole matrix to the double path.
                if (inputS1[x][y].contains(".")) {
                    state = Constant.xiaoshu;
                } else {
                    // Any 18-character integer string fits in a long, because the long maximum has
                    // 19 digits. Longer strings are refused before Long.parseLong could overflow.
                    if (inputS1[x][y].length() > 18) {
                        Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!",
                                Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        // break leaves only the inner loop; later rows are still read, but
                        // inputValid stays false.
                        break;
                    }
                }
            }
        }
        // Lower cells go through the same length limit, but only in fenshu mode, where input2
        // exists.
        if (inputValid && state == Constant.fenshu){
            inputS2 = new String[numberOfx][numberOfx];
            for (int x = 0; x < numberOfx; x++) {
                for (int y = 0; y < numberOfx; y++) {
                    inputS2[x][y] = input2[x][y].getText().toString();
                    if (inputS2[x][y].length() > 18) {
                        Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) + " !!!",
                                Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                }
            }
        }
        // An empty cell cannot be parsed and becomes 0, which matches its "0" hint.
        if (inputValid && (state == Constant.fenshu | state == Constant.zheng)) {
            //input1
            inputLong1 = new long[numberOfx][numberOfx];
            for (int x = 0; x < numberOfx; x++) {
                for (int y = 0; y < numberOfx; y++) {
                    try {
                        inputLong1[x][y] = Long.parseLong(inputS1[x][y]);
                    } catch (Exception e) {
                        inputLong1[x][y] = 0;
                    }
                }
            }
        } else if (inputValid) {
            // Decimal path: every cell, including dot-free ones, is parsed as a double, and empty
            // cells become 0.
            inputDouble = new double[numberOfx][numberOfx];
            for (int x = 0; x < numberOfx; x++) {
                for (int y = 0; y < numberOfx; y++) {
                    try {
                        inputDouble[x][y] = Double.parseDouble(inputS1[x][y]);
                    } catch (Exception e) {
                        inputDouble[x][y] = 0;
                    }
                }
            }
        }
        if (inputValid && state == Constant.fenshu) {
            inputLong2 = new long[numberOfx][numberOfx];
            for (int x = 0; x < numberOfx; x++) {
                for (int y = 0; y < numberOfx; y++) {
                    try {
                        inputLong2[x][y] = Long.parseLong(inputS2[x][y]);
                    } catch (Exception e) {
                        // An empty lower cell becomes 1, which matches its "1" hint, so a bare
                        // upper value acts as a whole number.
                        inputLong2[x][y] = 1;
                    }
                    // A lower value of 0 is refused with a message, and no Fraction is built from
                    // that run.
                    if (inputLong2[x][y] == 0) {
                        Toast.makeText(this,
                                "!!! " + getResources().getString(R.string.fmnotzero) + " !!!",
                                Toast.LENGTH_SHORT).show();
                        output.setText(R.string.answer);
                        answerLayout.removeAllViews();
                        inputValid = false;
                        break;
                    }
                }
            }
            if (inputValid) {
                // Built only after every lower value has passed the zero check.
                inputFraction = new Fraction[numberOfx][numberOfx];
                for (int x = 0; x < numberOfx; x++) {
                    for (int y = 0; y < numberOfx; y++) {
                        inputFraction[x][y] = new Fraction(inputLong1[x][y], inputLong2[x][y]);
                    }
                }
            }
        }
        if (inputValid) {
            // resultText starts with "detA= ". An invertible matrix adds its determinant, and a
            // singular one adds "0" and the withoutc message.
            resultText = "detA= ";
            if (state == Constant.zheng) {
                solve = new Solve2(numberOfx, inputLong1);
                if (solve.invertible) {
                    resultText += solve.detl;
                    solve.sl();
                    // The long path passes solve.detl / solve.m as the scalar that ans draws
                    // before the table.
                    ans(solve.detl / solve.m, solve.answerl);
                } else {
                    resultText += "0\n" + getResources().getString(R.string.withoutc) + "!!!";
                }
            } else if (state == Constant.xiaoshu) {
                solve = new Solve2(numberOfx, inputDouble);
                if (solve.invertible) {
                    resultText += solve.detd;
                    solve.sd();
                    ans(solve.answerd);
                } else {
                    resultText += "0\n" + getResources().getString(R.string.withoutc) + "!!!";
                }
            } else if (state == Constant.fenshu) {
                solve = new Solve2(numberOfx, inputFraction);
                if (solve.invertible) {
                    // The fraction determinant is formatted with Constant.suitF, while the other
                    // paths append the raw number.
                    resultText += Constant.suitF(solve.detf);
                    solve.sf();
                    ans(solve.answerf);
                } else {
                    resultText += "0\n" + getResources().getString(R.string.withoutc) + "!!!";
                }
            }
        }
        // Restores the mode chosen on the switch, so a dot in one run does not carry over to the
        // next grid or run.
        if (checkState) {
            state = Constant.fenshu;
        } else {
            state = Constant.zheng;
        }
    }

    /**
     * Builds the scalar prefix and the answer table. For m = 1 there is no prefix and
     * determinantLayout is null. For m = -1 only "-1" is drawn. For m = -6 it is "-1" over a bar
     * over "6", and for m = 4 it is "1" over a bar over "4".
     */
    public void ans(long m, long[][] answer) {
        if (m != 1) {
            determinantLayout = new LinearLayout(this);
            determinantLayout.setOrientation(LinearLayout.VERTICAL);
            determinantLayout.setPadding(0, 0, 5, 0);
            TextView multiText = new TextView(this);
            multiText.setGravity(Gravity.CENTER_HORIZONTAL);
            if (m < 0) {
                multiText.setText("-1");
            } else {
                multiText.setText("1");
            }
            multiText.setTextSize(20);
            multiText.setTextColor(Color.WHITE);
            determinantLayout.addView(multiText, cellParams);
            if (m != -1) {
                dividerView = new TextView(this);
                TextView deText = new TextView(this);
                deText.setGravity(Gravity.CENTER_HORIZONTAL);
                deText.setTextSize(20);
                deText.setTextColor(Color.WHITE);
                dividerView.setBackgroundResource(R.drawable.line);
                deText.setText(Math.abs(m) + "");
                determinantLayout.addView(dividerView, fractionBarParams);
                determinantLayout.addView(deText, cellParams);
            }
        } else {
            determinantLayout = null;
        }
        // Each solve run builds a new table, which onR then adds.
        answerTable = new TableLayout(this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                try {
                    TextView num = new TextView(this);
                    num.setGravity(Gravity.CENTER_HORIZONTAL);
                    num.setTextSize(20);
                    // The table is transposed: screen row i, column j shows answer[j][i].
                    num.setText(answer[j][i] + "");
                    num.setTextColor(Color.WHITE);
                    row.addView(num, cellParams);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Decimal answers get no scalar prefix, so onR adds only the header and the table.
     */
    public void ans(double[][] answer) {
        determinantLayout = null;
        answerTable = new TableLayout(this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                try {
                    TextView num = new TextView(this);
                    num.setGravity(Gravity.CENTER_HORIZONTAL);
                    num.setTextSize(20);
                    // Same transposed order as the long version: screen row i, column j shows
                    // answer[j][i].
                    num.setText(answer[j][i] + "");
                    num.setTextColor(Color.WHITE);
                    row.addView(num, cellParams);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fraction answers get no scalar prefix. Each cell draws fz, and below it a bar and fm unless
     * fm is 1.
     */
    public void ans(Fraction[][] answer) {
        determinantLayout = null;
        answerTable = new TableLayout(this);
        answerTable.setBackgroundResource(R.drawable.line2);
        for (int i = 0; i < numberOfx; i++) {
            TableRow row = new TableRow(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, 8, 0, 8);
            answerTable.addView(row);
            for (int j = 0; j < numberOfx; j++) {
                try {
                    fractionCell = new LinearLayout(this);
                    fractionCell.setOrientation(LinearLayout.VERTICAL);
                    TextView num = new TextView(this);
                    num.setGravity(Gravity.CENTER_HORIZONTAL);
                    num.setTextSize(20);
                    num.setText(answer[j][i].fz + "");
                    num.setTextColor(Color.WHITE);
                    fractionCell.addView(num, cellParams);
                    // A cell with fm equal to 1, such as fz 3, shows just "3" with no bar.
                    if (answer[j][i].fm != 1) {
                        dividerView = new TextView(this);
                        dividerView.setBackgroundResource(R.drawable.line);
                        TextView deNum = new TextView(this);
                        deNum.setGravity(Gravity.CENTER_HORIZONTAL);
                        deNum.setTextSize(20);
                        deNum.setText(answer[j][i].fm + "");
                        deNum.setTextColor(Color.WHITE);
                        fractionCell.addView(dividerView, fractionBarParams);
                        fractionCell.addView(deNum, cellParams);
                    }
                    row.addView(fractionCell, cellParams);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads the requested size and either builds a grid or resets the screen.
     */
    public void myClick5(View view) {
        Constant.vibrator(this);
        try {
            // A non-numeric or empty entry becomes 0 and falls to the reset branch.
            numberOfx = Integer.parseInt(numText.getText().toString());
        } catch (Exception e) {
            numberOfx = 0;
        }
        // Only sizes 1 to 9 build a grid; 5 to 9 also warn that building takes a while. For
        // example, 3 builds at once, while 0 or 12 resets.
        if (numberOfx > 0 && numberOfx < 10) {
            if (numberOfx > 4)
                Toast.makeText(this, R.string.wait, Toast.LENGTH_LONG).show();
            sure.setEnabled(true);
            clear.setEnabled(true);
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        } else {//未输入，或数字太大图层不能显示
            sure.setEnabled(false);
            clear.setEnabled(false);
            inputLayout.removeAllViews();
            inputLayout.setBackgroundColor(getResources().getColor(R.color.clear));
            answerLayout.removeAllViews();
            output.setText(R.string.answer);
            flag = false;
            Toast.makeText(this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the calculation through solveThread with a 25 ms delay, so the indicator appears before
     * the work starts.
     */
    public void myClick6(View view) {
        Constant.vibrator(this);
        sendMessage(SHOW_PROGRESS);
        handler.postDelayed(solveThread, 25);
    }

    /**
     * Rebuilds the grid in the mode already stored in state, but only if a grid exists. Otherwise
     * nothing happens until myClick5.
     */
    public void changeToShi() {
        if (flag) {
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        }
    }

    /**
     * Same body as changeToShi; the mode comes from state, set by the caller before the call.
     */
    public void changeToFen() {
        if (flag) {
            sendMessage(SHOW_PROGRESS);
            handler.postDelayed(startThread, 10);
        }
    }

    /**
     * Empties every cell and resets the answer, but only when a grid exists.
     */
    public void clear(View view) {
        Constant.vibrator(this);
        if (flag) {
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    input1[i][j].setText("");
                }
            }
            // Lower cells are cleared only in fenshu mode, the only mode in which start() builds
            // input2.
            if (state == Constant.fenshu) {
                for (int i = 0; i < numberOfx; i++) {
                    for (int j = 0; j < numberOfx; j++) {
                        input2[i][j].setText("");
                    }
                }
            }
            output.setText(R.string.answer);
            answerLayout.removeAllViews();
        }
    }

    //当状态改变时触发这个函数
    @Override
    public void OnChanged(boolean CheckState) {
        // The choice is saved with commit() so onCreate restores it next time. state is set before
        // the rebuild because start() reads it to pick the cell layout.
        Constant.vibrator(this);
        checkState = CheckState;
        shp.edit().putBoolean("sf7", CheckState).commit();
        if (checkState) {
            state = Constant.fenshu;
            changeToFen();
            Toast.makeText(this, getResources().getString(R.string.enterd1), Toast.LENGTH_SHORT).show();
        } else {
            state = Constant.zheng;
            changeToShi();
            Toast.makeText(this, getResources().getString(R.string.enteri1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The slide position callback is ignored; only the final checked state matters.
     */
    @Override
    public void OnChanged(float currentX) {

    }
}
