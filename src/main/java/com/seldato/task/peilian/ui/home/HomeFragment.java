/*
 * Builds the home screen: on creation it wires lists, banners and click handlers to views bound by
 * ButterKnife, then loads the home page content and, for a logged-in user, the profile and the
 * most recent lesson. readHomePageBusList fills the two banners and refills, in place, the lists
 * that the button grid, news list and notice list adapters were built on, so each adapter only
 * needs notifyDataSetChanged. rctlesson, set by getRecentLesson and cleared when the logged-out
 * state is shown, controls the lesson header and classroom entry. Most actions check login through
 * UserDefault and call MainActivity.login when logged out. Pull-to-refresh, and onResume when
 * homeReload is set, rerun the same loaders.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.base.view.RoundImageView;
import com.seldato.task.peilian.bean.BaseData;
import com.seldato.task.peilian.bean.TodayLesson;
import com.seldato.task.peilian.network.CustomProgressDialog;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.UserData;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.ui.adapter.HomeMWadapter;
import com.seldato.task.peilian.ui.adapter.HomeZhongLeiAdaptr;
import com.seldato.task.peilian.ui.adapter.HomeinfoAdapter;
import com.seldato.task.peilian.ui.schedule.YuepuListActivity;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.seldato.task.peilian.utils.OverlayGuideUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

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

/**
 * Expects to be hosted by MainActivity: several handlers cast context to MainActivity for login,
 * join and activity results, so any other host would fail with a ClassCastException on those
 * paths.
 */
public class HomeFragment extends BaseFragment
{
    /**
     * Grid of business buttons, laid out four per row in afterCreate and filled from
     * BusButtonList.
     */
    @BindView(R.id.recyclerview_zhonglei2)
    RecyclerView recyclerviewZhonglei2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Stores the given context in the inherited field; every later call in this class uses that
     * field rather than asking the fragment for its context.
     */
    public static HomeFragment newInstance(Context context)
    {
        HomeFragment fragment = new HomeFragment();
        fragment.context = context;
        return fragment;
    }

