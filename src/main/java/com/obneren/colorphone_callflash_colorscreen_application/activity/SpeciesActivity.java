/*
 * Lists the videos of one group, named by the team intent extra, in a two-column grid and routes
 * item actions elsewhere. onCreate reads live_list.json and keeps only items from groups whose
 * groupname equals that extra. Each item points at its copy under app storage when present and at
 * a relative path otherwise, and the list is shuffled and bound to a LiveItemAdapter. A selected
 * item opens PreviewActivity, a download request opens DownloadDialog, and a locked item opens
 * ProDialog.
 */
package com.obneren.colorphone_callflash_colorscreen_application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DownloadDialog;
import app.dialog.ProDialog;
import app.live.listener.SpeciesCloseListener;
import app.livelist.LiveItem;
import app.livelist.LiveItemAdapter;

import com.google.android.gms.ads.AdRequest;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeciesActivity extends AppCompatActivity implements LiveItemAdapter.LiveItemListener {

    public String teamName;
    public List<LiveItem> videos;

    /**
     * This list holds the single adapter, and DownloadDialog receives the list rather than the
     * adapter itself.
     */
    public List<LiveItemAdapter> adapters;
    public LiveItemAdapter adapter;
    public static final int DEFAULT_POSITION = 0;
    public TextView titleView;
    public ImageView backButton;
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_species);

        recyclerView = findViewById(R.id.team_recyclerView);
        backButton = findViewById(R.id.team_live_back);
        titleView = findViewById(R.id.species_title);



        if(!AppApplication.purchasesUpdated){
            AdRequest adRequest = new AdRequest.Builder().build();
        }


        Intent intent = getIntent();

        // If the extra is missing, teamName is null, no groupname equals it, and the grid stays
        // empty under an empty title.
        teamName = intent.getStringExtra("team");
        videos = new ArrayList<>();


        // 解析JSON文件

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("live_list.json"), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            inputStreamReader.close();

            // Parse JSON
            JSONObject jsonObj = new JSONObject(stringBuilder.toString());
            // Get Array from JSON
            JSONArray jsonArray = jsonObj.getJSONArray("data");

            // Loop through each group data
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupObj = jsonArray.getJSONObject(i);
                String groupName = groupObj.getString("groupname");
                JSONArray videosJsonArray = groupObj.getJSONArray("groupdata");
                // Every group with a matching name contributes, so repeated group entries end up
                // merged into one list.
                if(groupName.equals(teamName)){
                    for(int j=0; j < videosJsonArray.length(); j++){
                        LiveItem video = new LiveItem();
                        JSONObject itemObj = videosJsonArray.getJSONObject(j);
                        String itemName = itemObj.getString("name");
                        String itemIcon = itemObj.getString("icon");
                        int itemPro = itemObj.getInt("pro");

                        video.type = itemPro;
                        video.title = itemName;
                        video.iconUrl = itemIcon;
                        String targetDir = getFilesDir() + "/.colorscreen/";
                        // For example, team Blue and item Wave give
                        // filesDir/.colorscreen/Blue/Wave/Wave.mp4 when isDownloaded() is true and
                        // the item is owned, else the relative Blue/Wave/Wave.mp4 and not owned.
                        // The subtitle is not set here.
                        video.path = targetDir + teamName + "/" + itemName + "/" + itemName + ".mp4";
                        if(!video.isDownloaded()) {
                            video.isOwned = false;
                            video.path = teamName + "/" + itemName + "/" + itemName + ".mp4";
                        }else{
                            video.isOwned = true;
                        }
                        videos.add(video);
                    }

                }

            }

        } catch (Exception e) {
            // A read or parse failure keeps the items added before it, and the screen is still
            // built.
            e.printStackTrace();
        }

        // The list is shuffled once per onCreate, so the order differs between visits.
        Collections.shuffle(videos);

        titleView.setText(teamName);

        adapter = new LiveItemAdapter(videos, this);
        // The listener field points at this activity, so the events the adapter raises are handled
        // by the overrides below.
        adapter.listener = this;
        adapters = new ArrayList<>();
        adapters.add(adapter);

        GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new SpeciesCloseListener(this));

    }

    @Override
    public void onItemSelected(LiveItem item) {
        Intent intent = new Intent(this, PreviewActivity.class);
        // The path passed on is absolute for a downloaded item and relative otherwise.
        intent.putExtra("path", item.path);
        startActivity(intent);
    }

    @Override
    public void onItemDownload(LiveItem item, int position) {

        if(item.path != null) {
            // The team is written into the subtitle only here, just before the item goes to
            // DownloadDialog with this screen's adapters and the item's position.
            item.subtitle = teamName;
        }

        DownloadDialog downloadDialog = new DownloadDialog(this, 1, item, adapters, position);
        downloadDialog.show();
    }

    @Override
    public void onItemLocked(LiveItem item, int position){
        ProDialog proDialog = new ProDialog(this, true);
        proDialog.show();
    }


}
