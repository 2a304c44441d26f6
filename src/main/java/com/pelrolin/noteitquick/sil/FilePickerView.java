/*
 * Shows a titled list of the names that Util_File.loadFileList returns for a path and its accepted
 * file types, loaded once in the constructor. onCreate builds and shows a second AlertDialog
 * holding that list. A tap copies the picked name into m_ChosenFile, and dismissing the list also
 * dismisses this dialog.
 */
package com.pelrolin.noteitquick.sil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.pelrolin.noteitquick.base.Util_File;

import java.io.File;

/**
 * Lists the names in m_FileList, the files of the accepted types and the folders in the given
 * path. A tap stores the chosen name in m_ChosenFile.
 */
public class FilePickerView extends AlertDialog {

	private Context m_Context;
	private String m_ChosenFile;
	private File m_Path;
	private String[] m_FileList;
	private String[] m_AcceptableFileTypes;

	public FilePickerView(Context context, File tPath, String[] aAcceptableFileTypes) {
		super(context);

		this.m_Context = context;
		this.m_Path = tPath;
		this.m_AcceptableFileTypes = aAcceptableFileTypes;
		// Loaded here rather than in onCreate, so the list reflects the folder's contents when the
		// picker is constructed.
		this.m_FileList = Util_File.loadFileList(tPath, aAcceptableFileTypes);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build an AlertDialog to show FilePickerView
        AlertDialog.Builder builder = new AlertDialog.Builder(this.m_Context);
        builder.setTitle("Choose your file");

        if (this.m_FileList == null){
            Log.e("ERROR", "Showing file picker before loading the file list");
            builder.create();
        }

        builder.setItems(this.m_FileList, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // which is the tapped row's position and indexes the same array that was passed to
                // setItems.
                FilePickerView.this.m_ChosenFile = FilePickerView.this.m_FileList[which];
            }
        });

        AlertDialog tListDialog = builder.show();
        // Ties the two dialogs together, so closing the shown list also closes this outer dialog.
        tListDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                FilePickerView.this.dismiss();
            }
        });
    }
}
