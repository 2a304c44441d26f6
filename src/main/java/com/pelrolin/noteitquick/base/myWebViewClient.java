package com.pelrolin.noteitquick.base;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class myWebViewClient  extends WebViewClient {

   Context m_Context = null;

  public myWebViewClient( Context context ) {
    m_Context = context;
  }

   // Loads every URL inside this WebView instead of an external browser.
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
       // Returning true after loading tells the WebView the navigation is already handled.
       view.loadUrl(url);

       return true;
   }
}
