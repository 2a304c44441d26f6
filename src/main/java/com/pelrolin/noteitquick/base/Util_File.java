/*
 * Static helpers for local files, external-storage paths and text fetched from URLs: byte copying,
 * recursive deletion, reading and writing whole files as strings, extension-based type checks,
 * Uri-to-path lookups and building of non-colliding copy names. loadFileList creates the folder if
 * needed and filters its listing through the array overload of isFileAcceptedFileType, which, like
 * the isFile_ category checks, matches only a case-sensitive filename suffix.
 * getUniqueFileName_FileName relies on getDirectoryPart and getFilenamePart and calls itself until
 * it reaches a name that does not exist. The class keeps no state.
 */
package com.pelrolin.noteitquick.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

public class Util_File {
	//==========================================
	// FILE METHODS
	//==========================================

	
	//copy file
	public static void copy(File src, File dst) throws IOException {
	    // The source is opened before the try, so if it cannot be opened the method throws before
	    // the destination is created or truncated.
	    InputStream in = new FileInputStream(src);
	    OutputStream out = null;
	    try {
	    out = new FileOutputStream(dst);
	
	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    // read returns -1 at end of stream, and only len bytes are written each pass, so the last
	    // partial buffer is not padded; a 2500-byte file is copied as 1024, 1024 and 452 bytes.
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    } finally {
	        // The nested finally closes the input even when closing the output throws.
	        try {
	            if (out != null) out.close();
	        } finally {
	            in.close();
	        }
	    }
	}
	public static void copy(String src, String dst) throws IOException {
	    copy(new File(src), new File(dst));
	}
	
	/**
	 * The boolean from delete is not checked, and any exception is only logged, so callers cannot
	 * tell whether the file is gone.
	 */
	public static void deleteFile(String tcFileName) {
		try {
			File oFile = new File(tcFileName);
			oFile.delete();
		}
		catch(Exception ex) {
			Log.e("ERROR FOUND [deleteFile()]", "Message:" + ex.getMessage());
		}
	}

