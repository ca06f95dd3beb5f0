/*
 * Builds the tabbed video library from two sources: video folders bundled in assets, which are
 * copied into app storage, and the groups in live_list.json. Recommend comes first and mixes the
 * bundled videos with the JSON group named Recommend, all shuffled together. Every other JSON
 * group becomes its own shuffled tab in file order. A JSON item points at its local file when one
 * exists and at a relative path otherwise. Afterwards a saved background-video path is read, with
 * a default, and the pager, tabs and back button are wired up.
 */
package com.obneren.colorphone_callflash_colorscreen_application.activity;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.live.listener.LiveMainCloseListener;
import app.livelist.LiveItem;
import app.livelist.LivePagerAdapter;
import app.billing.AssetCopier;

import com.google.android.material.tabs.TabLayout;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMainActivity extends AppCompatActivity implements LivePagerAdapter.ActivityRef {

    public ImageView backButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;


    /**
     * These are the tab titles in display order; each is a key of categoryVideos, and
     * LivePagerAdapter receives the two together.
     */
    public List<String> categoryNames;
    public Map<String, List<LiveItem>> categoryVideos;
    public List<LiveItem> recommendVideos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_main);

        tabLayout = findViewById(R.id.live_Team_tabLayout);
        viewPager = findViewById(R.id.live_viewPaper);
        backButton = findViewById(R.id.live_back);

        categoryNames = new ArrayList<>();
        categoryVideos = new HashMap<>();
        recommendVideos = new ArrayList<>();

        //复制assets数据到应用内存 第一次初始化 获取名字路径
        String targetDir = getFilesDir() + "/.colorscreen/" + "video";
        AssetManager assetManager = this.getAssets();
        String[] files = null;
        try {
            // Every name listed under the video asset folder becomes one item, and copyAssets gets
            // the same folder and targetDir, under which the item paths below are built.
            files = assetManager.list("video");
            new AssetCopier().copyAssets(this, "video", targetDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取assets下的所有文件名，即videoName
        for(int j=0; j < files.length; j++){
            String videoName = files[j];
            if(files[j].equals("")){
                continue;
            }
            LiveItem video = new LiveItem();
            video.title = videoName;
            video.type = 0;
            video.isOwned =true;
            // Each folder gives a video and a thumbnail named after it, e.g. folder fire gives
            // filesDir/.colorscreen/video/fire/fire.mp4 and fire.jpg; these items are owned and
            // have type 0.
            video.path = targetDir + "/" + videoName +"/"+videoName+".mp4";

            video.iconUrl = targetDir + "/" + videoName +"/"+videoName+".jpg";
            recommendVideos.add(video);
        }

        // 解析JSON文件
        categoryNames.add("Recommend");
        // The map holds this very list, so JSON items added to recommendVideos later still appear
        // in this tab.
        categoryVideos.put("Recommend", recommendVideos);

        try {
            // The whole file is read into one string; readLine drops the line breaks, which JSON
            // parsing does not need.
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
                // The expected shape is a data array of groups, each with groupname and a
                // groupdata array of items holding name, icon, pro and, for Recommend, team. A
                // missing key throws and ends parsing, and groups already added are kept.
                JSONObject groupObj = jsonArray.getJSONObject(i);
                String groupName = groupObj.getString("groupname");
                JSONArray videosJsonArray = groupObj.getJSONArray("groupdata");


                // Recommend items carry their own team, which is used as subtitle and path folder,
                // and they join the bundled videos instead of forming a new tab.
                if(groupName.equals("Recommend")){
                    for(int j=0; j < videosJsonArray.length(); j++){
                        LiveItem video = new LiveItem();
                        // Both branches build the item identically, so purchasesUpdated does not
                        // change the result here.
                        if(AppApplication.purchasesUpdated == true) {
                            JSONObject itemObj = videosJsonArray.getJSONObject(j);
                            String itemName = itemObj.getString("name");
                            String itemIcon = itemObj.getString("icon");
                            int itemPro = itemObj.getInt("pro");
                            String teamName = itemObj.getString("team");

                            video.subtitle = teamName;
                            video.type = itemPro;
                            video.title = itemName;

                            video.iconUrl = itemIcon;
                            targetDir = getFilesDir() + "/.colorscreen/";
                            // The absolute location is checked first, e.g. team Blue and item Wave
                            // give filesDir/.colorscreen/Blue/Wave/Wave.mp4. If isDownloaded() is
                            // false, the path becomes the relative Blue/Wave/Wave.mp4 and the item
                            // is not owned. Reassigning targetDir no longer affects the asset
                            // items built above.
                            video.path = targetDir + teamName + "/" + itemName + "/" + itemName + ".mp4";
                        if(!video.isDownloaded()) {
                            video.isOwned = false;
                            video.path = teamName + "/" + itemName + "/" + itemName + ".mp4";
                        }else{
                            video.isOwned = true;
                        }

                            recommendVideos.add(video);
                            // The whole list, bundled items included, is reshuffled after each
                            // addition, so the final order mixes both sources at random.
                            Collections.shuffle(recommendVideos);
                        }else{
                            JSONObject itemObj = videosJsonArray.getJSONObject(j);
                            String itemName = itemObj.getString("name");
                            String itemIcon = itemObj.getString("icon");
                            int itemPro = itemObj.getInt("pro");
                            String teamName = itemObj.getString("team");

                            video.subtitle = teamName;
                            video.type = itemPro;
                            video.title = itemName;

                            video.iconUrl = itemIcon;
                            targetDir = getFilesDir() + "/.colorscreen/";
                            video.path = targetDir + teamName + "/" + itemName + "/" + itemName + ".mp4";
                            if (!video.isDownloaded()) {
                                video.isOwned = false;
                                video.path = teamName + "/" + itemName + "/" + itemName + ".mp4";
                            } else {
                                video.isOwned = true;
                            }

                            recommendVideos.add(video);
                            Collections.shuffle(recommendVideos);
                        }
                    }
                }
                else{

                    List<LiveItem> videos = new ArrayList<>();

                    for(int j=0; j < videosJsonArray.length(); j++){
                        LiveItem video = new LiveItem();
                        if(AppApplication.purchasesUpdated == true) {
                            JSONObject itemObj = videosJsonArray.getJSONObject(j);
                            String itemName = itemObj.getString("name");
                            String itemIcon = itemObj.getString("icon");
                            int itemPro = itemObj.getInt("pro");

                            // Other groups use their groupname as both subtitle and path folder,
                            // in the same absolute-then-relative scheme.
                            video.subtitle = groupName;
                            video.type = itemPro;
                            video.title = itemName;

                            video.iconUrl = itemIcon;
                            targetDir = getFilesDir() + "/.colorscreen/";
                            video.path = targetDir + groupName + "/" + itemName + "/" + itemName + ".mp4";
                        if(!video.isDownloaded()) {
                            video.isOwned = false;
                            video.path = groupName + "/" + itemName + "/" + itemName + ".mp4";
                        }else{
                            video.isOwned = true;
                        }

                            videos.add(video);
                        }else{
                            JSONObject itemObj = videosJsonArray.getJSONObject(j);
                            String itemName = itemObj.getString("name");
                            String itemIcon = itemObj.getString("icon");
                            int itemPro = itemObj.getInt("pro");

                            video.subtitle = groupName;
                            video.type = itemPro;
                            video.title = itemName;

                            video.iconUrl = itemIcon;
                            targetDir = getFilesDir() + "/.colorscreen/";
                            video.path = targetDir + groupName + "/" + itemName + "/" + itemName + ".mp4";
                            if (!video.isDownloaded()) {
                                video.isOwned = false;
                                video.path = groupName + "/" + itemName + "/" + itemName + ".mp4";
                            } else {
                                video.isOwned = true;
                            }

                            videos.add(video);
                        }
                    }

                    // Each group is shuffled once, after all of its items are built.
                    Collections.shuffle(videos);

                    // A repeated groupname adds another tab title while put replaces the earlier
                    // list, so both titles map to the last list.
                    categoryNames.add(groupName);
                    categoryVideos.put(groupName, videos);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // If no background-video path is stored, or it is empty, the path of the first
            // Recommend item is used, which is random because of the shuffles. An empty Recommend
            // list makes get(0) throw; the exception is caught and bgVideoPath stays as read.
            SharedPreferences preferences = getSharedPreferences("bgVideo_path", MODE_PRIVATE);
            MainActivity.bgVideoPath = preferences.getString("bgVideo_path",null);
            if(MainActivity.bgVideoPath == null){
                MainActivity.bgVideoPath = recommendVideos.get(0).path;
            }else if(MainActivity.bgVideoPath.equals("")){
                MainActivity.bgVideoPath = recommendVideos.get(0).path;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Up to 12 pages on each side of the current one are kept alive instead of being
        // recreated.
        viewPager.setOffscreenPageLimit(12);
        LivePagerAdapter pagerAdapter = new LivePagerAdapter(categoryNames, categoryVideos);
        // The adapter gets this activity through its public activity field, typed as ActivityRef.
        pagerAdapter.activity = this;
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        backButton.setOnClickListener(new LiveMainCloseListener(this));

    }

}
