/*
 * Shows the video currently stored in VideoPreferences, not anything carried by the starting
 * Intent, so the selection must be written there before this activity starts; unset fields read
 * back as empty strings, and an empty thumbnail URL yields a null image. The play button opens a
 * YouTube watch address built from the stored video id.
 */
package com.bellador.bhojpuri.hot.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SingleVideoDetailsActivity extends android.support.v7.app.c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video_details);

        final VideoPreferences storage = new VideoPreferences(this);
        g().a(storage.getTitle());
        ((TextView) findViewById(R.id.txt_title)).setText(storage.getTitle());
        ((TextView) findViewById(R.id.txt_description)).setText(storage.getDescription());
        ((ImageView) findViewById(R.id.img_thumbnail)).setImageBitmap(AppHelper.loadBitmap(storage.getThumbnail()));

        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + storage.getVideoId())));
            }
        });
    }
}
