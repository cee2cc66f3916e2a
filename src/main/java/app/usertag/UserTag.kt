/*
 * Draws small labels with 12sp text for user profiles. MbtiTag and MbtiTagSmall take a type code
 * and get their colours from getMbtiColors, which sorts the sixteen four-letter codes into four
 * colour groups. UserTag and UserTagWithBg instead take colours, text, font family and weight from
 * the caller. None holds state. Each is a fixed-height Box that centres one Text, so a tag grows
 * only in width as its text gets longer.
 */
package app.usertag

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.AppColors
import app.design.AppFonts

@Composable
fun MbtiTag(mbti: String) {
    // The colours come from an exact string match. For example, "INFP" gets the NF background and
    // text pair.
    val (bgColor, textColor) = mbti.getMbtiColors()
    Box(
        modifier = Modifier
            .height(20.dp)
            .background(bgColor, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The 3dp bottom padding raises the text inside the 20dp pill, so the glyphs sit optically
        // centred rather than at the exact box centre.
        Text(
            text = mbti,
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .padding(bottom = 3.dp),
            color = textColor,
            fontSize = 12.sp,
            fontFamily = AppFonts.fontFamily,
        )
    }
}
@Composable
fun MbtiTagSmall(mbti: String) {
    val (bgColor, textColor) = mbti.getMbtiColors()
    Box(
        modifier = Modifier
            .height(16.dp)
            .background(bgColor, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Unlike the padding in MbtiTag, offset moves the text up 1dp without changing its
        // measured size. The 16dp pill therefore keeps its width.
        Text(
            text = mbti,
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .offset(y = (-1).dp),
            color = textColor,
            fontSize = 12.sp,
            fontFamily = AppFonts.fontFamily,
        )
    }
}

/**
 * Background and text colour for an MBTI type.
 */
fun String.getMbtiColors(): Pair<Color, Color> {
    // The match is case-sensitive and whole-string. "infp" or "INFP " falls to else, which reuses
    // the NT colours, so any code not listed looks like an NT tag.
    return when (this) {
        in listOf("ENFJ", "ENFP", "INFJ", "INFP") -> AppColors.mbtiNfBackground() to AppColors.mbtiNfText()
        in listOf("ENTJ", "ENTP", "INTJ", "INTP") -> AppColors.mbtiNtBackground() to AppColors.mbtiNtText()
        in listOf("ESFJ", "ESTJ", "ISFJ", "ISTJ") -> AppColors.mbtiSjBackground() to AppColors.mbtiSjText()
        in listOf("ESFP", "ESTP", "ISFP", "ISTP") -> AppColors.mbtiSpBackground() to AppColors.mbtiSpText()
        else -> AppColors.mbtiNtBackground() to AppColors.mbtiNtText()
    }
}

@Composable
fun UserTag(
    borderColor: Color,
    textColor: Color,
    text: String,
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight = FontWeight.Normal
) {
    // This draws only a 1dp outline with 4dp rounded corners, with no fill. The tag's background
    // shows through from whatever lies behind it.
    Box(
        modifier = Modifier
            .height(20.dp)
            .border(1.dp, borderColor, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        // A null fontFamily lets Text fall back to its default font. Unlike the MBTI tags, this
        // does not force AppFonts.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 4.dp),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = fontWeight,
            fontFamily = fontFamily
        )
    }
}
@Composable
fun UserTagWithBg(
    backgroundColor: Color,
    textColor: Color,
    text: String,
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight = FontWeight.Normal
) {
    // This is a filled pill, 2dp taller than UserTag and with twice the horizontal padding, so it
    // reads as a heavier badge.
    Box(
        modifier = Modifier
            .height(22.dp)
            .background(backgroundColor, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 8.dp),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = fontWeight,
            fontFamily = fontFamily
        )
    }
}
