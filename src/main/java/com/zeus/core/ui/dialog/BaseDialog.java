/*
 * Plain Dialog that keeps its context and a landscape flag in protected fields for subclasses.
 */
package com.zeus.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类，记录上下文与横竖屏
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    protected boolean mLandscape;

    public BaseDialog(Context context, boolean landscape) {
        super(context);
        mContext = context;
        mLandscape = landscape;
    }
}
