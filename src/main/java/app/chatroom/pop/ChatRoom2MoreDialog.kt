/*
 * Shows a grid of operation icons with titles inside a panel whose bottom corners are rounded,
 * placed in TopWidget along with the visibility flag and dismiss callback. The caller owns the
 * visibility state and the item list. Tapping an item reports it through onClick and then calls
 * onDismiss. A small pill-shaped bar is drawn under the grid.
 */
package app.chatroom.pop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import design.widget.StatusBar
import design.widget.TopWidget
import design.widget.clickWithRipple
import app.design.AppColors

@Composable
fun ChatRoom2MoreDialog(visible: Boolean, opList: List<MoreOpItem>, onDismiss: () -> Unit, onClick: (MoreOpItem) -> Unit) {
    // Only the bottom corners are rounded (16dp), while the top corners stay square.
    val mod = Modifier
        .fillMaxWidth()
        .background(
            AppColors.dialogBackground(),
            shape = RoundedCornerShape(
                topStart = 0.dp, topEnd = 0.dp, bottomStart = 16.dp, bottomEnd = 16.dp
            )
        )
    // TopWidget gets a transparent colour and the rounded background modifier, and the column
    // below is its content.
    TopWidget(visible, onDismiss, Color.Transparent, mod) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // StatusBar comes first in the column, so the grid is laid out beneath whatever it
            // draws.
            StatusBar()
            // The grid has four fixed columns, so nine items fill rows of 4, 4 and 1, with 16dp
            // between rows and 37dp of padding on each side.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                contentPadding = PaddingValues(horizontal = 37.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                // Each item is its own key, and lazy grid keys must be unique, so opList must not
                // hold two equal items.
                items(opList, key = { it }) { item ->
                    Box(contentAlignment = Alignment.TopCenter) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The clip comes before the background and the ripple, so both stay
                            // inside the 40dp circle.
                            Box(contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(CircleShape)
                                    .background(AppColors.itemBackground())
                                    .clickWithRipple {
                                        // onClick runs first, then onDismiss, so the handler sees
                                        // the tap before the caller is asked to hide the panel.
                                        onClick(item)
                                        onDismiss()
                                    }) {
                                // The 24dp icon sits centred in the 40dp circle, leaving 8dp on
                                // each side.
                                Image(
                                    painter = painterResource(item.icon),
                                    contentDescription = "",
                                    modifier = Modifier.size(24.dp),
                                    contentScale = ContentScale.Crop
                                )
                            }

                            Spacer(modifier = Modifier.height(4.dp))
                            // A title is kept to one line and cut with an ellipsis, so every cell
                            // keeps the same height.
                            Text(
                                text = item.title,
                                color = Color.White,
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
            // The padding comes before the size, so the 22dp gap sits outside the 24x4dp bar and
            // only the bar itself is filled.
            Spacer(
                modifier = Modifier
                    .padding(top = 22.dp)
                    .size(width = 24.dp, height = 4.dp)
                    .background(AppColors.indicator(), shape = CircleShape)
                    .align(Alignment.CenterHorizontally)
            )
            // The panel ends 6dp below the bar.
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}