    /**
     * adaptr is built on iconBtnlist itself, and the click handler indexes iconBtnlist by
     * position, so the list is cleared and refilled in place and never replaced.
     */
    HomeZhongLeiAdaptr adaptr;
    List<BaseData>iconBtnlist;

    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.avatar)
    RoundImageView avatarView;

    @BindView(R.id.message)
    ImageButton messageBtn;

    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.tuijianlist)
    RecyclerView tuijianlistView;
    @BindView(R.id.needknowlist)
    RecyclerView needknowlistView;
    @BindView(R.id.infolist)
    RecyclerView infolistView;
    @BindView(R.id.idoulist)
    RecyclerView idoulistView;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.headview)
    YuekeHeadView yuekeHeadView;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    @BindView(R.id.convenientBanner2)
    ConvenientBanner convenientBanner2;

    /**
     * Most recent lesson from GetRecentLesson, or null when there is none or the logged-out state
     * was shown; the header and classroom entry depend on it.
     */
    TodayLesson rctlesson;

    ArrayList tuijianlist,idoulist;
    HomeinfoAdapter homeinfoAdapter;
    HomeMWadapter homeMWadapter;
    /**
     * Same in-place pattern as iconBtnlist: homeinfoAdapter holds this list, and the click handler
     * reads NewsID ids from it by position.
     */
    List<BaseData> infolist;


    /**
     * Backing list of homeNeedknowAdaptr, refilled from CommiList.
     */
    List<BaseData> needKnow;

    HomeNeedknowAdaptr homeNeedknowAdaptr;

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // The list must exist before the adapter is built on it, because the adapter keeps that
        // same list.
        iconBtnlist = new ArrayList<>();
        recyclerviewZhonglei2.setLayoutManager(new GridLayoutManager(context,4));
        adaptr = new HomeZhongLeiAdaptr(iconBtnlist);
        recyclerviewZhonglei2.setAdapter(adaptr);
        needknowlistView.setLayoutManager(new LinearLayoutManager(context));

        needKnow = new ArrayList<>();
        homeNeedknowAdaptr = new HomeNeedknowAdaptr(needKnow);
        needknowlistView.setAdapter(homeNeedknowAdaptr);



        // Maps the button's id (InteConfKeyVal) to a branch number, then acts on it. For example
        // "MusicWorld" gives 2 and opens PLFragmentsActivity with path MusicWorldFragment, while
        // an id not listed leaves num at -1 and falls to the default branch.
        adaptr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int num = -1;
                switch (iconBtnlist.get(position).id)
                {
                    case "MusicScore":
                        num = 0;
                    break;
                    case "ParentsClass":
                        num = 1;
                    break;
                    case "MusicWorld":
                        num = 2;
                    break;
                    case "ShoppingMall":
                        num = 3;
                    break;
                    case "RecomdGetPresents":
                        num = 4;
                    break;
                    case "CourseConsultant":
                        num = 5;
                    break;
                }
                switch (num)
                {
                    case 0:
                        // When logged out, needLogin has already started login, so the click just
                        // stops here.
                        if (!needLogin()) return;
                        Intent intent = new Intent(context,YuepuListActivity.class);
                        intent.putExtra(YuepuListActivity.showupload,false);
                        startActivity(intent);
                    break;
                    case 1:
                        // Branches 1, 2 and 5 open their screens without any login check.
                        intent = new Intent(context, JiaZhangeActivity.class);
                        startActivity(intent);
                    break;
                    case 2:
                        intent = new Intent(context,PLFragmentsActivity.class);
                        intent.putExtra("path","MusicWorldFragment");
                        startActivity(intent);
                    break;
                    case 3:
                        if (!needLogin())
                            return;
                        intent = new Intent(context,WebHtmlActivity.class);
                        intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.adoumarket));
                        intent.putExtra("title",iconBtnlist.get(position).title);
                        intent.putExtra("rightText","ShoppingMall");
                        startActivity(intent);
                    break;
                    case 4:
                        if (!needLogin())
                            return;
                        intent = new Intent(context, PLFragmentsActivity.class);
                        intent.putExtra("path","ShareViewFragment");
                        // Request code LOGIN_STATUS is also used by toMsg, which starts through the
                        // activity instead of the fragment.
                        startActivityForResult(intent, MainActivity.LOGIN_STATUS);
                    break;
                    case 5:
                        intent = new Intent(context, WebHtmlActivity.class);
                        intent.putExtra("url",LocalHtml.getUrl(LocalHtmlType.guwen));
                        intent.putExtra("title","专属顾问");
                        // Started through the hosting activity; no result is requested.
                        getActivity().startActivity(intent);
                    break;
                    default:
                        // Unrecognised button ids end here and only show a message through
                        // handleError.
                        handleError("敬请期待");
                }
            }
        });


        statusChange = UserDefault.def(context).isLogin();


        infolist = new ArrayList<>();
        infolistView.setLayoutManager(new LinearLayoutManager(context));
        homeinfoAdapter = new HomeinfoAdapter(infolist);
        infolistView.setAdapter(homeinfoAdapter);
        homeinfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The id is the NewsID stored when NewsList was parsed.
                loadInfoWithId(infolist.get(position).id);
            }
        });

        // Load-more is off, so only onRefresh fires and onLoadMore is left empty.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                Refresh();
                // finishRefreshing runs as soon as Refresh returns, without waiting for the
                // requests' callbacks.
                refreshLayout.finishRefreshing();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });

        // Home content is requested for everyone; profile and lesson requests go out only when
        // logged in.
        readHomePageBusList();
        if (UserDefault.def(context).isLogin())
        {
            getUserInfo();
            getRecentLesson();
        }
        // When logged out a tap does nothing here, unlike the username, which starts login.
        yuekeHeadView.rightBar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!UserDefault.def(context).isLogin())
                {
                    return;
                }
                joinClassroom();
            }
        });
        yuekeHeadView.intoroomBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v)
            {
                if (!UserDefault.def(context).isLogin())
                {
                    return;
                }
                Intent intent = new Intent(context,PLFragmentsActivity.class);
                intent.putExtra("path","JiaoshiFragment");

                Bundle bundle = new Bundle();
                // rctlesson is not null-checked here. The button sits in yuekeHeadView, which is
                // visible only while rctlesson is non-null (showRecentLesson, setUserInfo).
                bundle.putSerializable("lessonID",rctlesson.LessonID);
                intent.putExtras(bundle);
                ((MainActivity)context).startActivityForResult(intent,11);
            }
        });

        username.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The username acts only as a login entry: when logged in a tap does nothing.
                if (UserDefault.def(context).isLogin())
                    return;
                ((MainActivity)context).login();
            }
        });

        messageBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toMsg();
            }
        });

    }

    /**
     * Shows a one-step overlay guide pointing at convenientBanner2 with its hint text; setBannerAD
     * calls it at most once per stored flag.
     */
    void showGuild()
    {
        List<OverlayGuideUtil.ViewParamsInfo> viewParamsInfos = new ArrayList<>();

        OverlayGuideUtil.ViewParamsInfo viewParamsInfo = new OverlayGuideUtil.ViewParamsInfo(R.id.convenientBanner2,
                "新用户可免费预约一次，\n您可以点击首页的广告图片完成领取哦！");
        viewParamsInfos.add(viewParamsInfo);

        OverlayGuideUtil.buildTextOverlayGuide((MainActivity) context,viewParamsInfos);
    }

    /**
     * Same loaders as the initial load: lesson and profile when logged in, home content always.
     */
    void Refresh()
    {
        if (UserDefault.def(context).isLogin())
        {
            getRecentLesson();
            getUserInfo();
        }

        readHomePageBusList();
    }

    void getUserInfo()
    {
        // When logged out the screen is first reset to the logged-out state, yet the request is
        // still sent; only a non-null result changes anything.
        if (!UserDefault.def(context).isLogin())
            setUserInfo();
        IonUtils.getJsonResult(context, NetWork.GetUserInfo, null, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject result)
            {
                if(result != null)
                {
                    JsonObject obj = result.get("Data").getAsJsonObject();
                    // The profile is saved into UserDefault first, because setUserInfo reads the
                    // name and avatar back from storage.
                    UserDefault.def(context).saveInfo(obj);
                    setUserInfo();
                }
            }
        });

    }

    /**
     * Shows either the stored user's name and avatar or the logged-out placeholder, then sets the
     * header's visibility.
     */
    void setUserInfo()
    {
        if (UserDefault.def(context).isLogin())
        {
            UserData userData = UserDefault.def(context).getUserData();
            username.setText(userData.UserName);
            Glide.with(context).load(userData.HeadPortraitFile)
                    .into(avatarView);

        }
        else
        {
            // Clearing rctlesson on the logged-out path also hides the header below and makes
            // joinClassroom return early.
            rctlesson = null;
            username.setText("未登录");
            Glide.with(context).load(R.mipmap.touxiang).into(avatarView);
        }
        // The header shows only when both hold: logged in and a lesson loaded. Logged in with
        // rctlesson null gives GONE.
        yuekeHeadView.setVisibility(UserDefault.def(context).isLogin() && (rctlesson != null) ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // homeReload is a one-shot flag: it is cleared before reloading, so each setting of it
        // causes exactly one full reload; otherwise only the stored profile is redisplayed.
        if (UserDefault.def(context).homeReload)
        {
            UserDefault.def(context).homeReload = false;
            getUserInfo();
            getRecentLesson();
            readHomePageBusList();
        }
        else
        {
            setUserInfo();
        }
    }

    /**
     * Checks with the server that the recent lesson's live room can be entered, then passes the
     * room data to MainActivity.join.
     */
    void joinClassroom()
    {
        // Without a loaded lesson there is no LessonID to send, so nothing happens.
        if (rctlesson == null) return;
        Map<String,String> map = new HashMap<String,String>();
        map.put("LessonID",rctlesson.LessonID);
        IonUtils.getJsonResult(context, NetWork.EnterLiveClsRoomCheck, map, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject result)
            {
                if (e == null)
                {
                    // The reply's Data supplies the user id, channel, teacher id, live token and
                    // teacher name; together with the lesson id these go to MainActivity.join.
                    JsonObject data = result.get("Data").getAsJsonObject();
                    int UserID = data.get("UserID").getAsInt();
                    String ChannelID = data.get("ChannelID").getAsString();
                    String TeacherID = data.get("TeacherID").getAsString();
                    String LiveToken = data.get("LiveToken").getAsString();
                    String TeacherName = data.get("TeacherName").getAsString();
                    ((MainActivity)context).join(LiveToken,ChannelID,UserID,TeacherName,rctlesson.LessonID);
                }
                else
                {
                    // Any error text from the check is shown through handleError and the room is
                    // not joined.
                    handleError(e);
                }
            }
        });
    }

    void getRecentLesson()
    {
        IonUtils.getJsonResult(context, NetWork.GetRecentLesson, null, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject result)
            {
                // On error the header is hidden but rctlesson keeps whatever it held before.
                if (e != null)
                {
                    yuekeHeadView.setVisibility(View.GONE);
                    return;
                }
                Gson gson = new Gson();
                // Gson fills TodayLesson from the Data object by matching field names.
                rctlesson = gson.fromJson(result.get("Data").getAsJsonObject(),TodayLesson.class);

                showRecentLesson();
            }
        });
    }



    void showRecentLesson()
    {
        if (rctlesson != null)
        {
            yuekeHeadView.setVisibility(View.VISIBLE);
            yuekeHeadView.setLesson(rctlesson);
        }
        else
        {
            yuekeHeadView.setVisibility(View.GONE);
        }
    }

    boolean statusChange = false;



    void readHomePageBusList()
    {
        // The loading dialog opens before the request and is closed first in the callback, whether
        // the request failed or not.
        CustomProgressDialog.showLoading(context);
        IonUtils.getJsonResultWithDefaultUser(context, NetWork.ReadHomePageBusList, null, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject result) {
                CustomProgressDialog.stopLoading();
                if (e == null)
                {
                    // Sections are parsed in order (banner, buttons, news, ad banner, notices)
                    // inside one try, so a bad field stops the rest: if NewsList is missing, the
                    // banner and buttons are already updated but news, ad banner and notices keep
                    // their old content and the exception is only logged.
                    try {
                        JsonObject data = result.get("Data").getAsJsonObject();
                        //bannerlist
                        JsonArray RotationImageList = data.get("RotationImageList").getAsJsonArray();
                        List<BaseData> bannerlist = new ArrayList<>();
                        for (JsonElement item :
                                RotationImageList) {
                            JsonObject obj = item.getAsJsonObject();
                            bannerlist.add(new BaseData(obj.get("AdImageID").getAsString(),
                                    obj.get("ImageFile").getAsString(),
                                    obj.get("LinkUrl").getAsString()));
                        }

                        setBanner(bannerlist);


                        // BusButtonList gives the grid: InteConfName becomes the title, and
                        // InteConfKeyVal becomes the id that the click handler switches on.
                        JsonArray BusButtonList = data.get("BusButtonList").getAsJsonArray();
                        iconBtnlist.clear();
                        for (JsonElement item :
                                BusButtonList) {
                            JsonObject obj = item.getAsJsonObject();
                            BaseData baseData = new BaseData(obj.get("InteConfName").getAsString(),
                                    obj.get("ImageFile").getAsString(),
                                    obj.get("LinkUrl").getAsString());
                            baseData.id = obj.get("InteConfKeyVal").getAsString();
                            iconBtnlist.add(baseData);
                        }
                        adaptr.notifyDataSetChanged();



                        // Each news item keeps Title, ImageFile, LinkUrl and ReleaseDate, with
                        // NewsID as its id for the detail page.
                        JsonArray NewsList = data.get("NewsList").getAsJsonArray();
                        infolist.clear();
                        for (JsonElement item :
                                NewsList) {
                            JsonObject obj = item.getAsJsonObject();
                            BaseData baseData = new BaseData(obj.get("Title").getAsString(),
                                    obj.get("ImageFile").getAsString(),
                                    obj.get("LinkUrl").getAsString(),
                                    obj.get("ReleaseDate").getAsString());
                            baseData.id = obj.get("NewsID").getAsString();
                            infolist.add(baseData);
                        }
                        homeinfoAdapter.notifyDataSetChanged();


                        // UserAdImageList feeds the second banner; an empty array hides that
                        // banner in setBannerAD.
                        JsonArray UserAdImageList = data.get("UserAdImageList").getAsJsonArray();
                        List<BaseData> bannerlist2 = new ArrayList<>();
                        for (JsonElement item :
                                UserAdImageList) {
                            JsonObject obj = item.getAsJsonObject();
                            bannerlist2.add(new BaseData(obj.get("AdImageID").getAsString(),
                                    obj.get("ImageFile").getAsString(),
                                    obj.get("LinkUrl").getAsString()));
                        }
                        setBannerAD(bannerlist2);

                        // CommiList items put Content in the slot BaseData uses for a URL;
                        // HomeNeedknowAdaptr shows that value as the item text.
                        JsonArray CommiList = data.get("CommiList").getAsJsonArray();
                        needKnow.clear();
                        for (JsonElement item :
                                CommiList) {
                            JsonObject obj = item.getAsJsonObject();
                            BaseData baseData = new BaseData(obj.get("Title").getAsString(),
                                    obj.get("ImageFile").getAsString(),
                                    obj.get("Content").getAsString());
                            needKnow.add(baseData);
                        }
                        homeNeedknowAdaptr.notifyDataSetChanged();

                    }catch (Exception exc)
                    {
                        LogUtil.elong("->",exc.toString());
                    }
                }
            }
        });
    }


    /**
     * Page holder for both banners: createView makes one center-cropped ImageView, and UpdateUI
     * loads the page's image into it with Glide.
     */
    public class LocalImageHolderView implements Holder<BaseData>
    {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }
        @Override
        public void UpdateUI(Context context, final int position, BaseData data) {
            Glide.with(context).load(data.img).into(imageView);
        }
    }

    private void setBanner(final List<BaseData> imgs)
    {
        // The turning interval depends on page count: more than one image turns every 4000 ms, a
        // single image gets 100000 ms.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LocalImageHolderView();
            }
        }, imgs)
                .setPageIndicator(new int[]{R.drawable.dian_white1,R.drawable.dian_white2})
                .startTurning(imgs.size() >1 ? 4000 : 1000 * 100)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        loadWeb(imgs.get(position).url);//跳转web
                    }
                })
                .setManualPageable(true);
        // Looping is on only with more than one image, so a single banner image does not loop onto
        // itself.
        convenientBanner.setCanLoop(imgs.size() > 1);
    }


    /**
     * Shows the ad banner only when it has pages; a tap on any page goes to toTiyan, whatever its
     * position.
     */
    private void setBannerAD(final List<BaseData> list) {
        if (list.size() > 0)
        {
            convenientBanner2.setVisibility(View.VISIBLE);
            convenientBanner2.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new LocalImageHolderView();
                }
            }, list)
                    .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            toTiyan();
                        }
                    })
                    .setManualPageable(true);
            // The ad banner never loops and has no auto-turning set.
            convenientBanner2.setCanLoop(false);
            // The flag is stored before the guide is shown, so the guide appears only the first
            // time ad pages arrive while the flag is unset.
            if (!UserDefault.def(context).isShowGuild()) {
                UserDefault.def(context).setIsShowGuild(true);
                showGuild();
            }
        }
        else
        {
            convenientBanner2.setVisibility(View.GONE);
        }
    }




    /**
     * Returns true when logged in; otherwise starts login through MainActivity and returns false
     * so the caller stops.
     */
    Boolean needLogin()
    {
        if (!UserDefault.def(context).isLogin())
        {
            ((MainActivity)context).login();
            return false;
        }
        return true;
    }


    /**
     * Titles for the tab indicator built in setIndicator; null counts as zero tabs.
     */
    BaseData[] selectItems;

    private void setIndicator()
    {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return selectItems == null ? 0 : selectItems.length;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(selectItems[index].title);
                clipPagerTitleView.setTextSize(35.0F);
                clipPagerTitleView.setTextColor(Color.parseColor("#716e6e"));
                clipPagerTitleView.setClipColor(Color.parseColor("#ffffff"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting and then scrolling to the index with zero offset moves the
                        // indicator onto the tapped title.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                    }
                });
                return clipPagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = UIUtil.dip2px(context, 44);
                float borderWidth = UIUtil.dip2px(context, 5);
                // The pill fills the bar minus a border on each side: with a 44 dp bar and 5 dp
                // border the line is 44 - 2*5 = 34 dp tall, offset by 2.5 dp.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(40.0F);
                indicator.setYOffset(borderWidth / 2);
                indicator.setColors(Color.parseColor("#5DCB83"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }


    void loadWeb(String url)
    {
        if (url != null && (url.contains("https://") || url.contains("http://")))
        {
            Intent intent = new Intent(context, WebHtmlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }


    /**
     * Notice list adapter: each row shows the title, the text stored in url, and the image loaded
     * by Glide.
     */
    public class HomeNeedknowAdaptr extends BaseQuickAdapter<BaseData, BaseViewHolder>
    {

        public HomeNeedknowAdaptr(List<BaseData> data) {
            super(R.layout.item_needknow, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseData item)
        {

            // item.url carries the notice's Content text, not a link (see CommiList parsing).
            helper.setText(R.id.tv_name,item.title)
            .setText(R.id.tv_content,item.url);

            ImageView imageView = helper.getView(R.id.image);
            Glide.with(getContext())
                    .load(item.img)
                    .into(imageView);

        }
    }


    void loadInfoWithId(String id)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The detail page address is the host plus a fixed path with the NewsID appended as given.
        intent.putExtra("url",NetWork.host + "AppnServ/Page/MktMana/NewsMana/NewsDetails?NewsID=" + id);
        startActivity(intent);
    }

    /**
     * Opens the message screen when logged in, otherwise starts login.
     */
    void toMsg()
    {
        if (UserDefault.def(context).isLogin())
        {
            Intent intent = new Intent(context,PLFragmentsActivity.class);
            intent.putExtra("path","MessageView");
            // Started through the activity, so the LOGIN_STATUS result goes to the activity.
            getActivity().startActivityForResult(intent, MainActivity.LOGIN_STATUS);
        }
        else
        {
            ((MainActivity)context).login();
        }
    }
    /**
     * Opens the trial course page in WebHtmlActivity when logged in, otherwise starts login; used
     * by the ad banner taps.
     */
    void toTiyan()
    {
        if (UserDefault.def(context).isLogin())
        {
            Intent intent = new Intent(context,WebHtmlActivity.class);
            intent.putExtra("url",LocalHtml.getUrl(LocalHtmlType.selectcourse_tiyan));
            intent.putExtra("title","体验课");
            startActivity(intent);
        }
        else
        {
            ((MainActivity)context).login();
        }
    }

    /**
     * ButterKnife binds this to the four views listed; each id opens WebViewActivity with its own
     * address and title, and other ids do nothing.
     */
    @OnClick({R.id.know1,R.id.know2,R.id.know3,R.id.moreinfo})
    void clickbtn(View view)
    {
        Intent intent = null;
        switch (view.getId())
        {
            case R.id.know1:
                intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",NetWork.host + "AppnServ/Page/MktMana/Ljyyepl/Default.aspx");
                intent.putExtra("title","了解星禾陪练");
                startActivity(intent);
            break;
            case R.id.know2:
                intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",NetWork.LIUCHENG);
                intent.putExtra("title","上课流程");
                startActivity(intent);
                break;
            case R.id.know3:
                intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",NetWork.host + "AppnServ/Page/MktMana/Kcjs/Default.aspx");
                intent.putExtra("title","课程介绍");
                startActivity(intent);
            break;
            case R.id.moreinfo:
                intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",NetWork.HOMEMOREINFO);
                intent.putExtra("title","公司动态");
                startActivity(intent);
            break;
        }
    }




    void test()
    {

    }

}
