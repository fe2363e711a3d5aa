/*
 * Gallery of saved statuses, built from the status directory: every file whose name does not
 * contain temp becomes a grid item whose path and url are both its absolute path. Tapping an item
 * opens it in FinishActivity with request code 999. A RESULT_OK reply reloads the list from disk,
 * so changes made there appear on return.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.adapter.MyStatusAdapter;
import com.dorraro.statustamconmenotrang.model.MyStatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import icrarystatys.ads.util.AdsHelper;

public class MyStatusActivity extends ToolbarActivity {

    /**
     * The raw directory listing, rebuilt by each loadFiles call; statuses holds the filtered items
     * that the adapter shows.
     */
    ArrayList<File> files = new ArrayList<>();
    List<MyStatusItem> statuses;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MyStatusAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_status);

        setToolbarTitle("Status của tôi");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        int width = (int) FileStorage.getScreenWidth(FileStorage.getDisplay(this), this);
        // Same column rule as the template list: at least two columns, and one per 160 units of
        // width.
        if (width < 360) width = 360;

        int numberOfColumns = width / 160;
        layoutManager = new GridLayoutManager(this, numberOfColumns);

        recyclerView.setLayoutManager(layoutManager);
        statuses = new ArrayList<>();
        adapter = new MyStatusAdapter(this, statuses, new MyStatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                openStatus(position);
            }
        });
        recyclerView.setAdapter(adapter);
        // The directory is created before the first listing reads it.
        FileStorage.createDirectory(FileStorage.statusDir);
        loadFiles();

        AdsHelper.requestInterstitial(this, getString(R.string.facebook_interstitial_id));
    }

    private void openStatus(int position) {
        Intent intent = new Intent(this, FinishActivity.class);
        intent.putExtra("FILE_NAME", statuses.get(position).getUrl());
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999 && resultCode == RESULT_OK) {
            loadFiles();
        }
    }

    private void loadFiles() {
        File directory = new File(FileStorage.statusDir);
        // Items keep the order that listFiles returns, since no sort is applied.
        File[] list = directory.listFiles();
        files.clear();
        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            files.add(file);
        }
        // Both lists are cleared before refilling, so a reload does not duplicate items.
        statuses.clear();


        for(File file : files) {
            addStatusFile(file);
        }

        adapter.notifyDataSetChanged();
    }

    private void addStatusFile(File file) {
        // Skip the temporary render file
        if (file.getName().contains("temp")) return;
        MyStatusItem item = new MyStatusItem();
        item.setUrl(file.getAbsolutePath());
        item.setPath(file.getAbsolutePath());
        statuses.add(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
