/*
 * Particle whose bitmap steps through the frames of an AnimationDrawable as it ages. Every frame
 * must be a BitmapDrawable, or the casts fail.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.leonids;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

public class AnimatedParticle extends Particle{
    private AnimationDrawable mAnimationDrawable;
    private int mTotalTime;
    public AnimatedParticle(AnimationDrawable animationDrawable) {
        mAnimationDrawable = animationDrawable;
        mImage = ((BitmapDrawable)mAnimationDrawable.getFrame(0)).getBitmap();
        mTotalTime = 0;
        for(int i=0;i<mAnimationDrawable.getNumberOfFrames();i++)
            mTotalTime += mAnimationDrawable.getDuration(i);
    }
    public boolean update(long miliseconds){
        boolean alive = super.update(miliseconds);
        if(alive){
            long elapsed = miliseconds - mStartingMilisecond;
            // Past one full cycle a one-shot animation ends the particle; otherwise elapsed wraps,
            // e.g. 350 ms over a 300 ms cycle becomes 50.
            if(elapsed > mTotalTime){
                if(mAnimationDrawable.isOneShot())
                    return false;
                else
                    elapsed%=mTotalTime;
            }
            long timeSum = 0;
            // Picks the first frame whose cumulative end time exceeds elapsed, e.g. durations 100,
            // 100, 100 with 250 ms select frame 2.
            for(int i=0;i<mAnimationDrawable.getNumberOfFrames();i++){
                timeSum += mAnimationDrawable.getDuration(i);
                if(timeSum > elapsed){
                    mImage =((BitmapDrawable)mAnimationDrawable.getFrame(i)).getBitmap();
                    break;
                }
            }
        }
        return alive;
    }
}
