/*
 * Backs a grid of VideoItem entries: getView inflates a new app_list_items row on every call
 * without reusing convertView, downloads the item's image synchronously through
 * AppHelper.loadBitmap, shows its name, and opens its link with ACTION_VIEW on click; the tests
 * use it for the apps grid.
 */
package com.bellador.bhojpuri.hot.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ArrayList<VideoItem> apps;

    public AppListAdapter(Context context, ArrayList<VideoItem> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View customView = inflater.inflate(R.layout.app_list_items, parent, false);
        ImageView imgApp = customView.findViewById(R.id.img_app);
        TextView txtName = customView.findViewById(R.id.txt_app_name);

        imgApp.setImageBitmap(AppHelper.loadBitmap(apps.get(position).getImage()));
        txtName.setText(apps.get(position).getName());

        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured, so the link is read from the list at click time; if no
                // installed app handles the parsed link, startActivity throws
                // ActivityNotFoundException.
                Intent openApp = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink()));
                context.startActivity(openApp);
            }
        });
        return customView;
    }
}
