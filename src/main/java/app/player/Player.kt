package app.player

/** The player and its controller that [app.state.AppState] holds; nothing plays through them yet. */
interface Player

interface PlayerController
