/*
 * Maps names onto drawable resource ids read from R.drawable. Most groups hold twelve entries
 * numbered 0 to 11: codeMap, index, level and key. The object is initialised on first access, and
 * the ids are then fixed values.
 */
package app.icon

import com.zalberia.xuance.R

/** Drawable ids of the icon lookups (placeholder shapes under res/drawable/icon_*). */
object IconResources {
    /**
     * The codeIcon group has only 1 and 2, with no 0.
     */
    val codeIcon1: Int = R.drawable.icon_code_1
    val codeIcon2: Int = R.drawable.icon_code_2
    /**
     * These run from 0 to 11, the same indices as the index, level and key groups.
     */
    val codeMapIcon0: Int = R.drawable.icon_code_map_0
    val codeMapIcon1: Int = R.drawable.icon_code_map_1
    val codeMapIcon2: Int = R.drawable.icon_code_map_2
    val codeMapIcon3: Int = R.drawable.icon_code_map_3
    val codeMapIcon4: Int = R.drawable.icon_code_map_4
    val codeMapIcon5: Int = R.drawable.icon_code_map_5
    val codeMapIcon6: Int = R.drawable.icon_code_map_6
    val codeMapIcon7: Int = R.drawable.icon_code_map_7
    val codeMapIcon8: Int = R.drawable.icon_code_map_8
    val codeMapIcon9: Int = R.drawable.icon_code_map_9
    val codeMapIcon10: Int = R.drawable.icon_code_map_10
    val codeMapIcon11: Int = R.drawable.icon_code_map_11
    val indexIcon0: Int = R.drawable.icon_index_0
    val indexIcon1: Int = R.drawable.icon_index_1
    val indexIcon2: Int = R.drawable.icon_index_2
    val indexIcon3: Int = R.drawable.icon_index_3
    val indexIcon4: Int = R.drawable.icon_index_4
    val indexIcon5: Int = R.drawable.icon_index_5
    val indexIcon6: Int = R.drawable.icon_index_6
    val indexIcon7: Int = R.drawable.icon_index_7
    val indexIcon8: Int = R.drawable.icon_index_8
    val indexIcon9: Int = R.drawable.icon_index_9
    val indexIcon10: Int = R.drawable.icon_index_10
    val indexIcon11: Int = R.drawable.icon_index_11
    val levelIcon0: Int = R.drawable.icon_level_0
    val levelIcon1: Int = R.drawable.icon_level_1
    val levelIcon2: Int = R.drawable.icon_level_2
    val levelIcon3: Int = R.drawable.icon_level_3
    val levelIcon4: Int = R.drawable.icon_level_4
    val levelIcon5: Int = R.drawable.icon_level_5
    val levelIcon6: Int = R.drawable.icon_level_6
    val levelIcon7: Int = R.drawable.icon_level_7
    val levelIcon8: Int = R.drawable.icon_level_8
    val levelIcon9: Int = R.drawable.icon_level_9
    val levelIcon10: Int = R.drawable.icon_level_10
    val levelIcon11: Int = R.drawable.icon_level_11
    /**
     * The key group holds 0 to 11 and then a few extras: letters, 18, 19, 21 and pfortune. There
     * are no ids 12 to 17 or 20.
     */
    val keyIcon0: Int = R.drawable.icon_key_0
    val keyIcon1: Int = R.drawable.icon_key_1
    val keyIcon2: Int = R.drawable.icon_key_2
    val keyIcon3: Int = R.drawable.icon_key_3
    val keyIcon4: Int = R.drawable.icon_key_4
    val keyIcon5: Int = R.drawable.icon_key_5
    val keyIcon6: Int = R.drawable.icon_key_6
    val keyIcon7: Int = R.drawable.icon_key_7
    val keyIcon8: Int = R.drawable.icon_key_8
    val keyIcon9: Int = R.drawable.icon_key_9
    val keyIcon10: Int = R.drawable.icon_key_10
    val keyIcon11: Int = R.drawable.icon_key_11
    val keyIconA: Int = R.drawable.icon_key_a
    val keyIconD: Int = R.drawable.icon_key_d
    val keyIconF: Int = R.drawable.icon_key_f
    val keyIconG: Int = R.drawable.icon_key_g
    val keyIconH: Int = R.drawable.icon_key_h
    val keyIconI: Int = R.drawable.icon_key_i
    val keyIconM: Int = R.drawable.icon_key_m
    val keyIcon18: Int = R.drawable.icon_key_18
    val keyIcon19: Int = R.drawable.icon_key_19
    val keyIcon21: Int = R.drawable.icon_key_21
    val keyIconPFortune: Int = R.drawable.icon_key_pfortune
}
