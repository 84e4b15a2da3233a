/*
 * Solves the cubic equation a·x³+b·x²+c·x+d=0 from four coefficient fields, which can be typed as
 * decimals or as fractions. onCreate reads the saved fraction-mode flag from shared preferences
 * and builds the matching input rows. The switch listener flips the mode, saves it and rebuilds
 * the rows. Both buttons share one listener that parses the coefficients, divides them by their
 * divisors in fraction mode, and picks a root formula from the discriminant. A long press on the
 * output copies the answer to the clipboard.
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
import com.obnoza.equation.basics.DoublePlural;

public class Equ3 extends Activity {

	/**
	 * Fraction-mode flag stored under "sf_equ_3"; it is rewritten on each switch change, and solve
	 * resets state from it at the end.
	 */
	private Boolean checkState;

	String [] inputTexts;
    String [] divisorTexts;

    ImageView back;
    TextView title,exp,output;
    TableRow[] trow;
    EditText[] inputA1,inputA2;
    TextView[] tv;
    /**
     * input1 holds the coefficients a..d; in fraction mode the numerators are divided in place by
     * the divisors in input2.
     */
    double[] input1,input2;
    /**
     * A=b²-3ac, B=bc-9ad, C=c²-3bd and delta=B²-4AC; the sign of delta selects the root case in
     * solve.
     */
    double A,B,C,delta;
    private SharedPreferences shp;
	private int state;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equ23);

		shp = getSharedPreferences("MainActivity", MODE_PRIVATE);
		// Defaults to false, so the first launch uses decimal input.
		checkState = shp.getBoolean("sf_equ_3", false);

		inputTexts = new String[4]; 	//输入的字符串
		divisorTexts = new String[4];
		input1 = new double[4]; 	//输入的被除数
		input2 = new double[4];		//除数

        trow = new TableRow[4];
        trow[0] = (TableRow) findViewById(R.id.tableRow1);
        trow[1] = (TableRow) findViewById(R.id.tableRow2);
        trow[2] = (TableRow) findViewById(R.id.tableRow3);
        trow[3] = (TableRow) findViewById(R.id.tableRow4);
        inputA1 = new EditText[4];		//输入框
		back = (ImageView) findViewById(R.id.backarrow);
        inputA1[0] = (EditText) findViewById(R.id.inputA);
		inputA1[1] = (EditText) findViewById(R.id.inputB);
		inputA1[2] = (EditText) findViewById(R.id.inputC);
		inputA1[3] = (EditText) findViewById(R.id.inputD);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.thequ));
		exp= (TextView) findViewById(R.id.explain);
		exp.setText(getResources().getString(R.string.thexplain));

        //	在输出端响应长按事件
        output = (TextView) findViewById(R.id.output);
        registerForContextMenu(output);
        // Stays disabled until a solution is shown, so a long press cannot copy the placeholder
        // text.
        output.setEnabled(false);

        Button button1 = (Button) findViewById(R.id.button1);
        Button button2 = (Button) findViewById(R.id.button2);
        button1.setOnClickListener(solve);
        // One listener serves both buttons; it reads v.getId() to decide whether the complex roots
        // are listed.
        button2.setOnClickListener(solve);
		//分式开关，如果状态支持分式输入，可用分式来输入（默认是实数）
		Switch ck = (Switch) findViewById(R.id.switchBtn);
		ck.setChecked(checkState);
		ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				Constant.vibrator(Equ3.this);

				checkState = isChecked;
				shp.edit().putBoolean("sf_equ_3", checkState).commit();
				if (checkState){
					state = Constant.fenshu;
					changeToFen();
					Toast.makeText(Equ3.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();

				}
				else {
					state = Constant.zheng;
					changeToShi();
					Toast.makeText(Equ3.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();

				}
			}
		});

		// 根据状态来设置是否是分式输入,state为1是默认输入功能,2是分数输入
		if (checkState) {
			state = Constant.fenshu;
			changeToFen();
		}else {
			state = Constant.zheng;
			changeToShi();
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.vibrator(Equ3.this);
				finish();
			}
		});
	}

	//解方程
	View.OnClickListener solve = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Constant.vibrator(Equ3.this);
			//获取输入的内容
			for (int i=0;i<4;i++){
				inputTexts[i] = inputA1[i].getText().toString();	//输入框中的
			}
			//为了避免情况下抛出异常,做出此判断验证
			double coefA = 0;
			try {
				coefA = Double.parseDouble(inputTexts[0]);
			}catch (Exception e){

			}
			//判断当a=0时不能解3次方程,退出
			boolean flag = true;
			if (coefA==0){
				Toast.makeText(Equ3.this, "!!! "+ getResources().getString(R.string.havesaid)+"  !!!", Toast.LENGTH_SHORT).show();
				output.setText(R.string.answer);
				output.setEnabled(false);
				flag = false;
			}
			//如果a输入正确，四个输入框转为实数
			if (flag){
				for (int i=0;i<4;i++){
					try {
						// Blank or invalid b, c or d count as 0.
						input1[i] = Double.parseDouble(inputTexts[i]);
					}catch (Exception e){
						input1[i] = 0;
					}
				}
				//分数模式下
			if (state == Constant.fenshu){
				//将每个输入框的值除以对应的除数
				for (int i=0;i<4;i++){
					divisorTexts[i] = inputA2[i].getText().toString();			//除数框中的
					try {
						input2[i] = Double.parseDouble(divisorTexts[i]);	//实数化除数框中的值
					} catch (Exception e) {
						// An empty divisor counts as 1, which matches the field's hint.
						input2[i] = 1;										//error，给1
					}
					if (input2[i]==0){
				    	Toast.makeText(Equ3.this, "!!! "+ getResources().getString(R.string.fmnotzero)+" !!!", Toast.LENGTH_SHORT).show();
				    	output.setText(R.string.answer);
				    	output.setEnabled(false);
				    	flag = false;
				    	break;
				    }
					// For example, numerator 3 with divisor 4 gives the coefficient 0.75.
					input1[i] = input1[i]/input2[i];
				}
			  }

			}
			if (flag){
				double a,b,c,d;
				a= input1[0];	b= input1[1];	c= input1[2];	d= input1[3];
				String answer ="";
				A = b*b - 3*a*c;
				B = b*c - 9*a*d;
				C = c*c - 3*b*d;
				delta = B*B-4*A*C;
 				// Triple root at -b/(3a). For example, a=1, b=-3, c=3, d=-1 gives A=0 and B=0, so
 				// x=1. Adding 0 turns -0.0 into 0.0, and formatting with decfmt then parsing back
 				// rounds the value.
 				if (A==0 && B==0){
						answer = "X1=X2=X3= "+ Double.parseDouble(Constant.decfmt.format(-b/3/a+0));
				}else if (delta>0){
					// Y1 and Y2 are Ab + 3a(-B ± √delta)/2. Their cube roots combine into the
					// single real root below.
					double y1 = A * b + ((-B + Math.pow(B * B - 4 * A * C, 0.5)) * 3*a / 2);
					double y2 = A * b + (3*a * (-B - Math.pow(B * B - 4 * A * C, 0.5)) / 2);
					answer = "X1= "+ Double.parseDouble(Constant.decfmt.format((-b- Constant.pow(y1,1.0/3) - Constant.pow(y2,1.0/3))/3/a + 0));
					// Only the button2 press appends the complex-conjugate pair; button1 shows
					// just the real root.
					if (v.getId() == R.id.button2) {
						//复根实部
						double x2 = (-2*b + Constant.pow(y1,1.0/3) + Constant.pow(y2,1.0/3))/6/a;
						//复根虚部
						double x3 = (Math.pow(3, 0.5) *( Constant.pow(y1,1.0/3) - Constant.pow(y2,1.0/3))/6/a);
						// The imaginary part is made non-negative so that X2 always carries the
						// minus sign and X3 the plus sign.
						if (x3<0){
							x3 = -x3;
						}
						answer =answer+"\nX2= "+ Constant.suitP(new DoublePlural(x2,-x3));
						answer =answer+"\nX3= "+ Constant.suitP(new DoublePlural(x2,x3));
					}
				}else if (delta==0){
					// For example, a=1, b=0, c=-3, d=2 gives A=9, B=-18, C=9 and delta=0, so
					// X1=-18/9=-2 and X2=X3=18/18=1.
					answer = "X1= "+ Double.parseDouble(Constant.decfmt.format(-b/a + B/A +0))+"\nX2=X3= "+Double.parseDouble(Constant.decfmt.format(-B/A/2 + 0));
				}else if (delta<0){
					// Three real roots via θ=acos(T). For example, a=1, b=0, c=-1, d=0 gives A=3,
					// B=0 and delta=-12. Then T=0 and θ=π/2, so X1=-1, x2=1 and x3=0, which the
					// swap reorders.
					double A1 = A*b-3.0/2*a*B;
					double T = A1/Constant.pow(A,3.0/2.0);
					double theta = Math.acos(T);
					double x1_2 = -b+ Math.pow(A,0.5)*Math.cos(theta/3);
					double x23_2 = Math.pow(A*3, 0.5)*Math.sin(theta/3);
					answer = "X1= "+ Double.parseDouble(Constant.decfmt.format((-b+ Math.pow(A,0.5)*Math.cos(theta/3)*-2)/3/a + 0));
					double x2=(x1_2+x23_2)/3/a;
					double x3=(x1_2-x23_2)/3/a;
					// After the swap, X2 is never greater than X3.
					if (x2>x3){									//保持2在3前面
						double x = x2;
						x2 = x3;
						x3 = x;
					}
					answer = answer +"\nX2= "+ Double.parseDouble(Constant.decfmt.format(x2+0));
					answer = answer +"\nX3= "+ Double.parseDouble(Constant.decfmt.format(x3+0));

				}
				output.setText(answer);
				output.setEnabled(true);
			}
			// The solver does not change state, so it is restored from the saved flag after every
			// press.
			if(checkState) {
				state = Constant.fenshu;
			}else{
				state = Constant.zheng;
			}
		}
	};

	//状态改变时，控件动态改变
	public void changeToShi(){
		// inputA2 is null while fraction mode has never been entered, and then there is nothing to
		// remove.
		if (inputA2!=null){
			for(int i=0;i<4;i++) {
				trow[i].removeView(inputA2[i]);
				trow[i].removeView(tv[i]);
				// Decimal mode allows a decimal point; fraction-mode numerators take only signed
				// whole numbers.
				inputA1[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
				inputA1[i].setText("");
				output.setText(R.string.answer);
				output.setEnabled(false);
				inputA2[i].setText("");
			}
		}
	}

	public void changeToFen(){
		// The divisor widgets are built once and reused. changeToShi removes them and later
		// switches add them back.
		if (inputA2==null) {
			inputA2 = new EditText[4];

			tv = new TextView[4];
			for (int i=0;i<4;i++){

				tv[i] = new TextView(Equ3.this);
				tv[i].setText(" / ");
				tv[i].setTextSize(30);
				tv[i].setTextColor(getResources().getColor(R.color.white));

				inputA2[i] = new EditText(Equ3.this);
				inputA2[i].setHint("1");
				inputA2[i].setBackgroundResource(R.drawable.edittext_state);
				// Without the signed flag, divisors take only non-negative whole numbers, so any
				// sign goes in the numerator.
				inputA2[i].setInputType(InputType.TYPE_CLASS_NUMBER);
				inputA2[i].setGravity(Gravity.CENTER);
				inputA2[i].setPadding((int) (5 * Constant.density), 0, (int) (5 * Constant.density), 0);
				inputA2[i].setMinHeight((int) (50 * Constant.density));
				inputA2[i].setMaxWidth(0);
			}
		}
		for (int i=0;i<4;i++){
			// These are appended after inputA1, so each row reads numerator / divisor.
			trow[i].addView(tv[i]);
			trow[i].addView(inputA2[i]);
			inputA1[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
			inputA1[i].setText("");
			output.setText(R.string.answer);
			output.setEnabled(false);
		}
	}
	//长按复制输出控件中的内容
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
    	Constant.vibrator(Equ3.this);
    	Toast.makeText(Equ3.this,getResources().getString(R.string.copied),Toast.LENGTH_SHORT).show();
    	
    	// The copy runs while the context menu is being created, so each long press on the enabled
    	// output copies its current text.
    	ClipboardManager cpb = (ClipboardManager)getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    	cpb.setText(output.getText().toString());
    	super.onCreateContextMenu(menu, v, menuInfo);
    }

}
