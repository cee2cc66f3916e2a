/*
 * Checks the phone-binding and account-merge flow through its two view models. A new WeChat user
 * binds a phone already held by another account, and the bind view model reports that a merge is
 * needed. The merge view model then folds the phone account into the WeChat one: the phone moves
 * over, the balances add up, and the phone account is gone. Merging an account with itself must
 * not report success.
 */
package com.zalberia.xuance.feature.profile.v3

import androidx.lifecycle.SavedStateHandle
import app.monitor.getKeyWithPrefix
import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneViewModel
import com.zalberia.xuance.feature.profile.v3.phone.bind.params.BindPhoneParams
import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel
import com.zalberia.xuance.feature.profile.v3.phone.merge.params.MergeParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BindAndMergeTest : LoginTestBase() {

    @Test
    fun newWechatUserBindsAPhoneOfAnotherAccountAndMergesIt() {
        val phone = "13800000011"
        val phoneUser = login(phone)
        // 300 coins on the phone account make the sum check meaningful: the merged account must
        // hold both balances.
        backend.addCoins(phoneUser.uid!!, 300)
        val wxUser = runBlocking { repo.loginWithAuthCode("wx-code-1") }.getOrThrow()
        assertEquals(wxUser.uid, account.user?.uid)
        // Both balances are read before the merge and together form the expected total.
        val balances = backend.account(phoneUser.uid!!)!!.money + backend.account(wxUser.uid!!)!!.money

        // isNewUser and allowAccountMerge arrive as ints, and 1 is read as true.
        val params = BindPhoneParams(wxUser.isNewUser == 1, wxUser.allowAccountMerge == 1, wxUser)
        val bind = BindPhoneViewModel(SavedStateHandle(mapOf(BindPhoneParams::class.java.getKeyWithPrefix() to params)), repo, stats)
        bind.sendCode(phone)
        // sendCode and bind finish asynchronously, so the test waits for each busy flag to drop
        // before it reads the state.
        awaitUntil { !bind.uiStateFlow.value.isSendingCode }
        bind.bind(phone, backend.smsCode(phone)!!)
        awaitUntil { !bind.uiStateFlow.value.isBinding }
        val bound = bind.uiStateFlow.value
        assertTrue(bound.isNeedToMerge)
        assertEquals(phoneUser.uid, bound.phoneUser?.uid)

        // The merge takes the two users that the bind step reported.
        val mergeParams = MergeParams(bound.currentUser, bound.phoneUser)
        val merge = MergeAccountViewModel(SavedStateHandle(mapOf(MergeParams::class.java.getKeyWithPrefix() to mergeParams)), repo, stats)
        merge.merge()
        awaitUntil { !merge.uiState.value.isMerging }
        assertTrue(merge.uiState.value.success)
        assertEquals(wxUser.uid, account.user?.uid)
        assertEquals(phone, backend.account(wxUser.uid!!)?.phone)
        assertEquals(balances, backend.account(wxUser.uid!!)?.money)
        // After the merge the backend no longer has the phone account.
        assertNull(backend.account(phoneUser.uid!!))
    }

    @Test
    fun aRefusedMergeIsNotReportedAsSuccess() {
        val user = login("13800000012")
        // The same user on both sides: the backend refuses, and the view model must not report
        // success.
        val merge = MergeAccountViewModel(
            SavedStateHandle(mapOf(MergeParams::class.java.getKeyWithPrefix() to MergeParams(user, user))), repo, stats
        )
        merge.merge()
        awaitUntil { !merge.uiState.value.isMerging }
        assertFalse(merge.uiState.value.success)
    }
}
