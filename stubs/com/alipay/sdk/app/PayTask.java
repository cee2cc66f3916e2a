// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: there is no Alipay here, so pay() answers unpaid
// ("resultStatus={6001}", cancelled by the user) unless a test's own call to answerNextPaid() asked for one paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay() answers paid ("resultStatus={9000}"), once. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return takePaid()
                ? "resultStatus={9000};memo={};result={}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
