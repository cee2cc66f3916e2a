package types.javaattr

/**
 * 弹性
 *  1.Inflexible 非弹性的
 *  2.Flexible_upper_bound 弹性的上界
 *  3.Flexible_lower_bound 弹性的下界
 */
public enum class Flexibility {
  /**
   * INFLEXIBLE is the default flexibility in JavaTypeAttributes.
   */
  INFLEXIBLE,
  FLEXIBLE_UPPER_BOUND,
  FLEXIBLE_LOWER_BOUND
}
