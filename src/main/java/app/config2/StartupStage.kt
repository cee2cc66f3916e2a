package app.config2

/** The measured stretches of a cold start. */
enum class StartupStage {
    TaskStage,
    SplashStage,
    PrivacyStage,
    HomeStage,
}
