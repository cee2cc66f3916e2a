// Stand-in for EasyFloat's com.lzf.easyfloat.data.FloatConfig (EasyFloat is not served): a float window's animator and side pattern.
package com.lzf.easyfloat.data

import app.scope.SidePattern
import com.lzf.easyfloat.interfaces.OnFloatAnimator

class FloatConfig(var sidePattern: SidePattern, var floatAnimator: OnFloatAnimator? = null)
