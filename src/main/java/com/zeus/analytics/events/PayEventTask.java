/*
 * Reports one payment event through the tracker it was built with. run maps the event's enum value
 * to a fixed lowercase event name, asks the owner to build a parameter map from that name and the
 * event, and sends the map under the single report name "yunbu_pay_event". The task keeps only the
 * owner and event passed to its constructor. Nothing is reported when the event or its type is
 * null, when the type has no case, or when the owner returns no map. As a Runnable it can be
 * handed to a thread or executor by the caller.
 */
package com.zeus.analytics.events;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class PayEventTask implements Runnable {

    /**
     * Tracker that builds the parameter map and receives the report.
     */
    final AnalyticsTracker owner;
    /**
     * Event to report; a null event makes run do nothing.
     */
    final PayEvent event;

    PayEventTask(AnalyticsTracker owner, PayEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Stays null unless a case matches and createPayEventData returns a map; null means
        // nothing is reported.
        Map<String, String> eventParameters = null;
        // Both checks are needed because switching on a null enum value throws
        // NullPointerException.
        if (event != null && event.getPayEvent() != null) {
            // Each case passes the constant's name in lower case, e.g. CHECKOUT_ZEUS becomes
            // "checkout_zeus" and PAY_CANCEL becomes "pay_cancel".
            switch(event.getPayEvent()) {
                case CHECKOUT_ZEUS:
                    eventParameters = owner.createPayEventData("checkout_zeus", event);
                    break;

                case CHECKOUT_ZEUS_FAILED:
                    eventParameters = owner.createPayEventData("checkout_zeus_failed", event);
                    break;

                case ORDER_ZEUS:
                    eventParameters = owner.createPayEventData("order_zeus", event);
                    break;

                case ORDER_ZEUS_FAILED:
                    eventParameters = owner.createPayEventData("order_zeus_failed", event);
                    break;

                case ORDER_ZEUS_SUCCESS:
                    eventParameters = owner.createPayEventData("order_zeus_success", event);
                    break;

                case CHECKOUT_CHANNEL:
                    eventParameters = owner.createPayEventData("checkout_channel", event);
                    break;

                case PAY_CANCEL:
                    eventParameters = owner.createPayEventData("pay_cancel", event);
                    break;

                case PAY_FAILED:
                    eventParameters = owner.createPayEventData("pay_failed", event);
                    break;

                case CHANNEL_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_success", event);
                    break;

                case ZEUS_SUCCESS:
                    eventParameters = owner.createPayEventData("zeus_success", event);
                    break;

                case CP_SUCCESS:
                    eventParameters = owner.createPayEventData("cp_success", event);
                    break;

                case CHANNEL_QUERY_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_query_success", event);
                    break;

                case CALL_CHANNEL_PAY:
                    eventParameters = owner.createPayEventData("call_channel_pay", event);
                    break;

                case CHANNEL_PAY_RETURN:
                    eventParameters = owner.createPayEventData("channel_pay_return", event);
                    break;

                case CHANNEL_PAY_RETURN_CANCEL:
                    eventParameters = owner.createPayEventData("channel_pay_return_cancel", event);
                    break;

                case CHANNEL_PAY_RETURN_OWNED:
                    eventParameters = owner.createPayEventData("channel_pay_return_owned", event);
                    break;

                case CHANNEL_PAY_RETURN_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_pay_return_success", event);
                    break;

                case CHANNEL_PAY_CHECK_SIGN_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_pay_check_sign_success", event);
                    break;

                case CHANNEL_PAY_CONSUME:
                    eventParameters = owner.createPayEventData("channel_pay_consume", event);
                    break;

                case CHANNEL_PAY_CONSUME_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_pay_consume_success", event);
                    break;

                case CHANNEL_PAY_CONSUME_FAILED:
                    eventParameters = owner.createPayEventData("channel_pay_consume_failed", event);
                    break;

                case CHANNEL_QUERY_PAY_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_query_pay_success", event);
                    break;

                case CHANNEL_QUERY_PAY_CHECK_SIGN_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_query_pay_check_sign_success", event);
                    break;

                case CHANNEL_QUERY_PAY_CONSUME_SUCCESS:
                    eventParameters = owner.createPayEventData("channel_query_pay_consume_success", event);
                    break;

                // Last case; with no default branch, an enum value not listed here leaves
                // eventParameters null and is silently not reported.
                case CHANNEL_QUERY_PAY_CONSUME_FAILED:
                    eventParameters = owner.createPayEventData("channel_query_pay_consume_failed", event);
                    break;
            }
        }
        // This check also covers createPayEventData returning null, so a map the owner declines to
        // build is never sent.
        if (eventParameters != null) {
            // Every pay type is sent under this one name; telling types apart is left to the map
            // built from the per-type name.
            owner.reportEvent(eventParameters, "yunbu_pay_event");
            // Logged only after reporting, showing the enum value rather than the lowercase name.
            LogUtils.d(AnalyticsTracker.TAG, "[Pay Event] " + event.getPayEvent());
        }
    }
}