	//deletes the files inside, keeps the directories
	public static boolean deleteDirContent(File toDir) {
	    // Directories are descended into and plain files are deleted; the directories themselves
	    // are left in place.
	    if (toDir.isDirectory()) {
	        String[] children = toDir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDirContent(new File(toDir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    
	    }
	    else {
	    	File oFile = toDir;
	    	oFile.delete();
	    }
	    return true;
	}
	
	/**
	 * File.delete removes a directory only when it is empty, so its content is cleared first; the
	 * result is that of this final delete.
	 */
	public static boolean deleteDir(File dir) {
	    deleteDirContent(dir);
	    return dir.delete();
	}
	//DELETE PICTURE FROM SD CARD
	protected static void deleteFileFromSD(String tcFileName) {
		try {
			File oPath = Environment.getExternalStorageDirectory();
			// The parent is the storage root plus "/fp_", so with root /storage/emulated/0 and
			// name a.jpg the target is /storage/emulated/0/fp_/a.jpg.
			File oFile = new File(oPath.toString() + "/fp_", tcFileName);
			oFile.delete();
		}
		catch(Exception ex) {
			Log.e("ERROR FOUND [deleteFileFromSD()]", "Message:" + ex.getMessage());
		}
	}					
	
	/**
	 * Lines are read with the platform default charset and each one gets "\n" appended, so line
	 * endings become "\n" and the text always ends with one; an empty file gives "".
	 */
	public static String readFileContent_FromSDcard(String tcFileName) throws Exception {
		FileInputStream in = new FileInputStream(tcFileName);
		try {
		StringBuffer inLine = new StringBuffer();
		String text;
	    InputStreamReader isr = new InputStreamReader(in);
		BufferedReader inRd = new BufferedReader(isr);
		while((text = inRd.readLine()) != null) {
			inLine.append(text);
			inLine.append("\n");			
		}
		return inLine.toString();
		} finally {
			in.close();
		}
	}

	//PARTIALLY WORKING
	public static String readFileContent_FromInternet_DONTWORK(String tcUrl) throws Exception {
		// An UnknownHostException from the lookup is only printed and the read still goes ahead;
		// lines are joined with no separator and a single "\n" is added at the end, and any
		// exception is logged with the text read so far returned.
		StringBuffer inLine =  new StringBuffer();
		try {
			//Check network available 
			try {
				InetAddress.getByName(tcUrl);
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			//! for this ! <uses-permission android:name="android.permission.INTERNET" />
			URL url = new URL(tcUrl);
			InputStreamReader isr = new InputStreamReader(url.openStream());
			BufferedReader in =  new BufferedReader(isr);
			String inputLine;
			while((inputLine = in.readLine()) != null) {
			     inLine.append(inputLine);			     
			}
			inLine.append("\n");
			in.close();			
		}
		catch(Exception ex) {
			Log.e("DEBUG", String.valueOf(ex.getMessage()));
		}
		return inLine.toString();
	}
	
	
	//WORKING
	public static String readFileContent_FromInternet(String tcUrl) throws Exception {
		// Lines are joined with no separator and one "\n" is added after the loop, so "a\nb"
		// becomes "ab\n"; if an exception interrupts the read, it is logged, the trailing "\n" is
		// skipped and the partial text is returned.
		StringBuffer inLine =  new StringBuffer();
		InputStream is = null;
		try {
			//! for this ! <uses-permission android:name="android.permission.INTERNET" />
			URL url = new URL(tcUrl);
			is = url.openStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader in =  new BufferedReader(isr);
			String inputLine;
			while((inputLine = in.readLine()) != null) {
			     inLine.append(inputLine);			     
			}
			inLine.append("\n");
			in.close();			
		}
		catch(Exception ex) {
			Log.e("DEBUG", String.valueOf(ex.getMessage()));
		}
		finally {
			// The raw stream is closed here even when an exception skipped the reader's close; a
			// failure while closing is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return inLine.toString();
	}
	
	/**
	 * The file is created or overwritten with the text's bytes in the default charset; exceptions
	 * are printed, not rethrown, despite the throws clause.
	 */
	public static void saveFileContent(String tcFileName, String tcFileContent) throws Exception {
		try {
			File oFile = new File(tcFileName);
			FileOutputStream fos = new FileOutputStream(oFile);
			try {
				fos.write(tcFileContent.getBytes());
			} finally {
				fos.close();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public static void createFile(String tcFileName) throws Exception {
		// Writing an empty string truncates an existing file to zero length.
		saveFileContent(tcFileName, "");
	}
	
    /**
     * Each child's deletion is tried before recursing, so a child directory that still holds files
     * stays, while the recursive call removes the files inside it.
     */
    public static void Directory_DeleteAllFiles(File directory) {
        if (directory.isDirectory()) {
            for (File child : directory.listFiles()) {
                child.delete();
                
                Directory_DeleteAllFiles(child);
            }
        }
        
    }
	//FOR SD, LOADING FILES OF THE GIVEN TYPES AND FOLDERS IN mPath into string based file array
	public static String[] loadFileList(File mPath, final String[] aFileTypes) {
		String[] fList;
		
		try {
			// mkdirs creates any missing folders; a SecurityException is logged, and the exists
			// check below then decides whether anything is listed.
			mPath.mkdirs();
		} catch (SecurityException e) {
			Log.e("ERROR", "unable to write on the sd card " + e.toString());
		}
		
		if (mPath.exists()) {
			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					
					// A directory passes whatever its name; with types {".txt"}, notes.txt and a
					// subfolder old are listed but pic.png is not.
					boolean showFile = isFileAcceptedFileType(filename, aFileTypes) || sel.isDirectory();
					
					return showFile;
				}
				
			};
			fList = mPath.list(filter);
		} else {
			fList = new String[0];
		}
		return fList;
	}
	/**
	 * The categories are tried in order and the first allowed match gives true; .3gp is in both
	 * the video and the audio lists, so it passes if either is allowed.
	 */
	public static boolean isFileAcceptedFileType(String filename
											, boolean tlAllowDoc
											, boolean tlAllowImage
											, boolean tlAllowVideo
											, boolean tlAllowAudio) {
		boolean llRetVal = false;
		if (tlAllowDoc && isFile_Document(filename)) {
			llRetVal = true;
		}
		else if (tlAllowImage && isFile_Image(filename)) {
			llRetVal = true;
		}
		else if (tlAllowVideo && isFile_Video(filename)) {
			llRetVal = true;
		}
		else if (tlAllowAudio && isFile_Audio(filename)) {
			llRetVal = true;
		}
		
		return llRetVal;
	}
	
	public static boolean isFileAcceptedFileType(String filename, String[] aAcceptedFileTypes) {
		boolean llRetVal = false;
		for(String lcExt : aAcceptedFileTypes) {
			// The match is a case-sensitive suffix, so A.TXT fails against ".txt", and an empty
			// array always gives false.
			if (filename.endsWith(lcExt)) {
				llRetVal = true;
				break;
			}			
		}
		return llRetVal;
	}
	public static boolean isFileAcceptedFileType(String filename, String acceptedFileType) {
		boolean llRetVal = false;
		if (filename.endsWith(acceptedFileType)) {
			llRetVal = true;
		}
		
		return llRetVal;
	}
	public static boolean isFile_Image(String filename) {
		boolean llRetVal = false;
		// The suffixes are compared exactly as written, including the mixed-case ".WebP".
		if (filename.endsWith(".bmp") || filename.endsWith(".png") || filename.endsWith(".jpg") || 
				filename.endsWith(".gif") || filename.endsWith(".jpeg") || filename.endsWith(".WebP") || 
				filename.endsWith(".tiff") ) {
			llRetVal = true;
		}
		
		return llRetVal;
	}
	public static boolean isFile_Video(String filename) {
		boolean llRetVal = false;
		if (filename.endsWith(".avi") || filename.endsWith(".wmv") || filename.endsWith(".3gp") || 
				filename.endsWith(".flv") || filename.endsWith(".mp4") ) {
			llRetVal = true;
		}
		
		return llRetVal;
	}
	public static boolean isFile_Audio(String filename) {
		boolean llRetVal = false;
		if (filename.endsWith(".mp3") || filename.endsWith(".ogg") || filename.endsWith(".3gp") || 
				filename.endsWith(".m4a") ) {
			llRetVal = true;
		}
		
		return llRetVal;
	}	
	public static boolean isFile_Document(String filename) {
		boolean llRetVal = false;
		if (filename.endsWith(".doc") || filename.endsWith(".docx") || filename.endsWith(".pdf") || 
				filename.endsWith(".txt") || filename.endsWith(".xls") ) {
			llRetVal = true;
		}
		 
		return llRetVal;
	}
	
	 public static File getFile(Uri uri){
		 File file = null;
		 if(uri != null) {
			 String filepath = uri.getPath();
		 
			 if(filepath != null) {
				 file = new File(filepath);
			 }
		 }
	 
		 return file;
	 }	
	 
	public static String getRealPathFromURI(Context context, Uri contentUri) {
	        Cursor cursor = null;
	        try { 
	             String[] proj = { MediaStore.Images.Media.DATA };
	             // The DATA column of the first row is returned, or null when there are no rows;
	             // the finally block closes the cursor on every path.
	             cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	             
	             int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	             if (!cursor.moveToFirst()) {
	                 return null;
	             }
	             
	             return cursor.getString(column_index);
	        } 
	        finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	}
	
	public static String getDirectoryPart(String fileName_IncludingDir) {
	    String lcDir = "";
	    
	    if (fileName_IncludingDir != null) {
		    File file = new File(fileName_IncludingDir);
		    String absolutePath = file.getAbsolutePath();
		    // The absolute path is cut before its last separator, so /sdcard/a.txt gives /sdcard
		    // and a relative name resolves against the working directory; null gives "".
		    lcDir = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
	    }
	    
	    return lcDir;
	}

	public static String getFilenamePart(String fileName_IncludingDir) {
	    String lcFileName = "";
	    
	    File file = new File(fileName_IncludingDir);
	    lcFileName = file.getName();
	    
	    return lcFileName;
	}	
	
	public static String getUniqueFileName_FileName(String tcFileNameIncludingDir) {
		//return new file name if file name is existing in same location
	    String lcRetVal = null;
	    
	    File file = new File(tcFileNameIncludingDir);
	    if (file.exists()) {
			String lcDir = getDirectoryPart(tcFileNameIncludingDir);
			String lcFilename = getFilenamePart(tcFileNameIncludingDir);
			// Exactly the last four characters are taken as the extension, so note.txt splits into
			// note and .txt.
			String lcExt = lcFilename.substring(lcFilename.length() - 4);
			String lcFilename_noExt = lcFilename.substring(0, lcFilename.length()- 4);

			// "_Copy" must come after the first character and be followed only by digits;
			// note_Copy2.txt becomes note_Copy3.txt, while note.txt becomes note_Copy1.txt.
			if (lcFilename_noExt.lastIndexOf("_Copy") > 0
					&& lcFilename_noExt.substring(lcFilename_noExt.lastIndexOf("_Copy") + 5).matches("\\d+")) {
				int lnPos = lcFilename_noExt.lastIndexOf("_Copy");
				
				String lcCopyTotal = lcFilename_noExt.substring(lnPos + 5);
				// The condition above ensures the text after the last "_Copy" is a whole number.
				int lnCopyTotal = Integer.parseInt(lcCopyTotal);
				
				String lcNewCopyTotal = lnCopyTotal + 1 + "";
				lcFilename_noExt = lcFilename_noExt.substring(0, lnPos) + "_Copy" + lcNewCopyTotal;
			}
			else {
				//first copy
				lcFilename_noExt = lcFilename_noExt + "_Copy1";
			}

			// The new name is checked again in the same way until one is free; the parts are
			// joined with "/" rather than File.separator.
			lcRetVal = getUniqueFileName_FileName(lcDir + "/" + lcFilename_noExt + lcExt);
	    }	
	    else {
	    	lcRetVal = tcFileNameIncludingDir;
	    }
		
		return lcRetVal;
	}
	
}
