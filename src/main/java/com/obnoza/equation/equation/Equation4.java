/*
 * Screen for entering a square system of linear equations with complex coefficients and showing
 * its solution. myClick5 reads the number of unknowns, names them X1, X2 and so on, and has the
 * shared handler build a table of input cells through startThread. myClick6 has the handler run
 * solveThread, which parses the cells into LongPlural, DoublePlural or FraPlural matrices, solves
 * them with Solve1 and shows the answer. Static fields (lt, ll, output, load, s, solvable) let the
 * static handler and its helpers reach views and results owned by the current instance. A switch
 * chooses the fenshu or zheng input mode, stores the choice in SharedPreferences, and rebuilds any
 * existing table.
 */
package com.obnoza.equation.equation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.LongPlural;

public class Equation4 extends Activity{
	/**
	 * Number of unknowns, set by myClick5. Every matrix below has numberOfx rows and numberOfx+1
	 * columns, the last column being the right-hand value. 0 means no table has been built.
	 */
	int numberOfx=0;
	/**
	 * Display names of the unknowns, used in the header cells and the answer lines. Starts as
	 * X1..Xn and can be replaced through the change dialog.
	 */
	String name[];
	TextView it;
	/**
	 * Real-part cells. In fenshu mode they hold numerators, and input2 holds the matching
	 * denominators.
	 */
	EditText[][] input1;
	EditText[][] input2;
	EditText[][] inputi1;//虚数

	EditText[][] inputi2;//虚数

	/**
	 * Parsed integers, filled in both zheng and fenshu mode. A cell that does not parse becomes 0
	 * here and 1 in the denominator arrays.
	 */
	long[][] inputLong1;
	long[][] inputLong2;
	long[][] inputLongi1;//虚数

	long[][] inputLongi2;//虚数

	/**
	 * Used only when some entry contains a decimal point, which switches state to xiaoshu for that
	 * solve.
	 */
	double[][] inputDouble1;
	double[][] inputDoublei1;//虚数

	/**
	 * One complex matrix per mode, built by solve and handed to Solve1.
	 */
	FraPlural[][] inputPluralf;
	DoublePlural[][] inputPlurald;
	LongPlural[][] inputPlurall;
	String[][] inputS1;
	String[][] inputSi1;//虚数
	String[][] inputS2;
	String[][] inputSi2;//虚数

