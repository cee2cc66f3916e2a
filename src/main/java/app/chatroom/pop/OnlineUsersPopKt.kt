/*
 * Shows online users in a bottom sheet: OnlineUsersPop draws a fixed-height white panel with a
 * title that includes the user count, then a lazy list built from OnlineUserRow. Tapping a row
 * hands that AppUser to onUserClick, while the caller controls showing and closing through visible
 * and onDismiss.
 */
package app.chatroom.pop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icon.iconResForCode
import app.design.AppColors
import app.monitor.TextUtils2
import design.widget.BottomWidget
import design.widget.NetworkImage
import design.widget.clickWithRipple
import com.zalberia.xuance.component.account.model.AppUser
import java.util.UUID

@Composable
fun OnlineUsersPop(visible:Boolean,users:List<AppUser>,onUserClick:(AppUser)->Unit,onDismiss:()->Unit){
    BottomWidget(visible=visible,onDismiss=onDismiss,Color.Transparent){
        // The height is fixed at 362dp, so a long list scrolls inside the LazyColumn instead of
        // growing the sheet; only the top corners are rounded because the panel sits at the bottom
        // edge.
        Column(modifier=Modifier.fillMaxWidth().height(362.dp).background(Color.White, RoundedCornerShape(topStart=16.dp, topEnd=16.dp)),verticalArrangement=Arrangement.Top,horizontalAlignment=Alignment.CenterHorizontally){ Spacer(Modifier.height(14.dp)); Text("在线用户（${users.size}）",color=AppColors.textPrimary(),fontSize=18.sp,fontWeight=FontWeight.SemiBold)
            LazyColumn{
                // Each item's key comes from UserKeySelector, which passes the user's uid and
                // UuidSupplier to TextUtils2.orDefault.
                items(count=users.size,key={UserKeySelector(users[it])}){
                    OnlineUserRow(user=users[it],onUserClick=onUserClick)
                }
            }
        }
    }
}

@Composable
private fun OnlineUserRow(user:AppUser,onUserClick:(AppUser)->Unit){
    // The ripple click is applied before the padding, so the touch area spans the full 52dp row
    // including its side margins.
    Row(modifier=Modifier.fillMaxWidth().height(52.dp).clickWithRipple{onUserClick(user)}.padding(horizontal=14.dp),verticalAlignment=Alignment.CenterVertically,horizontalArrangement=Arrangement.Start){
        NetworkImage(url=user.avatar.orEmpty(),modifier=Modifier.size(28.dp).clip(CircleShape))
        Spacer(Modifier.width(4.dp))
        // A weight with fill=false lets a long nickname shrink and ellipsize while a short one
        // keeps its natural width, so the gender icon stays right after the name.
        Text(text=user.nickname.orEmpty(),maxLines=1,overflow=TextOverflow.Ellipsis,modifier=Modifier.weight(1f,fill=false))
        // The icon is drawn only when sex is non-null and iconResForCode returns a non-null
        // resource.
        Spacer(Modifier.width(4.dp)); user.sex?.let{ iconResForCode(it) }?.let{ Image(painter=painterResource(it),contentDescription="性别",modifier=Modifier.padding(start=4.dp).size(16.dp)) }
    }
}

private fun UserKeySelector(user:AppUser):Any=TextUtils2.orDefault(user.uid,UuidSupplier)
/**
 * Each invoke builds a new random UUID string, so successive calls give different values.
 */
private object UuidSupplier:()->String{override fun invoke():String=UUID.randomUUID().toString()}
