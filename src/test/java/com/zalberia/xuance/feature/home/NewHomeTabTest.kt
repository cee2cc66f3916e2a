/*
 * Checks NewHomeTabViewModel against the stub backend, built from three repositories over stub
 * APIs that share the Session object. Tests set Session.user before calling the model, then poll
 * its uiState while idling the main looper, because results arrive through posted work.
 */
package com.zalberia.xuance.feature.home

import android.os.Looper
import app.account.repository.ConstellationRepositoryImpl
import app.account.repository.FortuneRepositoryImpl
import app.account.repository.UserAccountRepositoryImpl
import app.api.FortuneApi
import app.api.LoginApi
import app.api.TopicApi
import app.network.StubBackendTest
import com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel
import kotlinx.coroutines.runBlocking
import logging.LogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The new home tab's model against the stub backend: star luck of the day, the tarot entrance's role, the emotion box. */
class NewHomeTabTest : StubBackendTest() {

    /**
     * A new model per call; each repository reads the shared Session, so the user set on it before
     * the call is the one used.
     */
    private fun model() = NewHomeTabViewModel(
        FortuneRepositoryImpl(api<FortuneApi>(), Session),
        ConstellationRepositoryImpl(api<TopicApi>(), LogManager),
        UserAccountRepositoryImpl(api<LoginApi>(), Session, LogManager),
    )

    /**
     * Idles the main looper each round so posted results land, sleeps 5 ms for background work,
     * and fails after 10 s.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theHomeTabShowsTheStarLuckOfTheDayAndFindsTheTarotRoleAndTheEmotionBox() {
        val user = login("13800000081")
        // Birth date, time and place are added to the logged-in user; the test without them
        // expects no star luck.
        Session.user = user.copy(birthdaySolar = "1990-01-01 08:00", birthLatitude = "39.9", birthLongitude = "116.4")
        val model = model()
        model.e(System.currentTimeMillis())
        awaitUntil { model.uiState.value.starLuck != null }
        // 60..100 is an inclusive range.
        assertTrue(model.uiState.value.starLuck!! in 60..100)

        runBlocking {
            // getOrThrow rethrows a failed Result, so a backend error fails the test instead of
            // comparing.
            assertEquals("tarot-101", model.h().getOrThrow())
            // Nothing recorded today, so the entrance opens the emotion box rather than the calendar.
            assertFalse(model.d().getOrThrow())
        }
    }

    @Test
    fun withoutBirthInfoThereIsNoStarLuck() {
        login("13800000082")
        val model = model()
        model.e(System.currentTimeMillis())
        // Absence can't be polled for, so this runs 20 fixed rounds of idle plus 5 ms sleep, about
        // 100 ms, before asserting starLuck is still null.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        assertEquals(null, model.uiState.value.starLuck)
    }
}
