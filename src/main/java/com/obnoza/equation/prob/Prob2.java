/*
 * Collects numbers one at a time and reports their count, mean, population variance and standard
 * deviation, plus the N - 1 sample variance and deviation when there are at least two values. The
 * add, delete and reset handlers keep dataVector, the counter num and the dataText listing in
 * step. Confirm reads the first num entries, computes the statistics and writes them, rounded to
 * six decimals, into an output view that copies itself to the clipboard on long press. num has to
 * match dataVector's size, because delete removes at index num - 1 and confirm reads indexes 0 to
 * num - 1.
 */
package com.obnoza.equation.prob;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class Prob2 extends Activity {
	/**
	 * Count of entered values, kept equal to dataVector.size() by the add, delete and reset
	 * handlers.
	 */
	int num;
	double average, variance, stdDev, sampleVariance, sampleStdDev;
	/**
	 * Rebuilt on each confirm from the first num entries of dataVector.
	 */
	Double[] dataArray;
	ImageView back;
	Button backBtn, addBtn, deleteBtn, resetBtn, confirmBtn;
	TextView dataText, outputText;
	EditText inputText;
	Vector<Double> dataVector;
	private SharedPreferences shp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prob2);
		shp = getSharedPreferences("MainActivity", MODE_PRIVATE);
		back = (ImageView) findViewById(R.id.backarrow);
		dataText = (TextView) findViewById(R.id.textView1);
		inputText = (EditText) findViewById(R.id.editText1);
		outputText = (TextView) findViewById(R.id.output);
		registerForContextMenu(outputText);
		outputText.setEnabled(false);
		addBtn = (Button) findViewById(R.id.button1);
		deleteBtn = (Button) findViewById(R.id.delete);
		resetBtn = (Button) findViewById(R.id.button3);
		confirmBtn = (Button) findViewById(R.id.button4);
		dataVector = new Vector<Double>();
		num = 0;

		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob2.this);
				// An empty or unparsable entry is not rejected: the catch leaves enterData at 0.0,
				// so 0.0 is added to the data.
				Double enterData = 0.0;
				try {
					enterData = Double.parseDouble(inputText.getText()
							.toString());
				} catch (Exception e) {
				}
				dataVector.add(enterData);
				String tempStr = "";
				// The first value starts the listing with the entered-header line. Later values
				// are appended to the text already shown, so here the display is not rebuilt from
				// the vector.
				if (num == 0) {
					tempStr += getResources().getString(R.string.entered);
					tempStr += "\n";
					tempStr += enterData + "   ";
				} else {
					tempStr = dataText.getText().toString() + enterData
							+ "   ";
				}
				dataText.setText(tempStr);
				inputText.setText("");
				num++;
			}

		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob2.this);
				String tempStr = getResources().getString(R.string.entered);
				tempStr += "\n";
				if (num > 0) {
					// Pre-decrementing makes num the index of the last entry, so the removal and
					// the count change together. With nothing entered, a toast is shown instead.
					dataVector.remove(--num);
				} else {
					Toast.makeText(
							Prob2.this,
							"!!! "
									+ getResources().getString(
											R.string.deleteError) + "  !!!",
							Toast.LENGTH_SHORT).show();
				}
				// The listing is rebuilt from the remaining num values, so after a delete with
				// nothing left it shows just the header line.
				for (int i = 0; i < num; i++) {
					tempStr += dataVector.get(i).toString() + "   ";
				}
				dataText.setText(tempStr);
			}

		});
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob2.this);
				// Reset shows the input prompt instead of the entered header. Because num becomes
				// 0, the next add starts a fresh listing with the header.
				dataVector.removeAllElements();
				dataText.setText(getResources()
						.getString(R.string.inputsample));
				inputText.setText("");
				outputText.setText("");
				outputText.setEnabled(false);
				num = 0;
			}

		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob2.this);
				// Nothing is computed without data; the else branch clears and disables the output
				// and shows a toast.
				if (num > 0) {
					// average and variance collect the sum and the sum of squares before being turned
					// into the mean and variance.
					average = variance = 0;
					dataArray = new Double[num];
					String s = "";
					s += getResources().getString(R.string.samplenum) + " N = "
							+ num + "\n";
					int i;
					for (i = 0; i < num; i++) {
						dataArray[i] = dataVector.get(i);
						average += dataArray[i];
						variance += Math.pow(dataArray[i], 2);
					}
					// Locale.US symbols make the formatted string use a dot as the decimal
					// separator, which Double.parseDouble needs. Formatting and then parsing
					// rounds each value to at most six decimals.
					DecimalFormat dcmFmt = new DecimalFormat("##0.000000",
							DecimalFormatSymbols.getInstance(Locale.US));
					average /= num;
					// Variance is the mean of squares minus the squared mean. For 1 and 3 the sums
					// are 4 and 10, giving M = 2, S² = 10/2 - 4 = 1 and S = 1.
					variance = variance / num - Math.pow(average, 2);
					// stdDev is taken from the unrounded variance; only the values written to the
					// output are rounded.
					stdDev = Math.sqrt(variance);
					average = Double.parseDouble(dcmFmt.format((average + 0)));
					variance = Double.parseDouble(dcmFmt.format((variance + 0)));
					stdDev = Double.parseDouble(dcmFmt.format((stdDev + 0)));
					s += getResources().getString(R.string.average) + " M = "
							+ average;
					s += "\n" + getResources().getString(R.string.sampless)
							+ " S\u00b2 = " + variance;
					s += "\n" + getResources().getString(R.string.samples)
							+ " S = " + stdDev;

					// The N - 1 divisor needs at least two values. It scales the already rounded
					// variance; for 1 and 3, S*² = 2 and S* = 1.414214.
					if (num > 1) {
						sampleVariance = variance * num / (num - 1);
						sampleStdDev = Math.sqrt(sampleVariance);
						sampleVariance = Double.parseDouble(dcmFmt.format((sampleVariance + 0)));
						sampleStdDev = Double.parseDouble(dcmFmt.format((sampleStdDev + 0)));
						s += "\n" + getResources().getString(R.string.samplet)
								+ " S*\u00b2 = " + sampleVariance;
						s += "\n" + getResources().getString(R.string.samplett)
								+ " S* = " + sampleStdDev;
					}
					outputText.setText(s);
					outputText.setEnabled(true);
				} else {
					outputText.setText("");
					outputText.setEnabled(false);
					Toast.makeText(
							Prob2.this,
							"!!! " + getResources().getString(R.string.nodata)
									+ "  !!!", Toast.LENGTH_SHORT).show();
				}
			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob2.this);
				Prob2.this.finish();
			}

		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Constant.vibrator(Prob2.this);
		Toast.makeText(Prob2.this,
				getResources().getString(R.string.copied), Toast.LENGTH_SHORT)
				.show();
		// Each context-menu request copies whatever the output shows, which may be empty after a
		// reset.
		ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clip.setText(outputText.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
