package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_File;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.databound.ImageViewDB;

import java.io.File;

/**
 * Drawing over the image in a file: the finger draws on a copy of the image. Save writes the copy
 * back to the file with its thumbnails and marks the note edited; Cancel writes nothing.
 */
public class Dialog_PhotoEditing extends AlertDialog {
	private Context m_Context;
	private String m_FileName;
	private Bitmap m_Bitmap;
	private Canvas m_Canvas;
	private Paint m_Paint;
	private ImageView iv_Drawing;
	private Button b_Save;
	private Button b_Cancel;
	private float m_LastX;
	private float m_LastY;

	public Dialog_PhotoEditing(Context context, Activity activity, String fileName) {
		super(context);
		m_Context = context;
		m_FileName = fileName;
		// Window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photoediting);

		// Draw on a copy, so the file stays as it was until Save.
		m_Bitmap = Util_Graphic.getBitmap_FromFileName(m_Context, m_FileName).copy(Bitmap.Config.ARGB_8888, true);
		m_Canvas = new Canvas(m_Bitmap);
		m_Paint = new Paint();
		m_Paint.setColor(Color.BLACK);
		m_Paint.setAntiAlias(true);
		m_Paint.setStrokeCap(Paint.Cap.ROUND);

		iv_Drawing = (ImageView) findViewById(R.id.iv_Drawing);
		iv_Drawing.setImageBitmap(m_Bitmap);
		iv_Drawing.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				onDrawingTouched(event);
				return true;
			}
		});

		b_Save = (Button) findViewById(R.id.b_Save);
		b_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSaveClicked();
			}
		});

		b_Cancel = (Button) findViewById(R.id.b_Cancel);
		b_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				dismiss();
			}
		});

		this.getWindow().setLayout(Util_Graphic.getMaxScreenWidth(), Util_Graphic.getMaxScreenHeight());
	}

	/**
	 * The finger's position on the view is taken back through the shown image's matrix to a
	 * point of the image, and each move draws a line there, about 6 screen pixels wide.
	 */
	private void onDrawingTouched(MotionEvent event) {
		Matrix oInverse = new Matrix();
		iv_Drawing.getImageMatrix().invert(oInverse);
		float[] aPoint = { event.getX(), event.getY() };
		oInverse.mapPoints(aPoint);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			m_Paint.setStrokeWidth(oInverse.mapRadius(6));
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			m_Canvas.drawLine(m_LastX, m_LastY, aPoint[0], aPoint[1], m_Paint);
			iv_Drawing.invalidate();
		}
		m_LastX = aPoint[0];
		m_LastY = aPoint[1];
	}

	/**
	 * The image as it was before this note's edits is kept first (only once, so a second edit
	 * does not replace it), so that discarding the note's changes restores it.
	 */
	public void onSaveClicked() {
		APP.vibrateOnTouch(m_Context);
		if (!new File(APP.appDir_PreEditImages_CurrentNote, Util_File.getFilenamePart(m_FileName)).exists()) {
			APP.oAddNoteActivity.keepOriginalCopy_Image(m_FileName);
		}
		Util_Graphic.saveBitmapToFile(m_Bitmap, m_FileName, true, APP.imageQuality);

		refreshImageViewDB(APP.oAddNoteActivity.m_EditorLayout);
		if (APP.oAddNoteActivity.oDialog_PhotoPreview != null && APP.oAddNoteActivity.oDialog_PhotoPreview.isShowing()) {
			APP.oAddNoteActivity.oDialog_PhotoPreview.refreshPhoto_AfterEditing(m_Bitmap);
		}

		APP.oAddNoteActivity.cData.setEdited();
		APP.oAddNoteActivity.setMode_Edited();
		dismiss();
	}

	// The note's viewers show the file through its large thumbnail, which Save has just made again.
	private void refreshImageViewDB(ViewGroup toViewGroup) {
		for (int i = 0; i < toViewGroup.getChildCount(); i++) {
			View v = toViewGroup.getChildAt(i);
			if (v instanceof ImageViewDB && m_FileName.equals(((ImageViewDB) v).getFileName())) {
				((ImageViewDB) v).init();
			} else if (v instanceof ViewGroup) {
				refreshImageViewDB((ViewGroup) v);
			}
		}
	}
}
