// Stand-in for TalkingData's com.tendcloud.tenddata.TDProfile (not served by any registry).
package com.tendcloud.tenddata;

public class TDProfile {
    public enum ProfileType {
        TYPE10
    }
}
