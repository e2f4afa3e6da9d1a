/*
 * Behaves exactly like CloseClickListener: a click only closes the dialog.
 */
package com.zeus.core.exit;

/**
 * 关闭对话框
 */
class NoClickListener extends CloseClickListener {

    NoClickListener(ExitDialog dialog) {
        super(dialog);
    }
}
