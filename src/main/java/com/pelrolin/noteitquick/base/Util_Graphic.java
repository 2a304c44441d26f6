/*
 * Bitmap helpers for loading, resizing, cropping, rotating, overlaying and saving images, and for
 * building two sizes of thumbnail from a photo or from a video's first frame. Saving goes through
 * saveBitmapToFile, which writes JPEG and, when asked, calls thumbnailsCreate_FileName. That
 * method resizes and centre-crops copies and saves them with thumbnail creation turned off, so the
 * chain stops after one level. Screen size, contexts, thumbnail directories, JPEG qualities and
 * the magnification factor come from static state in APP. The thumbnail methods call
 * APP.MakeSureDirectoriesExists before they write.
 */
package com.pelrolin.noteitquick.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.databound.ImageViewDB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static and the class keeps no state of its own.
 */
public class Util_Graphic {


  /**
   * Reads the default display's width in pixels through the list activity's window manager, and
   * returns 0 when APP.oListNoteActivity is null, so callers must treat 0 as unknown.
   */
  @SuppressWarnings("deprecation")
  public static int getMaxScreenWidth() {
    DisplayMetrics displaymetrics;
    int retval;

    retval = 0;

    displaymetrics = new DisplayMetrics();

    if (APP.oListNoteActivity != null) {
      APP.oListNoteActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

      retval = displaymetrics.widthPixels;
    }

    return retval;
  }

  /**
   * Same as getMaxScreenWidth but for height; it also returns 0 when the list activity is not set.
   */
  @SuppressWarnings("deprecation")
  public static int getMaxScreenHeight() {
    DisplayMetrics displaymetrics;
    int retval;

    retval = 0;

    displaymetrics = new DisplayMetrics();

    if (APP.oListNoteActivity != null) {
      APP.oListNoteActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

      retval = displaymetrics.heightPixels;
    }

    return retval;
  }

  /**
   * A square bitmap is neither landscape nor portrait, so both this test and isPortrait return
   * false for it.
   */
  public static boolean isLandscape(Bitmap bm) {
    return bm.getWidth() > bm.getHeight();
  }

  public static boolean isPortrait(Bitmap bm) {
    return bm.getHeight() > bm.getWidth();
  }

  /**
   * Scales uniformly to fit inside the required box, keeping the aspect ratio by taking the
   * smaller of the two factors. Example: 1000x500 into 200x200 gives factors 0.2 and 0.4, so f is
   * 0.2 and the result is about 200x100. Factors above 1 enlarge.
   */
  public static Bitmap getResizedBitmap(Bitmap bm, float width_required, float height_required) {

    float scaleWidth, scaleHeight, f;

    scaleWidth = width_required / bm.getWidth();
    scaleHeight = height_required / bm.getHeight();

    if (scaleHeight < scaleWidth) {
      f = scaleHeight;
    } else {
      f = scaleWidth;     // resize to width according to which produces smaller bitmap
    }
    
    Matrix matrix = new Matrix();
    matrix.postScale(f, f);// resize the bitmap
    // Filtering is off, so scaling samples pixels without smoothing.
    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
    return resizedBitmap;
  }

