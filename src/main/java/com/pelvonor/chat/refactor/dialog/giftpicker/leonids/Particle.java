package com.pelvonor.chat.refactor.dialog.giftpicker.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.modifiers.ParticleModifier;

import java.util.List;

/**
 * One image moving in a straight line from where it was emitted; modifiers then adjust it by the
 * time since emission. Speeds are per millisecond, rotation speed in degrees per second.
 */
public class Particle {
    protected Bitmap mImage;
    protected long mStartingMilisecond;
    public float mCurrentX;
    public float mCurrentY;
    public float mScale = 1f;
    public int mAlpha = 255;
    public float mInitialRotation;
    public float mRotationSpeed;
    public float mSpeedX;
    public float mSpeedY;

    private float mRotation;
    private float mInitialX;
    private float mInitialY;
    private long mTimeToLive;
    private List<ParticleModifier> mModifiers;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();

    protected Particle() {
    }

    public Particle(Bitmap bitmap) {
        mImage = bitmap;
    }

    /**
     * Starts the particle centred on (emitterX, emitterY) at startingMilisecond.
     */
    public void configure(long timeToLive, float emitterX, float emitterY, long startingMilisecond, List<ParticleModifier> modifiers) {
        mTimeToLive = timeToLive;
        mInitialX = emitterX - mImage.getWidth() / 2f;
        mInitialY = emitterY - mImage.getHeight() / 2f;
        mCurrentX = mInitialX;
        mCurrentY = mInitialY;
        mStartingMilisecond = startingMilisecond;
        mModifiers = modifiers;
        mAlpha = 255;
    }

    /**
     * Moves the particle to its place at the given time; false once its time to live is over.
     */
    public boolean update(long miliseconds) {
        long elapsed = miliseconds - mStartingMilisecond;
        if (elapsed > mTimeToLive) {
            return false;
        }
        mCurrentX = mInitialX + mSpeedX * elapsed;
        mCurrentY = mInitialY + mSpeedY * elapsed;
        mRotation = mInitialRotation + mRotationSpeed * elapsed / 1000f;
        for (ParticleModifier modifier : mModifiers) {
            modifier.apply(this, elapsed);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        float halfWidth = mImage.getWidth() / 2f;
        float halfHeight = mImage.getHeight() / 2f;
        mMatrix.reset();
        mMatrix.postRotate(mRotation, halfWidth, halfHeight);
        mMatrix.postScale(mScale, mScale, halfWidth, halfHeight);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}
