/*
 * Click action for the match entry that logs "home_match" first, then opens the match route.
 */
package app.home.tab

import android.app.Activity
import app.binding.AppStatistics
import app.router.Route

class MatchClickAction(
		private val statistics: AppStatistics,
		private val activity: Activity
) : () -> Unit {
	override fun invoke() {
		statistics.onEvent("home_match")
		Route.Match.open(activity)
	}
}
