// Stand-in for TagCloudView (com.moxun.tagcloudlib, not served): TagCloudView.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's views out evenly on a sphere that turns about its vertical axis. Each frame
 * moves and scales every view by its place on the sphere, draws the nearer ones on top and tells
 * the adapter how near each is (onThemeColorChanged). The scroll speed sets how fast it turns.
 */
public class TagCloudView extends ViewGroup {
    private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));
    private static final float DEGREES_PER_FRAME_PER_SPEED = 0.1f;
    private static final long FRAME_MS = 16;

    private TagsAdapter adapter;
    private float speed = 2f;
    private double angle;
    /** Unit-sphere points of the views, in child order: x, y, z per view. */
    private double[] points = new double[0];

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            angle += Math.toRadians(speed * DEGREES_PER_FRAME_PER_SPEED);
            place();
            if (speed != 0 && getChildCount() > 0 && isAttachedToWindow()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChanged(this::reload);
        reload();
    }

    public void setScrollSpeed(float speed) {
        this.speed = speed;
        forceScroll();
    }

    /** Starts turning again at the set speed. */
    public void forceScroll() {
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MS);
    }

    private void reload() {
        for (int i = 0; i < getChildCount(); i++) {
            adapter.onViewDetached(getChildAt(i));
        }
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(getContext(), i, this);
            if (view != null) {
                addView(view);
            }
        }
        int n = getChildCount();
        points = new double[n * 3];
        for (int i = 0; i < n; i++) {
            double y = 1 - 2 * (i + 0.5) / n;
            double r = Math.sqrt(1 - y * y);
            points[i * 3] = Math.cos(GOLDEN_ANGLE * i) * r;
            points[i * 3 + 1] = y;
            points[i * 3 + 2] = Math.sin(GOLDEN_ANGLE * i) * r;
        }
        requestLayout();
        forceScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Every view sits at the centre; place() moves it onto the sphere. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
        place();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        forceScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void place() {
        int n = Math.min(getChildCount(), points.length / 3);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            double x = points[i * 3];
            double z = points[i * 3 + 2];
            double turnedX = x * cos + z * sin;
            double turnedZ = z * cos - x * sin;
            float radius = (Math.min(getWidth(), getHeight()) - Math.max(child.getWidth(), child.getHeight())) / 2f;
            float near = (float) (turnedZ + 1) / 2;
            child.setTranslationX((float) turnedX * radius);
            child.setTranslationY((float) points[i * 3 + 1] * radius);
            child.setScaleX(0.6f + 0.4f * near);
            child.setScaleY(0.6f + 0.4f * near);
            child.setZ(near);
            adapter.onThemeColorChanged(child, 0, near);
        }
    }
}