	/**
	 * numberOfx+2 header cells: the row-number column, one cell per unknown, and the right-hand
	 * value.
	 */
	TextView[] headerCells;
	TableRow.LayoutParams cellParams;
	LinearLayout.LayoutParams dividerParams;
	/**
	 * Written by solve and read by onR once the handler has finished the solve step.
	 */
	static String s;//答案
	/**
	 * Static so that the static onRefresh can swap the freshly built table into the container.
	 */
	static TableLayout lt;
	static LinearLayout ll;
	EditText numText;
	static TextView output;
	Button sure;
	Button change;
	Button clear;
	ImageView back;
	/**
	 * Cleared when an input check fails. onR writes s into output only when this is still true.
	 */
	static boolean solvable;
	TextView title;
	TextView plus;
	/**
	 * Set once start has built a table. It gates rebuilding on a mode switch and clearing. It is
	 * static, so it outlives a single instance until it is reset on back or on an invalid count.
	 */
	static boolean flag=false;
	LinearLayout cellLayout,fractionLayout;
	TextView fractionBar,plusLabel,imaginaryLabel;
	static ImageView load;
	/**
	 * Current input mode. solve may set it to xiaoshu for one run and restores it from checkState
	 * at its end.
	 */
	private int state;
	private Boolean checkState;
	private SharedPreferences shp;
	/**
	 * Message codes for the handler. Each one is either a progress-indicator change or a follow-up
	 * step after start or solve.
	 */
	final static int SHOW_PROGRESS=0;
	final static int REMOVE_PROGRESS=2;
	final static int REFRESH=1;
	final static int REFRESHA=3;
	@Override
	protected void onDestroy() {
		// Drops queued work and the static views, which would keep this finished screen and its
		// views in memory.
		handler.removeCallbacksAndMessages(null);
		// Nulling these static fields also means late handler work could find them null, which is
		// why the queue is emptied first.
		lt = null;
		ll = null;
		output = null;
		load = null;
		super.onDestroy();
	}
	/**
	 * Queues a what-only message on the shared handler, so all view updates come back through
	 * handleMessage.
	 */
	protected final static void sendMessage(int num){
		handler.sendMessage(handler.obtainMessage(num));
	}
	/**
	 * Static so that the static refresh methods and both Runnables share one queue. The progress
	 * messages and the follow-up steps are handled in the order they are queued.
	 */
	static Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 判断是从哪个Runnable发出的Handler
			switch(msg.what){
			// Shows the loading image before the table build or the solve runs.
			case SHOW_PROGRESS:
				load.setVisibility(View.VISIBLE);

				break;
			case REMOVE_PROGRESS:
				load.setVisibility(View.GONE);

				break;
			// Sent after start has finished building lt.
			case REFRESH:
				onRefresh();
				break;
			// Sent after solve has finished.
			case REFRESHA:
				onR();
				break;
			default:break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Replaces whatever the container held with the table just built by start, then hides the
	 * progress image.
	 */
	protected static void onRefresh(){
		ll.removeAllViews();
		sendMessage(Equation4.REMOVE_PROGRESS);
		ll.addView(lt);
	}
	/**
	 * Hides the progress image. The answer is shown only if solve left solvable true, so on a
	 * failed check output keeps the text that solve already reset.
	 */
	protected  static void onR(){
		sendMessage(Equation4.REMOVE_PROGRESS);
		if(solvable){
			output.setText(s);
			output.setEnabled(true);}
	}
	/**
	 * Posted on the handler rather than started as a thread, so start runs on the handler's
	 * looper. REFRESH is queued only after the whole table exists.
	 */
	Runnable startThread = new Runnable() {
		@Override
		public void run() {
			//开始分析并取得要处理的区域
			start();
			sendMessage(Equation4.REFRESH);
		}
	};
	/**
	 * Posted the same way, so solve reads the EditTexts on the handler's looper. REFRESHA is then
	 * queued to show the result.
	 */
	Runnable solveThread = new Runnable() {
		@Override
		public void run() {
			//开始求解
			solve();
			sendMessage(Equation4.REFRESHA);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout supplies the count field, the three buttons, the output view, the switch and
		// the loading image looked up below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation3);
		shp = getSharedPreferences("MainActivity",
				MODE_PRIVATE);
		// Restores the last mode choice. true selects fenshu and false selects zheng.
		checkState = shp.getBoolean("sf_equation_4", false);

		load=(ImageView) findViewById(R.id.load);
		load.setVisibility(View.GONE);

		back=(ImageView) findViewById(R.id.backarrow);
		numText=(EditText) findViewById(R.id.editText1);
		ll=(LinearLayout) findViewById(R.id.input);
		sure=(Button) findViewById(R.id.delete);
		// The solve, rename and clear buttons stay disabled until myClick5 accepts a count.
		sure.setEnabled(false);
		change=(Button) findViewById(R.id.button2);
		change.setEnabled(false);
		clear=(Button) findViewById(R.id.clear);
		clear.setEnabled(false);
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.imequ);
		output=(TextView) findViewById(R.id.output);
		// A long press on output opens a context menu, and onCreateContextMenu copies the answer
		// to the clipboard.
		registerForContextMenu(output);
		output.setEnabled(false);
		//适应分辨率
		dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(Constant.density*4.0F));
		// The 4 dp divider height is converted with Constant.density; for example, a density of
		// 2.0 gives 8 px.
		dividerParams.setMargins(0, 2, 0, 2);

		cellParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT); 
		Switch switchBtn = (Switch) findViewById(R.id.switchBtn);
		switchBtn.setChecked(checkState);
		switchBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						Constant.vibrator(Equation4.this);
						checkState = isChecked;
						shp.edit()
								.putBoolean("sf_equation_4", checkState)
								.commit();
						// The state is set before changeToFen or changeToShi, because start reads
						// it to choose the cell layout. Values typed into an existing table are
						// lost by the rebuild.
						if (checkState) {
							state=Constant.fenshu;
							changeToFen();
							Toast.makeText(Equation4.this, getResources().getString(R.string.enterd),
									Toast.LENGTH_SHORT).show();
						}
						else {
							state=Constant.zheng;
							changeToShi();
							Toast.makeText(Equation4.this, getResources().getString(R.string.enteri),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Same mode selection at startup. Because flag is static, a table is rebuilt here only if
		// flag was left set.
		if (checkState) {
			state=Constant.fenshu;
			changeToFen();

		}
		else {
			state=Constant.zheng;
			changeToShi();

		}
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Constant.vibrator(Equation4.this);
				// Resets the static flag so the next instance does not try to rebuild a table that
				// does not exist.
				flag=false;
				finish();//结束当前activity
			}
		});
	}
	/**
	 * Handles a long press on output: copies the answer text and shows a toast, without adding any
	 * menu items.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Constant.vibrator(this);
		Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
		ClipboardManager c=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		c.setText(output.getText().toString());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	//开始分析并取得要处理的区域
	public void start(){
		// Builds a new TableLayout in lt from numberOfx, name and state. Control then returns
		// through REFRESH, which puts lt on screen. Each data row has a number cell followed by
		// numberOfx+1 complex cells.
		flag=true;
		output.setText(R.string.answer);
		output.setEnabled(false);
		// A fresh table and fresh EditText arrays each call, so switching modes discards the old
		// cells and their contents.
		lt=new TableLayout(this);
		if(numberOfx>0){
			// For example, numberOfx=3 gives 3 rows of 4 cells: coefficients of X1, X2 and X3,
			// then the right-hand value.
			input1=new EditText[numberOfx][numberOfx+1];
			inputi1=new EditText[numberOfx][numberOfx+1];

			// Denominator fields exist only in fraction mode. Only code guarded by state==fenshu reads
			// them.
			if(state==Constant.fenshu){input2=new EditText[numberOfx][numberOfx+1];
				inputi2=new EditText[numberOfx][numberOfx+1];

			}

			headerCells=new TextView[numberOfx+2];
			TableRow rowa=new TableRow(this);
			rowa.setGravity(Gravity.CENTER);
			lt.addView(rowa);
			for(int i=0;i<numberOfx+2;i++){
				cellLayout=new LinearLayout(this);
				cellLayout.setOrientation(LinearLayout.HORIZONTAL);
				cellLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				cellLayout.setBackgroundResource(R.drawable.tableframe);
				cellLayout.setPadding(6, 8,
						6, 8);
				headerCells[i]=new TextView(this);
				// Column 0 labels row numbers, the last column the right-hand value, and the
				// columns between carry each unknown's name.
				if(i==0)headerCells[i].setText(R.string.number);
				else if(i==numberOfx+1)
					headerCells[i].setText(getResources().getString(R.string.rightValue));
				else headerCells[i].setText(name[i-1]+" "+getResources().getString(R.string.coefficient));
				headerCells[i].setTextSize(20);
				headerCells[i].setTextColor(getResources().getColor(R.color.white));
				cellLayout.addView(headerCells[i]);
				rowa.addView(cellLayout,cellParams);
			}
			for(int i=0;i<numberOfx;i++){
				TableRow rowb=new TableRow(this);
				rowb.setGravity(Gravity.CENTER);
				lt.addView(rowb);
				cellLayout=new LinearLayout(this);
				cellLayout.setOrientation(LinearLayout.HORIZONTAL);
				cellLayout.setGravity(Gravity.CENTER);
				cellLayout.setBackgroundResource(R.drawable.tableframe);
				cellLayout.setPadding(0, 8,
						0, 8);
				TextView label1=new TextView(this);
				// One-based row number shown in the first cell of each equation row.
				label1.setText(""+(i+1));
				label1.setTextSize(20);
				label1.setTextColor(getResources().getColor(R.color.white));
				cellLayout.addView(label1);
				rowb.addView(cellLayout,cellParams);
				// zheng mode: each cell reads "a + b i", with signed decimal input allowed in both
				// fields.
				if(state==Constant.zheng){
					for(int j=0;j<=numberOfx;j++) {
						try {
							cellLayout=new LinearLayout(this);
							cellLayout.setOrientation(LinearLayout.HORIZONTAL);
							cellLayout.setGravity(Gravity.CENTER_VERTICAL);
							cellLayout.setBackgroundResource(R.drawable.tableframe);
							cellLayout.setPadding(5, 8,
									5, 8);
							input1[i][j] = new EditText(this);
							input1[i][j].setBackgroundResource(R.drawable.edittext_state);
							input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_SIGNED
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							input1[i][j].setHint("0");
							input1[i][j].setMinEms(2);
							input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							input1[i][j].setPadding(5, 5, 5, 5);
							input1[i][j].setTextSize(20);
							cellLayout.addView(input1[i][j]);
							plusLabel=new TextView(this);
							plusLabel.setText("+");
							plusLabel.setTextSize(25);
							plusLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(plusLabel);
							inputi1[i][j] = new EditText(this);
							inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
							inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_SIGNED
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							inputi1[i][j].setHint("0");
							inputi1[i][j].setMinEms(2);
							inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							inputi1[i][j].setPadding(5, 5, 5, 5);
							inputi1[i][j].setTextSize(20);
							cellLayout.addView(inputi1[i][j]);
							imaginaryLabel=new TextView(this);
							imaginaryLabel.setText("i");
							imaginaryLabel.setTextSize(25);
							imaginaryLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(imaginaryLabel);
							rowb.addView(cellLayout,cellParams);
						}catch(Exception e){}
					}
				}else if(state==Constant.fenshu){

					// fenshu mode: each part is a numerator over a divider line over a
					// denominator, for both the real and the imaginary part.
					for(int j=0;j<=numberOfx;j++) {

						cellLayout=new LinearLayout(this);
						cellLayout.setOrientation(LinearLayout.HORIZONTAL);
						cellLayout.setGravity(Gravity.CENTER_VERTICAL);
						cellLayout.setBackgroundResource(R.drawable.tableframe);
						cellLayout.setPadding(5, 8,
								5, 8);


						try {
							fractionLayout=new LinearLayout(this);
							fractionLayout.setOrientation(LinearLayout.VERTICAL);
							input1[i][j] = new EditText(this);
							input1[i][j].setBackgroundResource(R.drawable.edittext_state);
							input1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_SIGNED);
							input1[i][j].setHint("0");
							input1[i][j].setMinEms(2);
							input1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							input1[i][j].setPadding(5, 5, 5, 5);
							input1[i][j].setTextSize(20);

							input2[i][j] = new EditText(this);
							input2[i][j].setBackgroundResource(R.drawable.edittext_state);
							// Denominator fields accept digits only, with no sign or point. Their
							// hint "1" matches the value an empty field parses to in solve.
							input2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
							input2[i][j].setHint("1");
							input2[i][j].setMinEms(2);
							input2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							input2[i][j].setPadding(5, 5, 5, 5);
							input2[i][j].setTextSize(20);

							fractionBar=new TextView(this);
							fractionBar.setBackgroundResource(R.drawable.line);
							fractionLayout.addView(input1[i][j]);
							fractionLayout.addView(fractionBar,dividerParams);
							fractionLayout.addView(input2[i][j]);
							cellLayout.addView(fractionLayout);
							plusLabel=new TextView(this);
							plusLabel.setText("+");
							plusLabel.setTextSize(25);
							plusLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(plusLabel);
						}catch(Exception e){}

						try {
							fractionLayout=new LinearLayout(this);
							fractionLayout.setOrientation(LinearLayout.VERTICAL);
							inputi1[i][j] = new EditText(this);
							inputi1[i][j].setBackgroundResource(R.drawable.edittext_state);
							inputi1[i][j].setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_SIGNED);
							inputi1[i][j].setHint("0");
							inputi1[i][j].setMinEms(2);
							inputi1[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							inputi1[i][j].setPadding(5, 5, 5, 5);
							inputi1[i][j].setTextSize(20);

							inputi2[i][j] = new EditText(this);
							inputi2[i][j].setBackgroundResource(R.drawable.edittext_state);
							inputi2[i][j].setInputType(InputType.TYPE_CLASS_NUMBER);
							inputi2[i][j].setHint("1");
							inputi2[i][j].setMinEms(2);
							inputi2[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
							inputi2[i][j].setPadding(5, 5, 5, 5);
							inputi2[i][j].setTextSize(20);

							fractionBar=new TextView(this);
							fractionBar.setBackgroundResource(R.drawable.line);
							fractionLayout.addView(inputi1[i][j]);
							fractionLayout.addView(fractionBar,dividerParams);
							fractionLayout.addView(inputi2[i][j]);
							cellLayout.addView(fractionLayout);
							imaginaryLabel=new TextView(this);
							imaginaryLabel.setText("i");
							imaginaryLabel.setTextSize(25);
							imaginaryLabel.setTextColor(getResources().getColor(R.color.white));
							cellLayout.addView(imaginaryLabel);
							rowb.addView(cellLayout,cellParams);
						}catch(Exception e){}
					}
				}
			}
		}
	}

	//开始求解
	public void solve(){
		boolean n0;
		// Reads every cell as text first, so that the mode checks and the length checks see the
		// raw input.
		inputS1=new String[numberOfx][numberOfx+1];
		inputSi1=new String[numberOfx][numberOfx+1];
		solvable=true;

		for(int i=0;i<numberOfx;i++) {
			for(int j=0;j<=numberOfx;j++) {
				inputS1[i][j]=input1[i][j].getText().toString();
				inputSi1[i][j]=inputi1[i][j].getText().toString();
				//如果有小数点不是Long型
				if (inputS1[i][j].endsWith(".")) {
					// A trailing point is removed, so "5." is read as 5 and stays on the integer
					// path.
					inputS1[i][j] = inputS1[i][j].replace(".", "");
				}
				// Any remaining point switches this solve to xiaoshu, the double path.
				if (inputS1[i][j].contains(".")) {
					state = Constant.xiaoshu;
				} else if (inputS1[i][j].length() > 18) {
					// At most 18 characters are allowed, which always fits in a long, since the
					// long limit has 19 digits. "break" leaves only the inner loop, and solvable
					// stays false.
					Toast.makeText(this, "!!! "+getResources().getString(R.string.toolarge)+" !!!",
							Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					solvable = false;
					break;
				}
				if (inputSi1[i][j].endsWith(".")) {
					inputSi1[i][j] = inputSi1[i][j].replace(".", "");
				}
				if (inputSi1[i][j].contains(".")) {
					state = Constant.xiaoshu;
				} else if (inputSi1[i][j].length() > 18) {
					Toast.makeText(this, "!!! "+getResources().getString(R.string.toolarge)+" !!!",
							Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					solvable = false;
					break;
				}

			}

		}
		// Denominators are read only while the mode is still fenshu. If a point switched the mode
		// to xiaoshu, they are ignored and the doubles are used.
		if(solvable&&state==Constant.fenshu) {
			inputS2=new String[numberOfx][numberOfx+1];
			inputSi2=new String[numberOfx][numberOfx+1];
			for(int i=0;i<numberOfx;i++){
				for(int j=0;j<=numberOfx;j++) {
					inputS2[i][j] = input2[i][j].getText().toString();
					if (inputS2[i][j].length()>18) {
						Toast.makeText(this, "!!! "+getResources().getString(R.string.toolarge)+" !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						solvable = false;
						break;

					}
					inputSi2[i][j] = inputi2[i][j].getText().toString();
					if (inputSi2[i][j].length()>18) {
						Toast.makeText(this, "!!! "+getResources().getString(R.string.toolarge)+" !!!",
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						solvable = false;
						break;

					}

				}
			}
		}
		// Empty cells and other text that fails to parse, such as a lone "-", become 0, which
		// matches the "0" hint.
		if(solvable&&(state==Constant.zheng|state==Constant.fenshu)) {
			inputLong1=new long[numberOfx][numberOfx+1];
			inputLongi1=new long[numberOfx][numberOfx+1];
			for (int i = 0; i < numberOfx; i++) {
				for (int j = 0; j <= numberOfx; j++) {
					try {
						inputLong1[i][j] = Long.parseLong(inputS1[i][j]);
					} catch (Exception e) {
						inputLong1[i][j] = 0;
					}
					try {
						inputLongi1[i][j] = Long.parseLong(inputSi1[i][j]);
					} catch (Exception e) {
						inputLongi1[i][j] = 0;
					}
				}
			}
		}else if(solvable) {
			// Double path: each real and imaginary pair becomes a DoublePlural.
			inputDouble1=new double[numberOfx][numberOfx+1];
			inputDoublei1=new double[numberOfx][numberOfx+1];
			inputPlurald=new DoublePlural[numberOfx][numberOfx+1];
			for(int i=0;i<numberOfx;i++){
				for(int j=0;j<=numberOfx;j++) {
					try {
						inputDouble1[i][j] = Double.parseDouble(inputS1[i][j]);
					} catch (Exception e) {
						inputDouble1[i][j] = 0;
					}
					try {
						inputDoublei1[i][j] = Double.parseDouble(inputSi1[i][j]);
					} catch (Exception e) {
						inputDoublei1[i][j] = 0;
					}
					inputPlurald[i][j]=new DoublePlural(inputDouble1[i][j],inputDoublei1[i][j]);
				}
			}
		}
		// zheng mode pairs the real and imaginary longs into LongPlural.
		if(solvable&&state==Constant.zheng) {
			inputPlurall=new LongPlural[numberOfx][numberOfx+1];
			for(int i=0;i<numberOfx;i++){
				for(int j=0;j<=numberOfx;j++) {
					inputPlurall[i][j]=new LongPlural(inputLong1[i][j],inputLongi1[i][j]);
				}
			}
		}
		if(solvable&&state==Constant.fenshu) {
			inputLong2=new long[numberOfx][numberOfx+1];
			inputLongi2=new long[numberOfx][numberOfx+1];
			for(int i=0;i<numberOfx;i++){
				for(int j=0;j<=numberOfx;j++) {
					try {
						inputLong2[i][j] = Long.parseLong(inputS2[i][j]);
					} catch (Exception e) {
						// An empty denominator defaults to 1, so a plain integer entry such as 3
						// reads as 3/1.
						inputLong2[i][j] = 1;
					}
					// A zero denominator stops the solve with a toast. A typed "0" is the only
					// input that parses to zero.
					n0=inputLong2[i][j]==0;
					if (n0) {
						Toast.makeText(this, "!!! "+getResources().getString(R.string.fmnotzero)+" !!!", Toast.LENGTH_SHORT)
								.show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						solvable = false;
						break;
					}
					try {
						inputLongi2[i][j] = Long.parseLong(inputSi2[i][j]);
					} catch (Exception e) {
						inputLongi2[i][j] = 1;
					}
					n0=inputLongi2[i][j]==0;
					if (n0) {
						Toast.makeText(this, "!!! "+getResources().getString(R.string.fmnotzero)+" !!!", Toast.LENGTH_SHORT)
								.show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						solvable = false;
						break;
					}
				}
			}
			if(solvable) {
				// FraPlural takes the real numerator and denominator, then the imaginary numerator
				// and denominator.
				inputPluralf=new FraPlural[numberOfx][numberOfx+1];
				for(int i=0;i<numberOfx;i++){
					for(int j=0;j<=numberOfx;j++) {
						inputPluralf[i][j]=new FraPlural(inputLong1[i][j],inputLong2[i][j],
								inputLongi1[i][j],inputLongi2[i][j]);
					}
				}
			}
		}
		// The Solve1 call (sl, sd or sf) is chosen to match the matrix type. Results come from
		// answerf for zheng and fenshu, and from answer for xiaoshu. With numberOfx=2, s reads
		// "X1= …" newline "X2= …".
		if(solvable){
			s="";
			if(state==Constant.zheng){
				Solve1 sl=new Solve1(numberOfx,inputPlurall);
				System.out.println("ww");
				// When sl.solvable is false, the R.string.many text is shown in place of per-unknown
				// values.
				if(sl.solvable){
					System.out.println("www");
					sl.sl();
					for(int i=0;i<numberOfx;i++){
						if(i>0)s+="\n";
						s+=name[i]+"= "+Constant.suitFP(sl.answerf[i]);
					}}else{
						System.out.println("wwww");
						s=getResources().getString(R.string.many);}
			}
			else if(state==Constant.xiaoshu){
				// The double path reports through answer and Constant.suitP instead of answerf and
				// suitFP.
				Solve1 sd=new Solve1(numberOfx,inputPlurald);
				if(sd.solvable){
					sd.sd();
					for(int i=0;i<numberOfx;i++){
						if(i>0)s+="\n";
						s+=name[i]+"= "+Constant.suitP(sd.answer[i]);
					}}else{
						s=getResources().getString(R.string.many);}
			}
			else if(state==Constant.fenshu){
				Solve1 sf=new Solve1(numberOfx,inputPluralf);
				if(sf.solvable){
					sf.sf();
					for(int i=0;i<numberOfx;i++){
						if(i>0)s+="\n";
						s+=name[i]+"= "+Constant.suitFP(sf.answerf[i]);
					}}else{
						s=getResources().getString(R.string.many);}
			}
		}
		// Restores the mode chosen by the switch, so a switch to xiaoshu lasts for one solve only.
		if(checkState) state=Constant.fenshu;
		else state=Constant.zheng;
	}
	/**
	 * Relabels only the unknown columns, indices 1..numberOfx. The shown answer is reset because
	 * it used the old names.
	 */
	public void changeXn(){
		for(int i=1;i<numberOfx+1;i++){
			headerCells[i].setText(name[i-1]+" "+getResources().getString(R.string.coefficient));
		}
		output.setText(R.string.answer);
		output.setEnabled(false);
	}
	/**
	 * Opens a dialog with one text field per unknown, prefilled with X1..Xn rather than the
	 * current names. On confirm, name is replaced only if every field is non-empty.
	 */
	public void change(View v){
		Constant.vibrator(this);
		LayoutInflater factory = LayoutInflater.from(this);
		// 获取selfalert.xml对应的View
		final View textEntryView = factory.inflate(R.layout.selfalert, null);
		// This local table, inside the inflated dialog view, is not the static lt.
		TableLayout lt=(TableLayout) textEntryView.findViewById(R.id.replace);
		final EditText[] input1 = new EditText[numberOfx];
		TextView[] f=new TextView[numberOfx];
		TableRow[] row=new TableRow[numberOfx];
		for(int j=0;j<numberOfx;j++){
			row[j]=new TableRow(this);
			row[j].setPadding(0, 0, 0, 3);
			lt.addView(row[j]);
			try {
				input1[j] = new EditText(this);
				input1[j].setBackgroundResource(R.drawable.edittext_state);
				input1[j].setInputType(InputType.TYPE_CLASS_TEXT);
				input1[j].setText("X"+(j+1));
				//输入框文字个数
				input1[j].setMinEms(3);
				input1[j].setPadding(5, 5, 5, 5);
				input1[j].setGravity(Gravity.CENTER);
				f[j]=new TextView(this);
				f[j].setText(" ---> X"+(j+1));
				f[j].setTextSize(20);
				f[j].setTextColor(getResources().getColor(R.color.white));
				row[j].addView(input1[j]);
				row[j].addView(f[j]);
			}catch(Exception e){}
		}
		// 向对话框中添加赋值的界面

		new AlertDialog.Builder(this, R.style.DlgTheme1)
				.setTitle(R.string.userdefinenames)
				.setView(textEntryView)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The first empty field stops the loop with a toast, and no name
								// is changed.
								String users[]=new String[numberOfx];
								boolean no=false;
								int i;
								for(i=0;i<numberOfx;i++){
									users[i]=input1[i].getText().toString();
									if(users[i].equals("")) {
										Toast.makeText(Equation4.this, R.string.uniform, Toast.LENGTH_SHORT).show();
										no=true;
										break;
									}
								}
								// i equals numberOfx only when the loop ran to the end without a
								// break.
								if(i==numberOfx&&no==false){
									for(int j=0;j<numberOfx;j++){
										name[j]=users[j];
									}
									//重新排列
									changeXn();
								}
							}
						})
				.setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				})
				.show();
	}
	//确认几元
	public void myClick5(View v){
		// Accepts counts from 1 to 9. Non-numeric text parses to 0 and falls into the rejecting
		// branch.
		Constant.vibrator(this);
		try{
			numberOfx=Integer.parseInt(numText.getText().toString());
		}catch(Exception e){numberOfx=0;};
		if(numberOfx>0&&numberOfx<10){//限制十元
			// More than 4 unknowns brings a long-wait toast before the build starts.
			if(numberOfx>4) Toast.makeText(this,R.string.wait, Toast.LENGTH_LONG).
					show();
			sure.setEnabled(true);
			change.setEnabled(true);
			clear.setEnabled(true);
			//用于解的初始名
			name=new String[numberOfx];
			// Default names, which also reset any names chosen for a previous table.
			for(int i=0;i<numberOfx;i++){
				name[i]="X"+(i+1);
			}
			// The progress message is queued before the build is posted 10 ms later, so the
			// indicator is handled first.
			sendMessage(Equation4.SHOW_PROGRESS);
			handler.postDelayed(startThread,10);
		}else {
			sure.setEnabled(false);
			change.setEnabled(false);
			clear.setEnabled(false);
			// A rejected count removes the table, resets the answer and clears flag.
			ll.removeAllViews();
			output.setText(R.string.answer);
			output.setEnabled(false);
			flag=false;
			Toast.makeText(this, R.string.pleaseinput, Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * Queues the progress indicator, then runs solve on the handler 25 ms later. The result
	 * arrives through REFRESHA.
	 */
	public void myClick6(View v){
		Constant.vibrator(this);
		sendMessage(Equation4.SHOW_PROGRESS);
		handler.postDelayed(solveThread,25);
	}
	/**
	 * Rebuilds the table in whatever state the caller has just set. It does nothing before the
	 * first table exists.
	 */
	public void changeToShi(){
		if (flag) {
			sendMessage(Equation4.SHOW_PROGRESS);
			handler.postDelayed(startThread, 10);
		}
	}
	/**
	 * Same rebuild as changeToShi. Which mode the new cells use depends only on state.
	 */
	public void changeToFen(){
		if(flag) {
			sendMessage(Equation4.SHOW_PROGRESS);
			handler.postDelayed(startThread, 10);
		}
	}
	/**
	 * Empties all real and imaginary cells, and the denominator cells only in fenshu mode, because
	 * only that mode created them.
	 */
	public void clear(View v){
		Constant.vibrator(this);
		if(flag){
			for(int i=0;i<numberOfx;i++) {
				for(int j=0;j<=numberOfx;j++) {
					input1[i][j].setText("");
					inputi1[i][j].setText("");
				}
			}
			if(state==Constant.fenshu) {
				for(int i=0;i<numberOfx;i++){
					for(int j=0;j<=numberOfx;j++) {
						input2[i][j].setText("");
						inputi2[i][j].setText("");
					}
				}
			}
			output.setText(R.string.answer);
			output.setEnabled(false);
		}
	}

}
