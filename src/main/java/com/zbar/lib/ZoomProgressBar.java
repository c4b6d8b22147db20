/*
 * A horizontal slider built in code: a thin grey track centred in the view and a square thumb
 * positioned by its left margin. Dragging moves the thumb and reports a 0 to 100 value to the
 * listener, while inputProgress moves the thumb from a percentage without notifying anyone. Both
 * paths go through reProgeress and depend on the view's measured width.
 */
package com.zbar.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.DisplayUtils;
import com.zxy.cah.R;

public class ZoomProgressBar extends RelativeLayout {
	private TextView progressView;
	private TextView thumbView;
	private RelativeLayout thumbWrapper;
	private ZoomProgressListener zoomProgressListener;

	public ZoomProgressBar(Context context) {
		super(context);
		initView(context);
	}

	public ZoomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZoomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {

		this.progressView = new TextView(context);
		LayoutParams progressViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context,3));
		progressViewParams.addRule(CENTER_IN_PARENT);
		progressView.setBackgroundColor(context.getResources().getColor(R.color.grey));
		addView(progressView, progressViewParams);

		this.thumbView = new TextView(context);
		LayoutParams thumbParams = new LayoutParams((int) context.getResources().getDimension(R.dimen.capture_thumb_width), (int) context.getResources().getDimension(R.dimen.capture_thumb_width));
		thumbParams.addRule(CENTER_VERTICAL);
		thumbView.setBackground(context.getResources().getDrawable(R.drawable.capture_zoom_btn_gb));
		addView(thumbView, thumbParams);

		// Clickable makes super.onTouchEvent return true for ACTION_DOWN, so the view keeps
		// receiving the MOVE events that drive the slider.
		setClickable(true);
	}

	public void setProgressListener(ZoomProgressListener zoomProgressListener) {
		this.zoomProgressListener = zoomProgressListener;
	}

	public void inputProgress(float percent) {
		float width = getMeasuredWidth(); // reProgeress 按整条宽度上的位置摆滑块
		// With percent 50 and a width of 300, pro is 150.
		float pro = percent / 100 * width;
		reProgeress(pro);
	}

	private void outputProgress(float x) {
		reProgeress(x);
		// Clamps the touch x into [0, width] before dividing, so x = -20 gives 0 and x = 450 on a
		// 300-wide bar gives 1, reported as 100.
		float pro = Math.max(0, Math.min(x, getMeasuredWidth())) / getMeasuredWidth();
		if (zoomProgressListener != null) {
			zoomProgressListener.onProgress(pro*100);
		}
	}

	private void reProgeress(float x) {
		x = x < 0 ? 0 : x;
		x = x > getMeasuredWidth() ? getMeasuredWidth() : x;
		LayoutParams thumbParams = (LayoutParams) this.thumbView.getLayoutParams();
		// Scales x from [0, width] to [0, width - thumbWidth] so the thumb stays inside the bar;
		// with width 300, thumb 30 and x 150, leftMargin is 0.9 * 150 = 135.
		thumbParams.leftMargin = (int) (((float)(getMeasuredWidth() - thumbView.getMeasuredWidth()) / getMeasuredWidth()) * x);
		this.thumbView.setLayoutParams(thumbParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();

		int action = event.getAction();
		switch (action) {
			// Only MOVE updates progress, so a tap with no drag leaves the thumb where it was.
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				outputProgress(x);
				break;
			}
			case MotionEvent.ACTION_UP: {
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * pro is the clamped position as a percentage from 0 to 100.
	 */
	interface ZoomProgressListener {
		void onProgress(float pro);
	}
}
