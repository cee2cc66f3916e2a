package textutil

/** The id's length; a null id counts as empty. */
fun String?.idLength(): Int = this?.length ?: 0
