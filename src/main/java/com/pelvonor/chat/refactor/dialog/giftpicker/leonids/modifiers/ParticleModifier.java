/*
 * Contract for changing a particle's state based on elapsed milliseconds.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.leonids.modifiers;

import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.Particle;

public interface ParticleModifier {



    public void apply(Particle p, long miliseconds);

}
