/*
 * Builds a small navigation graph of three Compose screens that turn a protected mode on and off.
 * The mode is kept in WelvoMexSettings as a flag (inWelvoMex) and a four-digit code (welvoMexPwd).
 * The home screen reads the flag and shows a button whose target depends on it: when the flag is
 * off, the button opens the set-code screen, and when it is on, the button opens the verify-code
 * screen. Both code screens accept only digits. Once four digits are entered they update the
 * settings and call the type service's startHome with the Main tab.
 */
package app.welvomex

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.zalberia.xuance.services.home.HomeStartParams
import app.design.AppFonts
import app.design.addComposable
import design.inputBackgroundColor
import design.secondaryTextColor
import app.home.tabs2.HomeTab
import app.compose.locals.typeServiceLocal
import app.home.DrawableRes2
import app.toast.showToast
import design.widget.AppActionBar
import design.widget.CodeTextField
import design.widget.StatusBar
import design.widget.borderStyle
import design.widget.clickWithRipple

/**
 * Hosts the three screens in one graph and hands each of them the same controller, so their
 * navigate and popBackStack calls act on this back stack. startDestination must equal one of the
 * three route strings registered below.
 */
@Composable
 fun WelvoMexNavHost(
    controller: NavHostController = rememberNavController(),
    startDestination: String = "RouteHome"
) {
    // The graph fills the whole screen because each destination draws its own full-size background
    // image.
    NavHost(
        navController = controller,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize()

    ) {
        // These route strings are plain literals. Any navigate call elsewhere in this file must
        // spell them exactly the same way.
        addComposable("RouteHome") { WelvoMexHomeScreen(controller)}
        addComposable("RouteSetPwd") { SetPasswordScreen(controller)}
        addComposable("RouteVerifyPwd") { VerifyPasswordScreen(controller)}
    }
}

/**
 * Shows whether the mode is on, explains it, and offers one button that leads to the set-code or
 * verify-code screen depending on that state.
 */
@Composable
 fun WelvoMexHomeScreen(
    controller: NavController) {
    // This cast throws if the composition's context is not an Activity. The Activity is needed so
    // the back icon can finish it.
    val activity = LocalContext.current as Activity
    // The setting is read only once, when this destination first enters composition, and it is not
    // read again afterwards. Every on/off choice in this screen (switch image, title, button
    // label, button target) uses this one captured value.
    val isOpen = remember { mutableStateOf(WelvoMexSettings.inWelvoMex) }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The background is drawn first inside the Box, so the Column that follows is laid out on
        // top of it.
        Image(
            painter = painterResource(DrawableRes2.teenHomeBackground),
            contentDescription = "",
            contentScale = ContentScale.Crop
        )
        Column(Modifier.fillMaxSize(),  horizontalAlignment = Alignment.CenterHorizontally) {
            StatusBar()
            // The back icon finishes the whole Activity instead of popping the nav stack, because
            // this screen is the start destination.
            AppActionBar{
                Image(
                    painter = painterResource(DrawableRes2.backIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .clickWithRipple{activity.finish()})
            }
            // The switch image is purely visual and has no click handler. Only the bordered button
            // further down changes anything.
            Image(
                painter = painterResource( if (isOpen.value)  DrawableRes2.switchOnImage else DrawableRes2.switchOffImage),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 62.dp)
                    .size(60.dp),
                contentScale = ContentScale.Crop
            )
            // The Box takes its size from the larger child, and children are drawn in order. The
            // corner image is pinned to the bottom-end corner and nudged 1dp right and 4dp up, and
            // the title is drawn over it.
            Box {
                Image(
                    painter = painterResource(DrawableRes2.cornerDecorEnd),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .offset(x = 1.dp, y = (-4).dp)
                )
                Text(
                    text = if (isOpen.value) "未成年模式已开启" else "未成年模式未开启",
                    color = Color.Black,
                    fontSize = 36.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }
            // weight(1f) gives this Box all the height the fixed elements leave over.
            // verticalScroll lets the long text scroll inside that space, which keeps the button
            // below at a fixed spot near the bottom.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 28.dp, vertical = 24.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = "未成年模式是晨光乐园为促进未成年人健康成长推出的功能，此模式旨在为你创造一个更安全、更纯净的探索环境。\n\n" +
                            "🌱 健康环境：\n在未成年人模式中，我们精选了一批适合未成年人观看的优质内容呈现在首页。\n\n" +
                            "⏰ 时间守护：\n每日晚 22 时至次日早 6 时期间你无法使用晨光乐园。\n\n" +
                            "💡 温馨提示：\n遇到任何困惑或问题，记得随时与父母、老师或你信任的成年人沟通。",
                    color = Color.Black,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
            }
            // The padding comes before height and border, so the border and ripple cover only the
            // 48dp-high area inside the 28dp side margins and the 97dp bottom margin.
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .padding(bottom = 97.dp)
                .height(48.dp)
                .borderStyle(2.dp)
                 .clickWithRipple{
                    if(isOpen.value){ //关闭模式
                        controller.navigate("RouteVerifyPwd")
                    }else{ // 开启模式
                        controller.navigate("RouteSetPwd")
                    }
                }, contentAlignment = Alignment.Center) {
                Text(text = if (isOpen.value) "关闭未成年模式" else "开启未成年模式",
                    color = Color.White, fontSize = 16.sp, fontFamily = AppFonts.fontFamily
                )
            }
        }
    }
}


