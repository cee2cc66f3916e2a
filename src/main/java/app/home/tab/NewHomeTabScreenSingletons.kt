/*
 * Holds a composable for one prompt row: semibold text asking the user to complete their profile,
 * followed by a small arrow image, both centred vertically.
 */
package app.home.tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.DrawableRes2

object NewHomeTabScreenSingletons {
  val `composable`: @Composable() () -> Unit = 
    @Composable {
      // wrapContentSize keeps the row as small as its text and arrow, leaving Arrangement.Center
      // no spare width to spread. The padding offsets the row 20dp from the start and 12dp from
      // the top.
      Row(modifier = Modifier.wrapContentSize().padding(start = 20.dp, top = 12.dp),
          horizontalArrangement = Arrangement.Center, verticalAlignment =
          Alignment.CenterVertically) {
        Text(text = "请完善个人资料", color = Color(0xFF925663), fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold)
        Image(painter = painterResource(id = DrawableRes2.rightArrow), contentDescription = "右侧箭头",
            modifier = Modifier.size(12.dp).padding(start = 4.dp))
      }
    }
}
