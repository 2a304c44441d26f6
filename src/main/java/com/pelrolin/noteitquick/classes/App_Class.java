/*
 * Gives App_FoundationClass a concrete subclass whose only member passes a Context to it.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.App_FoundationClass;

public class App_Class extends App_FoundationClass {

    public App_Class(Context context) {
        super(context);
    }

}
