// Plain stand-in for a Facebook Graph reply; the sign-in service is not rebuilt here, the reply
// only carries the stand-in account's JSON.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
