/*
 * Sets up and solves a system of n linear equations in n unknowns, with n from 1 to 9, typed into
 * a grid of fields. myClick5 reads n, sets default names and posts startThread; start builds a
 * TableLayout of coefficient fields and name labels, and the REFRESH message then puts that table
 * on screen. myClick6 posts solveThread; solve reads, checks and converts the fields into a long,
 * double or Fraction matrix, passes it to Solve and stores answerText, which the REFRESHA message
 * displays. A switch saved in shared preferences picks integer entry or numerator-over-denominator
 * entry. Views and flags are static so the static handler can reach them, and onDestroy clears
 * them.
 */
package com.obnoza.equation.equation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.basics.Fraction;

public class Equation3 extends Activity {
	/**
	 * Each matrix below has numberOfx rows of numberOfx+1 entries: the coefficients of one
	 * equation followed by its constant term.
	 */
	double[][] inputDouble;
	/**
	 * inputLong1 holds integer values or fraction numerators; inputLong2 holds fraction
	 * denominators.
	 */
	long[][] inputLong1,inputLong2;
	Fraction[][] inputFraction;
	EditText[][] input1;
	EditText[][] input2;
	String[][] inputS1,inputS2;
	TextView[][] xn;
	/**
	 * cellParams applies to the numerator and denominator fields; dividerParams applies to the bar
	 * drawn between them, which is 4 dp high.
	 */
	TableRow.LayoutParams cellParams;
	LinearLayout.LayoutParams dividerParams;
	TextView tv;
	LinearLayout li;
	Button sure,change,clear;
	ImageView back;
	EditText numText;
	static LinearLayout inputLayout;
	static TextView output;
	/**
	 * Read from numText by myClick5 and kept at 0 when the text is not a number; every array size
	 * and loop bound comes from it.
	 */
	int numberOfx=0;
	/**
	 * One display name per unknown; labels and answer lines use it, and the rename dialog can
	 * replace it.
	 */
	String[] name;
	/**
	 * inputValid is reset to true at the start of each solve and cleared by any rejected cell;
	 * onSolveDone writes answers only while it is true. flag is true once a table has been built
	 * and is cleared by the back arrow and by an out-of-range count.
	 */
	static boolean inputValid,flag;
	// 1: integer input, 2: fraction input, 0: decimal input (set while solving)
	private int state;
	private SharedPreferences preferences;
	/**
	 * Saved switch value; true selects fraction entry. solve also uses it to restore state after
	 * the decimal detour.
	 */
	private Boolean checkState;
	static ImageView load;
	static TableLayout tableLayout;
	/**
	 * Message codes for handler: show or hide the progress image, put a built table on screen, or
	 * show a finished answer.
	 */
	final static int SHOW_PROGRESS = 0;
	final static int REFRESH = 1;
	static final int REFRESHA = 3;
	final static int REMOVE_PROGRESS = 2;
	static String answerText;
	
	@Override
	protected void onDestroy() {
		// Drops queued work and the static views, which would keep this finished screen and its
		// views in memory.
		handler.removeCallbacksAndMessages(null);
		inputLayout = null;
		output = null;
		load = null;
		tableLayout = null;
		super.onDestroy();
	}
	
	/**
	 * The table from start is added only after the old content is removed. REMOVE_PROGRESS is
	 * queued rather than applied at once, so the image hides on a later pass of the handler.
	 */
	protected static void onRefresh() {
		inputLayout.removeAllViews();
		sendMessage(REMOVE_PROGRESS);
		inputLayout.addView(tableLayout);
	}
	
