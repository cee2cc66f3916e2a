/*
 * Declares a discoverable contract mapping each key class to a class-and-factory pair.
 */
package com.soltevel.basic.mapping.anno

import factory.Factory
import cn.numeron.discovery.Discoverable

@Discoverable
interface IInstanceMapping {
    fun getInstanceMappings(): Map<Class<*>, Pair<Class<*>, Factory<*>>>
}
