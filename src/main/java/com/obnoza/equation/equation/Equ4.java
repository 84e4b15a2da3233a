/*
 * Solves a quartic equation a x^4 + b x^3 + c x^2 + d x + e = 0 entered in five rows of fields and
 * shows its roots in a text view. A switch, whose position is saved in shared preferences, toggles
 * between decimal input and fraction input: changeToFen adds a denominator field to each row and
 * changeToShi removes them. Both solve buttons share one listener, which makes the quartic monic,
 * finds a real root of a resolvent cubic, splits the quartic into two quadratics and passes each
 * to getRoot; the first button shows real roots only. Long-pressing the output copies its text to
 * the clipboard.
 */
package com.obnoza.equation.equation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;

public class Equ4 extends Activity {
	
	TableRow[] trow;
	EditText[] inputA1;
	EditText[] inputA2;
	TextView output;
	ImageView back;
	/**
	 * Raw texts and parsed values of numerators (1) and denominators (2), indexed from the x^4
	 * coefficient down to the constant.
	 */
	String[] inputTexts1;
	String[] inputTexts2;
	double[] input1;
	double[] input2;
	/**
	 * delta holds the discriminant of the latest quadratic passed to getRoot.
	 */
	double A,B,C,delta;
	TextView[] tv;
	/**
	 * Input mode, Constant.fenshu for fractions or Constant.zheng for decimals; solve reads it to
	 * decide whether denominators are parsed.
	 */
	private int state;
	private SharedPreferences shp;
	/**
	 * Mirrors the switch and the saved sf_equ_4 preference; true means fraction input.
	 */
	private Boolean checkState;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.equ4);
		
		shp = this.getSharedPreferences("MainActivity", MODE_PRIVATE);
		checkState = shp.getBoolean("sf_equ_4", false);
		
		inputTexts1 = new String[5];
		inputTexts2 = new String[5];
		input1 = new double[5];
		input2 = new double[5];
		trow = new TableRow[5];
		trow[0] = (TableRow) findViewById(R.id.tableRow1);
		trow[1] = (TableRow) findViewById(R.id.tableRow2);
		trow[2] = (TableRow) findViewById(R.id.tableRow3);
		trow[3] = (TableRow) findViewById(R.id.tableRow4);
		trow[4] = (TableRow) findViewById(R.id.tableRow5);
		
		inputA1 = new EditText[5];
		back = (ImageView) findViewById(R.id.backarrow);
		inputA1[0] = (EditText) findViewById(R.id.inputA);
		inputA1[1] = (EditText) findViewById(R.id.inputB);
		inputA1[2] = (EditText) findViewById(R.id.inputC);
		inputA1[3] = (EditText) findViewById(R.id.inputD);
		inputA1[4] = (EditText) findViewById(R.id.inputE);
		output = (TextView) findViewById(R.id.output);
		
		// Registering the output is what lets a long press reach onCreateContextMenu, which copies
		// the answer.
		registerForContextMenu(output);
		output.setEnabled(false);
		Button realRootsBtn = (Button) findViewById(R.id.button1);
		Button complexRootsBtn = (Button) findViewById(R.id.button2);
		realRootsBtn.setOnClickListener(solve);
		// Both buttons use the same listener, which tells them apart by view id.
		complexRootsBtn.setOnClickListener(solve);
		Switch swchBtn = (Switch) findViewById(R.id.switchBtn);	
		swchBtn.setChecked(checkState);
		swchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.vibrator(Equ4.this);
				checkState = isChecked;
				shp.edit().putBoolean("sf_equ_4", checkState).commit();
				if (checkState) {
					state = Constant.fenshu;
					changeToFen();
					Toast.makeText(Equ4.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
				} else {
					state = Constant.zheng;
					changeToShi();
					Toast.makeText(Equ4.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Applies the saved mode at start-up; changeToShi does nothing here because the
		// denominator fields do not exist yet.
		if (checkState) {
			state = Constant.fenshu;
			changeToFen();
		} else {
			state = Constant.zheng;
			changeToShi();
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Constant.vibrator(Equ4.this);
				finish();
			}
		});
	}
	
	View.OnClickListener solve = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			boolean isExec = true;
			Constant.vibrator(Equ4.this);
			for (int i = 0; i < 5; i++) {
				inputTexts1[i] = inputA1[i].getText().toString();
			}
			double a;
			// An empty or unparsable leading coefficient counts as 0, which is rejected because
			// the equation would not be quartic.
			try {
				a = Double.parseDouble(inputTexts1[0]);
			} catch (Exception e) {
				a = 0;
			}
			
			if (a == 0) {
				Toast.makeText(Equ4.this, "!!! " + getResources().getString(R.string.havesaid) + "  !!!", Toast.LENGTH_SHORT).show();
				output.setText(R.string.answer);
				output.setEnabled(false);
				isExec = false;
			}
			
			if (isExec){
				for (int i = 0; i < 5; i++) {
					try {
						input1[i] = Double.parseDouble(inputTexts1[i]);
					} catch (Exception e) {
						input1[i] = 0;
					}
				}
				if (state == Constant.fenshu) {
					for (int i = 0; i < 5; i++) {
						inputTexts2[i] = inputA2[i].getText().toString();
						// An empty or unparsable denominator is read as 1, matching the field's
						// hint.
						try {
							input2[i] = Double.parseDouble(inputTexts2[i]);
						} catch (Exception e) {
							input2[i] = 1;
						}
						if (input2[i] == 0) {
							Toast.makeText(Equ4.this, "!!! " + getResources().getString(R.string.fmnotzero) + " !!!", Toast.LENGTH_SHORT).show();
							output.setText(R.string.answer);
							output.setEnabled(false);
							isExec = false;
							break;			
						}
						// Each coefficient becomes numerator over denominator, e.g. 3 and 4 give
						// 0.75; a zero denominator stops the loop part way, but isExec is then
						// false.
						input1[i] = input1[i]/input2[i];
					}
				}
			}
			
			if (isExec){
				double y=1,z=1,j,k,l,m,n,p,q,r;
				j = input1[0]; k = input1[1]; l = input1[2]; m = input1[3]; n = input1[4];
				// With only the x^4 term nonzero the equation is a x^4 = 0, so all four roots are
				// 0.
				if (k == 0 && l == 0 && m == 0 && n == 0) {
					output.setText("X1=X2=X3=X4=0");
					output.setEnabled(true);
				} else {
					// Dividing by the leading coefficient gives the monic form x^4 + a1 x^3 + b1
					// x^2 + c1 x + d1.
					double a1 = k/j;
					double b1 = l/j;
					double c1 = m/j;
					double d1 = n/j;
					
					// Ferrari's method: find a real root y of the resolvent cubic
					p = -4*b1;
					// p, q and r are the lower coefficients of the resolvent 8y^3 + p y^2 + q y +
					// r = 0, whose roots make the right side of (x^2 + a1 x/2 + y)^2 = (a1^2/4 -
					// b1 + 2y) x^2 + (a1 y - c1) x + (y^2 - d1) a perfect square.
					q = 2*a1*c1-8*d1;
					r = -d1*(a1*a1-4*b1)-c1*c1;
					
					// q1, q2 and q3 are the cubic's b^2-3ac, bc-9ad and c^2-3bd with a = 8, hence
					// the factors 24 and 72; the sign of delta1 picks the root formula below.
					double q1 = p*p-24*q;
					double q2 = p*q-72*r;
					double q3 = q*q-3*p*r;
					double delta1 = q2*q2-4*q1*q3;
					// Both zero means a triple root, -p/(3*8).
					if ( q1 ==0 && q2 == 0) {
						y = -p/3/8;
					} else if (delta1 > 0) {
						// One real root, (-p - cbrt(Y1) - cbrt(Y2))/24, with Y1 = argY+argT and Y2
						// = argS.
						double argY = p*q1;
						double argT = 24*(-q2+Math.pow(delta1, 0.5))/2;
						double argS = argY+24*(-q2-Math.pow(delta1, 0.5))/2;
						y = (-p-Constant.pow(argY+argT, (double)1/3)-Constant.pow(argS, (double)1/3))/3/8;
					} else if (delta1 == 0) {
						// Repeated root case; this is the simple root, -p/8 + q2/q1.
						y = -p/8+q2/q1;									
					} else if (delta1 < 0) {
						// Three real roots by the trigonometric form; j can hold the third because
						// the coefficients already live in a1 to d1.
						double theta = Math.acos((p*q1-12*q2)/Constant.pow(q1, 1.5));
						y = (-p+Math.pow(q1, 0.5)*Math.cos(theta/3)+Math.pow(3*q1, 0.5)*Math.sin(theta/3))/3/8;
						z = (-p-2*Math.pow(q1, 0.5)*Math.cos(theta/3))/3/8;
						j = (-p+Math.pow(q1, 0.5)*Math.cos(theta/3)-Math.pow(3*q1, 0.5)*Math.sin(theta/3))/3/8;
						// Keeps the largest of y, z and j, which makes a1^2 + 8y - 4b1 as large as
						// possible for the square root below.
						if (z > y) {
							if (z > j) {
								y = z;
							} else {
								y = j;
							}
						} else if (!(y > j)) {
							y = j;
						}				
					} else {
						// Reached only when delta1 is NaN.
						y = 0;
					}
					
					// A negative value would make b2 imaginary, so no split into real quadratics
					// is attempted.
					if (a1*a1+8*y-4*b1 < 0) {
						output.setText(getResources().getString(R.string.solvewrong));
						output.setEnabled(false);
					} else {
						// With b2^2/4 = a1^2/4 - b1 + 2y and b2*e2 = a1 y - c1, the quartic
						// factors as (x^2 + (a1+b2)/2 x + y+e2)(x^2 + (a1-b2)/2 x + y-e2).
						double b2 = Math.sqrt(a1*a1+8*y-4*b1);
						double c2 = a1*y-c1;
						// With b2 = 0, a1*y = c1 and what is left to split is the constant
						// y*y-d1, so each factor takes y plus or minus its square root.
						double e2 = b2 == 0 ? Math.sqrt(y*y-d1) : c2/b2;
						boolean allowCom,ifOutput;
						// A one-element array lets getRoot advance the root number the caller
						// sees; it starts at 1 and grows by 2 for each quadratic that prints
						// roots.
						int[] numberInt = new int[1];
						ifOutput = true;
						numberInt[0] = 1;
						if (view.getId() == R.id.button1) {
							allowCom = false;
						} else {
							allowCom = true;
						}
						
						// For x^4 - 5x^2 + 4 the resolvent roots are 2, -2 and -2.5; y = 2 gives
						// b2 = 6 and e2 = 0, so x^2 + 3x + 2 and x^2 - 3x + 2 yield -2, -1, 1 and
						// 2.
						String opt = getRoot(1, (a1+b2)/2, y+e2, numberInt, allowCom);
						opt += numberInt[0] == 1 ? "" : "\n";
						opt += getRoot(1, (a1-b2)/2, y-e2, numberInt, allowCom);
						
						// When the second quadratic prints nothing, the separator added after the
						// first is cut here.
						if (opt.endsWith("\n")) {
							opt = opt.substring(0, opt.length()-1);
						}
						
						// Still 1 means neither quadratic printed a root, e.g. x^4 + 1 = 0 under
						// the real-roots button.
						opt = numberInt[0] == 1 ? getResources().getString(R.string.nore) : opt;
						output.setText(opt);
						output.setEnabled(true);						
					}
				}		
			}
			if ( checkState) {
				state = Constant.fenshu;
			} else {
				state = Constant.zheng;
			}
		}	
	};
	
	public void changeToShi() {
		// inputA2 is null until fraction mode has been shown once, and then there is nothing to
		// remove.
		if ( inputA2 != null) {
			for (int i = 0; i < 5; i++) {
				trow[i].removeView(inputA2[i]);
				trow[i].removeView(tv[i]);
				inputA1[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				inputA1[i].setText("");
				output.setText(R.string.answer);
				output.setEnabled(false);
				inputA2[i].setText("");
			}			
		}					
	}
	
	public void changeToFen() {
		// The denominator fields and slash labels are built once and reused, so changeToShi must
		// have removed them before they are added again.
		if ( inputA2 == null) {
			inputA2 = new EditText[5];
			tv = new TextView[5];
			for (int i = 0; i < 5; i++) {
				tv[i] = new TextView(Equ4.this);
				tv[i].setText(" / ");
				tv[i].setTextSize(30);
				tv[i].setTextColor(Equ4.this.getResources().getColor(R.color.white));
				
				inputA2[i] = new EditText(Equ4.this);
				inputA2[i].setHint("1");
				inputA2[i].setBackgroundResource(R.drawable.edittext_state);
				inputA2[i].setInputType(InputType.TYPE_CLASS_NUMBER);
				inputA2[i].setGravity(Gravity.CENTER);
				inputA2[i].setPadding((int)(Constant.density*5), 0, (int)(Constant.density*5), 0);
				inputA2[i].setMinHeight((int)(Constant.density*50));
				inputA2[i].setMaxWidth(0);
			}
		}

		for (int i = 0; i < 5; i++) {
			trow[i].addView(tv[i]);
			trow[i].addView(inputA2[i]);
			// Without the decimal flag numerators take signed whole numbers, so fractions are
			// entered as numerator over denominator.
			inputA1[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			inputA1[i].setText("");
			output.setText(R.string.answer);
			output.setEnabled(false);
		}			
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Constant.vibrator(Equ4.this);
		Toast.makeText(Equ4.this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
		// Opening the context menu on the output copies its current text through the text
		// clipboard API.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		cmb.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	// Solves aSolve*x^2 + bSolve*x + cSolve = 0, numbering roots from numberInt[0]; complex roots only if allowCom
	public String getRoot(double aSolve, double bSolve, double cSolve, int[] numberInt, boolean allowCom) {
		
		double x1 = 0.0, x2 = 0.0, y1 = 0.0, y2 = 0.0;
		String opt = "";
		
		delta = Math.pow(bSolve, 2) - 4 * aSolve * cSolve;
		
		if (aSolve < 0) {
			bSolve = -bSolve;
			aSolve = -aSolve;
		}
		
		if (delta == 0) {
			// Adding 0.0 turns -0.0 into 0.0 so a zero root has no minus sign; x^2 - 2x + 1 gives
			// X1=X2= 1.0.
			x1 = x2 = -bSolve / (aSolve * 2) + 0.0;
			// Formatting with Constant.decfmt and parsing back rounds the value for display.
			x1 = Double.parseDouble(Constant.decfmt.format(x1));
			opt = "X" + numberInt[0] + "=X" + (numberInt[0] + 1) + "= "
					+ x1;
			numberInt[0] += 2;
		} else if (delta > 0) {
			// Smaller root first, since aSolve is nonnegative here; x^2 - 3x + 2 gives X1= 1.0 and
			// X2= 2.0.
			x1 = (-bSolve - Math.pow(delta, 0.5)) / (aSolve * 2);
			x2 = (-bSolve + Math.pow(delta, 0.5)) / (aSolve * 2);
			delta = Double.parseDouble(Constant.decfmt.format(delta));
			x1 = Double.parseDouble(Constant.decfmt.format(x1));
			x2 = Double.parseDouble(Constant.decfmt.format(x2));
			
			opt = "X" + numberInt[0] + "= " + x1
					+ "\nX" + (numberInt[0] + 1) + "= " + x2;
			numberInt[0] += 2;
		} else if (delta < 0 && allowCom == true) {
			// Conjugate pair: x^2 + 2x + 5 has delta -16, real part -1 and imaginary part 2,
			// printed as X1= -1.0 -2.0i and X2= -1.0 +2.0i.
			delta = -delta;
			y1 = Math.pow(delta, 0.5) / (aSolve * 2);
			y2 = Math.pow(delta, 0.5) / (aSolve * 2);
			x1 = 0 + (-bSolve / (aSolve * 2));
			x2 = 0 + (-bSolve / (aSolve * 2));
			delta = Double.parseDouble(Constant.decfmt.format(delta));
			x1 = Double.parseDouble(Constant.decfmt.format(x1));
			y1 = Double.parseDouble(Constant.decfmt.format(y1));
			y2 = -Double.parseDouble(Constant.decfmt.format(y2));
			// A zero real part prints only the imaginary parts.
			if (x1 == 0.0) {
				opt = "X" + numberInt[0] + "= " + y2
						+ "i\nX" + (numberInt[0] + 1) + "= " + -y2 + "i";
			} else {
				opt = "X" + numberInt[0] + "= " + x1
						+ " " + y2 + "i\nX" + (numberInt[0] + 1) + "= "
						+ x1 + " +" + -y2 + "i";
			}
			numberInt[0] += 2;
		}
		
		// Empty, with numberInt unchanged, when delta is negative without allowCom or delta is
		// NaN.
		return opt;
	}
	
}
