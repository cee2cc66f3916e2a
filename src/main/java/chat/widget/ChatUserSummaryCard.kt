/*
 * Draws a full-width card that opens the user's home route when tapped anywhere. The card stacks,
 * in draw order, a gradient background, a corner decoration image, a view-based background with an
 * optional subtitle bubble, and then the content column on top. The column shows three rows: the
 * nickname with optional head image, sex and zodiac icons; a single-line flow of the MBTI chip and
 * tag chips; and either a hint or a horizontal photo strip. The strip reads a derived list of
 * photos whose checkTag is "1", and each thumbnail passes that same state and its index to
 * PhotoClickAction.
 */
package chat.widget

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalberia.xuance.core.model.ChatUser
import app.chat2.ChatColors
import app.chat2.ChatDrawables
import app.core.ResourceHelper
import app.design.AppColors
import app.design.AppFonts
import app.icon.*
import app.icon.iconResForCode
import app.router.Route
import app.monitor.TextUtils2
import app.usertag.MbtiTag
import app.usertag.UserTagWithBg as UserTagChip
import design.widget.MaxLineFlowRow
import design.widget.NetworkImage
import design.widget.clickNoEffect
import app.span.BadgeSpan
import kotlin.collections.emptyList

/**
 * 聊天页顶部用户摘要卡片
 *
 * @param chatUser 当前会话对端用户
 * @param subtitle 副标题，null 时不显示
 */