	/**
	 * Static, so it can only touch the static views; that is why load, output, inputLayout and
	 * tableLayout are static fields.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_PROGRESS:
					load.setVisibility(View.VISIBLE);
					break;
				case REFRESH:
					onRefresh();
					break;
				case REFRESHA:
					onSolveDone();
					break;
				case REMOVE_PROGRESS:
					load.setVisibility(View.GONE);
					break;
				}
				super.handleMessage(msg);
			}
	};
	
	protected final static void sendMessage(int type) {
		Message message = handler.obtainMessage(type);
		handler.sendMessage(message);
	}
	
	/**
	 * When inputValid is false, solve has already reset output and shown a toast, so nothing is
	 * written here.
	 */
	protected static void onSolveDone() {
		sendMessage(REMOVE_PROGRESS);
		if (inputValid) {
			output.setText(answerText);
			output.setEnabled(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation3);
		// The switch value is stored under "sf_equation_3" in the "MainActivity" preferences file,
		// so it persists between visits.
		preferences = getSharedPreferences("MainActivity", MODE_PRIVATE);
		checkState = preferences.getBoolean("sf_equation_3", false);
		load=(ImageView)findViewById(R.id.load);
		load.setVisibility(View.GONE);
		back=(ImageView)findViewById(R.id.backarrow);
		numText=(EditText)findViewById(R.id.editText1);
		inputLayout=(LinearLayout)findViewById(R.id.input);
		sure=(Button)findViewById(R.id.delete);
		sure.setEnabled(false);
		change=(Button)findViewById(R.id.button2);
		change.setEnabled(false);
		clear=(Button)findViewById(R.id.clear);
		clear.setEnabled(false);
		output=(TextView)findViewById(R.id.output);
		registerForContextMenu(output);
		output.setEnabled(false);
		cellParams = new TableRow.LayoutParams();
		cellParams.setMargins(10, 0, 10, 0);
		dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * Constant.density));
		dividerParams.setMargins(0, 2, 0, 2);
		Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
		switchBtn.setChecked(checkState);
		switchBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.vibrator(Equation3.this);
				// Toggling saves the choice and, if a table exists, rebuilds it in the new mode;
				// the rebuild creates new fields, so entered values are lost.
				checkState = isChecked;
				preferences.edit().putBoolean("sf_equation_3", checkState).commit();
				if (checkState) {
					state = Constant.fenshu;
					changeToFen();
					Toast.makeText(Equation3.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
				} else {
					state = Constant.zheng;
					changeToShi();
					Toast.makeText(Equation3.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
				}
			}
		}
		);
		// On first entry flag is false, so changeToFen or changeToShi only sets the mode and
		// builds nothing until a count is entered.
		if (checkState) {
			state = Constant.fenshu;
			changeToFen();
		} else {
			state = Constant.zheng;
			changeToShi();
		}
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constant.vibrator(Equation3.this);
				flag=false;
				finish();
			}
		});
	}

	/**
	 * A long press on the answer copies its text to the clipboard; the copy happens while the menu
	 * is being built.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		Constant.vibrator(Equation3.this);
		Toast.makeText(Equation3.this, R.string.copied, Toast.LENGTH_SHORT).show();
		ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Posted to handler instead of run at once, so the SHOW_PROGRESS message queued just before it
	 * is handled first and the progress image appears before the slow build.
	 */
	Runnable startThread=new Runnable() {
		public void run() {
			start();
			sendMessage(REFRESH);
		}
	};
	
	public void start ( ) {
		flag=true;
		// The table is built off screen; onRefresh attaches it when the REFRESH message arrives.
		tableLayout = new TableLayout (this);
		input1= new EditText[numberOfx] [numberOfx+1];
		if(state==Constant.fenshu){
			input2= new EditText[numberOfx] [numberOfx+1];
		}
		xn=new TextView[numberOfx] [numberOfx];
		output.setText(R.string.answer);
		output.setEnabled(false);
		for (int i=0;i<numberOfx; i++){
			TableRow t = new TableRow(Equation3.this);
			t.setPadding(0, 6, 0, 6);
			t.setGravity(Gravity.CENTER_VERTICAL);
			tableLayout.addView(t);
			// Column numberOfx is the constant term and gets no label. For n=2 a row reads [a] X1+
			// [b] X2= [c].
			for(int j = 0; j <= numberOfx; j++){
				if (j<numberOfx){
					try {
						xn[i][j]=new TextView(Equation3.this);
						xn[i][j].setTextSize(20);
						xn[i][j].setTextColor(getResources().getColor(R.color.white));
						if (j < (numberOfx - 1)){
							xn[i][j].setText(name[j]+"+");
						} else {
							xn[i][j].setText(name[j]+"=");
						}
					} catch (Exception e) {
					}
				}
				if (state == Constant.zheng) {
					input1[i][j]=new EditText(Equation3.this);
					input1[i][j].setBackgroundResource(R.drawable.edittext_state);
					input1[i][j].setInputType((InputType.TYPE_CLASS_NUMBER |
					InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED));
					input1[i][j].setHint("0");
					input1[i][j].setMinEms(2);
					input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input1[i][j].setPadding(5, 5, 5, 5);
					input1[i][j].setTextSize(20);
					t.addView(input1[i][j]);
				} else if(state == Constant.fenshu) {
					input1[i][j] = new EditText(Equation3.this);
					input1[i][j].setBackgroundResource(R.drawable.edittext_state);
					input1[i][j].setInputType((InputType.TYPE_CLASS_NUMBER | 
					InputType.TYPE_NUMBER_FLAG_SIGNED));
					input1[i][j].setHint("0");
					input1[i][j].setMinEms(2);
					input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input1[i][j].setPadding(5, 5, 5, 5);
					input1[i][j].setTextSize(20);

					input2[i][j] = new EditText(Equation3.this);
					input2[i][j].setBackgroundResource(R.drawable.edittext_state);
					input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
					input2[i][j].setHint("1");
					input2[i][j].setMinEms(2);
					input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input2[i][j].setPadding(5, 5, 5, 5);
					input2[i][j].setTextSize(20);

					tv=new TextView(Equation3.this);
					tv.setBackgroundResource(R.drawable.line);
					li = new LinearLayout(Equation3.this);
					li.setOrientation(LinearLayout.VERTICAL);
					li.addView(input1[i][j], cellParams);
					li.addView(tv, dividerParams);
					li.addView(input2[i][j], cellParams);
					t.addView(li);
				}
				if (j < numberOfx) {
					t.addView(xn[i][j]);
				}
			}
			
		}
		
	}

	/**
	 * Posted with a delay like startThread, so the progress image shows before the calculation.
	 */
	Runnable solveThread=new Runnable() {
		public void run() {
			solve();
			sendMessage(REFRESHA);
		}
	};
	
	public void solve () {
		inputS1=new String[numberOfx] [numberOfx+1];
		inputValid=true;
		for (int i=0;i<numberOfx; i++){
			for(int j=0;j<=numberOfx;j++){
				inputS1[i][j]=input1[i][j].getText().toString();
				// A trailing dot is dropped first, so "3." reads as the integer 3. Any other dot
				// switches the whole solve to decimal mode.
				if (inputS1[i][j].endsWith(".")) {
					inputS1[i][j] = inputS1[i][j].replace(".","");
				}
				if (inputS1[i][j].contains(".")) {
					state = Constant.xiaoshu;
				} else if (inputS1[i][j].length()> 18) {
					Toast.makeText(Equation3.this, "!!! "+getResources().getString(R.string.toolarge)+" !!!", Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid=false;
					break;
				}
			}
		}
		if ((inputValid)&&(state == Constant.fenshu)) {
			inputS2=new String[numberOfx] [numberOfx+1];
			for (int i=0;i<numberOfx; i++){
				for(int j=0;j<=numberOfx;j++){
					inputS2[i][j]=input2[i][j].getText().toString();
					if (inputS2[i][j].length()> 18) {
						Toast.makeText(Equation3.this, "!!! "+getResources().getString(R.string.toolarge)+" !!!", Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid=false;
						break;
					}
				}
			}
		}
		// Empty or unparsable cells count as 0 in both branches, matching the "0" hint.
		if (inputValid&(state == Constant.zheng | state == Constant.fenshu)) {
			inputLong1= new long[numberOfx] [numberOfx+1];
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j <= numberOfx; j++) {
					try {
						inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
					} catch (Exception e) {
						inputLong1[i][j] = 0;
					}
				}
			}
		} else if (inputValid) {
			inputDouble= new double[numberOfx] [numberOfx+1];
			for (int i=0;i<numberOfx; i++) {
				for(int j=0;j<=numberOfx;j++){
					try {
						inputDouble[i][j] = Double.parseDouble(inputS1[i][j]);
					} catch (Exception e) {
						inputDouble[i][j] = 0;
					}
				}
			}
		}
		if ((inputValid)&&(state == Constant.fenshu)) {
			inputLong2= new long[numberOfx] [numberOfx+1];
			for (int i=0;i<numberOfx; i++){
				for(int j=0;j<=numberOfx;j++){
					try {
						inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
					} catch(Exception e) {
						// An empty denominator becomes 1, matching its hint; an explicit 0 rejects
						// the whole input.
						inputLong2[i][j] = 1;
					}
					if (inputLong2[i][j] == 0) {
						Toast.makeText(Equation3.this, "!!! "+getResources().getString(R.string.fmnotzero)+" !!!", Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid=false;
						break;
					}
				}
			}
			if (inputValid) {
				inputFraction = new Fraction[numberOfx] [numberOfx+1];
				for (int i=0;i<numberOfx; i++){
					for(int j=0;j<=numberOfx;j++){
						inputFraction[i][j] = new Fraction(inputLong1[i][j],inputLong2[i][j]);
					}
				}
			}
		}

		// When a.solvable is false, the R.string.many text replaces the per-variable answers.
		if(inputValid) {
			answerText = "";
			if (state == Constant.zheng) {
				Solve a = new Solve (numberOfx,inputLong1);
				if (a.solvable){
					a.sl();
					for(int i=0;i<numberOfx;i++){
						if (i > 0) {
							answerText = answerText + "\n";
						}
						answerText = answerText + name[i] + "= " + Constant.suitF(a.answerf[i]);
					}
				} else {
					answerText = answerText + getResources().getString(R.string.many);
				}
			} else if (state == Constant.xiaoshu) {
				Solve a = new Solve (numberOfx,inputDouble);
				if (a.solvable) {
					a.sd();
					for (int i = 0; i < numberOfx; i ++) {
						if (i > 0) {
							answerText = answerText + "\n";
						}
						answerText = answerText + name[i] + "= " + a.answer[i];
					}
				} else {
					answerText = getResources().getString(R.string.many);
				}
			} else if (state == Constant.fenshu) {
				Solve a = new Solve (numberOfx,inputFraction);
				if (a.solvable) {
					a.sf();
					for (int i=0;i<numberOfx;i++) {
						if(i>0){
							answerText = answerText + "\n";
						}
						answerText = answerText + name[i] + "= " +Constant.suitF(a.answerf[i]);
					}
				} else {
					answerText = getResources().getString(R.string.many);
				}
			}
		}
		// solve may have switched state to decimal, so it is reset from the switch value; this
		// keeps later clear and rebuild calls reading the right field arrays.
		if (checkState) {
			state = Constant.fenshu;
		} else {
			state = Constant.zheng;
		}
	}
	
	/**
	 * Relabels every row after a rename: each coefficient label ends in "+" except the last, which
	 * ends in "=". With n=1 the inner loop is skipped and only "X1=" is set. The old answer is
	 * cleared because it shows the old names.
	 */
	public void changeXn(){
		for (int i = 0; i < numberOfx; i ++) {
			for (int j = 0; j <= numberOfx - 2; j ++) {
				xn[i][j].setText(name[j]+"+");
			}
			xn[i][numberOfx - 1].setText(name[numberOfx - 1]+"=");
		}
		output.setText(R.string.answer);
		output.setEnabled(false);
	}

	/**
	 * Opens a dialog with one text field per unknown, prefilled X1..Xn. The local input1 and
	 * tableLayout hide the fields of the same names.
	 */
	public void change(View v) {
		Constant.vibrator(Equation3.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.selfalert, null);
		TableLayout tableLayout = (TableLayout) view.findViewById(R.id.replace);
		final EditText[] input1 = new EditText[numberOfx];
		TextView[] text = new TextView[numberOfx];
		TableRow[] t = new TableRow[numberOfx];
		for (int i = 0; i < numberOfx; i ++){
			t[i] = new TableRow(Equation3.this);
			t[i].setPadding(0, 0, 0, 3);
			tableLayout.addView(t[i]);
			try {
				input1[i]=new EditText(Equation3.this);
				input1[i].setBackgroundResource(R.drawable.edittext_state);
				input1[i].setInputType(InputType.TYPE_CLASS_TEXT);
				input1[i].setText("X"+(i+1));
				input1[i].setMinEms(3);
				input1[i].setPadding(5, 5, 5, 5);
				input1[i].setGravity(Gravity.CENTER);
				text[i] = new TextView(Equation3.this);
				text[i].setText(" ---> X"+(i+1));
				text[i].setTextSize(20);
				text[i].setTextColor(getResources().getColor(R.color.white));
				t[i].addView(input1[i]);
				t[i].addView(text[i]);
			} catch (Exception e) {
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(Equation3.this,R.style.DlgTheme1);
		builder.setTitle(R.string.userdefinenames)
		.setView(view)
		.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] inputS = new String[numberOfx];
				int i=0;
				for (i=0;i<numberOfx;i++) {
					inputS[i]=input1[i].getText().toString();

					if (inputS[i].equals("")) {
						Toast.makeText(Equation3.this, R.string.uniform, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// Names change only when every field is non-empty; at the first empty one the loop
				// stops early with i below numberOfx, so nothing is applied.
				if(i==numberOfx){
					for (i=0;i<numberOfx;i++) {
						name[i] = inputS[i];
					}
					changeXn();
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	/**
	 * Accepts counts 1 to 9. Anything else, including text that is not a number, disables the
	 * buttons, removes the table and clears flag. Counts above 4 add a toast asking the user to
	 * wait.
	 */
	public void myClick5(View v) {
		Constant.vibrator(Equation3.this);
		try {
			numberOfx = Integer.parseInt(numText.getText().toString());
		} catch (Exception e){
			numberOfx = 0;
		}
		if((numberOfx<=0)||(numberOfx>=10)){
			sure.setEnabled(false);
			change.setEnabled(false);
			clear.setEnabled(false);
			inputLayout.removeAllViews();
			output.setText(R.string.answer);
			output.setEnabled(false);
			flag=false;
			Toast.makeText(Equation3.this, R.string.pleaseinput, Toast.LENGTH_LONG).show();
			} else {
				if (numberOfx > 4) {
					Toast.makeText(Equation3.this, R.string.wait, Toast.LENGTH_LONG).show();
				}
				sure.setEnabled(true);
				change.setEnabled(true);
				clear.setEnabled(true);
				// Names go back to X1..Xn on every new count, so earlier renames are dropped.
				name = new String[numberOfx];
				for(int i= 0 ;i < numberOfx;i++){
					name[i] = "X"+(i+1);
				}
				sendMessage(SHOW_PROGRESS);
				handler.postDelayed(startThread, 10);
			}
	}

	public void myClick6(View v) {
		Constant.vibrator(Equation3.this);
		sendMessage(SHOW_PROGRESS);
		handler.postDelayed(solveThread, 25);
	}

	/**
	 * changeToShi and changeToFen both rebuild the current table; the mode set just before the
	 * call decides which kind of cells start creates.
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
	 * Does nothing before a table exists. Denominator fields are cleared only in fraction mode,
	 * because only that mode creates input2; cleared denominators show the "1" hint again.
	 */
	public void clear(View v) {
		Constant.vibrator(Equation3.this);
		if (flag) {
			for(int i=0;i<numberOfx;i++){
				for(int j=0;j<=numberOfx;j++){
					input1[i][j].setText("");
				}
			}
			if (state == Constant.fenshu) {
				for(int i=0;i<numberOfx;i++){
					for(int j=0;j<=numberOfx;j++){
						input2[i][j].setText("");
					}
				}
			}
			output.setText(R.string.answer);
			output.setEnabled(false);
		}
	}
}
