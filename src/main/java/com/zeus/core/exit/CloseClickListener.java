/*
 * Click handler that tells the given ExitDialog to close itself; subclasses add their own steps
 * around that.
 */
package com.zeus.core.exit;

import android.view.View;

/**
 * 关闭对话框
 */
class CloseClickListener implements View.OnClickListener {

    final ExitDialog dialog;

    CloseClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
