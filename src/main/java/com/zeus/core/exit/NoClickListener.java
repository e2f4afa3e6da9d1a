package com.zeus.core.exit;

import android.view.View;

/**
 * 关闭对话框
 */
class NoClickListener implements View.OnClickListener {

    final ExitDialog dialog;

    NoClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
