/*
 * Immutable bundle describing how a Java type is being used. Each with-method returns a changed
 * copy and leaves the receiver untouched.
 */
package types.javaattr

import descriptors.TypeParameterDescriptor
import types.SimpleType
import usage.TypeUsage

/**
 * 类型属性
 */
internal data class JavaTypeAttributes(
  val howThisTypeIsUsed: TypeUsage,// 1.类型的使用
  val flexibility: Flexibility = Flexibility.INFLEXIBLE,// 2.弹性
  val isForAnnotationParameter: Boolean = false,// 3.是否用于注解参数
  val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,// 4.已访问的类型参数
  val defaultType: SimpleType? = null
) {

  fun withFlexibility(flexibility: Flexibility): JavaTypeAttributes {
    return copy(flexibility = flexibility)
  }

  /**
   * Adds the parameter to the visited set, or starts a one-element set when none exists yet. For
   * example, null becomes {T}, and {T} plus U becomes {T, U}.
   */
  fun withTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes {
    return copy(
      visitedTypeParameters = visitedTypeParameters?.plus(typeParameter)
        ?: setOf(typeParameter)
    )
  }

  fun withDefaultType(defaultType: SimpleType?): JavaTypeAttributes {
    return copy(defaultType = defaultType)
  }
}
