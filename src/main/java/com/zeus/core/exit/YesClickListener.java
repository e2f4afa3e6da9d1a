/*
 * Closes the ExitDialog, then calls its exit callback if one is set, then ends the app, so the
 * callback runs before the process stops.
 */
package com.zeus.core.exit;

import android.view.View;

/**
 * 关闭对话框，回调后退出应用
 */
class YesClickListener extends CloseClickListener {

    YesClickListener(ExitDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (dialog.callback != null) {
            dialog.callback.onExit();
        }
        dialog.exitApp();
    }
}
