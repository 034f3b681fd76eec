package com.pelvonor.chat.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;

/**
 * The live rooms' centred image span, for callers holding fastjson parameters; the parameters
 * only size the drawable before it is passed in.
 */
public class CenterImageSpan extends com.pelvonor.chat.refactor.model.liveentity.CenterImageSpan {

    public CenterImageSpan(Context context, JSONObject params, Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
