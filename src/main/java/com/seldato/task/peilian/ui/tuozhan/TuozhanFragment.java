/*
 * Shows two lists, each filtered by a catalog the user picks from a tab strip: a horizontal list
 * of music world entries and a vertical list of parents classes. afterCreate wires the adapters
 * and starts both catalog requests. Each catalog response becomes an array of BaseData tabs and
 * builds a MagicIndicator navigator, then selects the first catalog and loads its list. A tab tap
 * stores the new catalog ID and reloads that list, and per-list request counters drop stale
 * answers. Item taps open WebHtmlActivity on a local page with the item's ID as a query string.
 */
package com.seldato.task.peilian.ui.tuozhan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.bean.BaseData;
import com.seldato.task.peilian.bean.MusicWorldData;
import com.seldato.task.peilian.bean.ParentsClassData;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.ui.adapter.HomeMWadapter;
import com.seldato.task.peilian.ui.adapter.ParentslistMWadapter;
import com.seldato.task.peilian.ui.home.JiaZhangeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class TuozhanFragment extends BaseFragment
{

    /**
     * Assigned by TuozhanFragment_ViewBinding. Indicator 1 holds the music world catalog tabs and
     * indicator 2 holds the parents class tabs.
     */
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator1;
    @BindView(R.id.magic_indicator2)
    MagicIndicator magicIndicator2;


    @BindView(R.id.muiscworldlist)
    RecyclerView muiscworldlistView;
    /**
     * getData1 clears this instance and appends to it, and never reassigns it. The item click
     * indexes into it by position, so it has to match the rows homeMWadapter shows.
     */
    List<MusicWorldData> muiscworldlist;
    HomeMWadapter homeMWadapter;

    @BindView(R.id.list)
    RecyclerView parentslistView;
    /**
     * Filled the same way by getData2 and indexed by position in the parents class item click.
     */
    List<ParentsClassData> parentslist;
    ParentslistMWadapter parentslistMWadapter;

    /**
     * These stay null until the matching catalog response arrives, which is why each navigator's
     * getCount checks for null. Tab index i reads entry i.
     */
    BaseData[] selectItems1;
    BaseData[] selectItems2;

    /**
     * Selected catalog IDs, sent as the CatalogID parameter. Each stays null until a catalog list
     * with at least one entry arrives, and getData1 or getData2 returns early while it is null.
     */
    String mwcatid;
    String pcid;
    /**
     * Each list counts its requests, so only the answer to the latest one fills it.
     */
    int musicWorldRequests;
    int parentsClassRequests;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tuozhan;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {


        // The lists and adapters must exist before getTypes1 and getTypes2 run, because those
        // callbacks end in getData1 and getData2, which clear the lists and notify the adapters.
        muiscworldlist = new ArrayList<MusicWorldData>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        muiscworldlistView.setLayoutManager(mLayoutManager);
        homeMWadapter = new HomeMWadapter(muiscworldlist);
        muiscworldlistView.setAdapter(homeMWadapter);

        parentslist = new ArrayList<ParentsClassData>();

        parentslistView.setLayoutManager(new LinearLayoutManager(context));
        parentslistMWadapter = new ParentslistMWadapter(parentslist);
        parentslistView.setAdapter(parentslistMWadapter);

        // The two catalog requests are independent and may complete in either order.
        getTypes1();
        getTypes2();

        homeMWadapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
            {
                // The base page URL and its query string travel as separate extras. For example,
                // an entry with MusicWorldID 7 gives urlParams "?MusicWorldID=7".
                Intent intent = new Intent(context, WebHtmlActivity.class);
                intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.musicworlddetail));
                intent.putExtra("urlParams", "?MusicWorldID=" + muiscworldlist.get(position).MusicWorldID);
                startActivity(intent);
            }
        });
        parentslistMWadapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
            {
                // position indexes parentslist, the same list the adapter displays.
                toYuepuDetail(parentslist.get(position).ParentsClassID);
            }
        });
    }


    /**
     * The page opens for the tapped class's ParentsClassID, not for the selected catalog.
     */
    public void toYuepuDetail(String parentsClassId)
    {
        Intent intent = new Intent(context, WebHtmlActivity.class);
        intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.parentdetail));
        // For example, an ID of 12 gives urlParams "?ParentsClassID=12" next to the parentdetail
        // page URL.
        intent.putExtra("urlParams", "?ParentsClassID=" + parentsClassId);
        startActivity(intent);
    }


    /**
     * Both "more" buttons reach this method through the debounced listeners set up in
     * TuozhanFragment_ViewBinding.
     */
    @OnClick({R.id.more1, R.id.more2})
    void clickbtn(View v)
    {
        switch (v.getId())
        {
            case R.id.more1:
            {
                // The music world "more" button goes through PLFragmentsActivity with path set to
                // "MusicWorldFragment". The parents class button opens its own activity directly.
                Intent intent = new Intent(context, PLFragmentsActivity.class);
                intent.putExtra("path", "MusicWorldFragment");
                startActivity(intent);
                break;
            }
            case R.id.more2:
            {

                startActivity(new Intent(context, JiaZhangeActivity.class));
                break;
            }
        }
    }


    // 加载异步任务

    void getTypes1()
    {


        // Requests the music world catalogs with no parameters. A non-null err goes to
        // handleError, and nothing else changes.
        IonUtils.getJsonResult(context, NetWork.ReadMusicWorldCatalogExpand, null, new JsonCallBack()
        {
            @Override
            public void onCompleted(String err, JsonObject result)
            {
                if (err != null)
                {
                    handleError(err);
                }
                else
                {
                    // Expects Data to be an array of objects that each carry a string CatalogName
                    // and a string CatalogID.
                    JsonArray catalogs = result.get("Data").getAsJsonArray();
                    selectItems1 = new BaseData[catalogs.size()];
                    for (int i = 0; i < catalogs.size(); i++)
                    {
                        BaseData temp = new BaseData();
                        temp.title = catalogs.get(i).getAsJsonObject().get("CatalogName").getAsString();
                        temp.id = catalogs.get(i).getAsJsonObject().get("CatalogID").getAsString();
                        selectItems1[i] = temp;
                    }
                    // The indicator is built only after selectItems1 is filled, because its
                    // adapter reads that array for the tab count and the titles.
                    setIndicator1();

                    // If there are zero catalogs, mwcatid stays null and the music world list
                    // remains empty, with no list request sent.
                    if (selectItems1.length > 0)
                    {
                        mwcatid = selectItems1[0].id;
                        getData1();
                    }
                }
            }

        });

    }

    /**
     * 设置音乐世界分类指示器
     */
    private void setIndicator1()
    {
        // Each call builds a new navigator, which replaces the previous one on magicIndicator1.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // 设置适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                return (selectItems1 == null ? 0 : selectItems1.length);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                ClipPagerTitleView v = new ClipPagerTitleView(context);
                // The navigator passes an index from 0 to getCount() minus 1, so it is always a
                // valid index into selectItems1.
                v.setText(selectItems1[index].title);
                v.setTextSize(35f);
                v.setTextColor(Color.parseColor("#716e6e"));
                v.setClipColor(Color.parseColor("#ffffff"));
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Nothing else in this class moves the indicator, so the tap drives it by
                        // hand. onPageSelected marks the tab, and onPageScrolled with a zero
                        // offset places the line under it.
                        magicIndicator1.onPageSelected(index);
                        magicIndicator1.onPageScrolled(index, 0, 0);

                        // Tapping the tab that is already selected also reloads the list, because
                        // the old ID is not compared with the new one.
                        mwcatid = selectItems1[index].id;
                        getData1();
                    }
                });
                return v;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {

                    // The line is drawn as a rounded pill behind the titles, 44dp minus 5dp on
                    // each side, which is 34dp tall. The ClipPagerTitleView text it covers turns
                    // to the white clip color.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    float indicatorHeight = UIUtil.dip2px(context, 44);
                    float padding = UIUtil.dip2px(context, 5);
                    // With 44dp and 5dp at density 3, this is 132 - 2*15 = 102px. The Y offset is
                    // 7.5px, which is 2.5dp.
                    indicator.setLineHeight(indicatorHeight - padding * 2);
                    indicator.setRoundRadius(40);
                    indicator.setYOffset(padding / 2);
                    indicator.setColors(Color.parseColor("#5DCB83"));
                return indicator;

            }
        });
        // 设置导航
        magicIndicator1.setNavigator(commonNavigator);
    }

    void getData1()
    {
        // Nothing loads before a catalog has been chosen.
        if(mwcatid == null)
            return;
        // The list is emptied before the request, and the callback of the latest request alone
        // appends to it. The list therefore holds only the latest response.
        muiscworldlist.clear();
        // Notifying right after clearing shows the empty list at once, so rows from the previous
        // catalog do not stay on screen while the request is pending.
        homeMWadapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<String, String>();
        map.put("CatalogID", mwcatid);
        // For example, tapping tab A and then tab B sends requests 1 and 2. If A's answer arrives
        // last, its request is 1 while the counter is 2, so it is ignored.
        final int request = ++musicWorldRequests;
        IonUtils.getJsonResult(context, NetWork.ReadMusicWorldExpand, map, new JsonCallBack()
        {
            @Override
            public void onCompleted(String err, JsonObject result)
            {
                // The check comes before the error branch, so a stale failure shows no error
                // either.
                if (request != musicWorldRequests)
                {
                    return;
                }
                if (err != null)
                {
                    handleError(err);
                }
                else
                {
                    try
                    {
                        // Unlike the catalog responses, Data here is an object, and its
                        // MusicWorldList array holds the entries. Gson maps each entry onto
                        // MusicWorldData.
                        JsonArray dataArray =
                                result.get("Data").getAsJsonObject().get("MusicWorldList").getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement item : dataArray)
                        {
                            MusicWorldData t = gson.fromJson(item, MusicWorldData.class);
                            muiscworldlist.add(t);
                        }
                        // One notification is sent after all entries are appended, not one per
                        // row.
                        homeMWadapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        // A response with the wrong shape shows what was read and an error.
                        LogUtil.elong("Exception->", e.getMessage());
                        homeMWadapter.notifyDataSetChanged();
                        handleError("获取数据失败");
                    }
                }
            }

        });

    }


    /**
     * Follows the same flow as getTypes1, but for the parents class catalogs. It fills
     * selectItems2, builds magicIndicator2 and loads the first catalog through pcid and getData2.
     */
    void getTypes2()
    {


        IonUtils.getJsonResult(context, NetWork.ReadParentsClassCatalogExpand, null, new JsonCallBack()
        {
            @Override
            public void onCompleted(String err, JsonObject result)
            {
                if (err != null)
                {
                    handleError(err);
                }
                else
                {
                    JsonArray catalogs = result.get("Data").getAsJsonArray();
                    selectItems2 = new BaseData[catalogs.size()];
                    for (int i = 0; i < catalogs.size(); i++)
                    {
                        BaseData temp = new BaseData();
                        temp.title = catalogs.get(i).getAsJsonObject().get("CatalogName").getAsString();
                        temp.id = catalogs.get(i).getAsJsonObject().get("CatalogID").getAsString();
                        selectItems2[i] = temp;
                    }
                    // selectItems2 must be filled before this call, because the navigator reads it
                    // for the count and the titles.
                    setIndicator2();

                    // An empty catalog array leaves pcid null and the parents class list empty.
                    if (selectItems2.length > 0)
                    {
                        pcid = selectItems2[0].id;
                        getData2();
                    }
                }
            }

        });

    }

    /**
     * 设置家长课堂分类指示器
     */
    private void setIndicator2()
    {
        // Mirrors setIndicator1 but reads selectItems2 and drives magicIndicator2, replacing any
        // earlier navigator on it.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // 设置适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                return (selectItems2 == null ? 0 : selectItems2.length);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                ClipPagerTitleView v = new ClipPagerTitleView(context);
                v.setText(selectItems2[index].title);
                v.setTextSize(35f);
                v.setTextColor(Color.parseColor("#716e6e"));
                v.setClipColor(Color.parseColor("#ffffff"));
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The tap moves the indicator by hand, the same way as in setIndicator1.
                        magicIndicator2.onPageSelected(index);
                        magicIndicator2.onPageScrolled(index, 0, 0);

                        // Stores the catalog for later and reloads straight away, even when the
                        // same tab is tapped again.
                        pcid = selectItems2[index].id;
                        getData2();
                    }
                });
                return v;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float indicatorHeight = UIUtil.dip2px(context, 44);
                float padding = UIUtil.dip2px(context, 5);
                // At density 3 this is 132 - 30 = 102px, with a 7.5px Y offset.
                indicator.setLineHeight(indicatorHeight - padding * 2);
                indicator.setRoundRadius(40);
                indicator.setYOffset(padding / 2);
                indicator.setColors(Color.parseColor("#5DCB83"));
                return indicator;

            }
        });
        // 设置导航
        magicIndicator2.setNavigator(commonNavigator);
    }

    /**
     * Loads the parents classes of catalog pcid into parentslist. The stale-response rules are the
     * same as in getData1.
     */
    void getData2()
    {
        if(pcid == null)
            return;
        // Cleared before the request, and only the newest request's response fills the list.
        parentslist.clear();
        parentslistMWadapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<String, String>();
        map.put("CatalogID", pcid);
        // Taps on two tabs in a row send requests n and n+1, and only the callback holding n+1
        // will fill the list.
        final int request = ++parentsClassRequests;
        IonUtils.getJsonResult(context, NetWork.ReadParentsClassExpand, map, new JsonCallBack()
        {
            @Override
            public void onCompleted(String err, JsonObject result)
            {
                // A superseded request is ignored whether it succeeded or failed.
                if (request != parentsClassRequests)
                {
                    return;
                }
                if (err != null)
                {
                    handleError(err);
                }
                else
                {
                    try
                    {
                        // Data is an object here, and its ParentsClassList array holds the entries
                        // that Gson maps onto ParentsClassData.
                        JsonArray dataArray =
                                result.get("Data").getAsJsonObject().get("ParentsClassList").getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement item : dataArray)
                        {
                            ParentsClassData t = gson.fromJson(item, ParentsClassData.class);
                            parentslist.add(t);
                        }
                        // A single refresh after the whole array has been appended.
                        parentslistMWadapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        // A parse failure shows what was read and an error.
                        LogUtil.elong("Exception->", e.getMessage());
                        parentslistMWadapter.notifyDataSetChanged();
                        handleError("获取数据失败");
                    }
                }
            }

        });

    }






}
