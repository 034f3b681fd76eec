// Stand-in for China Mobile's one-click login result listener (com.cmic.sso, not served by any
// registry).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