  /**
   * Both axes are scaled by newWidth/width, so the height follows the aspect ratio: a 2000x1500
   * bitmap at newWidth 720 becomes 720x540.
   */
  public static Bitmap getResizedToWidth(Bitmap bm, int newWidth) {

    int width = bm.getWidth();
    int height = bm.getHeight();
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newWidth) / width;
    // CREATE A MATRIX FOR THE MANIPULATION
    Matrix matrix = new Matrix();
    // RESIZE THE BIT MAP
    matrix.postScale(scaleWidth, scaleHeight);
    // RECREATE THE NEW BITMAP
    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
        matrix, false);

    return resizedBitmap;
  }

  // Crops bitmap to width and height
  public static Bitmap cropTo(Bitmap originalBmp, int w, int h) {

    // First Crop to width
    Bitmap croppedBmp = originalBmp;

    // Width is cropped first, then height. Each step is a centred crop that leaves a smaller
    // dimension untouched, so the result can be smaller than w by h but never larger.
    croppedBmp = cropTo_Width(croppedBmp, w);
    croppedBmp= cropTo_Height(croppedBmp,h);

    return croppedBmp;
  }


  /**
   * Keeps the middle h rows, and returns the bitmap unchanged when it is no taller than h.
   * Example: 720x540 with h 270 starts at row (540-270)/2 = 135.
   */
  public static Bitmap cropTo_Height(Bitmap originalBmp, int h) {
    Bitmap croppedBmp = originalBmp;

    // Now Crop to Height

    if (originalBmp.getHeight() > h) {
      croppedBmp = Bitmap.createBitmap(originalBmp, 0, (originalBmp.getHeight() - h) / 2, originalBmp.getWidth(), h);
    }

    return croppedBmp;
  }


  /**
   * Keeps the middle w columns. The left margin uses integer division, so an odd excess leaves the
   * extra column on the right.
   */
  public static Bitmap cropTo_Width(Bitmap originalBmp, int w) {

    // First Crop to width
    Bitmap croppedBmp = originalBmp;

    if (originalBmp.getWidth() > w) {
      croppedBmp = Bitmap.createBitmap(originalBmp, (originalBmp.getWidth() - w) / 2, 0, w, originalBmp.getHeight());
    }
    return croppedBmp;
  }

  /**
   * Decodes in two passes, first only the bounds and then the pixels at the sample size those
   * bounds call for, so a full-resolution image is never loaded. Returns null when either stream
   * cannot be opened or read.
   */
  public static Bitmap getBitmap_FromFileName_decodeSampled(Context toContext, String tcFileName, int reqWidth, int reqHeight) {
    File photo;
    Uri imageUri;
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap loRetVal=null;

    photo = new File(tcFileName);
    imageUri = Uri.fromFile(photo);

    options.inJustDecodeBounds = true;

    try {
      // The stream is opened twice because the bounds-only pass consumes it.
      try (InputStream is = toContext.getContentResolver().openInputStream(imageUri)) {
        BitmapFactory.decodeStream(is, null, options);
      }

      options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
      options.inJustDecodeBounds = false;

      try (InputStream is = toContext.getContentResolver().openInputStream(imageUri)) {
        loRetVal= BitmapFactory.decodeStream(is, null, options);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return loRetVal;

  }


  /**
   * Decodes at full resolution; the result is null when the file cannot be decoded.
   */
  public static Bitmap getBitmap_FromFileName(Context toContext, String tcFileName) {
    Bitmap mBitmapPhoto = null;
    mBitmapPhoto = BitmapFactory.decodeFile(tcFileName);

    return mBitmapPhoto;
  }


  /**
   * Maps the EXIF orientation tag to the clockwise degrees that turn the image upright. Normal,
   * flipped or transposed values, a missing tag and any read failure all give 0.
   */
  public static int getCameraPhotoOrientation(String tcFileName) {
    int rotate = 0;
    try {
      File imageFile = new File(tcFileName);
      ExifInterface exif = new ExifInterface(
          imageFile.getAbsolutePath());
      int orientation = exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);

      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotate = 270;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotate = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotate = 90;
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return rotate;
  }


    /**
     * Grabs the frame at time 0 and centres the play icon on it. The icon is fitted into a square
     * of 25% of the frame's width for portrait frames, or 30% of its height otherwise. Example: a
     * 1920x1080 frame gives s = 324. Any runtime failure, including a null frame reaching
     * isPortrait, is printed and yields null.
     */
    public static Bitmap getFirstFrameFromVideo(Context context, String videoFilePath) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      Bitmap imgRetVal=null;
      Bitmap imgFirstFrame, imgPlayIcon;
      float s;

      try {
        retriever.setDataSource(videoFilePath);
        imgFirstFrame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);

        imgPlayIcon= Util_Graphic.convertDrawableToBitmap(context, R.drawable.playvideo);

        if (Util_Graphic.isPortrait(imgFirstFrame)) {
          s= (float)  (imgFirstFrame.getWidth()) * .25f;
        } else {
          s= (float)  (imgFirstFrame.getHeight()) * .3f;
        }

        imgPlayIcon= Util_Graphic.getResizedBitmap(imgPlayIcon, s,s);

        imgRetVal= Util_Graphic.overlayTwoBitmaps(imgFirstFrame, imgPlayIcon);

      } catch (IllegalArgumentException ex) {
        ex.printStackTrace();
      } catch (RuntimeException ex) {
        ex.printStackTrace();
      } finally {
        // Release runs even after a failure so the retriever's resources are freed; errors from it
        // are ignored.
        try {
          retriever.release();
        } catch (RuntimeException | java.io.IOException ex) {
        }
      }
      return imgRetVal;
    }


  public static Bitmap overlayTwoImages(String patho, String patht) {

    // APP.oAddNoteActivity must be set. If either file fails to decode, a null bitmap reaches
    // getWidth and throws.
    Bitmap bmp1 = getBitmap_FromFileName(APP.oAddNoteActivity.m_Context, patho);
    Bitmap bmp2 = getBitmap_FromFileName(APP.oAddNoteActivity.m_Context, patht);

    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1
        .getConfig());

    return overlayTwoBitmaps( bmp1,  bmp2);

  }



  /**
   * The result has the first bitmap's size and config, with the second drawn on top at its centre
   * offset: 100x100 under a 60x60 puts it at 20,20. A larger second bitmap gives negative offsets
   * and is clipped at the edges.
   */
  public static Bitmap overlayTwoBitmaps(Bitmap bmp1, Bitmap bmp2) {
    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1
        .getConfig());
    Canvas canvas = new Canvas(bmOverlay);

    int x_centre = (bmp1.getWidth() - bmp2.getWidth()) / 2;
    int y_centre = (bmp1.getHeight() - bmp2.getHeight()) / 2;

    Matrix m = new Matrix();
    canvas.drawBitmap(bmp1, m, null);
    canvas.drawBitmap(bmp2, x_centre, y_centre, null);
    return bmOverlay;
  }

  /**
   * Darkens by scaling the HSV value channel to 80% while keeping hue and saturation, so a value
   * of 1.0 becomes 0.8. The one-argument HSVToColor returns a fully opaque colour.
   */
  public static int colorShade(int color, int percent) {

    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    //    0 (black) to 1 (white)
    hsv[2] = hsv[2] * 0.8f;  // 20 percent darker

    color = Color.HSVToColor(hsv);

    return color;
  }


  /**
   * The view's drawable must be a BitmapDrawable. The rotated bitmap replaces the shown image and
   * overwrites the view's file, and its thumbnails are rebuilt. Width and height swap, so 800x600
   * becomes 600x800.
   */
  public static void rotateClockwise(Context context, Activity activity, ImageViewDB toPhotoViewDB) {

    Matrix matrix = new Matrix();
    Bitmap originalBitmap = ((BitmapDrawable) toPhotoViewDB.getDrawable()).getBitmap();

    matrix.postRotate(90);
    Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
        matrix, true);

    toPhotoViewDB.setImageBitmap(rotatedBitmap);

    saveBitmapToFile(rotatedBitmap, toPhotoViewDB.getFileName(), true, APP.imageQuality);
  }


  /**
   * Same flow as rotateClockwise, turning by -90 degrees.
   */
  public static void rotateAntiClockwise(Context context, Activity activity, ImageViewDB toPhotoViewDB) {
    Matrix matrix = new Matrix();

    Bitmap originalBitmap = ((BitmapDrawable) toPhotoViewDB.getDrawable()).getBitmap();

    matrix.postRotate(-90);
    Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
        matrix, true);

    toPhotoViewDB.setImageBitmap(rotatedBitmap);

    saveBitmapToFile(rotatedBitmap, toPhotoViewDB.getFileName(), true, APP.imageQuality);
  }


  /**
   * Takes the fixed 200x200 region at the top-left corner. createBitmap throws
   * IllegalArgumentException if the image is smaller than that in either dimension. The file is
   * overwritten without rebuilding thumbnails.
   */
  public static void crop(Context context, Activity activity, ImageViewDB toPhotoViewDB) {

    Bitmap cropedBitmap;
    int width = 200, height = 200;

    Bitmap originalBitmap = ((BitmapDrawable) toPhotoViewDB.getDrawable()).getBitmap();

    cropedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height);
    toPhotoViewDB.setImageBitmap(cropedBitmap);

    saveBitmapToFile(cropedBitmap, toPhotoViewDB.getFileName(), false, APP.imageQuality);
  }

  /**
   * Deletes the image and its same-named .jpg copies in the Thumb and LargeThumb subfolders of the
   * image's own directory. Example: /d/p.png also removes /d/Thumb/p.jpg and /d/LargeThumb/p.jpg.
   * Delete results are ignored, so missing files are skipped. The path must contain a separator
   * and the file name a dot, or substring throws.
   */
  public static void deleteFileAndThumbnail(String fileName_FullPath) {

		/*
     * Extract path and filename from fileName_FullPath ie in the format
		 * <path>/<fileName> extract <path> and <fileName>
		 */

    File file_Image, file_ThumbnailImage,file_LargeThumbnailImage;
    String lcDir, lcFilename_ThumbnailImage;
    String lcFilename_LargeThumbnailImage;
    String lcFilename_Image, fileName, lcFileName_NoExt;

    if (fileName_FullPath != null) {
      lcDir = fileName_FullPath.substring(0, fileName_FullPath.lastIndexOf(File.separator));
      fileName = fileName_FullPath.substring(fileName_FullPath.lastIndexOf(File.separator) + 1);

      lcFilename_Image = lcDir + "/" + fileName;
      file_Image = new File(lcFilename_Image);
      file_Image.delete();


      // Also delete thumbnail if it exists
      lcFileName_NoExt = fileName.substring(0, fileName.lastIndexOf("."));
      lcFilename_ThumbnailImage = lcDir + "/Thumb/" + lcFileName_NoExt + ".jpg";
      file_ThumbnailImage = new File(lcFilename_ThumbnailImage);
      file_ThumbnailImage.delete();

      // Also delete LargeThumbnail if it exists
      lcFilename_LargeThumbnailImage = lcDir + "/LargeThumb/" + lcFileName_NoExt + ".jpg";
      file_LargeThumbnailImage= new File(lcFilename_LargeThumbnailImage);
      file_LargeThumbnailImage.delete();

    }
  }

  /**
   * Writes JPEG whatever the extension, with tnQuality from 0 to 100, replacing any existing file.
   * Errors are logged, not thrown, and thumbnails are made only after a successful write.
   */
  public static void saveBitmapToFile(Bitmap bitmap, String fileName, boolean tlAutoCreateThumbnail, int tnQuality) {

    FileOutputStream fos;

    try {
      fos = new FileOutputStream(fileName);

      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, tnQuality, fos);

        fos.flush();
      } finally {
        // Closing in finally releases the file even when compress or flush throws.
        fos.close();
      }

			/*
			 * Create Thumbnails if requested
			 */
      if (tlAutoCreateThumbnail)	{
        thumbnailsCreate_FileName(bitmap, fileName);
      }

    } catch (FileNotFoundException e) {
      Log.e("GREC", e.getMessage(), e);
    } catch (IOException e) {
      Log.e("GREC", e.getMessage(), e);
    }
  }

  /**
   * Takes a bitmap, such as a video frame, and follows the same JPEG-plus-optional-thumbnails flow
   * as saveBitmapToFile.
   */
  public static void saveVideoToFile(Bitmap bitmap, String fileName, boolean tlAutoCreateThumbnail, int tnQuality) {

    FileOutputStream fos;

    try {
      fos = new FileOutputStream(fileName);

      bitmap.compress(Bitmap.CompressFormat.JPEG, tnQuality, fos);

      fos.flush();
      fos.close();

			/*
			 * Create Thumbnails if requested
			 */
      if (tlAutoCreateThumbnail)	{
        thumbnailsCreate_FileName(bitmap, fileName);
      }

    } catch (FileNotFoundException e) {
      Log.e("GREC", e.getMessage(), e);
    } catch (IOException e) {
      Log.e("GREC", e.getMessage(), e);
    }
  }


  /**
   * Writes two files with the input's name, one in each thumbnail directory. The small one is
   * scaled to 170 wide, then centre-cropped to 100 high: a 2000x1500 photo becomes about 170x127,
   * then 170x100. Images 100 high or less after scaling are kept whole.
   */
  public static void thumbnailsCreate_FileName(Bitmap bitmap, String fileName_IncludingDir) {

    // Thumbnails get the same file name as the original, in the thumbnail directories.

    String lcFileNameFullPath_New;
    Bitmap bitmap_thumb, bitmap_largethumb;
    File oFileInput;

    int lnWidth_dst_New, lnHeight_dst_New;


    APP.MakeSureDirectoriesExists();

    oFileInput = new File(fileName_IncludingDir);

    lcFileNameFullPath_New = APP.appDir_Thumbnail + "/" + oFileInput.getName();

    bitmap_thumb = bitmap;

    lnWidth_dst_New = 170;
    lnHeight_dst_New = 100;

    bitmap_thumb=getResizedToWidth(bitmap_thumb, lnWidth_dst_New);
    bitmap_thumb= cropTo_Height(bitmap_thumb, lnHeight_dst_New);

    // Passing false here is what prevents thumbnails of thumbnails.
    saveBitmapToFile(bitmap_thumb, lcFileNameFullPath_New, false, APP.imageQuality_Thumb);


    lcFileNameFullPath_New = APP.appDir_LargeThumbnail + "/" + oFileInput.getName();
    bitmap_largethumb = bitmap;


    // Portrait sources get 640 wide; landscape and square ones get 720.
    if (bitmap.getHeight() > bitmap.getWidth()) {
      lnWidth_dst_New = 640;
    } else {
      lnWidth_dst_New = 720;
    }


    bitmap_largethumb=getResizedToWidth(bitmap_largethumb, lnWidth_dst_New);

    //Magnify by magnificationFactor
    int ScaledHeight=(int)  (bitmap_largethumb.getHeight() * (1f/APP.largeThumbnail_MagnificationFactor));
    // Both crop sizes are the resized size divided by the magnification factor and truncated to
    // int. A factor of 1 or less keeps the whole resized image, and larger factors keep a smaller
    // centre region.
    int ScaledWidth= (int)  (bitmap_largethumb.getWidth() * (1f/APP.largeThumbnail_MagnificationFactor));


    // Height is cropped before width. Both crops are centred, so the saved large thumbnail is the
    // middle of the resized image.
    bitmap_largethumb= cropTo_Height( bitmap_largethumb, ScaledHeight);


    bitmap_largethumb= cropTo_Width( bitmap_largethumb, ScaledWidth);

    saveBitmapToFile(bitmap_largethumb, lcFileNameFullPath_New, false, APP.imageQuality_LargeThumb);
  }


  /**
   *
   * @param bitmap  bitmap to create the thumbnails from
   * @param fileName_IncludingDir full path including dir
   * @param overlayed_bm  not used
   */
  public static void thumbnailCreate_FileName(Bitmap bitmap, String fileName_IncludingDir, Bitmap overlayed_bm) {

    // Produces the same two files, with the same sizes, as thumbnailsCreate_FileName.
    String lcFileName, lcFileNameFullPath_New;
    Bitmap  bitmap_thumb, bitmap_largethumb;
    File oFileInput;

    int lnWidth_dst_New, lnHeight_dst_New;


    APP.MakeSureDirectoriesExists();

    oFileInput = new File(fileName_IncludingDir);

    // Filename of thumbnail should have the same name as the original.
    lcFileName=oFileInput.getName();

    lcFileNameFullPath_New = APP.appDir_Thumbnail + "/" + lcFileName;

    bitmap_thumb = bitmap;

    lnWidth_dst_New = 170;
    lnHeight_dst_New = 100;

    bitmap_thumb=getResizedToWidth(bitmap_thumb, lnWidth_dst_New);
    bitmap_thumb= cropTo_Height(bitmap_thumb, lnHeight_dst_New);

    saveBitmapToFile(bitmap_thumb, lcFileNameFullPath_New, false, APP.imageQuality_Thumb);

    lcFileNameFullPath_New = APP.appDir_LargeThumbnail + "/" + lcFileName;
    bitmap_largethumb = bitmap;

    if (bitmap.getHeight() > bitmap.getWidth()) {
      lnWidth_dst_New = 640;
    } else {
      lnWidth_dst_New = 720;
    }

    bitmap_largethumb=getResizedToWidth(bitmap_largethumb, lnWidth_dst_New);

    //Magnify by magnificationFactor
    int ScaledHeight=(int)  (bitmap_largethumb.getHeight() * (1f/APP.largeThumbnail_MagnificationFactor));
    // Here the crop size comes from the resized bitmap. With factor 2, a 2000x1500 source
    // resized to 720x540 gives a 360x270 centre crop.
    int ScaledWidth= (int)  (bitmap_largethumb.getWidth() * (1f/APP.largeThumbnail_MagnificationFactor));


    bitmap_largethumb= cropTo_Height( bitmap_largethumb, ScaledHeight);


    bitmap_largethumb= cropTo_Width( bitmap_largethumb, ScaledWidth);

    saveBitmapToFile(bitmap_largethumb, lcFileNameFullPath_New, false, APP.imageQuality_LargeThumb);
  }

  /**
   *
   * @param fileName_IncludingDir full path including dir
   */
  public static void thumbnailCreate_FileName(String fileName_IncludingDir) {

    // Decodes the file at full resolution and returns without writing anything when it cannot be
    // decoded. The sizes then match the other overloads.
    String lcFileName, lcFileNameFullPath_New;
    Bitmap  bitmap, bitmap_thumb, bitmap_largethumb;

    int lnWidth_dst_New, lnHeight_dst_New;

    APP.MakeSureDirectoriesExists();

    lcFileName = new File(fileName_IncludingDir).getName();

    bitmap = BitmapFactory.decodeFile(fileName_IncludingDir);
    if (bitmap == null) return;

    lcFileNameFullPath_New = APP.appDir_Thumbnail + "/" + lcFileName;

    bitmap_thumb = bitmap;

    lnWidth_dst_New = 170;
    lnHeight_dst_New = 100;

    bitmap_thumb=getResizedToWidth(bitmap_thumb, lnWidth_dst_New);
    bitmap_thumb= cropTo_Height(bitmap_thumb, lnHeight_dst_New);

    saveBitmapToFile(bitmap_thumb, lcFileNameFullPath_New, false, APP.imageQuality_Thumb);


// Now for LargeThumbnail...
    lcFileNameFullPath_New = APP.appDir_LargeThumbnail + "/" + lcFileName;
    bitmap_largethumb = bitmap;

    if (bitmap.getHeight() > bitmap.getWidth()) {
      lnWidth_dst_New = 640;
    } else {
      lnWidth_dst_New = 720;
    }

    bitmap_largethumb=getResizedToWidth(bitmap_largethumb, lnWidth_dst_New);

    //Magnify by magnificationFactor
    int ScaledHeight=(int)  (bitmap_largethumb.getHeight() * (1f/APP.largeThumbnail_MagnificationFactor));
    // As above, the crop size is based on the resized size.
    int ScaledWidth= (int)  (bitmap_largethumb.getWidth() * (1f/APP.largeThumbnail_MagnificationFactor));

    bitmap_largethumb= cropTo_Height( bitmap_largethumb, ScaledHeight);

    bitmap_largethumb= cropTo_Width( bitmap_largethumb, ScaledWidth);

    saveBitmapToFile(bitmap_largethumb, lcFileNameFullPath_New, false, APP.imageQuality_LargeThumb);
  }

  /**
   * Builds thumbnails from the video's first frame with the play icon, turned by any EXIF angle
   * read from the video path. Every '.mp4' in the path becomes '.jpg', so /d/clip.mp4 yields
   * thumbnails named clip.jpg. Nothing is written when no frame is obtained.
   */
  public static void thumbnailCreate_VideoFileName(String videoFileName_IncludingDir) {
      Bitmap firstFrameWithPlayIcon;
      String bitmapFileName_IncludingDir;

      firstFrameWithPlayIcon= Util_Graphic.getFirstFrameFromVideo(APP.oListNoteActivity, videoFileName_IncludingDir);
      if (firstFrameWithPlayIcon == null) return;

      firstFrameWithPlayIcon= Util_Graphic.turnBitmapRightWayUp(firstFrameWithPlayIcon,videoFileName_IncludingDir);

      APP.MakeSureDirectoriesExists();
      bitmapFileName_IncludingDir= videoFileName_IncludingDir.replace(".mp4",".jpg"); //remove ".mp4" add ".jpg"
      Util_Graphic.thumbnailsCreate_FileName(firstFrameWithPlayIcon, bitmapFileName_IncludingDir);
  }

    /**
     * Turns on the view's drawing cache and returns that cached bitmap; the cache stays enabled
     * afterwards.
     */
    public static Bitmap takeScreenshot( View v) {

    Bitmap pictureDrawn;

    v.setDrawingCacheEnabled(true);
    pictureDrawn=v.getDrawingCache();

    return pictureDrawn;
  }


  /**
   * Uses the shorter side, height for landscape and width otherwise, rounded to the nearest
   * integer. Example: 4000x3000 with 800x600 requested gives round(3000/600) = 5. It stays 1 when
   * both sides fit. It can be 0 when the shorter side is under half its target, and BitmapFactory
   * treats that like 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {


      if (width > height) {
        // Landscape
        inSampleSize = Math.round((float) height / (float) (reqHeight));
      } else {
        // Portrait
        inSampleSize = Math.round((float) width / (float) reqWidth);
      }
    }

    return inSampleSize;
  }


  /**
   * The angle comes from the EXIF data of tcFileName, not from the bitmap, and 90 or 270 swaps
   * width and height.
   */
  public static Bitmap turnBitmapRightWayUp(Bitmap toOriginalBitmap,String tcFileName) {

    Matrix matrix;
    Bitmap rotatedBitmap;
    int rotation;

    matrix = new Matrix();

    rotation = Util_Graphic.getCameraPhotoOrientation(tcFileName);

    matrix.postRotate(rotation);

    rotatedBitmap = Bitmap.createBitmap(toOriginalBitmap, 0,0, toOriginalBitmap.getWidth(),toOriginalBitmap.getHeight(),matrix, true);

    return rotatedBitmap;
  }


  public static Bitmap convertDrawableToBitmap(Context context, int resource) {
    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resource);
    return bm;
  }

}
