/*
 * Walks the base Presenter through its state changes. attachView and then attach make it Ready.
 * Jobs bound while Ready are cancelled when it is destroyed or detached. Children follow their
 * parent's state, and attach without a view throws.
 */
package presenter

import android.view.View
import app.binding.core.InjectParams
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PresenterLifecycleTest {

    // Uses the base class itself: a subclass is injected through InjectorRegistry, whose
    // generated mapping list still names classes that are not in the build yet.

    private fun view() = View(RuntimeEnvironment.getApplication())

    @Test
    fun boundPresenterRunsItsJobsAndIsCleanedUpOnDetach() {
        // Attaching the view comes before attach(InjectParams); fresh shows that the reverse order
        // throws.
        val p = Presenter()
        p.attachView(view())
        p.attach(InjectParams(emptyMap()))
        assertEquals(PresenterState.ReadyState, p.state)

        val job = p.bindJob(Job())
        var cleaned = false
        // The block has not run while the presenter is attached, and has run after detachView.
        p.runWhenAttached { cleaned = true }
        assertTrue(job.isActive)
        assertFalse(cleaned)

        p.detachView()
        assertEquals(PresenterState.DestroyedState, p.state)
        // detachView cancels the bound job.
        assertTrue(job.isCancelled)
        assertTrue(cleaned)
    }

    @Test
    fun jobsOutsideReadyAreCancelledAtOnceAndKeyedJobsReplaceEachOther() {
        val p = Presenter()
        // A job bound before the presenter is Ready is cancelled at once.
        assertTrue(p.bindJob(Job()).isCancelled)

        p.attachView(view())
        p.attach(InjectParams(emptyMap()))
        val first = p.bindJobWithKey(Job(), "k")
        // A second job under the same key cancels the first and takes its place.
        val second = p.bindJobWithKey(Job(), "k")
        assertTrue(first.isCancelled)
        assertTrue(second.isActive)

        // destroy() leaves Ready for View: jobs are cancelled; a new provider makes it Ready again
        p.destroy()
        assertTrue(second.isCancelled)
        p.attach(InjectParams(emptyMap()))
        // After destroy, a new InjectParams returns the presenter to Ready.
        assertEquals(PresenterState.ReadyState, p.state)
    }

    @Test
    fun childrenFollowTheParentAndInvalidTransitionsThrow() {
        val parent = Presenter()
        val child = Presenter()
        parent.addChild(child)
        parent.attachView(view())
        parent.attach(InjectParams(emptyMap()))
        // The child was added before the parent attached, yet it reaches Ready with it.
        assertEquals(PresenterState.ReadyState, child.state)
        parent.detachView()
        // Detaching the parent also destroys the child.
        assertEquals(PresenterState.DestroyedState, child.state)

        val fresh = Presenter()
        val error = runCatching { fresh.attach(InjectParams(emptyMap())) }.exceptionOrNull()
        // attach with no view attached is an invalid transition and throws IllegalStateException.
        assertTrue(error is IllegalStateException)
    }
}
