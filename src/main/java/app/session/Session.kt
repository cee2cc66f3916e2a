package app.session

/** The session that [app.state.AppState] holds. */
interface Session
