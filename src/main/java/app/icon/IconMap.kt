/*
 * Lookups from string codes or integer indexes to drawable resource ids, with one icon set per
 * kind of key. Each lookup returns null for an unknown key, and the nullable-receiver lookups also
 * return null for a null receiver, so callers must handle a missing icon.
 */
package app.icon

import androidx.annotation.DrawableRes

/**
 * Keys are the strings "0" through "11". String.lookupIcon reads this map, so "12" or "03" gives
 * null.
 */
val iconByCode = mapOf(
    "0" to IconResources.codeMapIcon0,
    "1" to IconResources.codeMapIcon1,
    "2" to IconResources.codeMapIcon2,
    "3" to IconResources.codeMapIcon3,
    "4" to IconResources.codeMapIcon4,
    "5" to IconResources.codeMapIcon5,
    "6" to IconResources.codeMapIcon6,
    "7" to IconResources.codeMapIcon7,
    "8" to IconResources.codeMapIcon8,
    "9" to IconResources.codeMapIcon9,
    "10" to IconResources.codeMapIcon10,
    "11" to IconResources.codeMapIcon11
)

/**
 * A null receiver and anything outside 0..11, such as -1 or 12, fall to the else branch and give
 * null.
 */
@DrawableRes
fun Int?.iconResForIndex(): Int? = when (this) {
    0 -> IconResources.indexIcon0
    1 -> IconResources.indexIcon1
    2 -> IconResources.indexIcon2
    3 -> IconResources.indexIcon3
    4 -> IconResources.indexIcon4
    5 -> IconResources.indexIcon5
    6 -> IconResources.indexIcon6
    7 -> IconResources.indexIcon7
    8 -> IconResources.indexIcon8
    9 -> IconResources.indexIcon9
    10 -> IconResources.indexIcon10
    11 -> IconResources.indexIcon11
    else -> null
}

/**
 * A plain map lookup with no trimming or case change, so " 3" gives null.
 */
fun String.lookupIcon(): Int? = iconByCode[this]

/**
 * 从运势Key中获取图标
 */
@DrawableRes
fun String?.iconResForKey(): Int? = when (this) {
    "0" -> IconResources.keyIcon0
    "1" -> IconResources.keyIcon1
    "2" -> IconResources.keyIcon2
    "3" -> IconResources.keyIcon3
    "4" -> IconResources.keyIcon4
    "5" -> IconResources.keyIcon5
    "6" -> IconResources.keyIcon6
    "7" -> IconResources.keyIcon7
    "8" -> IconResources.keyIcon8
    "9" -> IconResources.keyIcon9
    "10" -> IconResources.keyIcon10
    "11" -> IconResources.keyIcon11
    "A" -> IconResources.keyIconA
    "D" -> IconResources.keyIconD
    "F" -> IconResources.keyIconF
    "G" -> IconResources.keyIconG
    "H" -> IconResources.keyIconH
    "I" -> IconResources.keyIconI
    "m" -> IconResources.keyIconM
    "18" -> IconResources.keyIcon18
    "19" -> IconResources.keyIcon19
    "21" -> IconResources.keyIcon21
    "pFortune" -> IconResources.keyIconPFortune
    else -> null
}

/**
 * Uses the same 0..11 range as iconResForIndex but picks from the level icon set; a null level
 * gives null.
 */
@DrawableRes
fun Int?.iconResForLevel(): Int? = when (this) {
    0 -> IconResources.levelIcon0
    1 -> IconResources.levelIcon1
    2 -> IconResources.levelIcon2
    3 -> IconResources.levelIcon3
    4 -> IconResources.levelIcon4
    5 -> IconResources.levelIcon5
    6 -> IconResources.levelIcon6
    7 -> IconResources.levelIcon7
    8 -> IconResources.levelIcon8
    9 -> IconResources.levelIcon9
    10 -> IconResources.levelIcon10
    11 -> IconResources.levelIcon11
    else -> null
}
