/*
 * Keeps a map from project name to logo in a static field, loaded lazily from MMKV as JSON.
 * Replacement maps, including a separate project-item map, are written back to storage under their
 * own keys.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.marketinfo.ProjectItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProjectLogoUtils {

    private static HashMap<String, String> projectLogoMap;
    private static HashMap<String, ProjectItem> projectMap;

    public static String getProjectLogo(String projectName) {
        // Returns null for a project that has no logo entry.
        return getProjectLogoMap().get(projectName);
    }

    public static HashMap<String, String> getProjectLogoMap() {
        if (projectLogoMap != null) {
            return projectLogoMap;
        }
        // The "{}" default makes a first run parse to an empty map, so lookups work before any
        // logo map has been stored.
        String string = MmkvUtils.getString("project_logo_map", "{}");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {

        }.getType();
        projectLogoMap = gson.fromJson(string, type);
        return projectLogoMap;
    }

    public static void setProjectLogoMap(HashMap<String, String> projectLogoMap) {
        ProjectLogoUtils.projectLogoMap = projectLogoMap;
        // Writing through to storage lets a later process rebuild the cache on its first read.
        MmkvUtils.putString("project_logo_map", new Gson().toJson(ProjectLogoUtils.projectLogoMap));
    }

    public static void setProjectMap(HashMap<String, ProjectItem> projectMap) {
        ProjectLogoUtils.projectMap = projectMap;
        // The project-item map is persisted as JSON under its own key, separate from the logo map.
        MmkvUtils.putString("project_map", new Gson().toJson(ProjectLogoUtils.projectMap));
    }
}
