/*
 * Keeps a pool of particles, each built from one of the given drawables, and plays bursts of them
 * over a parent view. The setup calls add initializers, which set a particle's starting values
 * when it is emitted, and modifiers, which adjust it on each frame. oneShot takes particles from
 * the pool, places them at the emitter's centre, adds a full-size drawing view to the parent and
 * drives them with a ValueAnimator; particles go back to the pool when they expire or the
 * animation ends. Emitted particles share the modifier list by reference, so modifiers added later
 * also affect particles in flight.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.initializers.ParticleInitializer;
import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.modifiers.AccelerationModifier;
import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts of particles drawn over parentView. Speeds and acceleration are given in dp per
 * millisecond (squared), angles in degrees clockwise from the x axis.
 */
public class ParticleSystem {
    private final ViewGroup mParentView;
    private final long mTimeToLive;
    private final float mDpToPx;
    private final Random mRandom = new Random();
    /**
     * Pool of idle particles; oneShot takes from the front and refills it as particles finish.
     */
    private final List<Particle> mParticles = new ArrayList<>();
    private final List<ParticleInitializer> mInitializers = new ArrayList<>();
    private final List<ParticleModifier> mModifiers = new ArrayList<>();

    public ParticleSystem(ViewGroup parentView, Resources resources, int maxParticles, int[] drawableIds, long timeToLive) {
        mParentView = parentView;
        mTimeToLive = timeToLive;
        // Screen density, e.g. 3 on a 480 dpi screen, so a speed of 0.2 dp/ms becomes 0.6 px/ms.
        mDpToPx = resources.getDisplayMetrics().density;
        // Drawables are used round-robin: with 5 particles and ids {a, b}, the pool gets a, b, a,
        // b, a. An empty array leaves the pool empty, and a drawable that fails to decode is
        // skipped, so the pool may hold fewer than maxParticles.
        for (int i = 0; i < maxParticles && drawableIds.length > 0; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableIds[i % drawableIds.length]);
            if (bitmap != null) {
                mParticles.add(new Particle(bitmap));
            }
        }
    }

    public void setScaleRange(final float minScale, final float maxScale) {
        // Scale is uniform in [minScale, maxScale); e.g. 0.5 to 1.5 with nextFloat 0.25 gives
        // 0.75.
        mInitializers.add((p, r) -> p.mScale = minScale + r.nextFloat() * (maxScale - minScale));
    }

    public void setSpeedModuleAndAngleRange(final float speedMin, final float speedMax, final int minAngle, final int maxAngle) {
        mInitializers.add((p, r) -> {
            float speed = (speedMin + r.nextFloat() * (speedMax - speedMin)) * mDpToPx;
            // The angle is a whole degree from minAngle to maxAngle - 1; when maxAngle is not
            // above minAngle, the bound is clamped to 1 so nextInt does not throw, and the angle
            // is always minAngle.
            double angle = Math.toRadians(minAngle + r.nextInt(Math.max(1, maxAngle - minAngle)));
            // Screen y grows downward, so an angle of 90 gives a speed pointing straight down.
            p.mSpeedX = (float) (speed * Math.cos(angle));
            p.mSpeedY = (float) (speed * Math.sin(angle));
        });
    }

    public void setAcceleration(float acceleration, int angle) {
        // Scaled by density like the speeds, so a burst looks the same at any screen density.
        mModifiers.add(new AccelerationModifier(acceleration * mDpToPx, angle));
    }

    public void setRotationSpeedRange(final float minRotationSpeed, final float maxRotationSpeed) {
        mInitializers.add((p, r) -> {
            // The start angle is a random whole degree from 0 to 359; min and max bound only the
            // spin speed.
            p.mInitialRotation = r.nextInt(360);
            p.mRotationSpeed = minRotationSpeed + r.nextFloat() * (maxRotationSpeed - minRotationSpeed);
        });
    }

    /**
     * The particles fade out over the last miliseconds of their life.
     */
    public void setFadeOut(final long miliseconds, final Interpolator interpolator) {
        // Fixed from the time to live at setup: with 2000 ms to live and a 500 ms fade, fading
        // starts at 1500 ms elapsed. A fade longer than the life makes fadeStart negative, so the
        // fade runs from the start.
        final long fadeStart = mTimeToLive - miliseconds;
        mModifiers.add((p, elapsed) -> {
            if (elapsed >= fadeStart) {
                // Progress runs from 0 at fadeStart to 1 at end of life; e.g. 0.4 gives alpha 153,
                // and clamping at 1 keeps alpha at 0 once progress reaches or passes 1.
                float progress = interpolator.getInterpolation((elapsed - fadeStart) / (float) miliseconds);
                p.mAlpha = (int) (255 * (1 - Math.min(1f, progress)));
            }
        });
    }

    /**
     * Emits numParticles at once from the centre of emitter; interpolator paces their life.
     */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        mParentView.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        // Both positions are window coordinates, so their difference puts the emitter's centre
        // relative to the parent's top-left corner.
        float x = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float y = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

        final List<Particle> active = new ArrayList<>();
        // Emits fewer than numParticles if the pool runs out; particles still in flight from an
        // earlier burst are not in the pool and are not reused.
        for (int i = 0; i < numParticles && !mParticles.isEmpty(); i++) {
            Particle p = mParticles.remove(0);
            for (ParticleInitializer initializer : mInitializers) {
                initializer.initParticle(p, mRandom);
            }
            // A start time of 0 matches the animator's value, which counts from 0 to mTimeToLive.
            p.configure(mTimeToLive, x, y, 0, mModifiers);
            active.add(p);
        }
        // Each burst gets its own drawing view, so overlapping bursts are drawn independently.
        final DrawingView drawingView = new DrawingView(mParentView.getContext(), active);
        mParentView.addView(drawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The animated value is the particles' clock in ms; the interpolator bends that clock, so
        // a decelerating one moves particles most of their way early while the burst still lasts
        // mTimeToLive.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mTimeToLive);
        animator.setDuration(mTimeToLive);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            // getAnimatedValue returns a boxed Float, so it is unboxed to float before narrowing
            // to long.
            long time = (long) (float) animation.getAnimatedValue();
            // Walks backwards so removing an expired particle does not shift the ones not yet
            // visited.
            for (int i = active.size() - 1; i >= 0; i--) {
                if (!active.get(i).update(time)) {
                    mParticles.add(active.remove(i));
                }
            }
            drawingView.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns each particle still active, expired or not, to the pool.
                mParticles.addAll(active);
                active.clear();
                // Removing the view ends drawing for this burst; the next oneShot adds a new one.
                mParentView.removeView(drawingView);
            }
        });
        animator.start();
    }

    private static class DrawingView extends View {
        private final List<Particle> particles;

        DrawingView(Context context, List<Particle> particles) {
            super(context);
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws only particles still in this burst's active list; expired ones have already
            // gone back to the pool.
            for (Particle p : particles) {
                p.draw(canvas);
            }
        }
    }
}
