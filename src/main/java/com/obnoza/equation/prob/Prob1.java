/*
 * Computes, for integer inputs n and r, a pair of values labelled permutation P and combination C,
 * and shows them in a text view that copies its content to the clipboard through a context menu.
 * onCreate wires the views. The confirm handler parses both fields and rejects unparsable input,
 * zero n, and r greater than n with toasts. Otherwise it gets C from Constant.getC(r, N) and P by
 * multiplying C with Constant.factorial(r, 1). The output view is enabled only after a successful
 * computation and is disabled again when parsing fails.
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

public class Prob1 extends Activity {
	TextView outputText;
	ImageView back;
	EditText inputN, inputR;
	Button confirmBtn;
	private SharedPreferences shp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prob1);
		shp = getSharedPreferences("MainActivity", MODE_PRIVATE);
		back = (ImageView) findViewById(R.id.backarrow);
		outputText = (TextView) findViewById(R.id.output);
		// Registering the output for a context menu is what routes long presses to
		// onCreateContextMenu below, which does the copying.
		registerForContextMenu(outputText);
		outputText.setText(getResources().getString(R.string.answer));
		// Starts disabled and shows the placeholder answer text; it is enabled only once a result
		// has been written.
		outputText.setEnabled(false);
		confirmBtn = (Button) findViewById(R.id.confirm);
		inputN = (EditText) findViewById(R.id.inputN);
		inputR = (EditText) findViewById(R.id.inputR);

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob1.this);
				int N;
				int r;
				long P;
				long C;
				// Any parse failure, including an empty field or a value outside int range, shows
				// a toast naming the field, resets the output to the placeholder and stops. n is
				// checked before r, so only one toast appears per click.
				try {
					N = Integer.parseInt(inputN.getText().toString());
				} catch (Exception e) {
					Toast.makeText(
							Prob1.this,
							"!!!  "
									+ getResources()
											.getString(R.string.notenter)
									+ " n  !!!", Toast.LENGTH_SHORT).show();
					outputText.setText(getResources().getString(
							R.string.answer));
					outputText.setEnabled(false);
					return;
				}
				try {
					r = Integer.parseInt(inputR.getText().toString());
				} catch (Exception e) {
					Toast.makeText(
							Prob1.this,
							"!!!  "
									+ getResources()
											.getString(R.string.notenter)
									+ " r  !!!", Toast.LENGTH_SHORT).show();
					outputText.setText(getResources().getString(
							R.string.answer));
					outputText.setEnabled(false);
					return;
				}
				// If either value is exactly -1 the click does nothing further. When n is 0 or r
				// exceeds n, only a toast is shown and the output keeps whatever it held before,
				// including an earlier result.
				if (r != -1 && N != -1) {
					if (N == 0) {
						Toast.makeText(
								Prob1.this,
								"!!!  "
										+ getResources().getString(
												R.string.zeron) + "  !!!",
								Toast.LENGTH_SHORT).show();
					} else if (r > N) {
						Toast.makeText(
								Prob1.this,
								"!!!  "
										+ getResources().getString(
												R.string.rbign) + "  !!!",
								Toast.LENGTH_SHORT).show();
					} else {
						// P is derived from C instead of being computed on its own, and the
						// product is done in long arithmetic.
						C = Constant.getC(r, N);
						P = C * Constant.factorial(r, 1);
						outputText.setText(getResources().getString(
								R.string.permutation)
								+ " P = "
								+ P
								+ "\n"
								+ getResources().getString(
										R.string.combination)
								+ " C = " + C);
						outputText.setEnabled(true);
					}
				}
			}

		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.vibrator(Prob1.this);
				Prob1.this.finish();
			}

		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Constant.vibrator(Prob1.this);
		Toast.makeText(Prob1.this,
				getResources().getString(R.string.copied), Toast.LENGTH_SHORT)
				.show();
		// Copies the current output text on every context-menu request, even when it is only the
		// placeholder, and confirms with a toast before the menu is passed to the superclass.
		ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clip.setText(outputText.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
