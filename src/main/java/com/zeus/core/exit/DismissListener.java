/*
 * Whenever the ExitDialog is dismissed, by any means, cancels its countdown so it does not keep
 * running after the dialog is gone.
 */
package com.zeus.core.exit;

import android.content.DialogInterface;

/**
 * 关闭时停止倒计时
 */
class DismissListener implements DialogInterface.OnDismissListener {

    final ExitDialog dialog;

    DismissListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.cancelCountDown();
    }
}
