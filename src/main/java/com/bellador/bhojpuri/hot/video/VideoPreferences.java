/*
 * Keeps two kinds of data in the private SharedPreferences file VIDEO_APP. The selected video is
 * stored as separate string keys that read back as empty strings when unset, and the favorites as
 * one JSON array string under Video_Favorite. Every write uses commit(), which stores
 * synchronously before returning. The selection methods go through the settings field, which only
 * the Context constructor sets, while each favorites method reopens the file from its own Context
 * argument and rewrites the whole array.
 */
package com.bellador.bhojpuri.hot.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPreferences {

    public static final String PREFS_NAME = "VIDEO_APP";
    public static final String FAVORITES = "Video_Favorite";

    SharedPreferences settings;

    /**
     * Leaves settings null, so only the favorites methods, which take their own Context, work on
     * such an instance.
     */
    public VideoPreferences() {
    }

    public VideoPreferences(Context context) {
        settings = preferences(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setId(String id) {
        settings.edit().putString("id", id).commit();
    }

    public void setTitle(String title) {
        settings.edit().putString("title", title).commit();
    }

    public String getTitle() {
        return settings.getString("title", "");
    }

    public void setDescription(String description) {
        settings.edit().putString("description", description).commit();
    }

    public String getDescription() {
        return settings.getString("description", "");
    }

    public void setThumbnail(String thumbnail) {
        settings.edit().putString("thumbnail", thumbnail).commit();
    }

    public String getThumbnail() {
        return settings.getString("thumbnail", "");
    }

    public void setVideoId(String videoId) {
        settings.edit().putString("videoId", videoId).commit();
    }

    public String getVideoId() {
        return settings.getString("videoId", "");
    }

    // A new list on each call; null while no favorites were ever stored.
    public ArrayList<VideoEntry> getFavorites(Context context) {
        String stored = preferences(context).getString(FAVORITES, null);
        if (stored == null) {
            return null;
        }
        ArrayList<VideoEntry> favorites = new ArrayList<VideoEntry>();
        try {
            // A stored empty array gives an empty list here, not null.
            JSONArray entries = new JSONArray(stored);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                favorites.add(new VideoEntry(entry.getString("id"), entry.getString("title"), entry.getString("description"), entry.getString("thumbnail"), entry.getString("videoId")));
            }
        } catch (JSONException e) {
            // A malformed array, or an entry missing any of the five keys, ends the loop; the
            // error is logged and the entries read so far are returned, for example two if the
            // third lacks videoId.
            Log.e("VideoPreferences", "Exception : " + e.getMessage());
        }
        return favorites;
    }

    public void addFavorite(Context context, VideoEntry video) {
        ArrayList<VideoEntry> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<VideoEntry>();
        }
        // There is no duplicate check: adding the same video twice stores it twice.
        favorites.add(video);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, int index) {
        ArrayList<VideoEntry> favorites = getFavorites(context);
        if (favorites != null) {
            // Removes by position in stored order, so [A, B] with index 1 leaves [A]; an index out
            // of range throws IndexOutOfBoundsException before anything is saved.
            favorites.remove(index);
            saveFavorites(context, favorites);
        }
    }

    private void saveFavorites(Context context, ArrayList<VideoEntry> favorites) {
        JSONArray entries = new JSONArray();
        try {
            for (VideoEntry video : favorites) {
                entries.put(new JSONObject().put("id", video.getId()).put("title", video.getTitle()).put("description", video.getDescription()).put("thumbnail", video.getThumbnail()).put("videoId", video.getVideoId()));
            }
        } catch (JSONException e) {
            Log.e("VideoPreferences", "Exception : " + e.getMessage());
        }
        // Runs even after a JSONException, storing whatever entries were built before it.
        preferences(context).edit().putString(FAVORITES, entries.toString()).commit();
    }
}
