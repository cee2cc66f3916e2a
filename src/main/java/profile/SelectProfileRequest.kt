package profile

/** What the page posts to onAstrolabeSelected; any field may be missing. */
class SelectProfileRequest(
    val uid: String? = null,
    val star: String? = null,
    val nickname: String? = null,
    val birthday: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
)
