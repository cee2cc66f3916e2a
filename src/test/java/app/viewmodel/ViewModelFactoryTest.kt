/*
 * Checks the factory that ViewModelFactories.FactoryBuilder makes for an activity. View models
 * whose class names are in its key set come from the component that the given builder builds.
 * Other view models go to the default factory. The Builder here yields a component whose map holds
 * PhoneVm only, so UnboundVm is keyed but unbound and is expected to throw IllegalStateException.
 * Each test starts a fresh Robolectric activity carrying a "phone" extra.
 */
package app.viewmodel

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import components.ViewModelComponent
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

/**
 * The handle is public so a test can read what the factory seeded into it.
 */
class PhoneVm(val handle: SavedStateHandle) : ViewModel()

class PlainVm : ViewModel()

class UnboundVm : ViewModel()

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    /** Builds a view model component whose map holds [PhoneVm] only, over the handle it was given. */
    private class Builder : ViewModelComponentBuilder {
        /**
         * Set through savedStateHandle; build fails on the !! if it was never set.
         */
        var handle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { this.handle = handle }

        /**
         * The lifecycle is ignored; returning this keeps the builder chainable.
         */
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        override fun build(): dagger.hilt.android.components.ViewModelComponent {
            // Captured once, so each Provider call builds a PhoneVm over the same handle.
            val h = handle!!
            return object : ViewModelComponent() {
                override fun getViewModelMap(): Map<String, Provider<ViewModel>> =
                    mapOf(PhoneVm::class.java.name to Provider<ViewModel> { PhoneVm(h) })
            }
        }
    }

    private fun activity(): ComponentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ComponentActivity::class.java)
            .putExtra("phone", "13800000000")
        // setup() drives the activity through create, start and resume before the factory is made.
        return Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
    }

    /**
     * PlainVm is left out of the keys, which sends it to the default factory.
     */
    private fun factory(activity: ComponentActivity) =
        ViewModelFactories.FactoryBuilder(
            RuntimeEnvironment.getApplication(),
            setOf(PhoneVm::class.java.name, UnboundVm::class.java.name),
            Builder()
        ).createForActivity(activity, null)

    @Test
    fun keyedViewModelComesFromTheComponentWithTheIntentExtrasInItsHandle() {
        val activity = activity()
        val vm = ViewModelProvider(activity, factory(activity))[PhoneVm::class.java]
        // The activity's intent extras are expected to appear in the handle passed to the builder.
        assertEquals("13800000000", vm.handle.get<String>("phone"))
    }

    @Test
    fun viewModelOutsideTheKeysGoesToTheDefaultFactory() {
        val activity = activity()
        val vm = ViewModelProvider(activity, factory(activity))[PlainVm::class.java]
        assertTrue(vm is PlainVm)
    }

    @Test(expected = IllegalStateException::class)
    fun keyedViewModelMissingFromTheMapFails() {
        val activity = activity()
        // UnboundVm is keyed, so it gets no fallback; its absence from the component's map is
        // expected to throw.
        ViewModelProvider(activity, factory(activity))[UnboundVm::class.java]
    }
}
