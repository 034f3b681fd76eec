/*
 * Draws an image span centred vertically on the text line rather than sitting on the baseline.
 * `getSize` widens the font metrics so the line's height fits the drawable around the text's
 * centre. `draw` translates the canvas so the drawable's middle lands on that same centre, and
 * records it in `centerY`. The drawable is held through a weak reference and fetched again once it
 * has been collected.
 */
package com.pelvonor.chatlibrary.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelvonor.chat.refactor.model.liveentity.ClickableImageSpan;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CenterImageSpan extends ClickableImageSpan {
	private float centerY = 0;
	private WeakReference<Drawable> mDrawableRef;
	private Context context;
	private JSONObject params;

	public CenterImageSpan(Drawable b, int verticalAlignment) {
		super(b, verticalAlignment);
	}

	public CenterImageSpan(Context context, Bitmap b, int verticalAlignment) {
		super(context, b, verticalAlignment);
	}

	public CenterImageSpan(Context context, JSONObject params, Drawable b, int verticalAlignment) {
		super(b, verticalAlignment);
		this.context = context;
		this.params = params;
	}
	/**
	 * Text centre is ascent + (descent − ascent) / 2. For ascent −30 and descent 10 the centre is
	 * −10, so a 60-pixel drawable sets ascent/top to −40 and descent/bottom to 20.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

		Drawable d = getDrawable();
		if (d != null) {
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				float fontHeight = fontMetrics.descent - fontMetrics.ascent;
				float textCenterY = fontMetrics.ascent + fontHeight/2;
				float drawableHeight = rect.bottom - rect.top;
				int ascent = (int) (textCenterY - drawableHeight/2);
				int descent = (int) (textCenterY + drawableHeight/2);
				fm.ascent = ascent;
				fm.top = ascent;
				fm.bottom = descent;
				fm.descent = descent;
			}
			// `rect.right` is the width only when the bounds start at x = 0.
			return rect.right;
		}
		return 0;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = null;
		try {
			b = getCachedDrawable();
			if(b==null){
				return;
			}

			canvas.save();
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float fontHeight = fontMetrics.descent - fontMetrics.ascent;
			// `y` is the baseline, so this is the same centre `getSize` uses, in canvas
			// coordinates. It is stored for `getCenterY` on every draw.
			centerY = y + fontMetrics.descent - fontHeight/2;
			float drawableHeight = b.getBounds().bottom - b.getBounds().top;
			float transition = centerY - drawableHeight/2;
			canvas.translate(x, transition);
			try {
				b.draw(canvas);
			} finally {
				// Restoring in `finally` keeps the translation from leaking into later drawing
				// even if the drawable throws.
				canvas.restore();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public float getCenterY() {
		return centerY;
	}
	/**
	 * Reuses the drawable while the weak reference still holds it, and otherwise refetches it with
	 * `getDrawable()` and caches a new reference.
	 */
	private Drawable getCachedDrawable() {
		WeakReference<Drawable> wr = mDrawableRef;
		Drawable d = null;

		if (wr != null)
			d = wr.get();

		if (d == null) {
			d = getDrawable();
			mDrawableRef = new WeakReference<Drawable>(d);
		}

		return d;
	}

	@Override
	public void onClick(View view) {

	}

}
