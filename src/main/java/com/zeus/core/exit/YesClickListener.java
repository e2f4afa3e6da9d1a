package com.zeus.core.exit;

import android.view.View;

/**
 * 关闭对话框，回调后退出应用
 */
class YesClickListener implements View.OnClickListener {

    final ExitDialog dialog;

    YesClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
        if (dialog.callback != null) {
            dialog.callback.onExit();
        }
        dialog.exitApp();
    }
}
