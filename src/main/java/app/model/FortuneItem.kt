package app.model

import com.google.gson.annotations.SerializedName

/**
 * The luck of the day (xingpan/luck_day); the home tab shows its overall score.
 */
class FortuneItem(
    @SerializedName("score")
    val starLuck: Int?,
)
