/*
 * Declares a discoverable contract that maps key classes to other classes.
 */
package com.soltevel.basic.mapping.anno

import cn.numeron.discovery.Discoverable

@Discoverable
interface IClzMapping {
    fun getClassMappings(): Map<Class<*>, Class<*>>
}
