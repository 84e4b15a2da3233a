/*
 * Solves a pair of linear inequalities in x, each entered as a·x + b, then a relation, then c·x +
 * d, and shows the combined answer. onCreate builds two table rows of entry cells, the relation
 * picker dialog and the fraction switch, and start() resets the cells for the mode held in state.
 * solve() reads the cells, scales fraction rows to whole numbers by the row's least common
 * multiple, reduces each row to one bound on x, and intersects the bounds into solutionText.
 * myClick6 shows that text only when inputValid stays true, and the static views are shared by
 * these methods until onDestroy clears them.
 */
package com.obnoza.equation.inequation;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;
import com.obnoza.equation.basics.Fraction;

public class InEquation2 extends Activity{

	ImageView back;
	
	/**
	 * Number of rows in the table; every per-row array below is sized by it, and each row always
	 * has exactly four cells.
	 */
	int numberOfEqus=2;
	
	static LinearLayout inputLayout;
	/**
	 * For row y and cell x these hold the numerator field, the fraction bar under it and the
	 * denominator field; only the first is shown outside fraction mode. Cells 0 and 2 are
	 * multiplied by x, and cells 1 and 3 are constants.
	 */
	EditText[][] input_s;
	TextView[][] input_fs;
	EditText[][] input_fms;
	Button[] relationBtn;
	/**
	 * Index into Constant.INEQU_SMY of the relation each row was entered with; both rows start at
	 * 0.
	 */
	int[] relationType;
	/**
	 * Relation after solving each row for x. It is 3 minus the entered index when the x
	 * coefficient is negative, and 4 when the row holds for every x.
	 */
	int[] ansRelationType;
	
	static TableLayout equationTable;
	LinearLayout equationLine;
	TableRow.LayoutParams cellParams;
	TableLayout.LayoutParams rowParams;
	LinearLayout.LayoutParams lineParams;
	TableRow.LayoutParams relationBtnParams;
	TextView plusLabel;
	Button sure;
	Button clear;
	static TextView output;
	
	
	RadioGroup radioGroup;
	RadioButton[] radionButton;
	
	AlertDialog dlg;
	/**
	 * Row whose relation button opened the dialog; changeRelation sets it before dlg.show so the
	 * radio listener edits that row.
	 */
	int nowSetRelation;
	
	static String solutionText;
	/**
	 * Parsed decimal inputs. After solve() column 3 holds each row's bound on x in every mode, and
	 * the intersection step reads it from there.
	 */
	double[][] inputDouble;
	String[][] inputS1;
	String[][] inputS2;
	long[][] inputLong1;
	long[][] inputLong2;
	
	/**
	 * Lower bound at index 0 and upper bound at index 1 of the combined answer, with their
	 * relations in the next array.
	 */
	double[] finalAnsDouble;
	int[] finalAnsRelationType;
	
	/**
	 * solve() sets this false as soon as an entry is too long or a denominator is zero; myClick6
	 * then leaves the output alone.
	 */
	static boolean inputValid;
	
	private SharedPreferences prefs;
	private Boolean checkState;
	//0：按小数求解；1：按整数求解；2：分数输入
	private int state;		
	
