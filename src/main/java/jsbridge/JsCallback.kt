package jsbridge

/** Answers an H5 page's call: the JSON string goes back to the page's callback. */
fun interface JsCallback {
    fun respond(data: String?)
}
