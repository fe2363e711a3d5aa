/*
 * Shows a grid of template images for one category, whose name and id arrive as the "NAME" and
 * "ID" intent extras. loadStatuses asks the remote service for the category's data and runs the
 * response through two decoders. It then reads image names from the JSON and fills the shared
 * statuses list that the adapter draws. Tapping an item opens it in FinishActivity, first
 * downloading it to the download directory unless a file with the same derived name is already
 * there. A failed load ends in a dialog whose positive button calls loadStatuses again and whose
 * negative button finishes the activity.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.ApiConfig;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.ResourceXorDecoder;
import com.dorraro.statustamconmenotrang.Utils.UrlSafeDecoder;
import com.dorraro.statustamconmenotrang.adapter.MyStatusAdapter;
import com.dorraro.statustamconmenotrang.model.MyStatusItem;
import com.dorraro.statustamconmenotrang.network.FileDownloadTask;
import com.dorraro.statustamconmenotrang.network.RemoteServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListStatusFixActivity extends ToolbarActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MyStatusAdapter adapter;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced, and the adapter must be notified after each change.
     */
    List<MyStatusItem> statuses;
    String statusName, statusId;
    /**
     * Set when decoding or parsing the response throws, and reset at the start of each load so
     * that a retry starts clean.
     */
    boolean networkError = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download directory must exist before any tap can save a file into it.
        FileStorage.createDirectory(FileStorage.downloadDir);

        setContentView(R.layout.activity_list_status);
        statusName = getIntent().getStringExtra("NAME");
        statusId = getIntent().getStringExtra("ID");

        setToolbarTitle(statusName);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        // Columns are the screen width divided by 160, with the width first raised to at least
        // 360, so there are never fewer than two: a width of 320 becomes 360 and gives 2 columns,
        // and 800 gives 5.
        int width = (int) FileStorage.getScreenWidth(FileStorage.getDisplay(this), this);
        if (width < 360) width = 360;
        int numberOfColumns = width / 160;
        layoutManager = new GridLayoutManager(this, numberOfColumns);

        recyclerView.setLayoutManager(layoutManager);
        statuses = new ArrayList<>();
        adapter = new MyStatusAdapter(this, statuses, new MyStatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Open the cached file, or download it first
                String path = FileStorage.downloadDir + File.separator + FileStorage.getFileName(statuses.get(position).getUrl());
                // The cache check builds the path the same way openStatusFile does, so a file
                // downloaded here is found there afterwards.
                if (new File(path).exists()) {
                    openStatusFile(position);
                } else {
                    // On success the file now sits at the expected path and is opened; on failure
                    // only a toast is shown and nothing else changes.
                    new FileDownloadTask(ListStatusFixActivity.this, new FileDownloadTask.DownloadListener() {
                        @Override
                        public void onDownloadSucceeded() {
                            openStatusFile(position);
                        }

                        @Override
                        public void onDownloadFailed() {
                            Toast.makeText(ListStatusFixActivity.this, "Download lỗi", Toast.LENGTH_SHORT).show();
                        }
                    }, statuses.get(position).getUrl()).execute(statuses.get(position).getUrl());
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadStatuses();

    }

    /**
     * Builds the local path from the item's full URL, as the click handler does, and passes it as
     * "FILE_NAME"; it does not check that the file exists.
     */
    private void openStatusFile(int position) {
        String path = FileStorage.downloadDir + File.separator + FileStorage.getFileName(statuses.get(position).getUrl());
        Intent intent = new Intent(this, FinishActivity.class);
        intent.putExtra("FILE_NAME", path);
        startActivity(intent);
    }

    /**
     * Each call clears the error flag and shows a loading indicator, which both callbacks hide.
     */
    private void loadStatuses() {
        showLoading("Vui lòng chờ...");
        networkError = false;
        RemoteServiceFactory.getService(true).getDataStatus(ApiConfig.w24Path, ApiConfig.appKey, ApiConfig.statusAction, statusId, getPackageName(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The callback receives an untyped object, so it is serialised back to JSON text
                // before decoding.
                String encodedData = new Gson().toJson(o);
                statuses.clear();
                try {
                    // The two decoding steps run in this order to produce JSON text; any exception
                    // from them or from the parsing below falls to the catch.
                    String decodedData = ResourceXorDecoder.extractData(encodedData);
                    decodedData = UrlSafeDecoder.decode(decodedData);
                    String thumbNailPrefix, statusPrefix;

                    JSONObject jsonObject = new JSONObject(decodedData);
                    // Expected shape: img.status_fix holding the fix_thumb and bg_full prefixes
                    // and a list_img array of names. If an object or the array is missing, a later
                    // call throws, and that is caught as an error.
                    jsonObject = jsonObject.optJSONObject("img");
                    jsonObject = jsonObject.optJSONObject("status_fix");
                    thumbNailPrefix = jsonObject.optString("fix_thumb");
                    statusPrefix = jsonObject.optString("bg_full");
                    JSONArray data = jsonObject.optJSONArray("list_img");
                    for (int i = 0; i < data.length(); i++) {
                        MyStatusItem item = new MyStatusItem();
                        // Each name yields two addresses, thumbnail prefix plus name for the grid
                        // image and full prefix plus name for the file to open. For example,
                        // prefixes "t/" and "f/" with name "a.jpg" give path "t/a.jpg" and url
                        // "f/a.jpg".
                        item.setPath(thumbNailPrefix + data.getString(i));
                        item.setUrl(statusPrefix + data.getString(i));
                        statuses.add(item);
                    }
                } catch (Exception e) {
                    networkError = true;
                } finally {
                    // The list was cleared and maybe partly filled, so the adapter hears of it
                    // whether or not the parse succeeded.
                    adapter.notifyDataSetChanged();
                    hideLoading();
                    // An empty list takes precedence over the error flag, so a failure before any
                    // item was added shows the empty-list message. The connection message appears
                    // only when some items were added before the failure.
                    if (statuses.isEmpty()) {
                        showErrorDialog("Chúng tôi đang cập nhật. Bạn vui lòng trở lại sau");
                    } else if (networkError) {
                        showErrorDialog("Kiểm tra lại kết nối mạng");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport failures leave the list as it was and go straight to the retry dialog.
                hideLoading();
                showErrorDialog("Kiểm tra lại kết nối mạng");
            }
        });
    }

    /**
     * The positive button reloads through loadStatuses and the negative one closes the activity;
     * each failed reload opens a new dialog.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Lỗi")
                .setMessage(message)
                .setPositiveButton("Thử lại", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadStatuses();
                    }
                })
                .setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