	@Override             					 
	protected void onDestroy() {       		 
		// The static views would keep this finished screen and its views in memory.
		inputLayout = null;
		equationTable = null;
		output = null;
		super.onDestroy();
	} 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inequation1);
		 
		// The switch position is stored under this key so the input mode survives restarts; it
		// also decides state before the first start().
		prefs = getSharedPreferences("MainActivity",MODE_PRIVATE);
		checkState=prefs.getBoolean("sf_inequ_2",false);
		
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.oinequs));
		back=(ImageView)findViewById(R.id.backarrow);
		
		//获取布局 inputLayout 作为输入容器
		inputLayout=(LinearLayout)findViewById(R.id.input);
		sure=(Button)findViewById(R.id.delete);
		clear=(Button)findViewById(R.id.clear);
		
		//显示结果的文本 output 注册长按点击菜单
		output=(TextView)findViewById(R.id.output);
		// Long-pressing the output copies it, see onCreateContextMenu; the view stays disabled
		// until a solve succeeds.
		registerForContextMenu(output);
		output.setEnabled(false);
		
		//新建一些源于字段的局部布局
		cellParams=new TableRow.LayoutParams();
		cellParams.setMargins(2, 0, 2, 0);
		lineParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(4*Constant.density));
		lineParams.setMargins(0, 2, 0, 2);
		relationBtnParams=new TableRow.LayoutParams(
				(int)getResources().getDimension(R.dimen.inequ_btn_size), (int)getResources().getDimension(R.dimen.inequ_btn_size));
		relationBtnParams.setMargins(10, 0, 10, 0);
		rowParams=new TableLayout.LayoutParams();
		rowParams.setMargins(0, 10, 0, 10);

		//初始化输入数组。
		input_s=new EditText[numberOfEqus][4];
		input_fs=new TextView[numberOfEqus][4];
		input_fms=new EditText[numberOfEqus][4];
		relationBtn=new Button[numberOfEqus];
		
		inputDouble=new double[numberOfEqus][4];
		inputLong1=new long[numberOfEqus][4];
		inputLong2=new long[numberOfEqus][4];
		
		//新建输入容器对象
		equationTable=new TableLayout(this);
		
		//添加每行的布局
		for(int y=0;y<numberOfEqus;y++){
			// Each row's children are, in order: cell 0, "x+", cell 1, the relation button, cell
			// 2, "x+", cell 3.
			TableRow r=new TableRow(this);
			r.setGravity(Gravity.CENTER_VERTICAL);
			
			input_s[y]=new EditText[4];
			input_fs[y]=new TextView[4];
			input_fms[y]=new EditText[4];
			
			//每行的4个输入框是：EditText-[line: TextView + EditText]
			for(int x=0;x<4;x++){
				input_s[y][x]=new EditText(this);
				input_s[y][x].setBackgroundResource(R.drawable.edittext_state);
				input_s[y][x].setHint("0");
				input_s[y][x].setMinEms(2);
				input_s[y][x].setGravity(Gravity.CENTER_HORIZONTAL);
				input_s[y][x].setPadding(5, 5, 5, 5);
				input_s[y][x].setTextSize(20);
				
				input_fs[y][x]=new TextView(this);
				input_fs[y][x].setBackgroundResource(R.drawable.line);
				
				input_fms[y][x]=new EditText(this);
				input_fms[y][x].setBackgroundResource(R.drawable.edittext_state);
				input_fms[y][x].setInputType(InputType.TYPE_CLASS_NUMBER);
				input_fms[y][x].setHint("1");
				input_fms[y][x].setMinEms(2);
				input_fms[y][x].setGravity(Gravity.CENTER_HORIZONTAL);
				input_fms[y][x].setPadding(5, 5, 5, 5);
				input_fms[y][x].setTextSize(20);
				
				equationLine=new LinearLayout(this);
				equationLine.setOrientation(LinearLayout.VERTICAL);
				equationLine.addView(input_s[y][x], cellParams);
				equationLine.addView(input_fs[y][x], lineParams);
				equationLine.addView(input_fms[y][x], cellParams);
				
				r.addView(equationLine, cellParams);
				
				// x%2==0 puts "x+" after cells 0 and 2, and x==1 puts the relation button after
				// cell 1; cell 3 ends the row with nothing after it.
				if(x%2==0){
					plusLabel=new TextView(this);
					plusLabel.setText("x+");
					plusLabel.setTextSize(20);
					plusLabel.setTextColor(getResources().getColor(R.color.white));
					r.addView(plusLabel);
				}
				else if(x==1){
					relationBtn[y]=new Button(this);
					relationBtn[y].setBackgroundResource(R.drawable.button6_state);
					relationBtn[y].setText(Constant.INEQU_SMY[0]);
					relationBtn[y].setTextSize(20);
					relationBtn[y].setPadding(0, 0, 0, 0);
					relationBtn[y].setOnClickListener(changeRelation);
					// The button's id is its row number, which is how changeRelation finds the row
					// from the clicked view.
					relationBtn[y].setId(y);
					
					r.addView(relationBtn[y], relationBtnParams);
				}
			}

			equationTable.addView(r, rowParams);
		}
		
		inputLayout.addView(equationTable);
		
		//初始化输入、输出的关系模式
		relationType=new int[numberOfEqus];
		ansRelationType=new int[numberOfEqus];
		for(int i=0;i<numberOfEqus;i++){
			relationType[i]=0;
			ansRelationType[i]=0;
		}
		finalAnsRelationType=new int[2];
		finalAnsDouble=new double[2];
		
		//注册“分数输入”开关
		Switch switchBtn=(Switch)findViewById(R.id.switchBtn);
		// The listener is attached after setChecked, so restoring the saved position does not
		// vibrate, show a toast or rewrite the preference.
		switchBtn.setChecked(checkState);
		switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.vibrator(InEquation2.this);
				checkState=isChecked;
				prefs.edit().putBoolean("sf_inequ_2", checkState).commit();
				if(checkState){
					state=Constant.fenshu;
					Toast.makeText(InEquation2.this, getResources().getString(R.string.enterd), Toast.LENGTH_SHORT).show();
				}
				else{
					state=Constant.zheng;
					Toast.makeText(InEquation2.this, getResources().getString(R.string.enteri), Toast.LENGTH_SHORT).show();
				}
				// start() empties every entry because the cell layouts of the two modes differ.
				start();
			}
			
		});
		// state is never left at Constant.xiaoshu here; decimal arithmetic is chosen for each
		// solve from the text typed.
		if(checkState) state=Constant.fenshu;
		else state=Constant.zheng;
		start();
		
		inputValid=false;
		
		//注册修改关系符号的弹出框dlg
		LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.selfalert, null);
		TableLayout radionView=(TableLayout)layout.findViewById(R.id.replace);
		radioGroup=new RadioGroup(this);
		radionButton=new RadioButton[4];
		radionView.addView(radioGroup);
		for(int i=0;i<4;i++){
			radionButton[i]=new RadioButton(this);
			radionButton[i].setTextSize(25);
			radionButton[i].setTextColor(getResources().getColor(R.color.white));
			radionButton[i].setText(Constant.INEQU_SMY[i]);
			// Radio ids are the relation index plus one, and the listener subtracts one to get the
			// index back.
			radionButton[i].setId(i+1);
			radioGroup.addView(radionButton[i]);
		}
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only a real change vibrates and clears the answer. The programmatic check()
				// calls, which select the row's current relation, pass through without effect.
				if(relationType[nowSetRelation]!=checkedId-1){
					Constant.vibrator(InEquation2.this);
					relationType[nowSetRelation]=checkedId-1;
					relationBtn[nowSetRelation].setText(Constant.INEQU_SMY[checkedId-1]);
					output.setText(R.string.answer);
					output.setEnabled(false);
				}
				
			}
			
		});
		nowSetRelation=0;
		radioGroup.check(radionButton[relationType[0]].getId());
		
		// Built once and reused. The radio group inside it writes straight to relationType, so
		// both the cancel and the positive button only vibrate.
		dlg=new AlertDialog.Builder(this, R.style.DlgTheme1)
							.setTitle(getResources().getString(R.string.setdirec))
								.setView(layout)
									.setOnCancelListener(new DialogInterface.OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
											Constant.vibrator(InEquation2.this);
										}
									})
										.setPositiveButton(R.string.sure,
											new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													Constant.vibrator(InEquation2.this);
												}
											}
								).create();
		
		//set back arrow listener
		back.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				Constant.vibrator(InEquation2.this);
				InEquation2.this.finish();
			}
			
		});
	}

	
	//注册长按函数菜单
	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo){
		// Nothing is added to the menu; opening it is used only to copy the output text to the
		// clipboard and show a toast.
		Constant.vibrator(InEquation2.this);
		Toast.makeText(InEquation2.this, R.string.copied, Toast.LENGTH_SHORT).show();
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(output.getText().toString());
				
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * Resets the output and every entry for the current state. Constant.zheng gives signed
	 * decimals in one field per cell, and Constant.fenshu gives signed integer numerators with
	 * visible denominator fields. Called from onCreate and on each switch change.
	 */
	public void start(){
		
		output.setText(R.string.answer);
		output.setEnabled(false);
		if(state==Constant.zheng){
			for(int y=0;y<numberOfEqus;y++){
				for(int x=0;x<4;x++){
					input_s[y][x].setText("");
					input_s[y][x].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					input_fs[y][x].setVisibility(View.GONE);
					input_fms[y][x].setVisibility(View.GONE);		
				}
			}
		}
		else if(state==Constant.fenshu){
			for(int y=0;y<numberOfEqus;y++){
				for(int x=0;x<4;x++){
					input_s[y][x].setText("");
					input_s[y][x].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
					input_fs[y][x].setVisibility(View.VISIBLE);
					input_fms[y][x].setText("");
					input_fms[y][x].setVisibility(View.VISIBLE);
				}
			}
		}
		
	}

	/**
	 * Fills solutionText and inputValid from the entries; showing the text is left to myClick6.
	 * state may move to Constant.xiaoshu or Constant.zheng during the run and is restored from
	 * checkState at the end.
	 */
	public void solve(){
		inputS1=new String[numberOfEqus][4];
		inputValid=true;
		
		//获取输入字符串数组
		for(int y=0;y<numberOfEqus;y++){
			inputS1[y]=new String[4];
			for(int x=0;x<4;x++){
				inputS1[y][x]=input_s[y][x].getText().toString();
				// A trailing dot is removed so that "3." parses as the whole number 3.
				if(inputS1[y][x].endsWith(".")) inputS1[y][x]
				               =inputS1[y][x].replace(".", "");
				
				// Any dot switches the whole solve to double arithmetic, even in fraction mode.
				// Only strings without a dot get the 18-character limit, which keeps every
				// accepted integer inside the long range.
				if(inputS1[y][x].contains(".")) state=Constant.xiaoshu;
				else if(inputS1[y][x].length()>18){
					Toast.makeText(InEquation2.this, "!!! "+getResources()
							.getString(R.string.toolarge)+" !!!", 
							Toast.LENGTH_SHORT).show();
					output.setText(R.string.answer);
					output.setEnabled(false);
					inputValid=false;
					break;
				}
			}
		}
		
		if(inputValid && state==Constant.fenshu){
			inputS2=new String[numberOfEqus][4];
			for(int y=0;y<numberOfEqus;y++){
				for(int x=0;x<4;x++){
					// Denominators get the same 18-character limit as numerators.
					inputS2[y][x]=input_fms[y][x].getText().toString();
					
					if(inputS2[y][x].length()>18){
						Toast.makeText(InEquation2.this, "!!! "+getResources()
								.getString(R.string.toolarge)+" !!!", 
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid=false;
						break;
					}
				}
			}
		}
		
		//处理输入为空的字符串
		if(inputValid && (state==Constant.fenshu||state==Constant.zheng)){
			// Empty or unparsable numerators count as 0, matching the "0" hint.
			for(int y=0;y<numberOfEqus;y++){
				for(int x=0;x<4;x++){
					try{inputLong1[y][x]=Long.parseLong(inputS1[y][x]);}
					catch(Exception e){inputLong1[y][x]=0;}
				}
			}
		}
		else if(inputValid){
			for(int y=0;y<numberOfEqus;y++){
				for(int x=0;x<4;x++){
					try{inputDouble[y][x]=Double.
						parseDouble(inputS1[y][x]);}
					catch(Exception e){inputDouble[y][x]=0;}
				}
			}
		}
		if(inputValid && state==Constant.fenshu){
			for(int y=0;y<numberOfEqus;y++){
				for(int x=0;x<4;x++){
					// An empty or unparsable denominator counts as 1, matching the "1" hint; an
					// explicit 0 stops the solve with a message.
					try{inputLong2[y][x]=Long.parseLong(inputS2[y][x]);}
					catch(Exception e){inputLong2[y][x]=1;}
					
					if(inputLong2[y][x]==0){
						Toast.makeText(InEquation2.this, "!!! "+getResources()
								.getString(R.string.fmnotzero)+" !!!", 
								Toast.LENGTH_SHORT).show();
						output.setText(R.string.answer);
						output.setEnabled(false);
						inputValid=false;
						break;
					}
				}
			}
			if(inputValid){
				//计算最小公倍数，化简各行
				for(int y=0;y<numberOfEqus;y++){
					long lcm;
					// The denominators are combined pairwise as p*q/gcd(p,q), and the result is
					// used as the row's least common multiple. For example, denominators 2, 3, 1
					// and 1 give lcm 6.
					lcm=inputLong2[y][0]*inputLong2[y][1]
									/Constant.gcd(inputLong2[y][0], inputLong2[y][1]);
					lcm=inputLong2[y][2]*lcm/Constant.gcd(lcm, inputLong2[y][2]);
					lcm=inputLong2[y][3]*lcm/Constant.gcd(lcm, inputLong2[y][3]);
					for(int x=0;x<4;x++){
						// Each numerator becomes n·lcm/d, which divides exactly because d divides
						// lcm. With denominators 2, 3, 1, 1 and numerators 1, 1, 4, 5, lcm is 6
						// and the numerators become 3, 2, 24, 30.
						inputLong1[y][x]=inputLong1[y][x]*lcm/inputLong2[y][x];
					}
				}
				// The scaled rows are now plain integers and go through the integer branch below.
				state=Constant.zheng;
			}
		}
		
		if(inputValid==true){
			solutionText=getResources().getString(R.string.simplify)+"\n";
			
			// isFinalAns turns false when some row has no solution, and hasBound turns true when
			// some row limits x.
			boolean isFinalAns=true;
			boolean hasBound=false;
			if(state==Constant.zheng){
				for(int y=0;y<numberOfEqus;y++){
					// a·x + b ? c·x + d becomes (a−c)·x ? d−b, kept in columns 0 and 3. For
					// example, 3x + 1 < x + 7 gives 2x < 6.
					inputLong1[y][0]-=inputLong1[y][2];
					inputLong1[y][3]-=inputLong1[y][1];
					// A positive coefficient keeps the relation. The exact quotient is printed as
					// a Fraction, while inputDouble[y][3] gets the double value for the
					// intersection; for 2x < 6 that is 3.
					if(inputLong1[y][0]>0){
						ansRelationType[y]=relationType[y];
						solutionText+="x "+Constant.INEQU_SMY[ansRelationType[y]]+" "
												+Constant.suitF(new Fraction(inputLong1[y][3], inputLong1[y][0]));
						// Setting 0 and then adding turns a −0.0 quotient into 0.0, so a zero
						// bound never compares or prints as −0.0.
						inputDouble[y][3]=0;
						inputDouble[y][3]+=inputLong1[y][3]/(double)inputLong1[y][0];
						hasBound=true;
					}
					else if(inputLong1[y][0]<0){
						// Dividing by a negative coefficient reverses the relation, taken as index
						// 3 minus the entered one. For −2x < 6 this gives the reversed relation
						// with bound −3.
						ansRelationType[y]=3-relationType[y];
						solutionText+="x "+Constant.INEQU_SMY[ansRelationType[y]]+" "
								+Constant.suitF(new Fraction(inputLong1[y][3], inputLong1[y][0]));
						inputDouble[y][3]=0;
						inputDouble[y][3]+=inputLong1[y][3]/(double)inputLong1[y][0];
						hasBound=true;
					}
					else{
						// With a zero coefficient the row reads 0 ? d−b and holds either for every
						// x or for none.
						ansRelationType[y]=relationType[y];
						solutionText+="0x "+Constant.INEQU_SMY[ansRelationType[y]]+" "+inputLong1[y][3];
						
						// 0 < 5 and 0 ≥ 0 are true, so the row is marked with relation 4; 0 > 5 is
						// false, and that makes the whole system unsolvable.
						if((inputLong1[y][3]==0&&(ansRelationType[y]==Constant.GREATER_EQUAL_THAN||ansRelationType[y]==Constant.LESS_EQUAL_THAN))
								 ||(inputLong1[y][3]>0&&(ansRelationType[y]==Constant.LESS_THAN||ansRelationType[y]==Constant.LESS_EQUAL_THAN))
								 ||(inputLong1[y][3]<0&&(ansRelationType[y]==Constant.GREATER_THAN||ansRelationType[y]==Constant.GREATER_EQUAL_THAN))){
							ansRelationType[y]=4;
							solutionText+=getResources().getString(R.string.anyvalue);
						}else{
							solutionText+=getResources().getString(R.string.novalue);
							isFinalAns=false;
						}
					}
					solutionText+="\n";
				}
			}
			else if(state==Constant.xiaoshu){
				for(int y=0;y<numberOfEqus;y++){
					// Same reduction and case split as the integer branch, done on doubles. The
					// bound is divided in place and printed rounded through Constant.decfmt.
					inputDouble[y][0]-=inputDouble[y][2];
					inputDouble[y][3]-=inputDouble[y][1];
					if(inputDouble[y][0]>0){
						ansRelationType[y]=relationType[y];
						inputDouble[y][3]/=inputDouble[y][0];
						// Adding 0.0 turns a −0.0 bound into 0.0, as in the integer branch.
						inputDouble[y][3]+=0.0;
						solutionText+="x "+Constant.INEQU_SMY[ansRelationType[y]]+" "
												+Double.parseDouble(Constant.decfmt.format(inputDouble[y][3]));
						hasBound=true;
					}
					else if(inputDouble[y][0]<0){
						ansRelationType[y]=3-relationType[y];
						inputDouble[y][3]/=inputDouble[y][0];
						inputDouble[y][3]+=0.0;
						solutionText+="x "+Constant.INEQU_SMY[ansRelationType[y]]+" "
								+Double.parseDouble(Constant.decfmt.format(inputDouble[y][3]));
						hasBound=true;
					}
					else{
						ansRelationType[y]=relationType[y];
						solutionText+="0x "+Constant.INEQU_SMY[ansRelationType[y]]+" "+inputDouble[y][3];
						
						if((inputDouble[y][3]==0&&(ansRelationType[y]==Constant.GREATER_EQUAL_THAN||ansRelationType[y]==Constant.LESS_EQUAL_THAN))
								 ||(inputDouble[y][3]>0&&(ansRelationType[y]==Constant.LESS_THAN||ansRelationType[y]==Constant.LESS_EQUAL_THAN))
								 ||(inputDouble[y][3]<0&&(ansRelationType[y]==Constant.GREATER_THAN||ansRelationType[y]==Constant.GREATER_EQUAL_THAN))){
							ansRelationType[y]=4;
							solutionText+=getResources().getString(R.string.anyvalue);
						}else{
							solutionText+=getResources().getString(R.string.novalue);
							isFinalAns=false;
						}
					}
					solutionText+="\n";
				}
			}
			
			if(isFinalAns){
				if(hasBound){
					// Starts from the whole line, −∞ ≤ x ≤ +∞. Each greater-type row raises the
					// lower bound and each less-type row lowers the upper bound; rows marked 4 add
					// no limit.
					finalAnsDouble[0]=Double.NEGATIVE_INFINITY;
					finalAnsDouble[1]=Double.POSITIVE_INFINITY;
					finalAnsRelationType[0]=Constant.GREATER_EQUAL_THAN;
					finalAnsRelationType[1]=Constant.LESS_EQUAL_THAN;
					for(int i=0;i<numberOfEqus;i++){
						if(ansRelationType[i]!=4){
							if(ansRelationType[i]==Constant.GREATER_THAN||ansRelationType[i]==Constant.GREATER_EQUAL_THAN){
								if(inputDouble[i][3]>finalAnsDouble[0]){
									finalAnsDouble[0]=inputDouble[i][3];
									finalAnsRelationType[0]=ansRelationType[i];
								}else if(inputDouble[i][3]==finalAnsDouble[0]){
									// On equal bounds the strict relation wins, since x > 2
									// together with x ≥ 2 means x > 2.
									if(ansRelationType[i]==Constant.GREATER_THAN) finalAnsRelationType[0]=Constant.GREATER_THAN;
								}
							}else if(ansRelationType[i]==Constant.LESS_THAN||ansRelationType[i]==Constant.LESS_EQUAL_THAN){
								if(inputDouble[i][3]<finalAnsDouble[1]){
									finalAnsDouble[1]=inputDouble[i][3];
									finalAnsRelationType[1]=ansRelationType[i];
								}else if(inputDouble[i][3]==finalAnsDouble[1]){
									if(ansRelationType[i]==Constant.LESS_THAN) finalAnsRelationType[1]=Constant.LESS_THAN;
								}
							}
						}
					}
					
					// A bound that is still infinite means no row limited that side, so only the
					// other side is printed.
					if(finalAnsDouble[0]==Double.NEGATIVE_INFINITY){
						solutionText+=getResources().getString(R.string.soanswer)
									+"\nx "+Constant.INEQU_SMY[finalAnsRelationType[1]]
										+" "
												+Double.parseDouble(Constant.decfmt.format(finalAnsDouble[1]));
					}else if(finalAnsDouble[1]==Double.POSITIVE_INFINITY){
						solutionText+=getResources().getString(R.string.soanswer)
									+"\nx "+Constant.INEQU_SMY[finalAnsRelationType[0]]
										+" "
												+Double.parseDouble(Constant.decfmt.format(finalAnsDouble[0]));
					}else if(finalAnsDouble[0]>finalAnsDouble[1]){
						// Crossed bounds, such as x > 5 with x < 2, leave no solution.
						solutionText+=getResources().getString(R.string.sonoanswer);
					}else if(finalAnsDouble[0]==finalAnsDouble[1]){
						// Equal bounds give a single point only when both relations allow
						// equality. x ≥ 3 with x ≤ 3 gives x = 3, while x > 3 with x ≤ 3 gives
						// none.
						if(finalAnsRelationType[0]==Constant.GREATER_EQUAL_THAN&&finalAnsRelationType[1]==Constant.LESS_EQUAL_THAN){
							solutionText+=getResources().getString(R.string.soanswer)
									+"\nx ="
												+Double.parseDouble(Constant.decfmt.format(finalAnsDouble[0]));
						}else{
							solutionText+=getResources().getString(R.string.sonoanswer);
						}
					}else{
						// The lower bound is printed to the left of x, so its relation is mirrored
						// by the same 3-minus-index rule. x > 2 with x ≤ 5 reads as 2, the
						// mirrored symbol, x, ≤, 5.
						solutionText+=getResources().getString(R.string.soanswer)
								+"\n"+Double.parseDouble(Constant.decfmt.format(finalAnsDouble[0]))
								+" "+Constant.INEQU_SMY[3-finalAnsRelationType[0]]
								+" x "+Constant.INEQU_SMY[finalAnsRelationType[1]]
								+" "+Double.parseDouble(Constant.decfmt.format(finalAnsDouble[1]));
					}
					
				}else{
					// No row limited x and none failed, so every row holds for all x.
					solutionText+=
							getResources().getString(R.string.soanswer)+"\n"
									+getResources().getString(R.string.nmanyanswer);
				}
			}else{
				// At least one zero-coefficient row can never hold, so the system has no solution
				// whatever the other row says.
				solutionText+=getResources().getString(R.string.sonoanswer);
			}
		}
		
		// Puts back the mode chosen by the switch, since the solve may have changed state to
		// decimal or integer.
		if(checkState) state=Constant.fenshu;
		else state=Constant.zheng;
	}
	
	/**
	 * Finds the clicked button's row by its id, preselects that row's relation in the radio group
	 * and opens the dialog.
	 */
	View.OnClickListener changeRelation = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			Constant.vibrator(InEquation2.this);
			
			for(int i=0;i<numberOfEqus;i++){
				if(view.getId()==relationBtn[i].getId()){
					nowSetRelation=i;
					break;
				}
			}
			radioGroup.check(radionButton[relationType[nowSetRelation]].getId());
			dlg.show();
		}
		
	};

	/**
	 * Runs solve() and shows solutionText only when the input was valid; otherwise solve() has
	 * already shown a toast and reset the output.
	 */
	public void myClick6(View v){
		Constant.vibrator(InEquation2.this);
		
		solve();
		if(inputValid){
			output.setText(solutionText);
			output.setEnabled(true);
		}
	}
	
	/**
	 * Empties every numerator and denominator but keeps the relations and the input mode.
	 */
	public void clear(View v){
		Constant.vibrator(InEquation2.this);
		
		for(int y=0;y<numberOfEqus;y++){
			for(int x=0;x<4;x++){
				input_s[y][x].setText("");
				input_fms[y][x].setText("");
			}
		}
		output.setText(R.string.answer);
		output.setEnabled(false);
	}
	
}
