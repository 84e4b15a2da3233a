/*
 * Lets the user type three linear equations in three unknowns and shows their solution. start()
 * builds a grid with one row per equation: three coefficients and a constant, each either a single
 * field or, when the fraction switch is on, a numerator over a denominator. myClick6 runs solve(),
 * which reads the grid into long, double or Fraction matrices, passes them to Solve and leaves the
 * text in resultText. The switch and the three unknown names are kept in the "MainActivity"
 * SharedPreferences. state holds the input mode, and solve() may change it to decimal for a single
 * call.
 */
package com.obnoza.equation.equation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.basics.Fraction;

public class Equation2 extends Activity
{
	/**
	 * numberOfx fixes the system at three unknowns; every array below is sized from it, and
	 * onCreate reads exactly three saved names to match.
	 */
	public Equation2()
	{
		numberOfx = 3;
	}

    @Override
    protected void onDestroy() {
        // The static views would keep this finished screen and its views in memory.
        tableLayout = null;
        inputLayout = null;
        output = null;
        super.onDestroy();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation1);
		// The key sf_equation_2 holds the fraction switch; when it is missing the default false
		// starts the screen in integer mode.
		shp=getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		checkState=shp.getBoolean("sf_equation_2", false);

		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.sequ));

		back=(ImageView)findViewById(R.id.backarrow);

		inputLayout=(LinearLayout)findViewById(R.id.input);
		sure=(Button)findViewById(R.id.delete);
		change=(Button)findViewById(R.id.button2);
		clear=(Button)findViewById(R.id.clear);


		output=(TextView)findViewById(R.id.output);
		// A long-press on the output runs onCreateContextMenu, which copies the text; the view
		// stays disabled until a result is shown.
		registerForContextMenu(output);
		output.setEnabled(false);

		cellParams = new TableRow.LayoutParams();
		cellParams.setMargins(10, 0, 10, 0);
		lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,  (int)(Constant.density*4));
		lineParams.setMargins(0, 2, 0, 2);


        Switch switchBtn = (Switch)findViewById(R.id.switchBtn);
        switchBtn.setChecked(checkState);
        // Each toggle saves the choice at once and calls start(), which builds new editors, so any
        // values already typed are discarded.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.vibrator(Equation2.this);

                checkState=isChecked;
                shp.edit().putBoolean("sf_equation_2", checkState).commit();

                if(checkState) {
                    state = Constant.fenshu;
                    Toast.makeText(Equation2.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
                } else{
                    state = Constant.zheng;
                    Toast.makeText(Equation2.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
                }

                start();
            }
        });
		// state must be set before start() runs, because start() chooses single fields or fraction
		// pairs from it.
		if(checkState)	state=Constant.fenshu;
		else	state=Constant.zheng;

		name = new String[numberOfx];
		// Defaults x, y and z apply until change() saves names under the same equ2_x0 to equ2_x2
		// keys.
		name[0]=shp.getString("equ2_x0","x");
		name[1]=shp.getString("equ2_x1","y");
		name[2]=shp.getString("equ2_x2","z");

		start();


		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Constant.vibrator(Equation2.this);
				finish();
			}
		});

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo)
	{
		// No menu items are added, so a long-press only copies the shown text to the clipboard.
		Constant.vibrator(this);
		Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}


	TableRow.LayoutParams cellParams;
	LinearLayout.LayoutParams lineParams;
	EditText[][] input1;
	EditText[][] input2;
	TextView[][] labelViews;
	static TableLayout tableLayout;
	LinearLayout pairLayout;
	TextView lineView;


	/**
	 *组装布局、初始化 
	 */
	public void start()
	{
		// Every call builds new editors, so typed values are lost; input2 is allocated only in
		// fraction mode and otherwise keeps its old array, which is why other methods check state
		// before using it.
		tableLayout=new TableLayout(this);
		input1 = new EditText[numberOfx][numberOfx + 1];
		if (state == Constant.fenshu)
		{
			input2 = new EditText[numberOfx][numberOfx + 1];
		}
		labelViews = new TextView[numberOfx][numberOfx];
		output.setText(R.string.answer);
		output.setEnabled(false);


		for (int i = 0; i < numberOfx; i++)
		{
			TableRow horizontalChild = new TableRow(this);
			horizontalChild.setPadding(0, 10, 0, 10);
			horizontalChild.setGravity(Gravity.CENTER_VERTICAL);
			tableLayout.addView(horizontalChild);

			// j runs one past the unknowns: columns below numberOfx are coefficients, each
			// followed by a label, and column numberOfx is the constant with no label, so with
			// names x, y, z a row reads [a] x+ [b] y+ [c] z= [d].
			for (int j = 0; j <= numberOfx; j++)
			{

				try
				{
					if (j < numberOfx)
					{
						labelViews[i][j] = new TextView(this);
						labelViews[i][j].setTextSize(20);
						labelViews[i][j].setTextColor(getResources().getColor(R.color.white));
						// Only the last unknown ends in "=", which separates the coefficients from
						// the constant in the next column.
						if (j < numberOfx - 1)
							labelViews[i][j].setText("" + name[j] + "+");
						else
							labelViews[i][j].setText("" + name[j] + "=");
					}
					
				}
				catch (Exception e)
				{
					
					
				}

				
				if (state == Constant.zheng)
				{
					input1[i][j] = new EditText(this);
					input1[i][j].setBackgroundResource(R.drawable.edittext_state);
					// Integer mode still accepts a decimal point; a dot typed here makes solve()
					// use decimal mode for that call.
					input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_SIGNED
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					input1[i][j].setHint("0");
					input1[i][j].setMinEms(2);
					input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input1[i][j].setPadding(5, 5, 5, 5);
					input1[i][j].setTextSize(20);
					horizontalChild.addView(input1[i][j]);
				}
				else if (state == Constant.fenshu)
				{
					input1[i][j] = new EditText(this);
					input1[i][j].setBackgroundResource(R.drawable.edittext_state);
					// The numerator may be signed, while the denominator field below accepts only
					// unsigned digits.
					input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_SIGNED);
					input1[i][j].setHint("0");
					input1[i][j].setMinEms(2);
					input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input1[i][j].setPadding(5, 5, 5, 5);
					input1[i][j].setTextSize(20);

					input2[i][j] = new EditText(this);
					input2[i][j].setBackgroundResource(R.drawable.edittext_state);
					input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
					// The hint "1" matches the value solve() uses when a denominator is left
					// empty.
					input2[i][j].setHint("1");
					input2[i][j].setMinEms(2);
					input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
					input2[i][j].setPadding(5, 5, 5, 5);
					input2[i][j].setTextSize(20);

					lineView = new TextView(this);
					lineView.setBackgroundResource(R.drawable.line);

					pairLayout = new LinearLayout(this);
					pairLayout.setOrientation(LinearLayout.VERTICAL);

					// Each fraction cell stacks numerator, dividing bar and denominator
					// vertically; the bar's height is scaled by Constant.density.
					pairLayout.addView(input1[i][j], cellParams);
					pairLayout.addView(lineView, lineParams);
					pairLayout.addView(input2[i][j], cellParams);

					horizontalChild.addView(pairLayout);
				}
				if (j < numberOfx)
				{
					horizontalChild.addView(labelViews[i][j]);
				}

			}
		}
		
		// Removing the old table first keeps a mode switch from stacking a second grid under the
		// first.
		inputLayout.removeAllViews();
		inputLayout.addView(tableLayout);
	}

	String[][] inputS1;
	String[][] inputS2;
	long[][] inputLong1;
	long[][] inputLong2;
	double[][] inputDouble;
	Fraction[][] inputFraction;
	Button sure, change, clear;
	ImageView back;
	static LinearLayout inputLayout;
	static TextView output;
	static boolean inputValid;
	int state, numberOfx;
	private SharedPreferences shp;
	private Boolean checkState;
	static String resultText;
	String[] name;


	public void solve()
	{

		inputS1 = new String[numberOfx][numberOfx + 1];

		// inputValid starts true and is cleared by any rejected cell; myClick6 reads it after this
		// method returns.
		inputValid = true;
		for (int i = 0; i < numberOfx; i++)
		{
			for (int j = 0; j <= numberOfx; j++)
			{
				inputS1[i][j] = input1[i][j].getText().toString();
				// A trailing dot is dropped, so "3." becomes "3" and does not by itself force
				// decimal mode.
				if (inputS1[i][j].endsWith("."))
				{
					inputS1[i][j] = inputS1[i][j].replace(".", "");
				}
				if (inputS1[i][j].contains("."))
				{
					// One dot in any numerator switches the whole system to doubles for this call;
					// denominators are then ignored.
					state = Constant.xiaoshu;
				}
				else if (inputS1[i][j].length() > 18)
				{
					// The 18-character cap keeps Long.parseLong in range: the largest accepted
					// value, 999999999999999999, is below Long.MAX_VALUE (about 9.22e18), whereas
					// 19 digits could overflow. Values with a dot skip this check.
					Toast.makeText(Equation2.this,
							"!!! " + getResources().getString(R.string.toolarge) + " !!!",
							Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid = false;
					// break leaves only the current row; later rows are still read and may show
					// the toast again, but inputValid stays false.
					break;
				}
			}

		}

		if (inputValid == true && state == Constant.fenshu)
		{
			inputS2 = new String[numberOfx][numberOfx + 1];
			for (int i = 0; i < numberOfx; i++)
			{
				for (int j = 0; j <= numberOfx; j++)
				{
					inputS2[i][j] = input2[i][j].getText().toString();
					if (inputS2[i][j].length() > 18)
					{
						Toast.makeText(Equation2.this,
								"!!! " + getResources().getString(R.string.toolarge) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
			}
		}


		// Integer and fraction modes both parse the numerators as long; decimal mode takes the
		// else branch.
		if ((inputValid == true && (state == Constant.fenshu | state == Constant.zheng)))
		{
			inputLong1 = new long[numberOfx][numberOfx + 1];
			for (int i = 0; i < numberOfx; i++)
			{
				for (int j = 0; j <= numberOfx; j++)
				{
					try
					{
						inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
					}
					catch (Exception e)
					{
						// An empty field or a lone "-" fails to parse and counts as 0, matching
						// the hint.
						inputLong1[i][j] = 0;
					}
				}
			}
		}
		else if (inputValid == true)
		{
			inputDouble = new double[numberOfx][numberOfx + 1];
			for (int i = 0; i < numberOfx; i++)
			{
				for (int j = 0; j <= numberOfx; j++)
				{
					try
					{
						inputDouble[i][j] = Double
								.parseDouble(inputS1[i][j]);
					}
					catch (Exception e)
					{
						inputDouble[i][j] = 0;
					}
				}
			}
		}


		if (inputValid == true && state == Constant.fenshu)
		{
			inputLong2 = new long[numberOfx][numberOfx + 1];
			for (int i = 0; i < numberOfx; i++)
			{
				for (int j = 0; j <= numberOfx; j++)
				{
					try
					{
						inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
					}
					catch (Exception e)
					{
						// An empty denominator counts as 1; an explicit 0 is rejected just below.
						inputLong2[i][j] = 1;
					}
					if (inputLong2[i][j] == 0)
					{
						Toast.makeText(Equation2.this,
								"!!! " + getResources().getString(R.string.fmnotzero) + " !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid = false;
						break;
					}
				}
			}

			if (inputValid)
			{
				inputFraction = new Fraction[numberOfx][numberOfx + 1];
				for (int i = 0; i < numberOfx; i++)
				{
					for (int j = 0; j <= numberOfx; j++)
					{
						// Each cell becomes one Fraction, so numerator 3 over denominator 4 is
						// passed as Fraction(3, 4).
						inputFraction[i][j] = new Fraction(inputLong1[i][j],
								inputLong2[i][j]);
					}
				}
			}

		}


		if (inputValid)
		{
			resultText = "";
			// When Solve reports the system as not solvable, the R.string.many text replaces the
			// answers.
			Solve s;
			if (state == Constant.zheng)
			{
				s = new Solve(numberOfx, inputLong1);
				if (s.solvable)
				{
					s.sl();
					for (int i = 0; i < numberOfx; i++)
					{
						// Each answer is written as "name= value", and answers are separated by
						// newlines.
						if(i>0)	resultText += "\n";
						resultText += name[i]+"= " 
								+ Constant.suitF(s.answerf[i]);
					}
				}
				else
				{
					resultText = getResources().getString(R.string.many);
				}
				
			}
			else if (state == Constant.xiaoshu)
			{
				s = new Solve(numberOfx, inputDouble);
				if (s.solvable)
				{
					s.sd();
					for (int i = 0; i < numberOfx; i++)
					{
						if(i>0)	resultText += "\n";
						resultText += name[i]+"= " 
								+ s.answer[i];
					}
				}
				else
				{
					resultText = getResources().getString(R.string.many);
				}
			}
			else if (state == Constant.fenshu)
			{
				s = new Solve(numberOfx, inputFraction);
				if (s.solvable)
				{
					s.sf();
					for (int i = 0; i < numberOfx; i++)
					{
						if(i>0)	resultText += "\n";
						resultText += name[i]+"= " 
								+ Constant.suitF(s.answerf[i]);
					}
				}
				else
				{
					resultText = getResources().getString(R.string.many);
				}
			}
		}
		// state is reset from checkState, so decimal mode caused by a dot lasts only this call.
		if(checkState)	state=Constant.fenshu;
		else	state=Constant.zheng;
	}

	/**
	 * Relabels the existing label views in place instead of calling start(), so typed coefficients
	 * survive a rename; the old result is cleared.
	 */
	public void changeXn()
	{
		for (int i = 0; i < numberOfx; i++)
		{
			for (int j = 0; j < numberOfx - 1; j++)
			{
				labelViews[i][j].setText("" + name[j] + "+");
			}
			labelViews[i][numberOfx - 1].setText("" + name[numberOfx - 1] + "=");
		}
		output.setText(R.string.answer);
		output.setEnabled(false);
	}

	public void change(View v)
	{
		Constant.vibrator(this);

		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.selfalert, null);
		TableLayout tl2 = (TableLayout) view.findViewById(R.id.replace);
		// This local input1 hides the grid field of the same name; it holds the dialog's name
		// editors.
		EditText[] input1 = new EditText[numberOfx];

		TextView[] changeto2 = new TextView[numberOfx];
		TableRow[] tr = new TableRow[numberOfx];

		for (int i = 0; i < numberOfx; i++)
		{
			tr[i] = new TableRow(this);
			tr[i].setPadding(0, 0, 0, 3);
			tl2.addView(tr[i]);

			try
			{
				input1[i] = new EditText(this);
				input1[i].setBackgroundResource(R.drawable.edittext_state);
				input1[i].setInputType(InputType.TYPE_CLASS_TEXT);
				input1[i].setText(name[i]);
				input1[i].setMinEms(3);
				input1[i].setPadding(5, 5, 5, 5);
				input1[i].setGravity(Gravity.CENTER);

				changeto2[i] = new TextView(this);
				changeto2[i].setText(" ---> " + name[i]);
				changeto2[i].setTextSize(20);
				changeto2[i].setTextColor(getResources().getColor(R.color.white));
				tr[i].addView(input1[i]);
				tr[i].addView(changeto2[i]);
			}
			catch (Exception e)
			{
				
				
			}
		}

		new AlertDialog.Builder(this,R.style.DlgTheme1).setTitle(R.string.userdefinenames)
				.setView(view)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String[] ns = new String[numberOfx];

						int i;
						for (i = 0; i < numberOfx; i++)
						{
							ns[i] = input1[i].getText().toString();
							// One empty name ends the loop early with a toast, leaving i below
							// numberOfx, so no name changes at all.
							if (ns[i].equals(""))
							{
								Toast.makeText(Equation2.this, R.string.uniform, Toast.LENGTH_SHORT)
										.show();
								break;
							}
						}
						if (i == numberOfx)
						{
							for (int j = 0; j < numberOfx; j++)
							{
								name[j] = ns[j];
								// Names are saved under equ2_x0 to equ2_x2, the keys onCreate
								// reads.
								shp.edit().putString("equ2_x"+j, name[j]).commit();
							}

							changeXn();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{

					}

				}).show();

	}


	public void myClick6(View v)
	{
		Constant.vibrator(this);
		solve();
		// When input is rejected, solve() has already reset the output, so only a valid run
		// replaces it with the result and enables copying.
		if (inputValid)
		{
			output.setText(resultText);
			output.setEnabled(true);
		}
	}

	public void clear(View v)
	{
		Constant.vibrator(this);
		for (int i = 0; i < numberOfx; i++)
		{
			for (int j = 0; j <= numberOfx; j++)
			{
				input1[i][j].setText("");
			}
		}
		// input2 is allocated only in fraction mode and may be null or out of date otherwise, so
		// the denominators are cleared only then.
		if (state == Constant.fenshu)
		{
			for (int i = 0; i < numberOfx; i++)
			{
				for (int j = 0; j <= numberOfx; j++)
				{
					input2[i][j].setText("");
				}
			}
		}

		output.setText(R.string.answer);
		output.setEnabled(false);
	}

}