@Composable
fun ChatUserSummaryCard(chatUser: ChatUser, subtitle: String?) {
    // The card needs an Activity for both the home route and the image viewer.
    val context = LocalContext.current
    // This unchecked cast requires the composition's context to be an Activity itself and throws
    // ClassCastException for any other Context.
    val activity = context as Activity

    // 整体点击跳转用户主页
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clickNoEffect { Route.UserHome(chatUser.uid ?: "").open(activity) },
        contentAlignment = Alignment.TopStart
    ) {
        // 渐变背景
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(top = 10.dp)
                .background(
                    Brush.linearGradient(listOf(AppColors.cardGradientStart(), AppColors.cardGradientEnd())),
                    shape = RoundedCornerShape(16.dp)
                )
        )

        // 右上角装饰图
        Image(
            painter = painterResource(ChatDrawables.summaryCardDecor),
            contentDescription = "",
            modifier = Modifier
                .size(width = 120.dp, height = 74.dp)
                .align(Alignment.TopEnd),
            contentScale = ContentScale.Crop
        )

        // Plain view 容器（装饰层）
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(top = 10.dp)
                .padding(4.dp)
        ) {
            // 背景 View
            AndroidView(
                factory = { ctx ->
                    android.view.View(ctx).apply {
                        // The background is set only in factory, which runs when the view is
                        // created, not on recomposition. The view fills the decoration box, which
                        // sits 10dp below the card top and is inset a further 4dp on every side.
                        setBackgroundResource(ChatDrawables.summaryCardBackground)
                    }
                },
                modifier = Modifier.matchParentSize()
            )

            // 副标题气泡（仅在 subtitle 非空时显示）
            if (subtitle != null) {
                // Density is captured here because the update lambdas below run outside composable
                // scope and still need it to turn 2.dp into pixels for the badge corner radius.
                val density = LocalDensity.current
                // The bubble is pinned 33dp from the top and 14dp from the end of the decoration
                // box with a fixed 20dp height. Its width follows the text row inside it.
                Box(
                    modifier = Modifier
                        .padding(top = 33.dp, end = 14.dp)
                        .height(20.dp)
                        .align(Alignment.TopEnd)
                ) {
                    // 副标题背景 View
                    AndroidView(
                        factory = { ctx ->
                            android.view.View(ctx).apply {
                                // Like the card background, this is applied once at view creation
                                // and stretched to the bubble's size.
                                setBackgroundResource(ChatDrawables.subtitleBackground)
                            }
                        },
                        modifier = Modifier.matchParentSize()
                    )

                    // 副标题文字行
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // "匹配度" 小字
                        AndroidView(
                            factory = { ctx ->
                                AppCompatTextView(ctx).apply {
                                    // Size, color and font are fixed once in factory. The update
                                    // lambda rebuilds the text as the fixed label wrapped in a
                                    // single BadgeSpan from offset 0 to its end, with a 2dp corner
                                    // converted to pixels.
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                                    // The color is resolved from resources at creation time, so it
                                    // is not re-read on later recompositions.
                                    setTextColor(ResourceHelper.getColor(ChatColors.subtitleText))
                                    typeface = AppFonts.typeface
                                }
                            },
                            modifier = Modifier.padding(top = 2.dp),
                            update = { tv ->
                                val sb = SpannableStringBuilder()
                                val color = ResourceHelper.getColor(ChatColors.subtitleBadge)
                                val corner = with(density) { 2.dp.toPx() }
                                val span = BadgeSpan(color, corner)
                                val start = sb.length
                                sb.append("匹配度")
                                sb.setSpan(span, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                tv.text = SpannedString(sb)
                            }
                        )

                        // subtitle 大字（带边距偏移）
                        AndroidView(
                            factory = { ctx ->
                                AppCompatTextView(ctx).apply {
                                    // This 14sp view repeats the label's factory and update
                                    // pattern, but its span covers the whole subtitle string. The
                                    // offset of -2dp on both axes pulls it up and toward the 10sp
                                    // label, which itself sits 2dp lower.
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                    setTextColor(ResourceHelper.getColor(ChatColors.subtitleText))
                                    typeface = AppFonts.typeface
                                }
                            },
                            modifier = Modifier.offset(x = (-2).dp, y = (-2).dp),
                            update = { tv ->
                                val sb = SpannableStringBuilder()
                                val color = ResourceHelper.getColor(ChatColors.subtitleBadge)
                                val corner = with(density) { 2.dp.toPx() }
                                val span = BadgeSpan(color, corner)
                                val start = sb.length
                                sb.append(subtitle)
                                sb.setSpan(span, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                tv.text = SpannedString(sb)
                            }
                        )
                    }
                }
            }
        }

        // 主内容列
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // 第一行：昵称 + 性别 + 星座
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, start = 16.dp, end = 130.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f, fill = false) lets a long nickname shrink and ellipsize on one line
                // so the icons after it stay visible. The row's 130dp end padding keeps it clear
                // of the 120dp-wide corner decoration, leaving a 10dp gap.
                Text(
                    text = chatUser.nickName ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    fontSize = 16.sp,
                    color = Color.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.SemiBold
                )

                // 网络图片（仅 headYs 非空时显示）
                if (TextUtils2.isNotEmpty(chatUser.headYs)) {
                    // Padding is applied before width, so the image gets 16dp by 20dp after a 4dp
                    // gap, for a 20dp-wide slot in total.
                    NetworkImage(
                        url = chatUser.headYs ?: "",
                        modifier = Modifier
                            .height(20.dp)
                            .padding(start = 4.dp)
                            .width(16.dp)
                    )
                }

                // 性别图标
                val sexRes = iconResForCode(chatUser.sex ?: "")
                // A null sex is looked up as an empty code, and when iconResForCode returns null
                // no icon is drawn.
                if (sexRes != null) {
                    // The 4dp start padding spaces this icon from the previous element in the row.
                    Image(
                        painter = painterResource(sexRes),
                        contentDescription = "性别",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(16.dp)
                    )
                }

                // 星座图标（IconMap 查找）
                val nameRes = chatUser.zodiacSign?.let { it.lookupIcon() }
                // The icon is skipped both when zodiacSign is null and when lookupIcon finds no
                // resource.
                if (nameRes != null) {
                    // The zodiac image is a 42dp by 16dp badge rather than a square icon.
                    Image(
                        painter = painterResource(nameRes),
                        contentDescription = "星座",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(width = 42.dp, height = 16.dp)
                    )
                }
            }

            // 第二行：MBTI + 标签列表（FlowRow）
            MaxLineFlowRow(
                maxLines = 1,
                horizontalSpacing = 4.dp,
                verticalSpacing = 0.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 9.dp, start = 16.dp, end = 130.dp)
            ) {
                // The MBTI chip comes first in the flow and is added only when the value is
                // non-empty.
                if (TextUtils2.isNotEmpty(chatUser.mbti)) {
                    // The "?: ''" fallback only satisfies the type, because the check above
                    // already excludes null.
                    MbtiTag(mbti = chatUser.mbti ?: "")
                }
                // A null tag list is treated as empty, and a tag with a null name still produces a
                // chip with empty text. The flow is configured with maxLines = 1 and a 4dp
                // horizontal gap.
                for (tag in chatUser.tags ?: emptyList()) {
                    // Every tag chip uses the same background and text colors from AppColors.
                    UserTagChip(
                        backgroundColor = AppColors.tagBackground(),
                        textColor = AppColors.tagText(),
                        text = tag.name ?: ""
                    )
                }
            }

            // 照片墙
            val photoList = remember(chatUser) {
                // remember is keyed on the chatUser instance, so a different user object rebuilds
                // the list. Because photos is not snapshot state, the filter runs once per
                // instance. For example, photos tagged "1", "0" and "1" yield a two-item list, and
                // the thumbnails get indices 0 and 1.
                derivedStateOf {
                    (chatUser.photos ?: emptyList()).filter { it.checkTag == "1" }
                }
            }
            // With no accepted photos, a hint replaces the strip, and its 16dp bottom padding
            // matches the strip's bottom spacing.
            if (photoList.value.isEmpty()) {
                // 无照片提示
                Text(
                    text = "对方未设置照片墙",
                    color = AppColors.hintText(),
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = 16.dp, top = 9.dp, bottom = 16.dp)
                )
            } else {
                // 照片横向列表
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp, end = 4.dp, top = 12.dp, bottom = 16.dp)
                        .height(56.dp)
                ) {
                    // The index is a position in the filtered list, not in chatUser.photos, so it
                    // lines up with the ids that PhotoClickAction assigns. Each tap builds a new
                    // PhotoClickAction and invokes it at once.
                    itemsIndexed(
                        items = photoList.value
                    ) { index, photo ->
                        NetworkImage(
                            url = photo.url ?: "",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .clickNoEffect { PhotoClickAction(activity, index, photoList)() }
                        )
                    }
                }
            }
        }
    }
}
