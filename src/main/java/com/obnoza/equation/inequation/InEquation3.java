/*
 * Lets the user solve three linear inequalities in one unknown, each in the form a x + b REL c x +
 * d, and shows the range of x that meets all three. onCreate builds one row of inputs per
 * inequality. Each row has four number cells, each with a denominator box below it, plus a button
 * that opens a dialog for choosing the relation. A switch chooses between the fenshu and zheng
 * entry modes, saves the choice in preferences and clears the form through start(). solve() parses
 * and validates the cells, moves each row to (a - c) x REL d - b, finds a bound per row and then
 * intersects the bounds. The text it builds is shown by myClick6.
 */
package com.obnoza.equation.inequation;

import static com.obnoza.equation.Constant.GREATER_EQUAL_THAN;
import static com.obnoza.equation.Constant.GREATER_THAN;
import static com.obnoza.equation.Constant.INEQU_SMY;
import static com.obnoza.equation.Constant.LESS_EQUAL_THAN;
import static com.obnoza.equation.Constant.LESS_THAN;
import static com.obnoza.equation.Constant.decfmt;
import static com.obnoza.equation.Constant.density;
import static com.obnoza.equation.Constant.fenshu;
import static com.obnoza.equation.Constant.gcd;
import static com.obnoza.equation.Constant.suitF;
import static com.obnoza.equation.Constant.vibrator;
import static com.obnoza.equation.Constant.xiaoshu;
import static com.obnoza.equation.Constant.zheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.R;
import com.obnoza.equation.basics.Fraction;

public class InEquation3 extends Activity {
	
	/**
	 * Number of rows. Every array below is sized from it, and each row always has four cells.
	 */
	int numberOfEqus = 3;
	
	/**
	 * Indexed [row][cell]. Cells 0 and 2 are the x coefficients on the left and right, and cells 1
	 * and 3 are the constants. In fraction entry these hold the numerators, input_fms holds the
	 * denominators, and input_fs holds the line drawn between them.
	 */
	EditText[][] input_s;
	TextView[][] input_fs;
	EditText[][] input_fms;
	
	/**
	 * Holds parsed values when any cell has a decimal point. Slot [i][3] is then reused as the
	 * row's solved bound, which also happens in integer mode.
	 */
	double[][] inputDouble;
	/**
	 * Parsed numerators, or whole integers in zheng mode. solve() changes them in place while
	 * scaling and moving terms to one side.
	 */
	long[][] inputLong1;
	/**
	 * Parsed denominators. An empty or unparsable box counts as 1, and zero rejects the input.
	 */
	long[][] inputLong2;
	
	/**
	 * Held in static fields so that start(), solve() and the handlers reach them. onDestroy sets
	 * them back to null.
	 */
	static LinearLayout inputContainer;
	static TableLayout equationTable;
	 
	static TextView output;
	ImageView back; 
	Button sure, clear;
	/**
	 * Built by solve() and read by myClick6 only when inputValid is true.
	 */
	static String solutionText;
	private SharedPreferences preferences; 
	/**
	 * Set by solve() and read right after by myClick6 to decide whether to show solutionText.
	 */
	static boolean inputValid;
	// 0: decimal input, 1: integer input, 2: fraction input
	private int state;
	String[][] inputS1, inputS2;
	
	/**
	 * relationType is the relation the user chose for each row. ansRelationType is that relation
	 * after solving: it is reversed for a negative coefficient, and set to 4 when a row with zero
	 * coefficient holds for every x.
	 */
	int[] relationType, ansRelationType;
	/**
	 * Slot 0 is the tightest lower bound and slot 1 the tightest upper bound, with each slot's
	 * relation stored beside it.
	 */
	int[] finalAnsRelationType;
	double[] finalAnsDouble;
	
	RadioGroup radioGroup;
	RadioButton[] radionButton;
	Button[] relationBtn;
	AlertDialog dlg;
	/**
	 * Row whose relation the dialog is editing. It is set by changeRelation before the dialog
	 * opens.
	 */
	int nowSetRelation;
	
