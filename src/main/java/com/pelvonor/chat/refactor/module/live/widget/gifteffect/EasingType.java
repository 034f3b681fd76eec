/*
 * Selects which end of the curve ElasticInterpolator eases: start, end or both.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

public class EasingType {
    public enum  Type{
        IN,
        OUT,
        INOUT
    }
}