/**
 * Collects a new four-digit code. As soon as the fourth digit is accepted, it stores the code,
 * turns the mode on, and starts home through the type service.
 */
@Composable
 fun SetPasswordScreen(controller: NavController) {
    // This needs a FragmentActivity, both for the cast and as the argument passed to
    // service.startHome. A plain Activity would make the cast throw.
    val activity = LocalContext.current as FragmentActivity
    val service = typeServiceLocal.current
    // The typed text lives only in this screen's remembered state. Only WelvoMexSettings keeps it
    // once the fourth digit is accepted.
    var passwordText by remember { mutableStateOf("") }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(DrawableRes2.passwordBackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(Modifier
            .fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            StatusBar()

            AppActionBar() {
                Image(
                    painter = painterResource(DrawableRes2.backIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .clickWithRipple{
                            // Returns to WelvoMexHomeScreen without saving. A partly typed
                            // password is discarded with this screen's state.
                            controller.popBackStack()
                        }
                )
            }
            Spacer(Modifier.height(80.dp))
            Box {
                Image(
                    painter = painterResource(DrawableRes2.cornerDecorStart),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = (-6).dp, y = (-4).dp)
                )
                Text(
                    text = "设置数字密码",
                    color = Color.Black,
                    fontSize = 36.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = "数字密码用于关闭青少年模式时验证",
                style = TextStyle(color = secondaryTextColor, fontSize = 14.sp)
            )
            Spacer(Modifier.height(24.dp))
            // An edit is accepted only if it has at most four characters and every one is a digit.
            // For example, "12a" and "12345" are rejected and the previous text stays, while ""
            // passes because all() is true on an empty string. The length check below reads
            // passwordText after the write, so typing "123" then "4" triggers the save on that
            // same change.
            CodeTextField(
                value = passwordText,
                onValueChange = {
                    if (it.length <= 4 && it.all { c -> c.isDigit() }) {
                        passwordText = it
                    }
                    if (passwordText.length == 4) {
                        // The code is stored before the flag is set, and both writes happen before
                        // startHome is called.
                        WelvoMexSettings.welvoMexPwd = passwordText
                        WelvoMexSettings.inWelvoMex = true
                        // HomeTab.Main is passed as the start tab. The code does not navigate back
                        // to RouteHome here.
                        service.startHome(activity, HomeStartParams(HomeTab.Main))
                    }
                },
                enabled = true,
                modifier = Modifier.padding(horizontal = 20.dp),
                maxLength = 4,
                cellWidth = 54.dp,
                cellHeight = 54.dp,
                shape = CircleShape,
                backgroundColor = Color.White,
                borderStroke = BorderStroke(0.dp, Color.Transparent),
                focusedBorderStroke = BorderStroke(2.dp, Color.Black),
                textStyle = TextStyle(color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * Checks a four-digit entry against the stored code. A match turns the mode off and starts home,
 * and a mismatch shows an error toast.
 */
@Composable
 fun VerifyPasswordScreen(controller: NavHostController) {
    // This cast has the same requirement as in SetPasswordScreen: the context must be a
    // FragmentActivity because startHome receives it.
    val activity = LocalContext.current as FragmentActivity
    val  service = typeServiceLocal.current
    var passwordText by remember { mutableStateOf("") }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(DrawableRes2.passwordBackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            StatusBar()
            AppActionBar() {
                Image(
                    painter = painterResource(DrawableRes2.backIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .clickWithRipple{
                            // Leaves the mode unchanged and returns to WelvoMexHomeScreen.
                            controller.popBackStack()
                        }
                )
            }
            Spacer(Modifier.height(80.dp))
            Box {
                Image(
                    painter = painterResource(DrawableRes2.cornerDecorStart),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = (-6).dp, y = (-4).dp)
                )
                Text(
                    text = "输入数字密码",
                    color = Color.Black,
                    fontSize = 36.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = "密码正确即可关闭模式",
                style = TextStyle(color = secondaryTextColor, fontSize = 14.sp)
            )
            Spacer(Modifier.height(24.dp))
            // The filter works the same as on the set-code screen, so only up to four digits reach
            // the comparison. Nothing is checked until the fourth digit arrives. For example, with
            // "1234" stored, entering "1234" matches, while "1243" fails.
            CodeTextField(
                value = passwordText,
                onValueChange = {
                    if (it.length <= 4 && it.all { c -> c.isDigit() }) {
                        passwordText = it
                    }
                    if (passwordText.length == 4) {
                        // The comparison is a plain string equality against the value saved by
                        // SetPasswordScreen.
                        if(passwordText==WelvoMexSettings.welvoMexPwd){

                            // Only the flag is cleared here. welvoMexPwd is left as it is.
                            WelvoMexSettings.inWelvoMex =false
                            service.startHome(activity, HomeStartParams(HomeTab.Main))
                        }else{
                            // passwordText is not cleared on a mismatch, so the four entered
                            // digits stay in the field.
                            showToast("密码错误")
                        }


                    }
                },
                enabled = true,
                modifier = Modifier.padding(horizontal = 20.dp),
                maxLength = 4,
                cellWidth = 54.dp,
                cellHeight = 54.dp,
                shape = CircleShape,
                backgroundColor = Color.White,
                borderStroke = BorderStroke(0.dp, Color.Transparent),
                focusedBorderStroke = BorderStroke(2.dp, Color.Black),
                textStyle = TextStyle(color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            )
        }
    }
}
