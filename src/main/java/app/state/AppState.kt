/*
 * Holds mutable flags and the current session, player and controller, with no logic of its own.
 */
package app.state

import app.player.Player
import app.player.PlayerController
import app.session.Session

class AppState {
   var enabled = true
   var paused = false
   var visible = true
   var active = true
   var locked = false
   var session: Session? = null
   var player: Player? = null
   var controller: PlayerController? = null
}
