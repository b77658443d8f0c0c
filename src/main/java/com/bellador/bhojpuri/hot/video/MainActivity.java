/*
 * Main screen of a video-browsing app. It fetches paged video lists as JSON into a grid, keeps a
 * favorites grid backed by VideoPreferences, and shows a third grid of apps that are not installed
 * on the device. onCreate looks up the views and sets up ads, then calls refreshFavorites,
 * loadVideos(0), loadApps and subscribeAndRegister in that order. The bottom navigation shows one
 * of three layouts at a time. Paging state (nextPage, loadingMore, scrollFlag, pageStage) is
 * shared: EndlessScrollListener and the loadVideos reply handler both read and write it. Tapping a
 * video copies its fields into the static storage before SingleVideoDetailsActivity starts, and
 * the intent carries only a fetch_id extra.
 */
package com.bellador.bhojpuri.hot.video;

import a.a.a.a.e_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.b.ao;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.h;
import com.b.a.a.p;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.c implements View.OnClickListener {


    /**
     * Only grows. parseVideos, appendVideos and the inline parse in loadVideos all add to this
     * list and none clears it, so each page is appended after the earlier ones.
     */
    ArrayList<VideoEntry> mainVideos = new ArrayList<VideoEntry>();
    /**
     * Reassigned, not refilled, by refreshFavorites and the favorites tab. FavoritesAdapter reads
     * this field on every call, so it follows each reassignment without being rebuilt.
     */
    ArrayList<VideoEntry> favoriteVideos = new ArrayList<VideoEntry>();
    /**
     * Static and assigned in onCreate. It must be set before refreshFavorites, openVideo or
     * FavoritesAdapter use it. VideosAdapter keeps its own separate instance.
     */
    static VideoPreferences storage;
    GridView mainGrid;
    GridView favoritesGrid;
    GridView appsGrid;
    ArrayList<VideoItem> apps = new ArrayList<VideoItem>();
    String logTag = "MainActivity";
    AppListAdapter appsAdapter;
    VideosAdapter mainAdapter;
    FavoritesAdapter favoritesAdapter;
    LinearLayout mainListLayout;
    LinearLayout favoritesLayout;
    LinearLayout adsLayout;
    TextView noItemsText;
    AdView adView;
    c_2 adRequest;
    private com.google.android.gms.ads.g interstitialAd;
    /**
     * Holds this activity itself. It is used as the Context for loading dialogs, favorites lookups
     * and the rate-app intent.
     */
    static Context appContext;
    /**
     * Stays empty until subscribeAndRegister reads a token. An empty or null token means
     * registerDevice is never scheduled.
     */
    String pushToken = "";
    /**
     * Zero means the grid's end has not been reached since the last first-page load. The scroll
     * listener loads more only once this is already 1, so the first end-of-list hit just arms it.
     */
    int scrollFlag = 0;
    /**
     * Page number sent as "p" by the next loadVideos call. It starts at 0 and is overwritten from
     * each reply's "next" value, or incremented when "next" is empty during paging.
     */
    int nextPage = 0;
    /**
     * 1 until a first-page reply with an empty "next" has been parsed inline in loadVideos. It is
     * then set to 2 so that fallback parse cannot run a second time.
     */
    int pageStage = 1;
    /**
     * False for the first request. The scroll listener sets it to true and nothing in this class
     * sets it back, so every later reply goes through the append paths.
     */
    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // permitAll lets network calls run on the main thread. That is what allows VideosAdapter
        // and FavoritesAdapter to download thumbnails inside getView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // isOnline only checks that an active network entry exists. The dialog is informational:
        // setup continues below whether or not the user dismisses it.
        if(!isOnline())
        {
            final Dialog dialog =
                    new Dialog(MainActivity.this);
            dialog.setTitle("Connection Error!!!");
            LinearLayout dialogLayout = new LinearLayout(MainActivity.this);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            dialogLayout.setPadding(8, 8, 8, 8);
            TextView messageText = new TextView(MainActivity.this);
            messageText.setText("Please Check you internet connection...");
            messageText.setWidth(320);
            messageText.setPadding(8, 8, 8, 8);
            dialogLayout.addView(messageText);
            final Button okBtn = new Button(MainActivity.this);
            okBtn.setText("OK");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialogLayout.addView(okBtn);
            dialog.setContentView(dialogLayout);
            dialog.show();
        }

        // appContext and storage must be assigned before refreshFavorites and the grid click
        // handlers, which read both.
        appContext = MainActivity.this;
        storage = new VideoPreferences(MainActivity.this);
        com.google.firebase.a_2.a(appContext);
        // Creates interstitialAd and adRequest, which both item-click handlers use. Calling it
        // after those handlers were set would risk a null dereference on the first tap.
        initAds();

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Every grid and layout must be looked up before refreshFavorites, which sets
        // favoritesGrid's adapter.
        mainGrid = findViewById(R.id.list_comedy_1);
        favoritesGrid = findViewById(R.id.list_favorite_videos);
        appsGrid = findViewById(R.id.list_all_apps);
        mainListLayout = findViewById(R.id.lay_main_lists);
        adsLayout = findViewById(R.id.lay_grid_ads);
        favoritesLayout = findViewById(R.id.lay_favorite_list);
        noItemsText = findViewById(R.id.txt_no_items);

        refreshFavorites();

        // Attached before the first page arrives. The listener's loading flag starts true, so
        // nothing triggers until the item count rises above zero.
        mainGrid.setOnScrollListener(new EndlessScrollListener());

        // nextPage is still 0 here and loadingMore is false, so the reply takes the first-page
        // path.
        loadVideos(nextPage);

        // The video is not opened directly in this handler. Inside the listener, the no-argument a
        // callback only hides the loading dialog and calls the no-argument a on interstitialAd.
        // The int-taking a callback and the c callback both hide the dialog and call openVideo
        // with fetch id "1".
        mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // A null row view skips everything, including the loading dialog.
                if(view != null)
                {
                    AppHelper.showLoading(appContext);
                    interstitialAd.a(adRequest);
                    interstitialAd.a(new com.google.android.gms.ads.a_2() {
                        @Override
                        public void a() {
                            super.a();
                            dismissLoading();
                            interstitialAd.a();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            dismissLoading();
                            openVideo(i, mainVideos, "1");
                        }

                        @Override
                        public void c() {
                            super.c();
                            dismissLoading();
                            openVideo(i, mainVideos, "1");
                        }
                    });
                }
            }
        });

        // Unlike the main grid, the chosen favorite is copied into storage here before any ad
        // callback runs. Each callback then only needs to start the details screen with fetch id
        // "1".
        favoritesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if(view != null)
                {
                    storage.setId(favoriteVideos.get(i).getId());
                    storage.setThumbnail(favoriteVideos.get(i).getThumbnail());
                    storage.setTitle(favoriteVideos.get(i).getTitle());
                    storage.setDescription(favoriteVideos.get(i).getDescription());
                    storage.setVideoId(favoriteVideos.get(i).getVideoId());

                    AppHelper.showLoading(appContext);
                    interstitialAd.a(adRequest);
                    interstitialAd.a(new com.google.android.gms.ads.a_2() {
                        @Override
                        public void a() {
                            super.a();
                            dismissLoading();
                            interstitialAd.a();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            dismissLoading();
                            Intent gotoNextActivity = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
                            gotoNextActivity.putExtra("fetch_id", "1");
                            startActivity(gotoNextActivity);
                        }

                        @Override
                        public void c() {
                            super.c();
                            Intent gotoNextActivity = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
                            gotoNextActivity.putExtra("fetch_id", "1");
                            startActivity(gotoNextActivity);
                        }
                    });
                }
            }
        });

        // Runs asynchronously. When its reply arrives it switches the visible layout to the apps
        // grid, whichever tab is selected at that moment.
        loadApps();
        g().a("All Apps");

        // Each case shows exactly one of the three layouts and hides the other two. noItemsText is
        // shared by all tabs, so each case sets or hides it again.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.b() {

            @Override
            public boolean a(MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.action_favorites:
                        mainListLayout.setVisibility(View.GONE);
                        favoritesLayout.setVisibility(View.VISIBLE);
                        adsLayout.setVisibility(View.GONE);
                        g().a("Favorites Desi Videos");
                        // Only the field is replaced; the grid's adapter is not recreated.
                        // FavoritesAdapter reads favoriteVideos on each call, so it uses this list
                        // when the grid next asks for rows.
                        favoriteVideos = storage.getFavorites(appContext);
                        if(favoriteVideos != null && favoriteVideos.size() > 0)
                        {
                            noItemsText.setVisibility(View.GONE);
                        }
                        else
                        {
                            noItemsText.setText("No Favorites Videos");
                            noItemsText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // The video list's data is left as is. Switching back shows the already loaded
                    // pages without a new request.
                    case R.id.action_music:
                        mainListLayout.setVisibility(View.VISIBLE);
                        favoritesLayout.setVisibility(View.GONE);
                        adsLayout.setVisibility(View.GONE);
                        g().a("Desi Videos");
                        noItemsText.setVisibility(View.GONE);
                        break;
                    // Shows the apps grid filled by loadApps. The empty message depends only on
                    // how many uninstalled apps were kept.
                    case R.id.action_schedules:
                        mainListLayout.setVisibility(View.GONE);
                        favoritesLayout.setVisibility(View.GONE);
                        adsLayout.setVisibility(View.VISIBLE);
                        g().a("All Apps");
                        if(apps.size() > 0)
                        {
                            noItemsText.setVisibility(View.GONE);
                        }
                        else
                        {
                            noItemsText.setText("No More Applications");
                            noItemsText.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return true;
            }
        });

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                getIntent().getExtras().getString(key);
            }
        }

        // Runs last, so push registration is attempted after the UI and first requests are under
        // way.
        subscribeAndRegister();
    }

    /**
     * Copies the five fields of videos[i] into the static storage, then starts the details screen
     * with only the fetch_id extra. The selection travels through storage, so these writes must
     * happen before startActivity. i must be a valid index into videos.
     */
    private void openVideo(int i, ArrayList<VideoEntry> videos, String fetchId)
    {
        storage.setId(videos.get(i).getId());
        storage.setThumbnail(videos.get(i).getThumbnail());
        storage.setTitle(videos.get(i).getTitle());
        storage.setDescription(videos.get(i).getDescription());
        storage.setVideoId(videos.get(i).getVideoId());

        Intent gotoNextActivity = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
        gotoNextActivity.putExtra("fetch_id", fetchId);
        startActivity(gotoNextActivity);
    }

    /**
     * Builds a new row view on every getView call; convertView is never reused. Each row downloads
     * its thumbnail and rereads favorites through isFavorite, so drawing 20 rows means 20
     * downloads and 20 favorites reloads.
     */
    public class VideosAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;
        ArrayList<VideoEntry> videos;
        VideoPreferences storage;
        GridView gridView;

        public VideosAdapter(Context context, ArrayList<VideoEntry> videos, GridView grid) {

            this.context = context;
            this.videos = videos;
            inflater=LayoutInflater.from(context);
            // Uses its own VideoPreferences from the no-argument constructor, separate from the
            // activity's static storage. The Context is passed into addFavorite and removeFavorite
            // on each call instead.
            storage = new VideoPreferences();
            this.gridView = grid;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reloads favorites through refreshFavorites on every call, then scans them linearly for a
         * matching video id. It returns false for a null or empty favorites list, and true on the
         * first match.
         */
        public boolean isFavorite(String vid)
        {
            boolean isFavoriteVideo = false;
            refreshFavorites();
            if(favoriteVideos != null && favoriteVideos.size() > 0)
            {
                boolean isInFavorites = false;
                for (int i = 0; i < favoriteVideos.size(); i++) {
                    if (favoriteVideos.get(i).getVideoId().equals(vid)) {
                        isInFavorites = true;
                        break;
                    }
                }

                if(isInFavorites)
                {
                    isFavoriteVideo = true;
                }
            }

            return isFavoriteVideo;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {

            // A fresh layout is inflated each time, so row state never carries over from a
            // recycled view.
            final View customView = inflater.inflate(R.layout.main_list_items, parent,false);
            ImageView img_profile = customView.findViewById(R.id.img_profile);
            ImageView img_favorite = customView.findViewById(R.id.img_favorite);
            TextView txtName = customView.findViewById(R.id.txt_title);
            LinearLayout mainLayout = customView.findViewById(R.id.lay_main);
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            Point size = new Point();

            // getRealSize does not exist on older API levels. There the NoSuchMethodError falls
            // back to getSize, which can exclude system decorations from the width.
            try {
                display.getRealSize(size);
            } catch (java.lang.NoSuchMethodError err) {
                display.getSize(size);
            }
            int width = size.x;
            // Each cell gets half the screen width minus 15 px. For example, a width of 1080 px
            // gives 1080/2 − 15 = 525 px per cell, which leaves room for two columns.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/2 - 15, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(layoutParams);

            Bitmap thumbnailBitmap= null;

            // Blocking download on the calling thread. MalformedURLException is a subclass of
            // IOException, so a bad thumbnail string is caught here too, and thumbnailBitmap stays
            // null when it reaches scaleBitmap.
            try {
                URL thumbnailUrl = new URL(videos.get(position).getThumbnail());
                InputStream thumbStream = thumbnailUrl.openConnection().getInputStream();
                thumbnailBitmap = BitmapFactory.decodeStream(thumbStream);
                thumbStream.close();
            } catch (IOException e) {
                System.out.println(e);
            }

            img_profile.setImageBitmap(AppHelper.scaleBitmap(thumbnailBitmap));
            txtName.setText(videos.get(position).getTitle());
            // Picks the red heart only when this row's video id is already stored as a favorite.
            if(isFavorite(videos.get(position).getVideoId()))
            {
                img_favorite.setImageResource(R.drawable.ic_favorite_red);
            }
            else
            {
                img_favorite.setImageResource(R.drawable.ic_favorite_white_24dp);
            }

            // Manage favorite

            img_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles this row's favorite state. Favorites are reloaded, then searched by
                    // video id: if the id is absent it is added; if present it is removed at the
                    // index found in the freshly loaded list, from both storage and the in-memory
                    // list.
                    boolean isInFavorites = false;
                    refreshFavorites();
                    if (favoriteVideos != null && favoriteVideos.size() > 0) {
                        // Check here that videos entries items is not already in favorites otherwise add in official list.
                        for (int i = 0; i < favoriteVideos.size(); i++) {
                            if (favoriteVideos.get(i).getVideoId().equals(videos.get(position).getVideoId())) {
                                isInFavorites = true;
                                break;
                            }
                        }

                        // Reached only when favorites exist but none matches this row's video id.
                        if (!isInFavorites) {
                            storage.addFavorite(context, videos.get(position));
                            refreshFavorites();
                            Toast.makeText(context, "This Song is added to favorite list", Toast.LENGTH_SHORT).show();
                        } else {
                            // Remove from favorite and remove favorite item.
                            for (int i = 0; i < favoriteVideos.size(); i++) {
                                if (favoriteVideos.get(i).getVideoId().equals(videos.get(position).getVideoId())) {
                                    // The index comes from the list just loaded from storage, so
                                    // both removals target the same position.
                                    storage.removeFavorite(context, i);
                                    favoriteVideos.remove(i);
                                    break;
                                }
                            }
                            refreshFavorites();
                            Toast.makeText(context, "This Song is removed from favorite list", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no favorites stored, the tap can only add.
                        storage.addFavorite(context, videos.get(position));
                        refreshFavorites();
                        Toast.makeText(context, "This Song is added to favorite list", Toast.LENGTH_SHORT).show();
                    }
                    // Redrawing calls getView again for each row, which reruns isFavorite, so the
                    // heart icon flips to match the new state.
                    notifyDataSetChanged();
                }
            });

            return customView;
        }
    }

    /**
     * Keeps no list of its own. Every method reads the activity's favoriteVideos field, so counts
     * and rows always reflect whatever refreshFavorites last assigned.
     */
    public class FavoritesAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        public FavoritesAdapter(Context context) {
            this.context = context;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return favoriteVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return favoriteVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflated with a null parent, so the row's own layout params are replaced by the
            // width-based params set below.
            View customView = inflater.inflate(R.layout.favorite_list_items,null);
            ImageView img_profile = customView.findViewById(R.id.img_profile);
            ImageView img_favorite = customView.findViewById(R.id.img_favorite);
            TextView txtName = customView.findViewById(R.id.txt_title);
            LinearLayout mainLayout = customView.findViewById(R.id.lay_main);
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            Point size = new Point();

            try {
                display.getRealSize(size);
            } catch (java.lang.NoSuchMethodError err) {
                display.getSize(size);
            }
            int width = size.x;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/2 - 15, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(layoutParams);

            Bitmap thumbnailBitmap= null;

            try {
                URL thumbnailUrl = new URL(favoriteVideos.get(position).getThumbnail());
                InputStream thumbStream = thumbnailUrl.openConnection().getInputStream();
                thumbnailBitmap = BitmapFactory.decodeStream(thumbStream);
                thumbStream.close();
            } catch (IOException e) {
                System.out.println(e);
            }

            img_profile.setImageBitmap(AppHelper.scaleBitmap(thumbnailBitmap));
            txtName.setText(favoriteVideos.get(position).getTitle());

            // Every row in this grid is a favorite, so the heart is always red.
            img_favorite.setImageResource(R.drawable.ic_favorite_red);

            img_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by row position from storage first, then from the in-memory list,
                    // keeping the two in the same order. The main adapter is then notified so its
                    // heart icons are recomputed.
                    storage.removeFavorite(context, position);
                    favoriteVideos.remove(position);
                    notifyDataSetChanged();
                    if (mainAdapter != null) {
                        mainAdapter.notifyDataSetChanged();
                    }
                    // After removing the last favorite, the list is empty and the "No Favorites
                    // Videos" text appears.
                    if(favoriteVideos != null && favoriteVideos.size() > 0)
                    {
                        noItemsText.setVisibility(View.GONE);
                    }
                    else
                    {
                        noItemsText.setText("No Favorites Videos");
                        noItemsText.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, "This Song is removed from favorite list", Toast.LENGTH_SHORT).show();
                }
            });
            return customView;
        }
    }

    /**
     * Loads favorites from storage. If the result is non-null, it clears that list, loads again,
     * and installs a new FavoritesAdapter on favoritesGrid. A null result leaves favoriteVideos
     * null and the grid's adapter unchanged. It is called from onCreate, onResume, and each
     * VideosAdapter isFavorite check and favorite toggle.
     */
    private void refreshFavorites()
    {
        favoriteVideos = storage.getFavorites(appContext);
        if(favoriteVideos != null)
        {
            try {
                // The list cleared is the one just returned; the field is then replaced by a
                // second load.
                favoriteVideos.clear();
                favoriteVideos = storage.getFavorites(appContext);
                favoritesAdapter = new FavoritesAdapter(MainActivity.this);
                favoritesGrid.setAdapter(favoritesAdapter);
            }
            catch (NullPointerException nullPointerException)
            {
                Log.e(logTag, "Exception : " + nullPointerException.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up favorite changes saved through storage while another screen was in front.
        refreshFavorites();

        // Runs on every resume, including the one that directly follows onCreate.
        AppHelper.showResumeAd(appContext);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Parses a first-page reply of the form {"next": "...", "data": [{"id", "title",
     * "description", "thumbnil", "vID"}]} and adds each entry to mainVideos. It then installs a
     * new VideosAdapter on mainGrid. For example, a "next" of "2" sets nextPage to 2 for the
     * following scroll load.
     */
    private void parseVideos(String jsonMessage, String next)
    {
        // Code to parse video.
        try
        {
            // Set before the JSON is read, so the page counter advances even if "data" fails to
            // parse. A non-numeric "next" throws NumberFormatException, which is not a
            // JSONException and escapes to the catch in loadVideos.
            nextPage = Integer.valueOf(next);
            JSONObject datajson = new JSONObject(jsonMessage);
            JSONArray videoArray = datajson.getJSONArray("data");
            for (int i = 0; i < videoArray.length(); i++)
            {
                JSONObject videoJSON = videoArray.getJSONObject(i);
                String id = videoJSON.getString("id");
                String title = videoJSON.getString("title");
                String description = videoJSON.getString("description");
                // The key must match the reply exactly as spelled here, or getString throws and
                // the remaining items of this page are lost.
                String thumbnail = videoJSON.getString("thumbnil");
                String vID = videoJSON.getString("vID");
                mainVideos.add(new VideoEntry(id, title, description, thumbnail, vID));
            }
            // A new adapter replaces any earlier one. Because mainVideos is never cleared, earlier
            // entries stay in the grid.
            mainAdapter = new VideosAdapter(this, mainVideos, favoritesGrid);
            mainGrid.setAdapter(mainAdapter);
        }
        catch (JSONException exp)
        {
            exp.printStackTrace();
            Log.e(logTag, "Exception : " + exp.getMessage());
        }
    }

    /**
     * Same parsing as parseVideos, but it only notifies the existing mainAdapter. One of the
     * first-page paths must already have created mainAdapter; otherwise the NullPointerException
     * surfaces in the catch in loadVideos.
     */
    private void appendVideos(String jsonMessage, String next)
    {
        // Code to parse video.
        try
        {
            nextPage = Integer.valueOf(next);
            JSONObject datajson = new JSONObject(jsonMessage);
            JSONArray videoArray = datajson.getJSONArray("data");
            for (int i = 0; i < videoArray.length(); i++)
            {
                JSONObject videoJSON = videoArray.getJSONObject(i);
                String id = videoJSON.getString("id");
                String title = videoJSON.getString("title");
                String description = videoJSON.getString("description");
                String thumbnail = videoJSON.getString("thumbnil");
                String vID = videoJSON.getString("vID");
                mainVideos.add(new VideoEntry(id, title, description, thumbnail, vID));
            }
            mainAdapter.notifyDataSetChanged();
        }
        catch (JSONException exp)
        {
            exp.printStackTrace();
            Log.e(logTag, "Exception : " + exp.getMessage());
        }
    }

    /**
     * Sends tag, id and page number ("p") to AppHelper.apiUrl through the HTTP client. The JSON
     * reply is routed to parseVideos, appendVideos or an inline parse depending on "next",
     * loadingMore and pageStage.
     */
    private void loadVideos(int pageNumber) {

        // Resetting scrollFlag only for a first load means the next time the list end is reached,
        // the scroll listener just arms the flag instead of loading.
        if(!loadingMore)
        {
            scrollFlag = 0;
        }

        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        p params = new p();
        params.a("tag", "bhv");
        params.a("id", "1");
        params.a("p", pageNumber);
        Log.e(logTag, "URL:" + AppHelper.apiUrl + "?" + params);
        client.a(MainActivity.this, AppHelper.apiUrl, params, new h() {
            @Override
            public void a(int statusCode, e_2[] headers, JSONObject obj) {
                super.a(statusCode, headers, obj);
                try {
                    Log.e(logTag, "onSuccess--====>" + obj);

                    // Re-parsed from the object's string form, so reading "next" works on a
                    // separate copy.
                    JSONObject datajson = new JSONObject("" + obj);
                    String next = datajson.getString("next");
                    // Routing: a non-empty next goes to parseVideos on the first load or
                    // appendVideos while paging. An empty next goes to appendVideos while paging,
                    // or to the one-time inline parse on the first load.
                    if(!next.equals(""))
                    {
                        if(!loadingMore)
                        {
                            parseVideos(obj.toString(), next);
                        }
                        else
                        {
                            appendVideos(obj.toString(), next);
                        }
                    }
                    else
                    {
                        if(loadingMore)
                        {
                            // With no "next" in the reply, the counter is advanced by one. For
                            // example, if nextPage was 3, it becomes 4, so the following scroll
                            // requests the page after the one just shown.
                            appendVideos(obj.toString(), String.valueOf(nextPage + 1));
                            if (AppHelper.loadingDialog != null && AppHelper.loadingDialog.isShowing()) {
                                AppHelper.loadingDialog.dismiss();
                            }
                        }
                        else
                        {
                            // Within this branch next is already empty, so only pageStage decides.
                            // After one inline parse, later first-load replies without "next" add
                            // nothing.
                            if(next.equals("") && pageStage == 1)
                            {
                                // Code to parse video.
                                JSONArray videoArray = datajson.getJSONArray("data");
                                for (int i = 0; i < videoArray.length(); i++)
                                {
                                    JSONObject videoJSON = videoArray.getJSONObject(i);
                                    String id = videoJSON.getString("id");
                                    String title = videoJSON.getString("title");
                                    String description = videoJSON.getString("description");
                                    String thumbnail = videoJSON.getString("thumbnil");
                                    String vID = videoJSON.getString("vID");
                                    mainVideos.add(new VideoEntry(id, title, description, thumbnail, vID));
                                }
                                mainAdapter = new VideosAdapter(MainActivity.this, mainVideos, favoritesGrid);
                                mainGrid.setAdapter(mainAdapter);
                                pageStage = 2;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, String res, Throwable t) {
                super.a(statusCode, headers, res, t);
                Log.e(logTag, t.getMessage());
                if (AppHelper.loadingDialog != null && AppHelper.loadingDialog.isShowing()) {
                    AppHelper.loadingDialog.dismiss();
                }
            }

            @Override
            public void d() {
                super.d();
                AppHelper.showLoading(appContext);
            }

            @Override
            public void e() {
                super.e();
                if (AppHelper.loadingDialog != null && AppHelper.loadingDialog.isShowing()) {
                    AppHelper.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the push token, device ID, package name, a fixed account value and the "1" or "0"
     * status string to the backend. The reply's "status" is read, but neither branch changes any
     * state in this class.
     */
    private void registerDevice(final String token, final String deviceID, final String verifyAd)
    {
        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        p params = new p();
        params.a("tag", "add");
        params.a("token", token);
        params.a("deviceID", deviceID);
        params.a("package", MainActivity.this.getPackageName());
        params.a("account", "sampledev");
        params.a("status", verifyAd);

        Log.e(logTag, "URL:http://apps-backend.example/android_app/ads/user.php" + "?" + params);
        client.a(MainActivity.this, "http://apps-backend.example/android_app/ads/user.php", params, new h() {
            @Override
            public void a(int statusCode, e_2[] headers, JSONObject obj) {
                super.a(statusCode, headers, obj);
                try {
                    Log.e(logTag, "onSuccess--====>" + obj);

                    JSONObject datajson = new JSONObject("" + obj);
                    String status = datajson.getString("status");
                    if(status.equals("200"))
                    {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, String res, Throwable t) {
                super.a(statusCode, headers, res, t);
                Log.e(logTag, t.getMessage());
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });
    }

    /**
     * Returns true when the package manager finds the name and false on NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = this.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Fetches the list of apps and keeps only entries whose package_name is not installed on this
     * device. It then switches the visible layout to the apps grid and installs a new
     * AppListAdapter.
     */
    private void loadApps()
    {
        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        p params = new p();
        Log.e(logTag, "URL:http://apps-backend.example/android_app/all/app.php?tag=sampledev&pid=com.sampledev.bhojpuri.hot.video?" + params);
        client.a(MainActivity.this, "http://apps-backend.example/android_app/all/app.php?tag=sampledev&pid=com.sampledev.bhojpuri.hot.video", params, new h() {
            @Override
            public void a(int statusCode, e_2[] headers, JSONObject obj) {
                super.a(statusCode, headers, obj);
                try {
                    Log.e(logTag, "onSuccess--====>" + obj);

                    JSONObject datajson = new JSONObject("" + obj);
                    String status = datajson.getString("status");
                    // getString returns the text "null" for a JSON null "data" value, so that case
                    // skips the loop. Any status other than "200" also skips it.
                    if(status.equals("200") && !datajson.getString("data").equals("null"))
                    {
                        JSONArray appArray = datajson.getJSONArray("data");

                        for (int i = 0; i < appArray.length(); i++)
                        {
                            JSONObject appJSON = appArray.getJSONObject(i);
                            // Apps already on the device are filtered out one by one, so an empty
                            // grid can mean every listed app is installed.
                            if(!isPackageInstalled(appJSON.getString("package_name")))
                            {
                                apps.add(new VideoItem(appJSON.getString("id"), appJSON.getString("name"), appJSON.getString("package_name"), appJSON.getString("link"), appJSON.getString("image"), appJSON.getString("live")));
                            }
                        }
                    }

                    // Applied whenever the reply parses, even when nothing was added. The apps
                    // screen is shown regardless of which tab is selected when the reply arrives.
                    mainListLayout.setVisibility(View.GONE);
                    favoritesLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                    if(apps.size() > 0)
                    {
                        noItemsText.setVisibility(View.GONE);
                    }
                    else
                    {
                        noItemsText.setText("No More Applications");
                        noItemsText.setVisibility(View.VISIBLE);
                    }
                    appsAdapter = new AppListAdapter(MainActivity.this, apps);
                    appsGrid.setAdapter(appsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, String res, Throwable t) {
                super.a(statusCode, headers, res, t);
                Log.e(logTag, t.getMessage());
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });
    }

    /**
     * super is not called, so pressing back never triggers the default finish from this method;
     * only AppHelper.showBackAd runs.
     */
    @Override
    public void onBackPressed() {
        AppHelper.showBackAd(appContext);
    }

    /**
     * Requests the next page when the grid nears its end. Its loading flag blocks further requests
     * until the item count grows past the last recorded total. Activity-level scrollFlag and
     * loadingMore decide whether a load really starts and how the reply is merged.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position before loading more.
        private int visibleThreshold = 10;
        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                // Example: after a first page of 20 items, totalItemCount goes from 0 to 20. That
                // clears loading and records 20 as the new baseline.
                if (totalItemCount > previousTotalItemCount) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }
            }
            // Example: with 20 items, 6 visible and the first visible at index 4, 20 − 6 = 14 ≤ 4
            // + 10 = 14, so the end condition holds.
            if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
                // The first time the end is reached only arms the flag; later hits load the next page.
                if(MainActivity.this.scrollFlag != 0)
                {
                    // Must be set before loadVideos, so that call does not reset scrollFlag and
                    // its reply goes through appendVideos.
                    MainActivity.this.loadingMore = true;
                    MainActivity.this.loadVideos(nextPage);
                    // Blocks further loads until the item count grows. If a reply adds no items,
                    // the count never grows and this listener stops requesting pages.
                    loading = true;
                }
                // Set on every end hit, including the one that only arms paging.
                MainActivity.this.scrollFlag = 1;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the store page for this app's package with ACTION_VIEW, started through the
            // static appContext.
            case R.id.rate_app:
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);
                rateAppIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.appContext.getPackageName()));
                MainActivity.appContext.startActivity(rateAppIntent);
                return true;
            case R.id.share_app:
                // Plain-text share that includes this app's package name, offered through the
                // system chooser.
                Intent shareApp = new Intent(Intent.ACTION_SEND);
                shareApp.setType("text/plain");
                shareApp.putExtra(Intent.EXTRA_TEXT, "Check - Enjoy Desi Videos with \nhttps://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                startActivity(Intent.createChooser(shareApp, "share_using"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the push token through FirebaseInstanceId. If the token is null or empty, it starts
     * MyFirebaseInstanceIDService and schedules nothing. Otherwise, after a 2000 ms delay and only
     * if isOnline passes, it calls registerDevice with the token and ANDROID_ID. The status
     * argument is "1" or "0" depending on the ao check.
     */
    private void subscribeAndRegister()
    {
        com.google.firebase.messaging.a_2.a().a("news");
        Log.d("AndroidBash", "Subscribed");
        pushToken = FirebaseInstanceId.a().d();

        boolean regStatus = true;
        // Checks for null before the empty-string comparison, so a missing token cannot throw
        // here.
        if(pushToken == null || pushToken.equals(""))
        {
            startService(new Intent(this, MyFirebaseInstanceIDService.class));
            regStatus = false;
        }
        if(regStatus)
        {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Connectivity is checked when the delayed task runs, not when it is posted,
                    // so a connection lost within those 2000 ms skips registration.
                    if(isOnline())
                    {
                        Log.e("AndroidBash", "token : " + pushToken);
                        String android_id = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        Log.e("AndroidBash", "android_id : " + android_id);

                        if(ao.a(appContext).a())
                        {
                            registerDevice(pushToken, android_id, "1");
                        }
                        else
                        {
                            registerDevice(pushToken, android_id, "0");
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Hides AppHelper's shared loading dialog only if it exists and is showing, so calling it
     * twice does no harm.
     */
    private void dismissLoading()
    {
        if (AppHelper.loadingDialog != null && AppHelper.loadingDialog.isShowing()) {
            AppHelper.loadingDialog.dismiss();
        }
    }

    /**
     * Sets up the banner adView with a listener that makes it VISIBLE from the no-argument
     * callback and INVISIBLE from the int callback; INVISIBLE keeps its layout space. It then
     * creates interstitialAd with the ad unit id from resources.
     */
    private void initAds()
    {
        com.google.android.gms.ads.h.a(this, getResources().getString(R.string.app_id));
        adView = findViewById(R.id.adView);

        // A single request object shared by the banner and both grid click handlers.
        adRequest = new c_2.a_2().a();

        adView.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(int i) {
                super.a(i);
                adView.setVisibility(View.INVISIBLE);
            }
        });

        adView.a(adRequest);

        interstitialAd = new com.google.android.gms.ads.g(MainActivity.this);
        interstitialAd.a(getResources().getString(R.string.interstitial_ad_unit_id));
    }

    /**
     * Returns true whenever an active network entry exists, even if that network is not yet
     * connected. It returns false only when there is none.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }
}
