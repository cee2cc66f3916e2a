/*
 * Each discovered implementation supplies a map from Injectable class to its injector entry.
 */
package com.soltevel.inject.annotation

import app.binding.core.InjectorEntry
import app.binding.core.Injectable
import cn.numeron.discovery.Discoverable

@Discoverable
interface InjectorMapping {

	fun getInjectors(): Map<Class<out Injectable>, InjectorEntry>

}
