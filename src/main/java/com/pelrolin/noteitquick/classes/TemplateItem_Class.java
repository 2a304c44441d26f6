/*
 * Stores the context in m_Context after passing it to TemplateItem_FoundationClass.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.TemplateItem_FoundationClass;

public class TemplateItem_Class extends TemplateItem_FoundationClass {

    public TemplateItem_Class(Context ctx) {
        super(ctx);
        m_Context = ctx;
    }
}
