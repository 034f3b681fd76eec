package com.pelvonor.chatlibrary.model

/**
 * The chat library's copy of the server's translated strings (key to text); null until the app
 * hands one over.
 */
object TranslateResCopy {
    var translateResources: HashMap<String, String>? = null
}
