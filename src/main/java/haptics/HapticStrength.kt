/*
 * Haptic levels, each with a style id and a duration; fromStyleId looks the id up in a map and
 * returns Unknown for ids with no constant.
 */
package haptics

enum class HapticStrength(
  val styleId: Int,
  val durationMs: Long,
) {
  Unknown(-1, -1),
  Light(0, 50),
  Medium(1, 100),
  Heavy(2, 150),
  ;

  companion object {
    private val byStyleId = HapticStrength.values().associateBy { it.styleId }

    fun fromStyleId(styleId: Int): HapticStrength = byStyleId[styleId] ?: Unknown
  }
}
