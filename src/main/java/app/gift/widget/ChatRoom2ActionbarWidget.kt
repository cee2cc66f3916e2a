/*
 * Draws a chat room's top bar. A Box stacks two layers: an action bar row with the room name, an
 * optional follow pill, and mini and more buttons, and over it a banner row with the announcement
 * and online-count chips. The composable holds no state. Every tap goes to a caller-supplied
 * lambda, and all displayed values come from the parameters. Only the follow pill's click is tied
 * to a flag (followEnabled); the other four controls take clicks unconditionally.
 */
package app.gift.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chatroom.Drawables
import app.design.AppColors
import design.widget.AppActionBar
import design.widget.btnBorderStyle2
import design.widget.clickWithRipple

/**
 * Stateless, so to change what is shown the caller must pass new values for roomName, onlineCount,
 * showFollow or followEnabled on recomposition.
 */
@Composable
fun Actionbar(roomName: String,    //房间名
              showFollow: Boolean    ,//是否显示关注按钮
              followEnabled: Boolean,    //关注按钮是否可用
              onlineCount: Int       ,//在线人数
              onNumberClick: () -> Unit, //点击了在线人数
              onAnnouncementClick: () -> Unit, //点击了公告按钮
              onMiniClick: () -> Unit ,     //点击了小窗按钮
              onFollowClick: () -> Unit,      //点击了关注按钮
              onMoreClick: () -> Unit         //点击了更多按钮
){
    // A Box lays its children on top of each other, so the banner row is not placed below
    // AppActionBar. It overlaps the bar and is positioned only by its own 37dp top padding, so
    // resizing the bar will not move the banner.
    Box(modifier = Modifier.fillMaxWidth()){

        //顶部栏
        AppActionBar {
            // The 14dp start padding matches the banner row's start padding, so the room name and
            // the announcement chip line up on the left.
            Row(modifier = Modifier.fillMaxSize().padding(start=14.dp),
                verticalAlignment = Alignment.CenterVertically){
                //房间名
                Text(text=roomName,
                    color=Color.White,
                    fontSize=16.sp,
                    fontWeight=FontWeight.SemiBold,
                    overflow=TextOverflow.Ellipsis,
                    maxLines=1)
                //关注
                if(showFollow){
                    // Modifier order matters here. The clip comes before clickWithRipple, so the
                    // ripple is confined to the circle. The trailing 8dp by 4dp padding sits
                    // inside the clickable area, which makes the tap target larger than the text.
                    Box(modifier = Modifier.padding(start = 8.dp)
                                           .btnBorderStyle2(
                                               borderColor = Color.White,
                                               bgBrush = Brush.verticalGradient(
                                                   listOf(AppColors.gradientStart(),AppColors.gradientEnd())
                                               ))
                                           .clip(shape = CircleShape)
                                           .clickWithRipple(enabled = followEnabled) {
                                               // followEnabled is passed as clickWithRipple's
                                               // enabled flag, while showFollow alone decides
                                               // whether the pill is drawn at all.
                                               onFollowClick()
                                           }.padding(horizontal = 8.dp, vertical = 4.dp)) {
                        Text(text = "关注",
                            color = AppColors.followText(),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold)
                    }
                }
                // The weighted spacer takes the width left after the unweighted children are
                // measured, which pushes the mini and more buttons to the right end of the row.
                Spacer(Modifier.weight(1f))
                //最小化按钮
                Box(modifier = Modifier.size(30.dp)
                                       .clip(shape = CircleShape)
                                       .background(AppColors.translucentBackground())
                                       .clickWithRipple {
                                           onMiniClick()
                                       }, contentAlignment = Alignment.Center){
                    // A 24dp icon centred in the 30dp circle leaves a 3dp ring of translucent
                    // background on each side.
                    Image(painter=painterResource(Drawables.miniIcon),
                        contentDescription="",
                        modifier= Modifier.size(24.dp),
                        contentScale=ContentScale.Crop)
                }
                //更多按钮
                Box(modifier = Modifier.padding(start = 8.dp, end = 11.dp)
                                       .size(30.dp)
                                       .clip(shape = CircleShape)
                                       .background(AppColors.translucentBackground())
                                       .clickWithRipple{
                                           onMoreClick()
                                       }, contentAlignment = Alignment.Center){
                    Image(painter=painterResource(Drawables.moreIcon),
                        contentDescription="",
                        modifier= Modifier.size(24.dp),
                        contentScale=ContentScale.Crop)
                }
            }
        }
        //房间名称下面的条幅
        Row(
            modifier = Modifier
                .padding(top = 37.dp)
                .fillMaxWidth()
                .height(16.dp)
                .padding(start = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //公告按钮
            Row(modifier = Modifier.clip(CircleShape)
                .background(AppColors.translucentBackground())
                .clickWithRipple {
                    // The horizontal padding follows the click modifier, so the 4dp on each side
                    // is part of the tappable, clipped pill.
                    onAnnouncementClick()
                }
                .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(Drawables.announcementIcon),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = "公告",
                    modifier = Modifier.padding(start = 2.dp),
                    color = Color.White, fontSize = 10.sp
                )
            }
            //在线人数
            Row(
                modifier = Modifier.padding(start = 8.dp)
                    .clip(shape = CircleShape)
                    .background(AppColors.translucentBackground())
                    .clickWithRipple {
                        onNumberClick()
                    }.padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The dot is drawn by background with CircleShape directly, so it needs no
                // separate clip.
                Box(modifier = Modifier.size(6.dp)
                                       .background(AppColors.onlineDot(), CircleShape))
                // The count is inserted raw through the string template. For example, 1234 renders
                // as "1234人在线", with no grouping or abbreviation.
                Text(text = "${onlineCount}人在线",
                    modifier = Modifier.padding(start = 2.dp),
                    color = Color.White, fontSize = 10.sp
                )
            }
        }
    }
}
