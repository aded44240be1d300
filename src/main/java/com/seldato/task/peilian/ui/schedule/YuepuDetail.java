/*
 * Shows one music book's name, author, publisher and cover above a list of its scores, all fetched
 * in one request keyed by MusicBookID. The ID goes into the fragment arguments, and afterCreate
 * reads it back from there. getData fills allItems, which MusicScoreAdapter holds, and its
 * callback stops early once the bound views have been cleared.
 */
package com.seldato.task.peilian.ui.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.bean.MusicBook;
import com.seldato.task.peilian.bean.MusicScore;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.ui.adapter.MusicScoreAdapter;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuepuDetail extends BaseFragment {

    @BindView(R.id.navi)
    NaviBar naviBar;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    MusicScoreAdapter adapter;
    @BindView(R.id.MusicBookName)
    TextView MusicBookName;

    @BindView(R.id.Author)
    TextView Author;
    @BindView(R.id.Publisher)
    TextView Publisher;
    @BindView(R.id.img)
    ImageView img;


    List<MusicScore> allItems = new ArrayList<MusicScore>();


    /**
     * Set through the constructor, kept in the arguments for a restored fragment, and sent as the
     * request's MusicBookID.
     */
    String MusicBookID;
    /**
     * Lets the system recreate the fragment; the ID then comes only from the saved arguments.
     */
    public YuepuDetail() {
    }

    public YuepuDetail(String MusicBookID) {
        this.MusicBookID = MusicBookID;
        Bundle args = new Bundle();
        args.putString("MusicBookID", MusicBookID);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_musicbookdetail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // getArguments() is null unless arguments were set, so this needs the one-argument
        // constructor or setArguments beforehand.
        MusicBookID = getArguments().getString("MusicBookID");

        naviBar.leftBar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().onBackPressed();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter keeps allItems itself; rows added later appear after notifyDataSetChanged.
        adapter = new MusicScoreAdapter(allItems);
        recyclerView.setAdapter(adapter);
        getData();
    }

    void getData() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("MusicBookID", MusicBookID);
        IonUtils.getJsonResult(context, NetWork.GetMusicScoreDetails, params, new JsonCallBack() {
            @Override
            public void onCompleted(String exption, JsonObject result) {
                // The views are gone once the fragment is destroyed.
                if (MusicBookName == null) {
                    return;
                }
                if (exption != null) {
                    handleError(exption);
                    return;
                }
                try {

                    LogUtil.elong("GetMusicScoreDetails->", result.toString());
                    Gson gson = new Gson();
                    // Data is read twice: whole, as the book for the header fields, and again for
                    // its MusicScoreList array.
                    MusicBook model = gson.fromJson(result.get("Data"), MusicBook.class);

                    MusicBookName.setText(model.MusicBookName);
                    Author.setText(model.Author);
                    Publisher.setText(model.Publisher);
                    Glide.with(getContext()).load(model.ImageFile).into(img);

                    JsonArray data = result.get("Data").getAsJsonObject().get("MusicScoreList").getAsJsonArray();
                    // Scores are appended without clearing, so each call adds to the list;
                    // afterCreate is the only caller.
                    for (JsonElement aData : data) {

                        MusicScore detail = gson.fromJson(aData, MusicScore.class);
                        allItems.add(detail);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any missing field or bad element ends here with a generic message; header
                    // fields already set stay set.
                    LogUtil.elong("Exception->", e.getMessage());
                    handleError("获取数据失败");
                }
            }
        });
    }
}
