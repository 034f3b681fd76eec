/*
 * Moves a particle by a fixed vector built from a speed and an angle in degrees. The constructor
 * splits the speed into x and y parts once, and apply adds them on each call.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.leonids.modifiers;

import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.Particle;

public class AccelerationModifier implements ParticleModifier {
    private float mVelocityX;
    private float mVelocityY;

    /**
     * The angle is turned into radians before cos and sin. For example, speed 2 at 90 degrees
     * gives about 0 for x and 2 for y.
     */
    public AccelerationModifier(float initialVelocity, float emittingAngle) {
        double emittingAngleRad = (float) (emittingAngle * Math.PI / 180);
        mVelocityX = (float) (initialVelocity * Math.cos(emittingAngleRad));
        mVelocityY = (float) (initialVelocity * Math.sin(emittingAngleRad));
    }


    @Override
    public void apply(Particle particle, long miliseconds) {

        // The displacement is each part times the elapsed milliseconds squared. For example, 0.001
        // at 10 ms moves the particle by 0.1.
        particle.mCurrentX += mVelocityX * miliseconds * miliseconds;
        particle.mCurrentY += mVelocityY * miliseconds * miliseconds;


    }

}
