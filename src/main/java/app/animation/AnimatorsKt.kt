/*
 * Runs the setting block on a new builder, then applies it.
 */
package app.animation

import android.animation.Animator

inline fun <reified T:Animator> T.animate(setting:AnimatorBuilder.()->Unit){
    val builder= AnimatorBuilder(this)
    setting.invoke(builder)
    builder.apply()
}
