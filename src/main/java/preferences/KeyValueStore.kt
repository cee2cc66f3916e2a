package preferences

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty

/** 各个类继承此类，其目的是为了统一获取操作mmkv的实例 */
abstract class KeyValueStore(fileName: String) {

    /**
     * Opened when the instance is constructed, so PreferenceSetup.init must already have run.
     * Stores built with the same fileName read and write the same data.
     */
    val mmkv: MMKV = MMKV.mmkvWithID(fileName)

    /**
     * The extension functions order prefixType and defaultValue differently, so each wrapper
     * passes its arguments in its extension's own order.
     */
    fun boolDelegate(
        key: String,
        defaultValue: Boolean = false,
        prefixType: KeyScope? = null
    ): ReadWriteProperty<Any, Boolean> = mmkv.boolDelegate(key, prefixType, defaultValue)

    /**
     * Float类型属性委托
     *
     * @param key Float类型的键
     * @param defaultValue 默认值
     * @param prefixType 前缀类型，默认null
     * @return 返回Float类型的属性委托
     */
    fun floatDelegate(
        key: String,
        defaultValue: Float = 0f,
        prefixType: KeyScope? = null
    ): ReadWriteProperty<Any, Float> = mmkv.floatDelegate(key, defaultValue, prefixType)

    /**
     * Int类型属性委托
     *
     * @param key Int类型的键
     * @param defaultValue 默认值
     * @param prefixType 前缀类型，默认null
     * @return 返回Int类型的属性委托
     */
    fun intDelegate(
        key: String,
        defaultValue: Int = 0,
        prefixType: KeyScope? = null
    ): ReadWriteProperty<Any, Int> = mmkv.intDelegate(key, prefixType, defaultValue)

    /**
     * Long类型属性委托
     *
     * @param key Long类型的键
     * @param defaultValue 默认值
     * @param prefixType 前缀类型，默认null
     * @return 返回Long类型的属性委托
     */
    fun longDelegate(
        key: String,
        defaultValue: Long = 0,
        prefixType: KeyScope? = null
    ): ReadWriteProperty<Any, Long> = mmkv.longDelegate(key, defaultValue, prefixType)

    /**
     * 对象类型属性委托
     *
     * @param key 键
     * @param clz 对象的类类型
     * @param prefixType 前缀类型，默认null
     * @param defaultValue 默认值
     * @return 返回对象类型的属性委托
     */
    fun <T> objectDelegate(
        key: String,
        clz: Class<T>,
        prefixType: KeyScope? = null,
        defaultValue: () -> T
    ): ReadWriteProperty<Any, T> = mmkv.objectDelegate(key, clz, prefixType, defaultValue)

    /**
     * 对象类型属性委托（可为空）
     *
     * @param key 键
     * @param clz 对象的类类型
     * @param prefixType 前缀类型，默认null
     * @param defaultValue 默认值
     * @return 返回对象类型的属性委托
     */
    fun <T> nullableObjectDelegate(
        key: String,
        clz: Class<T>,
        prefixType: KeyScope? = null,
        defaultValue: (() -> T)? = null
    ): ReadWriteProperty<Any, T> = mmkv.nullableObjectDelegate(key, clz, defaultValue, prefixType)

    /**
     * 字符串类型属性委托
     *
     * @param key 键
     * @param prefixType 前缀类型，默认null
     * @param defaultValue 默认值
     * @return 返回字符串类型的属性委托
     */
    fun stringDelegate(
        key: String,
        defaultValue: String? = null,
        prefixType: KeyScope? = null
    ): ReadWriteProperty<Any, String?> = mmkv.stringDelegate(key, prefixType, defaultValue)
}
