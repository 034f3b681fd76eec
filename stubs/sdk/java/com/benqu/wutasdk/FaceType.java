// Stand-in for the WuTa beauty SDK (not served, native): com.benqu.wutasdk.FaceType.
package com.benqu.wutasdk;

/** Face shaping adjustments. The project's code names none; the stand-in applies none. */
public enum FaceType {
}
