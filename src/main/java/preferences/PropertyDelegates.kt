package preferences

import com.tencent.mmkv.MMKV
import preferences.KeyScope.Companion.scopedKey
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Bool类型属性委托
 *
 * @param key Bool类型的键
 * @param defaultValue 默认值
 * @param prefixType 前缀类型
 * @return 返回Bool类型的属性委托
 */
fun MMKV.boolDelegate(
    key: String, prefixType: KeyScope?, defaultValue: Boolean
): ReadWriteProperty<Any, Boolean> {
    // The scoped key is rebuilt on every get and set, so a change in the configured prefix takes
    // effect without recreating the delegate.
    return object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeBool(prefixType.scopedKey(key), defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            encode(prefixType.scopedKey(key), value)
        }
    }
}

/**
 * Float类型属性委托
 *
 * @param key Float类型的键
 * @param defaultValue 默认值
 * @param prefixType 前缀类型
 * @return 返回Float类型的属性委托
 */
fun MMKV.floatDelegate(
    key: String,
    defaultValue: Float,
    prefixType: KeyScope?
): ReadWriteProperty<Any, Float> {
    return object : ReadWriteProperty<Any, Float> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeFloat(prefixType.scopedKey(key), defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) {
            encode(prefixType.scopedKey(key), value)
        }
    }
}

/**
 * Int类型属性委托
 *
 * @param key Int类型的键
 * @param defaultValue 默认值
 * @param prefixType 前缀类型
 * @return 返回Int类型的属性委托
 */
fun MMKV.intDelegate(
    key: String,
    prefixType: KeyScope?,
    defaultValue: Int
): ReadWriteProperty<Any, Int> {
    return object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeInt(prefixType.scopedKey(key), defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            putInt(prefixType.scopedKey(key), value)
        }
    }
}

/**
 * Long类型属性委托
 *
 * @param key Long类型的键
 * @param defaultValue 默认值
 * @param prefixType 前缀类型
 * @return 返回Long类型的属性委托
 */
fun MMKV.longDelegate(
    key: String,
    defaultValue: Long,
    prefixType: KeyScope?
): ReadWriteProperty<Any, Long> {
    return object : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeLong(prefixType.scopedKey(key), defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            encode(prefixType.scopedKey(key), value)
        }
    }
}

/**
 * 字符串类型属性委托
 *
 * @param key 键
 * @param prefixType 前缀类型
 * @param defaultValue 默认值
 * @return 返回字符串类型的属性委托
 */
fun MMKV.stringDelegate(
    key: String,
    prefixType: KeyScope?,
    defaultValue: String?
): ReadWriteProperty<Any, String?> {
    return object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeString(prefixType.scopedKey(key), defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            encode(prefixType.scopedKey(key), value)
        }
    }
}

/**
 * 对象类型属性委托
 *
 * @param key 键
 * @param clz 对象的类类型
 * @param prefixType 前缀类型
 * @param defaultValue 默认值
 * @return 返回对象类型的属性委托
 */
fun <T> MMKV.objectDelegate(
    key: String,
    clz: Class<T>,
    prefixType: KeyScope?,
    defaultValue: () -> T
): ReadWriteProperty<Any, T> {
    return object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            // A missing key yields "", which Gson parses to null. That null, and any parse
            // failure, fall back to defaultValue(), which is called anew on each such read.
            return runCatching {
                PreferenceSetup.config.getGson().fromJson<T>(
                    this@objectDelegate.decodeString(prefixType.scopedKey(key), ""),
                    clz
                )
            }.getOrNull() ?: defaultValue()
        }

        /**
         * Serialization or write failures are swallowed, so the stored value stays as it was and
         * the caller is not told.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            runCatching {
                encode(prefixType.scopedKey(key), PreferenceSetup.config.getGson().toJson(value, clz))
            }
        }
    }
}

/**
 * 对象类型属性委托（可为空）
 *
 * @param key 键
 * @param clz 对象的类类型
 * @param prefixType 前缀类型
 * @param defaultValue 默认值
 * @return 返回对象类型的属性委托
 */
fun <T> MMKV.nullableObjectDelegate(
    key: String,
    clz: Class<T>,
    defaultValue: (() -> T)?,
    prefixType: KeyScope?
): ReadWriteProperty<Any, T> {
    return object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            return runCatching {
                // With no key stored, decodeString returns null and Gson returns null for it.
                // Without a defaultValue the result is then null cast to T, so T should be a
                // nullable type.
                PreferenceSetup.config.getGson().fromJson(this@nullableObjectDelegate.decodeString(prefixType.scopedKey(key)), clz) ?: defaultValue?.invoke()
            }.getOrNull() ?: defaultValue?.invoke() as T
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // Not wrapped in runCatching, so serialization errors reach the caller. A null value
            // is stored as the JSON "null" and reads back as null.
            encode(prefixType.scopedKey(key), PreferenceSetup.config.getGson().toJson(value, clz))
        }
    }
}
