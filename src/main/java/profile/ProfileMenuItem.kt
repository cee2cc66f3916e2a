/*
 * Holds one login option's type, drawable icon and shown label.
 */
package profile

import androidx.annotation.DrawableRes
import app.login.LoginType

class ProfileMenuItem(val type: LoginType,
                      @DrawableRes val iconRes: Int,
                      val displayName: String)
