package app.dialog4

/** A task done once a day; logDate records the day it was done. */
abstract class DailyTask {
    abstract fun logDate()
}
