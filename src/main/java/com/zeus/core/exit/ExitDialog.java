/*
 * Shows an exit confirmation that counts down by itself and dismisses when the count reaches zero.
 * The constructor wires a CountDownHandler plus show and dismiss listeners. onCreate inflates a
 * layout looked up by name, and initView binds the countdown text and the close, no and yes
 * buttons. scheduleCountDown posts a message one second ahead; the handler redraws the text and
 * reposts until zero, holding the value while paused. cancelCountDown drops every pending message,
 * which ends the loop.
 */
package com.zeus.core.exit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zeus.core.ui.dialog.BaseDialog;
import com.zeus.core.utils.AppUtils;

/**
 * 退出询问框
 */
public class ExitDialog extends BaseDialog {

    static final String TAG = ExitDialog.class.getName();

    public interface ExitCallback {

        void onExit();
    }

    String countDownFormat;
    TextView countDownView;

    private boolean paused = false;

    ExitCallback callback;

    private Handler handler;

    public ExitDialog(Context context) {
        this(context, true);
    }

    public ExitDialog(Context context, boolean landscape) {
        super(context, landscape);
        // Touching outside cancels the dialog only in landscape; in portrait the user must use a
        // button.
        setCanceledOnTouchOutside(landscape);
        // A Handler built with no arguments binds to the constructing thread's Looper, so the
        // dialog must be built on a thread that has one, normally the main thread.
        handler = new CountDownHandler();
        setOnShowListener(new ShowListener(this));
        setOnDismissListener(new DismissListener(this));
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setCallback(ExitCallback callback) {
        this.callback = callback;
    }

    /**
     * 暂停倒计时
     */
    public void pauseCountDown() {
        paused = true;
    }

    /**
     * 恢复倒计时
     */
    public void resumeCountDown() {
        paused = false;
    }

    /**
     * 内容变化重新设置大小
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            int width;
            int height;
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mLandscape) {
                int verticalWidth = mContext.getResources().getDisplayMetrics().heightPixels;
                // Landscape example: heightPixels 1080 gives height 648 and width 972, a 3:2 box.
                height = (int) (verticalWidth * 0.6);
                width = height * 3 / 2;
            } else {
                int verticalWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                // Portrait example: widthPixels 1080 gives width 918 and height 612.
                width = (int) (verticalWidth * 0.85);
                height = width * 2 / 3;
            }
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are found by name at run time; getIdentifier returns 0 for a missing name, and
        // inflating id 0 throws.
        View container = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("zeus_dialog_exit", "layout", mContext.getPackageName()), null, false);
        setContentView(container);
        initView(mContext);
    }

    private void initView(Context context) {
        countDownFormat = context.getResources().getString(context.getResources().getIdentifier("zeus_exit_count_down", "string", context.getPackageName()));
        countDownView = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_count_down", "id", context.getPackageName()));

        // Shows 9 at once, so the text is filled in before the first scheduled tick arrives.
        countDownView.setText(String.format(countDownFormat, 9));
        View closeButton = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_close", "id", context.getPackageName()));
        closeButton.setOnClickListener(new CloseClickListener(this));

        View noButton = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_no", "id", context.getPackageName()));
        View yesButton = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_yes", "id", context.getPackageName()));
        yesButton.setOnClickListener(new YesClickListener(this));
        noButton.setOnClickListener(new NoClickListener(this));

    }

    /**
     * Each call posts one message, what 1001 with the second count boxed in obj, to be handled
     * 1000 ms later.
     */
    void scheduleCountDown(int second) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = second;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    public class CountDownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                int second = (int) msg.obj;
                if (countDownView != null) {
                    countDownView.setText(String.format(countDownFormat, second));
                }
                if (second > 0) {
                    // While paused, the same value is reposted, so the count freezes but still
                    // ticks once a second; unpaused from 3, the text reads 3, 2, 1, 0, and the 0
                    // message closes the dialog.
                    int nextSecond = second;
                    if (!paused) {
                        nextSecond = second - 1;
                    }
                    scheduleCountDown(nextSecond);
                } else {
                    closeDialog();
                }
            }
        }
    }

    final void closeDialog() {
        dismiss();
    }

    final void exitApp() {
        AppUtils.exitApp();
    }

    final void cancelCountDown() {
        if (handler != null) {
            // Passing null removes all pending messages and callbacks, which stops the tick chain,
            // since each next tick is posted by the handler while it handles the current one.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
