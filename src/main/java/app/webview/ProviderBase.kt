/*
 * Abstract base whose registerProvider passes itself and the given parameters to
 * InjectorRegistry.inject; onScopeCreated is an empty hook subclasses may override.
 */
package app.webview

import app.binding.core.Injectable
import app.binding.core.InjectParams
import app.binding.core.InjectorRegistry
import instance.BasicInstanceType
import kotlinx.coroutines.CoroutineScope

abstract class ProviderBase :
    Injectable,
    BasicInstanceType {
    override fun registerProvider(provider: InjectParams) {
        InjectorRegistry.inject(this, provider)
    }

    open fun onScopeCreated(scope: CoroutineScope) {}
}
