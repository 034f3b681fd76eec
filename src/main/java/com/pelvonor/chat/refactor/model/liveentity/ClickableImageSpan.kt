/*
 * Base for image spans with a click hook. It forwards each ImageSpan constructor and adds an
 * abstract onClick(View) for subclasses to implement.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.ImageSpan
import android.view.View

abstract class ClickableImageSpan : ImageSpan {
    companion object {
        const val TAG = "ClickableImageSpan"
    }

    /**
     * Every constructor accepts nullable arguments but asserts them with !!, so passing null
     * throws NullPointerException before ImageSpan is built.
     */
    constructor(d: Drawable?) : super(d!!)
    constructor(d: Drawable?, source: String?) : super(d!!, source!!)
    constructor(context: Context?, b: Bitmap?) : super(context!!, b!!)
    constructor(context: Context?, b: Bitmap?, verticalAlignment: Int) : super(context!!, b!!, verticalAlignment)
    constructor(d: Drawable?, verticalAlignment: Int) : super(d!!, verticalAlignment)
    constructor(d: Drawable?, source: String?, verticalAlignment: Int) : super(d!!, source!!, verticalAlignment)
    constructor(context: Context?, uri: Uri?) : super(context!!, uri!!)
    constructor(context: Context?, uri: Uri?, verticalAlignment: Int) : super(context!!, uri!!, verticalAlignment)
    constructor(context: Context?, resourceId: Int) : super(context!!, resourceId)
    constructor(context: Context?, resourceId: Int, verticalAlignment: Int) : super(context!!, resourceId, verticalAlignment)

    override fun getSource(): String? {
        return super.getSource()
    }

    /**
     * Subclasses must implement this; CenterImageSpan's version does nothing.
     */
    abstract fun onClick(view: View)
}
