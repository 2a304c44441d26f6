package com.pelrolin.noteitquick.databound;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can zoom (pinch) and pan (drag). It starts as the layout shows it;
 * the first touch takes over that picture's matrix, so zooming starts from what is on screen.
 */
public class ScaleImageView extends ImageView {
	private Matrix m_Matrix = new Matrix();
	private ScaleGestureDetector m_ScaleDetector;
	private float m_LastX;
	private float m_LastY;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		m_ScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				m_Matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(m_Matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			m_Matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(m_Matrix);
		}
		m_ScaleDetector.onTouchEvent(event);

		// Pan by the move of the centre of the fingers still down.
		float lnX = 0, lnY = 0;
		int lnCount = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP || i != event.getActionIndex()) {
				lnX += event.getX(i);
				lnY += event.getY(i);
				lnCount++;
			}
		}
		lnX = lnX / lnCount;
		lnY = lnY / lnCount;

		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			m_Matrix.postTranslate(lnX - m_LastX, lnY - m_LastY);
			setImageMatrix(m_Matrix);
		}
		m_LastX = lnX;
		m_LastY = lnY;
		return true;
	}
}
