/*
 * Runs aliPayment to its end on a plain FragmentActivity with the app's Alipay client. An order
 * that PayTask has not been told to pay comes back Cancelled. After PayTask.answerNextPaid() it
 * comes back Success.
 */
package com.zalberia.xuance.feature.profile.v3

import androidx.fragment.app.FragmentActivity
import app.pay.alipay.PaymentConfigHolder
import app.pay.alipay.PaymentParams
import app.pay.alipay.aliPayment
import app.thirdparty.ThirdPartyInitTask
import app.user.ProfileState
import com.alipay.sdk.app.PayTask
import com.soltevel.thirdparty.alipay.AlipayResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric

class AlipayPaymentTest : LoginTestBase() {

    private fun pay(): AlipayResult {
        // The payment runs for a logged-in user, so the login state is dispatched first.
        account.dispatchEvent(ProfileState.LoggedIn(login("13800000081")), "test")
        // the Alipay client the app's third-party start task sets
        PaymentConfigHolder.initConfig(ThirdPartyInitTask.AppAlipayClient())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // runBlocking waits for the suspending payment to finish, so each test reads the final
        // result.
        return runBlocking { aliPayment(PaymentParams("6", "600", "600玄贝", "1", "0"), activity) }
    }

    @Test
    fun anUnpaidAlipayOrderIsReportedAsNotPaid() {
        assertSame(AlipayResult.Cancelled, pay())
    }

    @Test
    fun aPaidOrderIsSuccess() {
        PayTask.answerNextPaid()
        assertSame(AlipayResult.Success, pay())
    }
}
