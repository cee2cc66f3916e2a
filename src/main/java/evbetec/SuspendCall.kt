package evbetec

/**
 * Return type adapted by CoroutineCallAdapterFactory.
 */
interface SuspendCall<T>
