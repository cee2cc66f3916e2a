package kotlin.jvm.internal

/**
 * Adds the parameter count to the function type it extends.
 */
public interface FunctionBase<out R> : qh.b_2<R> {
    /**
     * Returns the arity of this function.
     */
    public val arity: Int
}
