/*
 * Contract for setting a particle's starting state, given the particle and a shared Random to draw
 * values from.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.leonids.initializers;

import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.Particle;

import java.util.Random;

public interface ParticleInitializer {
    public void initParticle(Particle p, Random r);
}
