/*
 * Shows a full-screen, zoomable preview of a note photo loaded from the file named by an
 * ImageViewDB, with a button that opens the photo editor over it. The constructor decodes the
 * bitmap and registers this dialog in APP.oAddNoteActivity.oDialog_PhotoPreview. onCreate then
 * puts the bitmap into the ScaleImageView, and refreshPhoto_AfterEditing can swap in a new bitmap
 * later.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.databound.ImageViewDB;
import com.pelrolin.noteitquick.databound.ScaleImageView;

public class Dialog_PhotoPreview extends AlertDialog {
    private Context m_Context;
    private Button b_edit_photo;
    private ScaleImageView oScaleImageView;
    Bitmap bm;
    ImageViewDB photoViewDB;

    public Dialog_PhotoPreview(final Context context, final ImageViewDB toPhotoViewDB) {
        super(context);
        // The bitmap is decoded here, before the dialog is shown, so onCreate only has to hand it
        // to the view.
        this.bm = Util_Graphic.getBitmap_FromFileName(context, toPhotoViewDB.getFileName());
        this.photoViewDB = toPhotoViewDB;
        this.m_Context = context;
        APP.oAddNoteActivity.oDialog_PhotoPreview = this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photopreview);

        // image can be zoomed
        this.oScaleImageView = (ScaleImageView) findViewById(R.id.image);
        this.oScaleImageView.setImageBitmap(this.bm);

        // edit Photo Button
        this.b_edit_photo = (Button) findViewById(R.id.b_edit_photo);
        this.b_edit_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The editor opens on top without dismissing the preview, and it receives the file
                // name rather than the bitmap.
                Dialog_PhotoEditing oDialog_PhotoEditing = new Dialog_PhotoEditing(m_Context, APP.oAddNoteActivity, photoViewDB.getFileName());
                oDialog_PhotoEditing.show();
            }
        });

        //Set the Size of the alert dialog
        this.getWindow().setLayout(Util_Graphic.getMaxScreenWidth(), Util_Graphic.getMaxScreenHeight());
    }

    // provide this for dialog after editing
    public void refreshPhoto_AfterEditing(Bitmap bm) {
        // Works only after onCreate has set the layout. Only the view changes; the bm field still
        // holds the bitmap decoded in the constructor.
        this.oScaleImageView = (ScaleImageView) findViewById(R.id.image);
        this.oScaleImageView.setImageBitmap(bm);
    }
}