	TableLayout.LayoutParams rowParams;
	TableRow.LayoutParams cellParams, relationBtnParams;
	LinearLayout.LayoutParams fractionLineParams;
	LinearLayout cellLayout;
	TextView labelText;
	
	/**
	 * Mirror of the saved switch position. solve() uses it to put state back after a run.
	 */
	private Boolean checkState; 
	
	@Override
	protected void onDestroy() {
		// The static views would keep this finished screen and its views in memory.
		inputContainer = null;
		equationTable = null;
		output = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inequation1);
		preferences = getSharedPreferences("MainActivity", MODE_PRIVATE); 
		checkState = preferences.getBoolean("sf_inequ_3", false);
		
		((TextView)super.findViewById(R.id.title)).setText(getResources().getString(R.string.oinequs3));
		back = (ImageView) super.findViewById(R.id.backarrow);
		
		inputContainer = (LinearLayout) super.findViewById(R.id.input);
		sure = (Button) super.findViewById(R.id.delete);
		clear = (Button) super.findViewById(R.id.clear); 
		 
		output =  (TextView) super.findViewById(R.id.output);
		registerForContextMenu(output);
		output.setEnabled(false);

		cellParams = new TableRow.LayoutParams();
		cellParams.setMargins(2, 0, 2, 0);
		
