// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (not served by any
// registry). No handset vendor id service exists here, so every device answers unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.onSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return null;
            }
        });
    }
}
