// Stand-in for ByteDance AlphaPlayer's model classes com.ss.ugc.android.alpha_player.model.{Configuration,
// AlphaVideoViewType, DataSource, ScaleType}: what to play and how.
package com.ss.ugc.android.alpha_player.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner

class Configuration(var context: Context, var lifecycleOwner: LifecycleOwner) {
    var alphaVideoViewType: AlphaVideoViewType = AlphaVideoViewType.GL_SURFACE_VIEW
}

enum class AlphaVideoViewType { GL_SURFACE_VIEW, GL_TEXTURE_VIEW }

enum class ScaleType { ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill, TopFit, BottomFit, LeftFit, RightFit }

/** A video in [baseDir], with a file name for portrait and one for landscape. */
class DataSource {
    private var baseDir: String = ""
    private var portraitPath: String = ""
    private var landscapePath: String = ""

    fun setBaseDir(baseDir: String): DataSource = apply { this.baseDir = baseDir }

    fun setPortraitPath(portraitPath: String, portraitScaleType: Int): DataSource = apply { this.portraitPath = portraitPath }

    fun setLandscapePath(landscapePath: String, landscapeScaleType: Int): DataSource = apply { this.landscapePath = landscapePath }

    fun isValid(): Boolean = baseDir.isNotEmpty() && (portraitPath.isNotEmpty() || landscapePath.isNotEmpty())
}
