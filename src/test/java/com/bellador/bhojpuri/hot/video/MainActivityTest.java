/*
 * Robolectric tests of MainActivity's flows over real HTTP. Each test starts a fresh Backend
 * server and points the JVM proxy at it, builds the activity, and waits for network replies by
 * idling the main looper repeatedly, then checks grids, toasts, dialogs, started intents and
 * stored preferences. AppHelper.loadingDialog and the VideoPreferences file carry state between
 * activities built within one test, and several tests rely on this. The backend's public fields
 * can be changed between requests because each handler reads them per request.
 */
package com.bellador.bhojpuri.hot.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        backend.useAsProxy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about ten seconds, and idles the main looper each
     * round so replies posted from background HTTP threads get delivered; it fails through
     * assertTrue if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    // A started MainActivity whose video page 0 and apps list have arrived.
    private static MainActivity started() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The apps grid is checked for an adapter rather than a count, because an empty apps list
        // still gets one, as appsGridLeavesOutInstalledAppsAndOpensTheLink relies on.
        waitFor(() -> count(grid(activity, R.id.list_comedy_1)) > 0 && grid(activity, R.id.list_all_apps).getAdapter() != null);
        return activity;
    }

    private static GridView grid(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static int count(GridView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private static View item(GridView grid, int position) {
        // Builds a fresh row with no convertView, so calling it again after a click reads the
        // current state rather than a stale view.
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Index 0 of the bottom navigation shows the main lists and index 1 the favorites, as the
     * tests below assert.
     */
    private static void tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
    }

    /**
     * Returns the drawable resource id the heart icon was created from, as recorded by
     * Robolectric's shadow.
     */
    private static int heart(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.img_favorite)).getDrawable()).getCreatedFromResId();
    }

    private static TextView noItems(MainActivity activity) {
        return activity.findViewById(R.id.txt_no_items);
    }

    @Test
    public void startLoadsPageZeroIntoTheMainGridAndHidesTheFailedBanner() throws Exception {
        MainActivity activity = started();
        GridView videos = grid(activity, R.id.list_comedy_1);
        assertEquals(Backend.PAGE_SIZE, count(videos));
        assertEquals("Holi Dance", ((TextView) item(videos, 0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(AppHelper.loadingDialog.isShowing());
        assertEquals("All Apps", activity.getTitle().toString());
        tab(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_main_lists).getVisibility());
        assertEquals("Desi Videos", activity.getTitle().toString());
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilAnEmptyOne() throws Exception {
        MainActivity activity = started();
        GridView videos = grid(activity, R.id.list_comedy_1);
        AbsListView.OnScrollListener scroll = shadowOf(videos).getOnScrollListener();
        // The arguments are firstVisible 0, visibleCount 4 and totalCount 4, so the last loaded
        // item is on screen; the event is sent twice before page 1 arrives, and waitFor then needs
        // the count to read 8.
        scroll.onScroll(videos, 0, 4, 4);
        scroll.onScroll(videos, 0, 4, 4);
        waitFor(() -> count(videos) == 8);
        // Page 1 holds videos 4 to 7, so position 4 is its first item.
        assertEquals("Festival Night", ((VideoEntry) videos.getAdapter().getItem(4)).getTitle());
        scroll.onScroll(videos, 0, 8, 8);
        // Page 2 has only two videos, so the data holds ten, and the server's next value for it is
        // empty because (2 + 1) * 4 = 12 >= 10.
        waitFor(() -> count(videos) == 10);
        Dialog pageTwoLoading = AppHelper.loadingDialog;
        // A scroll at the end after page 2 still starts one more request, for an empty page; a new
        // loading dialog appears and then closes.
        scroll.onScroll(videos, 0, 10, 10);
        waitFor(() -> AppHelper.loadingDialog != pageTwoLoading && !AppHelper.loadingDialog.isShowing());
        // After that empty page, a further scroll shows no dialog and appends nothing.
        scroll.onScroll(videos, 0, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, count(videos));
        assertFalse(AppHelper.loadingDialog.isShowing());
    }

    @Test
    public void heartTogglesAFavoriteThatOutlivesTheActivity() throws Exception {
        GridView videos = grid(started(), R.id.list_comedy_1);
        assertEquals(R.drawable.ic_favorite_white_24dp, heart(item(videos, 0)));
        item(videos, 0).findViewById(R.id.img_favorite).performClick();
        assertEquals("This Song is added to favorite list", ShadowToast.getTextOfLatestToast());
        // The row is rebuilt by item, so the red heart reflects state kept after the click rather
        // than the clicked view itself.
        assertEquals(R.drawable.ic_favorite_red, heart(item(videos, 0)));

        // A second activity against the same server must still show the favorite, which
        // VideoPreferences keeps in SharedPreferences.
        GridView again = grid(started(), R.id.list_comedy_1);
        assertEquals(R.drawable.ic_favorite_red, heart(item(again, 0)));
        item(again, 0).findViewById(R.id.img_favorite).performClick();
        assertEquals("This Song is removed from favorite list", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_white_24dp, heart(item(again, 0)));
    }

    @Test
    public void favoritesTabListsFavoritesAndItsHeartRemovesByPosition() throws Exception {
        MainActivity activity = started();
        GridView videos = grid(activity, R.id.list_comedy_1);
        GridView favorites = grid(activity, R.id.list_favorite_videos);
        tab(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_favorite_list).getVisibility());
        assertEquals("No Favorites Videos", noItems(activity).getText().toString());
        assertEquals(View.VISIBLE, noItems(activity).getVisibility());

        item(videos, 0).findViewById(R.id.img_favorite).performClick();
        item(videos, 1).findViewById(R.id.img_favorite).performClick();
        tab(activity, 1);
        assertEquals(View.GONE, noItems(activity).getVisibility());
        assertEquals(2, count(favorites));
        // Removal goes by position: the favorites are [Holi Dance, video 1], so clicking position
        // 1 leaves Holi Dance at position 0.
        item(favorites, 1).findViewById(R.id.img_favorite).performClick();
        tab(activity, 1);
        assertEquals(1, count(favorites));
        assertEquals("Holi Dance", ((TextView) item(favorites, 0).findViewById(R.id.txt_title)).getText().toString());
        item(favorites, 0).findViewById(R.id.img_favorite).performClick();
        assertEquals(View.VISIBLE, noItems(activity).getVisibility());
        // The no-argument VideoPreferences is enough here because getFavorites takes a Context; a
        // stored empty array gives size 0, not a null list.
        assertEquals(0, new VideoPreferences().getFavorites(activity).size());
    }

    @Test
    public void tappingAVideoOpensItsDetailsWhichPlayIt() throws Exception {
        MainActivity activity = started();
        GridView videos = grid(activity, R.id.list_comedy_1);
        // Position 1 with id 1; the loading dialog is shown synchronously and closed once the
        // looper runs queued work.
        videos.performItemClick(item(videos, 1), 1, 1);
        assertTrue(AppHelper.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppHelper.loadingDialog.isShowing());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleVideoDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries only the id, and the details screen reads its title and description
        // from VideoPreferences, so the checks below prove the selection was stored before
        // starting.
        assertEquals("1", open.getStringExtra("fetch_id"));

        SingleVideoDetailsActivity details = Robolectric.buildActivity(SingleVideoDetailsActivity.class, open).setup().get();
        assertEquals("Village Wedding", ((TextView) details.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Village Wedding in full.", ((TextView) details.findViewById(R.id.txt_description)).getText().toString());
        details.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid02", play.getDataString());

        item(videos, 2).findViewById(R.id.img_favorite).performClick();
        GridView favorites = grid(activity, R.id.list_favorite_videos);
        // Tapping a favorite also opens details and stores its title as the selection, here video
        // 2, Chhath Geet.
        favorites.performItemClick(item(favorites, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SingleVideoDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Chhath Geet", new VideoPreferences(activity).getTitle());
    }

    @Test
    public void appsGridLeavesOutInstalledAppsAndOpensTheLink() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.desi.radio";
        // Installed before the activity starts, so the apps list it loads already sees the
        // package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity activity = started();
        GridView apps = grid(activity, R.id.list_all_apps);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_grid_ads).getVisibility());
        // One app remains after the installed package is left out.
        assertEquals(1, count(apps));
        assertEquals("Desi Songs", ((TextView) item(apps, 0).findViewById(R.id.txt_app_name)).getText().toString());
        item(apps, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/desi.songs", open.getDataString());

        // The server's handler reads this field per request, so the next activity gets data null,
        // which the app shows as No More Applications.
        backend.apps = new JSONArray();
        MainActivity none = started();
        assertEquals("No More Applications", noItems(none).getText().toString());
        assertEquals(View.VISIBLE, noItems(none).getVisibility());
    }

    @Test
    public void menuRatesAndSharesThisPackage() throws Exception {
        MainActivity activity = started();
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.bellador.bhojpuri.hot.video", rate.getDataString());
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text only has to end with the package query; what comes before it is not
        // checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.bellador.bhojpuri.hot.video"));
    }

    @Test
    public void deviceRegistersTwoSecondsAfterStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's secure settings give the app this ANDROID_ID, which comes back as
        // deviceID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        started();
        // Registration is delayed, so none has arrived when started() returns.
        assertEquals(0, backend.registrations.size());
        // Advances the main looper's clock by two seconds without real waiting, which runs the
        // delayed step; the request itself then goes over the network, so waitFor is still needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> backend.registrations.size() == 1);
        Map<String, String> registration = backend.registrations.get(0);
        assertEquals("add", registration.get("tag"));
        assertEquals(FirebaseInstanceId.a().d(), registration.get("token"));
        assertEquals("device-42", registration.get("deviceID"));
        assertEquals("com.bellador.bhojpuri.hot.video", registration.get("package"));
        assertEquals("1", registration.get("status"));
    }

    @Test
    public void offlineStartWarnsInADialogThatOkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The warning dialog is already showing when setup returns, so no waiting is needed.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog warning = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Connection Error!!!", shadowOf(warning).getTitle().toString());
        // The button is found by position, as the second child of the content's first child, so a
        // change in the dialog layout breaks this lookup.
        Button ok = (Button) ((ViewGroup) ((ViewGroup) warning.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertFalse(warning.isShowing());
    }

    @Test
    public void backFinishesTheActivityWhenNoAdComes() throws Exception {
        MainActivity activity = started();
        activity.onBackPressed();
        // Back does not finish synchronously; the activity is finishing only after queued
        // main-looper work runs.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableBackendClosesTheLoadingDialogAndFavoritesStayRemovable() throws Exception {
        // Stored before the activity is built, so it is already in the favorites grid; its empty
        // thumbnail loads as a null image.
        new VideoPreferences().addFavorite(RuntimeEnvironment.getApplication(), new VideoEntry("1", "Holi Dance", "", "", "vid01"));
        backend.stop();
        // Port 1 on localhost normally refuses connections, so every request fails quickly instead
        // of reaching a server; backend.stop in @After clears these properties again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loading dialog must still close when the request fails.
        waitFor(() -> AppHelper.loadingDialog != null && !AppHelper.loadingDialog.isShowing());
        assertEquals(0, count(grid(activity, R.id.list_comedy_1)));
        item(grid(activity, R.id.list_favorite_videos), 0).findViewById(R.id.img_favorite).performClick();
        assertEquals(0, new VideoPreferences().getFavorites(activity).size());
    }
}
