/*
 * Starts the ExitDialog's countdown with 9 as soon as the dialog is shown; DismissListener cancels
 * it again on dismissal.
 */
package com.zeus.core.exit;

import android.content.DialogInterface;

/**
 * 显示时开始倒计时
 */
class ShowListener implements DialogInterface.OnShowListener {

    final ExitDialog dialog;

    ShowListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.scheduleCountDown(9);
    }
}
