// Stand-in for the ByteDance effect SDK (not served, native): com.bytedance.labcv.effectsdk.BytedEffectConstants.
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {
    /** GLES target of an input texture. */
    public enum TextureFormat { Texture2D, Texture_Oes }

    /** How far the input image is turned clockwise. */
    public enum Rotation { CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270 }
}
