/*
 * Network helpers: a connectivity check through the list activity's context, a fire-and-forget web
 * call handed to AsyncCallWebService, and a URL shortener for display.
 */
package com.pelrolin.noteitquick.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

 public class Util_Web {

  public static boolean isNetworkAvailable() {
    ConnectivityManager cm;
    NetworkInfo activeNetwork;
    boolean isConnected;


    // APP.oListNoteActivity must be set. The result is true only when an active network exists and
    // reports itself connected.
    cm =
          (ConnectivityManager) APP.oListNoteActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    activeNetwork = cm.getActiveNetworkInfo();
    isConnected = activeNetwork!= null && activeNetwork.isConnected();

    return isConnected;
  }



  public 	static String CallWebService_Background(String tcURI, String tcAction) {
    ArrayList <String> passing;

    passing = new ArrayList<String>();
    passing.add(tcURI);
    passing.add(tcAction);
    // The URI and the action are passed as a two-item list in that order. The method returns an
    // empty string at once and does not wait for the call.
    new AsyncCallWebService().execute(passing);
    return "";
  }

  /**
   * Something like
   * https://www.site.example/photo.php?id=123&type=1
   * would change to
   * https://www.site.example/photo.php...
   *
   * Obtained by removing everything after the first '?' and appending "..."
   */
  public static String  cleanURL_RemoveParameters( String tcLinkURL ) {

    String lcRetVal;
    int lnPos;

    // A URL whose first '?' is at index 0 becomes just '...', and a null URL throws.
    if (tcLinkURL.contains("?") ) {
      lnPos = tcLinkURL.indexOf("?");
      lcRetVal = tcLinkURL.substring(0,lnPos)  ;


      if (!lcRetVal.equals(tcLinkURL))  {
        lcRetVal += "...";
      }
    } else {
      lcRetVal = tcLinkURL;
    }

    return lcRetVal;
  }
}