		// Height of the line between numerator and denominator, given in dp and scaled to pixels
		// by density.
		fractionLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * density));
		fractionLineParams.setMargins(0, 2, 0, 2); 
		
		relationBtnParams = new TableRow.LayoutParams((int) getResources().getDimension(R.dimen.inequ_btn_size), 
				(int) getResources().getDimension(R.dimen.inequ_btn_size));
		relationBtnParams.setMargins(10, 0, 10, 0);
		
		rowParams = new TableLayout.LayoutParams();
		rowParams.setMargins(0, 10, 0, 10);
		
		input_s = new EditText[numberOfEqus][4];
		input_fs = new TextView[numberOfEqus][4];
		input_fms = new EditText[numberOfEqus][4];
		relationBtn = new Button[numberOfEqus];
		inputDouble = new double[numberOfEqus][4];
		inputLong1 = new long[numberOfEqus][4];
		inputLong2 = new long[numberOfEqus][4];
 
		equationTable = new TableLayout(this); 
		
		// Each row holds cell 0, "x+", cell 1, the relation button, cell 2, "x+", cell 3. It reads
		// as a x + b REL c x + d.
		for (int i = 0; i < numberOfEqus; i++) {
			TableRow row = new TableRow(this);
			row.setGravity(Gravity.CENTER_VERTICAL); 
			
			input_s[i] = new EditText[4];
			input_fs[i] = new TextView[4];
			input_fms[i] = new EditText[4];
			for (int j = 0; j < 4; j++) {
				input_s[i][j] = new EditText(this);
				input_s[i][j].setBackgroundResource(R.drawable.edittext_state);
				input_s[i][j].setHint("0");
				input_s[i][j].setMinEms(2);
				input_s[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
				input_s[i][j].setPadding(5, 5, 5, 5);
				input_s[i][j].setTextSize(20);
				
				input_fs[i][j] = new TextView(this);
				input_fs[i][j].setBackgroundResource(R.drawable.line);
				
				input_fms[i][j] = new EditText(this);
				input_fms[i][j].setBackgroundResource(R.drawable.edittext_state);
				input_fms[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
				input_fms[i][j].setHint("1");
				input_fms[i][j].setMinEms(2);
				input_fms[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
				input_fms[i][j].setPadding(5, 5, 5, 5);
				input_fms[i][j].setTextSize(20);
				
				cellLayout = new LinearLayout(this);
				cellLayout.setOrientation(LinearLayout.VERTICAL);
				cellLayout.addView(input_s[i][j], cellParams);
				cellLayout.addView(input_fs[i][j], fractionLineParams);
				cellLayout.addView(input_fms[i][j], cellParams);
				row.addView(cellLayout, cellParams); 
				
				// A label follows cells 0 and 2. The relation button follows cell 1, and nothing
				// follows cell 3.
				if (j % 2 == 0) {
					labelText = new TextView(this);
					labelText.setText("x+");
					labelText.setTextSize(20);
					labelText.setTextColor(getResources().getColor(R.color.white));
					row.addView(labelText);
				}
				else if (j == 1) {
 					relationBtn[i] = new Button(this);
					relationBtn[i].setBackgroundResource(R.drawable.button6_state);
					relationBtn[i].setText(INEQU_SMY[0]);
					relationBtn[i].setTextSize(20);
					relationBtn[i].setPadding(0, 0, 0, 0);
					relationBtn[i].setOnClickListener(changeRelation);
					// The id is the row index, which lets changeRelation find the row from the
					// clicked view.
					relationBtn[i].setId(i);
					row.addView(relationBtn[i], relationBtnParams);
				}
			}
			equationTable.addView(row, rowParams);
		}

		inputContainer.addView(equationTable);
		
		relationType = new int[numberOfEqus];
		ansRelationType = new int[numberOfEqus];
		for (int i = 0; i < numberOfEqus; i++) {
			relationType[i] = 0;
			ansRelationType[i] = 0;
		}
		finalAnsRelationType = new int[2];
		finalAnsDouble = new double[2];
		
		Switch key = (Switch) findViewById(R.id.switchBtn);
		key.setChecked(checkState);
		// Changing the mode saves it under "sf_inequ_3" and calls start(), which wipes every entry
		// because the layout of each cell changes.
		key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				vibrator(InEquation3.this);
				checkState = isChecked;
				preferences.edit().putBoolean("sf_inequ_3", checkState).commit();
				if (checkState) {
					state = fenshu;
					Toast.makeText(InEquation3.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
				}
				else {
					state = zheng;
					Toast.makeText(InEquation3.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
				}
				start();
			}
		});

		// Sets the starting mode from the saved switch value. This must happen before start() so
		// the cells get the matching input type and visibility.
		if (checkState)
			state = fenshu;
		else
			state = zheng;
		
		start();
		
		inputValid = false;
		LayoutInflater inflater=(LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.selfalert, null);
		TableLayout radio_container=(TableLayout)layout.findViewById(R.id.replace);
		radioGroup=new RadioGroup(this);
		radionButton=new RadioButton[4];
        radio_container.addView(radioGroup);
		for (int i = 0; i < 4; i++){
			radionButton[i]=new RadioButton(this);
			radionButton[i].setTextSize(25);
			radionButton[i].setTextColor(getResources().getColor(R.color.white));
			radionButton[i].setText(INEQU_SMY[i]);
			// Ids are the relation index plus 1, so the listener below gets the index back as
			// checkedId - 1.
			radionButton[i].setId(i + 1);
			radioGroup.addView(radionButton[i]);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The comparison keeps the check() made before each dialog opens from vibrating or
				// clearing the answer when the relation does not change. A real change clears the
				// answer because it no longer fits the inputs.
				if (relationType[nowSetRelation] != checkedId - 1) {
					vibrator(InEquation3.this);
					relationType[nowSetRelation] = checkedId - 1;
					relationBtn[nowSetRelation].setText(INEQU_SMY[checkedId - 1]);
					output.setText(R.string.answer);
					output.setEnabled(false);
				}
			}
		});
		
		nowSetRelation = 0;
		// Preselects the first row's relation, which every row starts with at index 0.
		radioGroup.check(radionButton[relationType[nowSetRelation]].getId());
		
		// The dialog only hosts the radio group. Its buttons just vibrate, because the relation is
		// already stored by the radio listener as soon as it is picked.
		dlg = new AlertDialog.Builder(this, R.style.DlgTheme1)
			.setTitle(getResources().getString(R.string.setdirec))
			.setView(layout)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					vibrator(InEquation3.this);
				}
			})
			.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {				
 				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					vibrator(InEquation3.this);
				}
			})
			.create();  
		
		back.setOnClickListener(new View.OnClickListener() {
     		
			@Override
			public void onClick(View v) {
				vibrator(InEquation3.this);
				finish();
			}
		});
	}

	 /**
	  * A long press on the output copies the answer text to the clipboard as soon as the menu is
	  * created. The output view is enabled only after a successful solve.
	  */
	 @Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
				vibrator(this);	
			Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
			ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cbm.setText(output.getText().toString());
		    	super.onCreateContextMenu(menu, v, menuInfo);
		}
	 	
	 
	/**
	 * Shared by all three relation buttons. It finds the row from the view id, checks that row's
	 * current relation in the radio group, then shows the dialog.
	 */
	View.OnClickListener changeRelation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			vibrator(InEquation3.this);
			for (int i = 0; i < numberOfEqus; i++)
				if (v.getId() == relationBtn[i].getId()) {
					nowSetRelation = i; 
					break;
				}
			radioGroup.check(radionButton[relationType[nowSetRelation]].getId()); 
			dlg.show();
		}
		
	};

	
	/**
	 * Resets the answer and empties every cell for the current state. zheng cells take signed
	 * decimals and hide the denominator. fenshu cells take only signed integers and show the
	 * denominator box and its line.
	 */
	public void start() {
		output.setText(R.string.answer);
		output.setEnabled(false);
		
		if (state == zheng) {
			for (int i = 0; i < numberOfEqus; i++)
				for (int j = 0; j < 4; j++) {
					input_s[i][j].setText("");
					input_s[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					input_fs[i][j].setVisibility(View.GONE);
					input_fms[i][j].setVisibility(View.GONE);
				}
		}
		else if (state == fenshu) {
			for (int i = 0; i < numberOfEqus; i++)
				for (int j = 0; j < 4; j++) {
					input_s[i][j].setText("");
					input_s[i][j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
					input_fs[i][j].setVisibility(View.VISIBLE);
					input_fms[i][j].setText("");
					input_fms[i][j].setVisibility(View.VISIBLE);
				}
		}
	}
	
	/**
	 * Runs in stages, and each stage runs only while inputValid is still true: read the
	 * numerators, read the denominators, parse, scale fractions to integers, solve each row, then
	 * intersect the rows. state may switch to xiaoshu or zheng partway through, and the end of the
	 * method restores it from checkState.
	 */
	public void solve() {
		inputS1 = new String[numberOfEqus][4];
		inputValid = true;
 		for (int i = 0; i < numberOfEqus; i++) {
 			inputS1[i] = new String[4];
			for (int j = 0; j < 4; j++) {
 				inputS1[i][j] = input_s[i][j].getText().toString();
 				// A trailing point such as "5." is read as "5", so it does not switch the whole
 				// system to decimals.
 				if (inputS1[i][j].endsWith(".")) {
 					inputS1[i][j] = inputS1[i][j].replace(".", "");
 				}
				// A single decimal cell puts every row into xiaoshu mode, so all cells are then
				// parsed as doubles and the denominators are not used.
				if (inputS1[i][j].contains(".")) {
					state = xiaoshu;
				}
 				else if (inputS1[i][j].length() > 18) {
					Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) +" !!!", Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid = false;
					break;
				}
 			} 
		}
		if (inputValid && state == fenshu) {
			inputS2 = new String[numberOfEqus][4];
			for (int i = 0; i < numberOfEqus; i++)
				for (int j = 0; j < 4; j++) {
					inputS2[i][j] = input_fms[i][j].getText().toString();
					if (inputS2[i][j].length() > 18) {
						Toast.makeText(this, "!!! " + getResources().getString(R.string.toolarge) +" !!!", Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
		}
		if (inputValid && (state == fenshu | state == zheng)) {
			for (int i = 0; i < numberOfEqus; i++) 
				for (int j = 0; j < 4; j++)
					try {
						// An empty cell or a lone "-" fails to parse and counts as 0, which
						// matches the hint shown in the cell.
						inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
					} catch (Exception e) {
						inputLong1[i][j] = 0;
					}
		}
		else if (inputValid) {
			for (int i = 0; i < numberOfEqus; i++)
				for (int j = 0; j < 4; j++)
					try {
						inputDouble[i][j] = Double.parseDouble(inputS1[i][j]);
					} catch (Exception e) {
						inputDouble[i][j] = 0;
					}						
		}
		if (inputValid && state == fenshu) {

			for (int i = 0; i < numberOfEqus; i++) 
				for (int j = 0; j < 4; j++){
				try {
					inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
				} catch (Exception e) {
					inputLong2[i][j] = 1;
				}
				// A zero denominator stops the run with a message. As with the length check, the
				// break only leaves the current row.
				if (inputLong2[i][j] == 0) {
					Toast.makeText(this, "!!! " + getResources().getString(R.string.fmnotzero) +" !!!", Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid = false;
					break;
				}
			}
			if (inputValid) {
				// scale every term by the least common multiple of the row's denominators
				for (int i = 0; i < numberOfEqus; i++) {
					// Example: with denominators 2, 3, 4 and 6, the lcm grows from 6 to 12 and
					// stays 12.
					long lcm = inputLong2[i][0] * inputLong2[i][1] / gcd(inputLong2[i][0], inputLong2[i][1]);
					lcm = lcm * inputLong2[i][2] / gcd(lcm, inputLong2[i][2]);
					lcm = lcm * inputLong2[i][3] / gcd(lcm, inputLong2[i][3]);
					for (int j = 0; j < 4; j++) {
						// Each numerator is scaled to lcm / denominator, so with lcm 12, 1/2
						// becomes 6 and 5/6 becomes 10. Every cell is multiplied by the same lcm,
						// so the inequality keeps its meaning.
						inputLong1[i][j] = inputLong1[i][j] * lcm / inputLong2[i][j];
					}
				}
				// The row now holds only integers, so the zheng solver below handles it.
				state = zheng;
			}
		}
		if (inputValid) {
			boolean ans = false, hasBound = false;
			solutionText = getResources().getString(R.string.simplify) + "\n"; 
			if (state == zheng) {
				ans = true;
				for (int i = 0; i < numberOfEqus; i++) {
					// Moves x terms to the left and constants to the right. Example: 3x + 1 < 1x +
					// 5 becomes 2x < 4.
					inputLong1[i][0] -= inputLong1[i][2];
					inputLong1[i][3] -= inputLong1[i][1];
					if (inputLong1[i][0] > 0) {
						hasBound = true;
						// A positive coefficient keeps the relation. The bound is kept both as an
						// exact fraction for the text and as a double for the intersection step.
						ansRelationType[i] = relationType[i];
						solutionText = solutionText + "x " + INEQU_SMY[ansRelationType[i]] + " " + suitF(
								new Fraction(inputLong1[i][3], inputLong1[i][0]));
						// Adding 0 turns a -0.0 result into 0.0, so the later comparisons and text
						// do not show a negative zero.
						inputDouble[i][3] = inputLong1[i][3] / (double)inputLong1[i][0] + 0;
					}
					else if (inputLong1[i][0] < 0) {
						hasBound = true;
						// Dividing by a negative coefficient reverses the relation. The code takes
						// index 3 - r as the reversed one, so the INEQU_SMY order must pair each
						// relation with its opposite.
						ansRelationType[i] = 3 - relationType[i];
						solutionText = solutionText + "x " + INEQU_SMY[ansRelationType[i]] + " " + suitF(
								new Fraction(inputLong1[i][3], inputLong1[i][0]));
						inputDouble[i][3] = inputLong1[i][3] / (double)inputLong1[i][0] + 0;
					}
					else {
						ansRelationType[i] = relationType[i];
						solutionText = solutionText + "0x " + INEQU_SMY[ansRelationType[i]] + " " + inputLong1[i][3];
						// With a zero coefficient the row reads 0 REL k. It holds for every x when
						// 0 REL k is true: k = 0 with a non-strict relation, k > 0 with a "less"
						// relation, or k < 0 with a "greater" relation.
						if (inputLong1[i][3] == 0 && (ansRelationType[i] == GREATER_EQUAL_THAN || ansRelationType[i] == LESS_EQUAL_THAN)
							|| inputLong1[i][3] > 0 && (ansRelationType[i] == LESS_THAN || ansRelationType[i] == LESS_EQUAL_THAN)
							|| inputLong1[i][3] < 0 && (ansRelationType[i] == GREATER_THAN || ansRelationType[i] == GREATER_EQUAL_THAN)) {
							// Marks the row as holding for every x, so the intersection step skips
							// it.
							ansRelationType[i] = 4;
							solutionText = solutionText + getResources().getString(R.string.anyvalue);
						}
						else {
							// This row can never hold, so the whole system has no solution,
							// whatever the other rows give.
							ans = false;
							solutionText = solutionText + getResources().getString(R.string.novalue);
						}
					}
					solutionText = solutionText + "\n";
				}
			}
			else if (state == xiaoshu) {
				ans = true;
				for (int i = 0; i < numberOfEqus; i++) {
					// The same steps as the integer branch, done in doubles. The bound is rounded
					// only for display through decfmt, while the unrounded value is kept for the
					// intersection.
					inputDouble[i][0] -= inputDouble[i][2];
					inputDouble[i][3] -= inputDouble[i][1];
					if (inputDouble[i][0] > 0) {
						hasBound = true;
						ansRelationType[i] = relationType[i];
						inputDouble[i][3] = inputDouble[i][3] / inputDouble[i][0];
						inputDouble[i][3] = inputDouble[i][3] + 0;
						solutionText = solutionText + "x " + INEQU_SMY[ansRelationType[i]] + " " + 
								Double.parseDouble(decfmt.format(inputDouble[i][3]));
					}
					else if (inputDouble[i][0] < 0) {
						hasBound = true;
						ansRelationType[i] = 3 - relationType[i];
						inputDouble[i][3] = inputDouble[i][3] / inputDouble[i][0];
						inputDouble[i][3] = inputDouble[i][3] + 0;
						solutionText = solutionText + "x " + INEQU_SMY[ansRelationType[i]] + " " + 
								Double.parseDouble(decfmt.format(inputDouble[i][3]));
						
					}
					else {
						ansRelationType[i] = relationType[i];
						solutionText = solutionText + "0x " + INEQU_SMY[ansRelationType[i]] + " " + inputDouble[i][3];
						if (inputDouble[i][3] == 0 && (ansRelationType[i] == GREATER_EQUAL_THAN || ansRelationType[i] == LESS_EQUAL_THAN)
								|| inputDouble[i][3] > 0 && (ansRelationType[i] == LESS_THAN || ansRelationType[i] == LESS_EQUAL_THAN)
								|| inputDouble[i][3] < 0 && (ansRelationType[i] == GREATER_THAN || ansRelationType[i] == GREATER_EQUAL_THAN)) {
								ansRelationType[i] = 4;
								solutionText = solutionText + getResources().getString(R.string.anyvalue);
							}
							else {
								ans = false;
								solutionText = solutionText + getResources().getString(R.string.novalue);
							}
					}
					solutionText = solutionText + "\n";
				}
			}

			// ans is false if any row can never hold. hasBound is true if at least one row had a
			// nonzero coefficient and so gave a real bound.
			if (ans) {
				if (hasBound) {
					finalAnsDouble[0] = Double.NEGATIVE_INFINITY;
					finalAnsDouble[1] = Double.POSITIVE_INFINITY;
					finalAnsRelationType[0] = GREATER_EQUAL_THAN;
					finalAnsRelationType[1] = LESS_EQUAL_THAN;
					
					// Lower bounds come from "greater" rows and upper bounds from "less" rows.
					// Each side keeps the tightest value, meaning the largest lower bound and the
					// smallest upper bound.
					for (int i = 0; i < numberOfEqus; i++) {
						if (ansRelationType[i] == 4)
							continue;
						if (ansRelationType[i] == GREATER_THAN || ansRelationType[i] == GREATER_EQUAL_THAN) {
							// When two rows give the same bound, a strict relation wins. Example:
							// x >= 2 and x > 2 give x > 2.
							if (inputDouble[i][3] > finalAnsDouble[0]) {
								finalAnsDouble[0] = inputDouble[i][3];
								finalAnsRelationType[0] = ansRelationType[i];
							}	
							else if (inputDouble[i][3] == finalAnsDouble[0])
								if (ansRelationType[i] == GREATER_THAN)
									finalAnsRelationType[0] = GREATER_THAN;
						}
						else if (ansRelationType[i] == LESS_THAN || ansRelationType[i] == LESS_EQUAL_THAN) {
							if (inputDouble[i][3] < finalAnsDouble[1]) {
								finalAnsDouble[1] = inputDouble[i][3];
								finalAnsRelationType[1] = ansRelationType[i];
							}	
							else if (inputDouble[i][3] == finalAnsDouble[1])
								if (ansRelationType[i] == LESS_THAN)
									finalAnsRelationType[1] = LESS_THAN;
						}
					}
					
					// hasBound guarantees at least one finite bound, so at most one side can still
					// be infinite here.
					if (finalAnsDouble[0] == Double.NEGATIVE_INFINITY) {
						solutionText = solutionText + getResources().getString(R.string.soanswer) + "\n";
						solutionText = solutionText + "x " + INEQU_SMY[finalAnsRelationType[1]] + " " +
								Double.parseDouble(decfmt.format(finalAnsDouble[1]));
					}
					else if (finalAnsDouble[1] == Double.POSITIVE_INFINITY) {
						solutionText = solutionText + getResources().getString(R.string.soanswer) + "\n"; 
						solutionText = solutionText + "x " + INEQU_SMY[finalAnsRelationType[0]] + " " +
								Double.parseDouble(decfmt.format(finalAnsDouble[0]));
					}
					else if (finalAnsDouble[0] > finalAnsDouble[1]) {
						solutionText = solutionText + getResources().getString(R.string.sonoanswer);
					}
					else if (finalAnsDouble[0] == finalAnsDouble[1]) {
						// Equal bounds leave one point only when both sides are non-strict.
						// Example: x >= 2 and x <= 2 give x = 2, while x > 2 and x <= 2 leave no
						// solution.
						if (finalAnsRelationType[0] == GREATER_EQUAL_THAN && finalAnsRelationType[1] == LESS_EQUAL_THAN) {
							solutionText = solutionText + getResources().getString(R.string.soanswer) + "\n";
							solutionText = solutionText + "x =" + Double.parseDouble(decfmt.format(finalAnsDouble[0]));
						}
						else
							solutionText = solutionText + getResources().getString(R.string.sonoanswer);
					}
					else {
						// The lower bound is printed first, using the reversed symbol at 3 - r.
						// Example: x > 1 and x <= 4 print as 1 < x <= 4.
						solutionText = solutionText + getResources().getString(R.string.soanswer) + "\n";
						solutionText = solutionText + Double.parseDouble(decfmt.format(finalAnsDouble[0])) +
								" " + INEQU_SMY[3 - finalAnsRelationType[0]] + " x " + INEQU_SMY[finalAnsRelationType[1]]
								+ " " + Double.parseDouble(decfmt.format(finalAnsDouble[1]));
					}
				}
				else
					solutionText = solutionText + getResources().getString(R.string.soanswer) + "\n" + getResources()
							.getString(R.string.nmanyanswer);
			}
			else
				solutionText = solutionText + getResources().getString(R.string.sonoanswer);
		}
		
		// Undoes any switch to xiaoshu, or from fenshu to zheng, made above, so the next run
		// starts from the mode the user chose.
		if (checkState)
			state = fenshu;
		else
			state = zheng;
	}
	
	/**
	 * Runs solve() and shows and enables the output only when the input passed every check.
	 * Invalid input has already reset the output and shown a message.
	 */
	public void myClick6(View view) {
		vibrator(this);	
			solve();
			if (inputValid) {
				output.setText(solutionText);
				output.setEnabled(true);
			} 
	}
	
	/**
	 * Empties both numerator and denominator boxes and resets the answer. The chosen relations and
	 * the entry mode are left unchanged.
	 */
	public void clear(View view) {
		vibrator(this);
		for (int i = 0; i < numberOfEqus; i++)
			for (int j = 0; j < 4; j++) {
				input_s[i][j].setText("");
				input_fms[i][j].setText("");
			}
		output.setText(R.string.answer);
		output.setEnabled(false);
	}
}
