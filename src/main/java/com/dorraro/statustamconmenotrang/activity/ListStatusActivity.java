/*
 * Lists the status texts of one category, whose id comes from the "ID" extra. loadStatuses decodes
 * the reply the same way as the category screen (Gson back to JSON, the "data" field, then
 * UrlSafeDecoder). It keeps the "bg" object under "img" as JSON text and fills the shared list
 * with the "txt" strings. Tapping an item opens MainCreateStatusActivity with that status text and
 * the background JSON.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.ApiConfig;
import com.dorraro.statustamconmenotrang.Utils.ResourceXorDecoder;
import com.dorraro.statustamconmenotrang.Utils.UrlSafeDecoder;
import com.dorraro.statustamconmenotrang.adapter.StatusAdapter;
import com.dorraro.statustamconmenotrang.model.StatusItem;
import com.dorraro.statustamconmenotrang.network.RemoteServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListStatusActivity extends ToolbarActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StatusAdapter adapter;
    List<StatusItem> statusList;

    String categoryId;
    /**
     * Holds the raw JSON text of img.bg, set during parsing and passed unparsed to the editor. It
     * stays null until a reply has parsed that far.
     */
    String backgroundJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_status);

        categoryId = getIntent().getStringExtra("ID");
        String title = getIntent().getStringExtra("NAME");

        setToolbarTitle(title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        statusList = new ArrayList<>();

        // The adapter reports a position, which openStatusEditor uses as an index into statusList.
        adapter = new StatusAdapter(this, statusList, new StatusAdapter.OnStatusClickListener() {
            @Override
            public void onStatusClick(int position) {
                openStatusEditor(position);
            }
        });

        recyclerView.setAdapter(adapter);


        loadStatuses();

    }

    private void openStatusEditor(int position) {

        Intent intent = new Intent(this, MainCreateStatusActivity.class);


        Bundle bundle = new Bundle();
        // The position is valid only because the adapter shows this same list instance.
        bundle.putString("STATUS", statusList.get(position).getText());
        bundle.putString("BACKGROUND", backgroundJson);

        intent.putExtras(bundle);


        startActivity(intent);
    }


    private void loadStatuses() {

        showLoading("Vui lòng chờ...");


        // Requests w24Path with appKey, statusAction, the category id and the package name.
        RemoteServiceFactory.getService(
                true).getDataStatus(ApiConfig.w24Path, ApiConfig.appKey,
                ApiConfig.statusAction,
                categoryId, getPackageName(),
                new Callback<Object>() {

                    @Override
                    public void success(Object o, Response response) {

                        String json = new Gson().toJson(o);

                        // The list is cleared before parsing, so a failed parse leaves an empty
                        // list once the finally block refreshes it.
                        statusList.clear();

                        try {


                            String result = UrlSafeDecoder.decode(ResourceXorDecoder.extractData(json));

                            JSONObject data = new JSONObject(result);
                            // If "img" or "bg" is missing, optJSONObject returns null and the
                            // chained call throws a NullPointerException, which leads to the error
                            // dialog.
                            backgroundJson = data.optJSONObject("img").optJSONObject("bg").toString();

                            JSONArray list_cat = data.optJSONArray("txt");
                            for (int i = 0; i < list_cat.length(); i++) {
                                StatusItem item = new StatusItem();
                                item.setText(list_cat.getString(i));

                                statusList.add(item);
                            }


                        } catch (Exception e) {
                            showErrorDialog();
                            return;
                        } finally {
                            // The finally block also runs after the return in catch, so the
                            // spinner is always hidden and the list refreshed.
                            adapter.notifyDataSetChanged();
                            hideLoading();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        hideLoading();

                        showErrorDialog();


                    }
                });


    }


    /**
     * "Thử lại" calls loadStatuses again, and "Đóng" finishes the activity.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Lỗi")
                .setMessage("Kiểm tra lại kết nối mạng...")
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


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
