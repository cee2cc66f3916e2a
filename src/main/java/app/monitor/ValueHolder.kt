package app.monitor

/**
 * Boxes one value, so a null value can sit inside a nullable container without ambiguity.
 */
class ValueHolder<T>(val value: T)
