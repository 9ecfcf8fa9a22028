// Stand-in for the 17kouyu SDK's com.constraint.ZipMD5Entity: the saved MD5 record of unzipped offline resources.
package com.constraint;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipMD5Entity {
    private static final String KEY = "ssound_sdk";
    public boolean isSaveSuccess;
    public String zipMD5;

    public ZipMD5Entity(String json) {
        JSONObject jo = parse(json);
        zipMD5 = jo.optString("zipMD5", null);
        isSaveSuccess = zipMD5 != null && !zipMD5.isEmpty();
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public int getJSONLength(String json) {
        JSONObject files = parse(json).optJSONObject("files");
        return files == null ? 0 : files.length();
    }

    public String loadMD5(String json, String fileName) {
        JSONObject files = parse(json).optJSONObject("files");
        return files == null ? "" : files.optString(fileName);
    }

    public void saveMD5(JSONObject files, SharedPreferences sp, String fileName, String md5, String zipMD5) {
        try {
            files.put(fileName, md5);
            JSONObject jo = new JSONObject().put("zipMD5", zipMD5).put("files", files);
            isSaveSuccess = sp.edit().putString(KEY, jo.toString()).commit();
            this.zipMD5 = zipMD5;
        } catch (Exception e) {
            isSaveSuccess = false;
        }
    }

    public static List<String> addResourcePathList(File dir, OffLineSourceEnum source) {
        List<String> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) return list;
        for (File f : files) {
            if (f.isDirectory()) list.addAll(addResourcePathList(f, source));
            else list.add(f.getAbsolutePath());
        }
        return list;
    }
}
