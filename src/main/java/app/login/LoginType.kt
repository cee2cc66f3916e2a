package app.login

/** The third-party logins the login home offers. */
enum class LoginType {
    Wechat,
    QQ,
}
