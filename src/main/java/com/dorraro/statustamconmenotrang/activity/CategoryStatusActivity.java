/*
 * Shows categories in a grid loaded from the server. onCreate reads the title and display mode
 * from the intent, sizes the grid from the screen width and calls loadCategories. The reply object
 * is turned back into JSON with Gson, its "data" field is decrypted through UrlSafeDecoder, and
 * the result refills the categories list and StatusApplication.fontList. Network and parsing
 * errors both show a dialog that either retries or closes the activity.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.ApiConfig;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.ResourceXorDecoder;
import com.dorraro.statustamconmenotrang.Utils.StatusApplication;
import com.dorraro.statustamconmenotrang.Utils.UrlSafeDecoder;
import com.dorraro.statustamconmenotrang.adapter.CategoryAdapter;
import com.dorraro.statustamconmenotrang.model.CategoryItem;
import com.dorraro.statustamconmenotrang.network.RemoteServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoryStatusActivity extends ToolbarActivity {
    private RecyclerView categoryRecycler;

    private LinearLayoutManager layoutManager;
    private CategoryAdapter categoryAdapter;

    /**
     * The adapter holds this same list instance, so it is only cleared and refilled and never
     * replaced, which lets notifyDataSetChanged show the new contents.
     */
    List<CategoryItem> categories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        String title = getIntent().getStringExtra("TITLE");

        // MODE_LIST is used when the extra is absent, and the value is passed straight to
        // CategoryAdapter.
        int type = getIntent().getIntExtra("TYPE", CategoryAdapter.MODE_LIST);

        setToolbarTitle(title);


        categoryRecycler = (RecyclerView) findViewById(R.id.categoriRecycler);
        categoryRecycler.setHasFixedSize(true);


        int screenWidth = FileStorage.getScreenWidth(this);
        float dpScreenWidth = FileStorage.scaleToDensity(screenWidth, this);
        // Widths under 360 dp are raised to 360 so the grid never drops below two columns.
        if (dpScreenWidth < 360f)
            dpScreenWidth = 360f;

        // The integer cast truncates the column count. 360 or 411 dp give 2 columns and 720 dp
        // gives 4.
        int spanCount = (int) (dpScreenWidth / 160);

        layoutManager = new GridLayoutManager(this, spanCount);


        categoryRecycler.setLayoutManager(layoutManager);

        categories = new ArrayList<>();

        categoryAdapter = new CategoryAdapter(this, categories, type);

        categoryRecycler.setAdapter(categoryAdapter);

        loadCategories();

    }

    private void loadCategories() {

        showLoading("Vui lòng chờ...");


        // Requests w24Path with appKey, getAction and the package name, and the reply arrives in
        // one of the two callbacks below.
        RemoteServiceFactory.getService(
                true).getData(ApiConfig.w24Path,
                ApiConfig.appKey,
                ApiConfig.getAction, getPackageName(),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {


                        // Gson re-serialises the already-parsed reply object so that extractData
                        // can read it as JSON text.
                        String json = new Gson().toJson(o);

                        // The list is cleared before parsing, so a failed parse leaves the grid
                        // empty once the finally block refreshes it.
                        categories.clear();

                        try {


                            String result = UrlSafeDecoder.decode(ResourceXorDecoder.extractData(json));

                            JSONObject data = new JSONObject(result);
                            JSONArray list_cat = data.optJSONArray("list_cat");
                            // A missing "list_cat" array makes optJSONArray return null, and
                            // length() then throws a NullPointerException, which the catch block
                            // handles by showing the error dialog.
                            for (int i = 0; i < list_cat.length(); i++) {
                                CategoryItem item = new CategoryItem();
                                item.setId(list_cat.getJSONObject(i).optString("cat_id"));
                                item.setName(list_cat.getJSONObject(i).optString("title"));
                                item.setImage(list_cat.getJSONObject(i).optString("bg_cat"));
                                categories.add(item);
                            }

                            JSONArray font = data.optJSONArray("font");
                            // fontList is cleared only after the categories have parsed. If "font"
                            // is missing, the fonts end up empty while the categories still show
                            // behind the error dialog.
                            StatusApplication.fontList.clear();
                            for (int i = 0; i < font.length(); i++) {
                                StatusApplication.fontList.add(font.optString(i));
                            }


                        } catch (Exception e) {
                            showErrorDialog();
                            return;
                        } finally {
                            // The finally block also runs after the return in catch, so the
                            // adapter is refreshed and the spinner hidden on both success and
                            // failure.
                            categoryAdapter.notifyDataSetChanged();
                            hideLoading();
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // The spinner is hidden before the dialog so that the two are never shown
                        // together.
                        hideLoading();

                        showErrorDialog();


                    }
                });

    }

    /**
     * "Thử lại" calls loadCategories again, which shows the spinner anew, and "Đóng" finishes the
     * activity.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Lỗi")
                .setMessage("Kiểm tra lại kết nối mạng...")
                .setPositiveButton("Thử lại", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadCategories();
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
