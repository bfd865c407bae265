// Stand-in for the maker's config-centre SDK AB answer parser (com.ximalaya.ting.android.configurecenter.model.AbData).
// An answer is {"ret":0,"data":"<JSON array of plans>","signature":"..."}; the signature must equal the
// provider's signature over {"data": data}. Any other answer gives null.
package com.ximalaya.ting.android.configurecenter.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sign.SignatureProvider;

public class AbData {

    public static List<Plan> parseAbData(String content, SignatureProvider provider) {
        return parse(content, provider);
    }

    public static List<Plan> parseAbSyncData(String content, SignatureProvider provider) {
        return parse(content, provider);
    }

    private static List<Plan> parse(String content, SignatureProvider provider) {
        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("ret", -1) != 0) return null;
            String data = json.optString("data", null);
            if (data == null) return null;
            if (provider != null) {
                Map<String, String> map = new HashMap<>();
                map.put("data", data);
                String expected = provider.createSignature(map);
                if (expected == null || !expected.equals(json.optString("signature"))) return null;
            }
            List<Plan> plans = new Gson().fromJson(data, new TypeToken<ArrayList<Plan>>() {
            }.getType());
            return plans != null ? plans : new ArrayList<>();
        } catch (Exception e) {
            return null;
        }
    }
}
