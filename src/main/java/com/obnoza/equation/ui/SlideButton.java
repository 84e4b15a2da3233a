/*
 * Draws an on/off toggle as a background bitmap with a sliding knob, and turns touch gestures into
 * a checked state. onTouch stores the finger position in nowX and the gesture flags, then
 * invalidates so onDraw picks the background and knob offset from them. The sizes w, h, hw and the
 * offset x are static, so all instances share them and each init or draw overwrites them.
 */
package com.obnoza.equation.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obnoza.equation.Constant;
import com.obnoza.equation.R;

public class SlideButton extends View implements View.OnTouchListener{
    private Bitmap bgOn, bgOff;
    private Bitmap slipBtn;
    private int onId, offId;
    private Rect btnOff;
    private Rect btnOn;
    public static int w, h, hw;
	public static float x;
	private float downX, nowX;
    private boolean nowChoose = false;
	private boolean onSlip = false;
	private boolean isChgLsnOn = false;
    private boolean isTouLsnOn = false;
    private OnChangedListener changedLis;
    private OnChangedListener touchedLis;

    public SlideButton(Context context, int onId, int offId) {
        super(context);
        this.onId=onId;
        this.offId=offId;
        init();
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Declared in a layout, the switch is given no images and takes the plain on/off pair.
        this.onId = R.drawable.of_bg_on;
        this.offId = R.drawable.of_bg_off;
        init();
    }

		/**设置开关*/
	public void setCheckState(Boolean b){
		// Assigns and tests in one step. nowX moves to the matching end so that onDraw's
		// background test against w/2 agrees with the new state.
		if((nowChoose=b)){
			nowX=w;
		}else{
			nowX=0;
		}
	}

    private void init() {
        bgOn = BitmapFactory.decodeResource(getResources(), onId);
        bgOff = BitmapFactory.decodeResource(getResources(), offId);
        slipBtn = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button);

        double density = Constant.density;
        // Scales the background so its width becomes density*60 pixels; for example, density 2
        // gives w = 120. The height and the knob keep the same ratio.
        double scale = density*60/(double)bgOn.getWidth();
        w = (int)(scale*bgOn.getWidth());
        h = (int)(scale*bgOn.getHeight());
        bgOn = Bitmap.createScaledBitmap(bgOn, w, h, true);
        bgOff = Bitmap.createScaledBitmap(bgOff, w, h, true);
        slipBtn = Bitmap.createScaledBitmap(slipBtn, (int)(scale*slipBtn.getWidth()), (int)(scale*slipBtn.getHeight()), true);

        hw = slipBtn.getWidth();
        btnOn = new Rect(0, 0, hw, slipBtn.getHeight());
        btnOff = new Rect(w - hw, 0, w, h);
        setOnTouchListener(this);
    }
	/**绘制界面*/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
		if (nowX < (w/ 2)) {
            canvas.drawBitmap(bgOff, matrix, paint);
		} else {
            canvas.drawBitmap(bgOn, matrix, paint);
		}
		// 滑动按钮
		if (onSlip) {
			if (nowX >= w) {
				// While dragging, the knob is centred under the finger. With w=120, hw=40 and
				// nowX=50, x becomes 30; nowX=10 gives -10, which the clamp below raises to 0.
				x = w - (hw / 2);
			} else {
				x = nowX - (hw / 2);
			}
		}
		else {
			if (nowChoose) {
				x =  btnOff.left;
			} else {
				x =  btnOn.left;
			}
		}
        if (x < 0) {
        	x = 0;
		} else if (x > w - hw) {
			x = w - hw;
		}
            canvas.drawBitmap(slipBtn, x, 0, paint);
    }
	/**滑动处理*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
      		// A press outside the w-by-h area returns false before any state changes or redraw.
      		if (event.getX() > w || event.getY() > h
      	            || event.getX() < 0 || event.getY() < 0)
      	            return false;
            onSlip = true;
           	nowX = downX = event.getX();
            if (isTouLsnOn) {
                // Reports x from the previous draw, not the new touch position.
                touchedLis.OnChanged(x);
            }
            break;
            case MotionEvent.ACTION_MOVE:
            nowX = event.getX();
            if(isTouLsnOn){
                touchedLis.OnChanged(x);
            }
            break;
            case MotionEvent.ACTION_UP:
            boolean LastChoose = nowChoose;
           	onSlip = false;
           	// The release point, not nowX, decides the new state. The change listener fires only
           	// when that state differs from the one held before the gesture.
           	if (event.getX() >= (w / 2)) {
				nowChoose = true;
			} else {
				nowChoose = false;
			}
            if (isChgLsnOn) {
                if(LastChoose!=nowChoose){
                    changedLis.OnChanged(nowChoose);
                }
            }
            if (isTouLsnOn) {
                if(nowChoose) {
                    // After release, the touch listener gets the knob's final resting offset, w -
                    // hw or 0.
                    touchedLis.OnChanged(w - hw);
                }else {
                    touchedLis.OnChanged(0);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel has no release point, so the last tracked nowX decides. The change listener
            // is told even if the state did not change.
            if (nowX >= (w / 2)) {
                nowChoose = true;
            } else {
                nowChoose = false;
            }
            onSlip = false;
            setCheckState(nowChoose);
            if (isChgLsnOn) {
                changedLis.OnChanged(nowChoose);
            }
            if (isTouLsnOn) {
                if(nowChoose) {
                    touchedLis.OnChanged(w - hw);
                }else {
                    touchedLis.OnChanged(0);
                }
            }
            break;
        }
        invalidate();
        return true;
    }
	/**设置完成后调用*/
    public void SetOnChangedListener(OnChangedListener l) {
   		isChgLsnOn = true;
   		changedLis = l;
   	}
    /**触摸中调用*/
    public void SetOnTouch(OnChangedListener l) {
   		isTouLsnOn = true;
   		touchedLis = l;
   	}
    /**
     * Both overloads must be implemented even when only one listener role is used, because both
     * setters take this same type.
     */
    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
        void OnChanged(float touchPos);
    }
    
}
