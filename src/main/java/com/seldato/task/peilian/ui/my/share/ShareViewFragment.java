/*
 * Shows a referral share page: after creation it loads share images and invitation texts from
 * ReadRecomdShare, shows the images in a non-looping banner and shows one invitation text at a
 * time. The weixin and pyq buttons set shareType to 0 or 1 and show the cover overlay; copy and
 * neednotcopy hide it and call shareImage, and copy first puts the current text on the clipboard.
 * shareImage loads the current banner page's image as a bitmap, combines it with a QR code for
 * that item's page URL and passes the result to WXShare. The two lists and selecetWords are the
 * state these steps share; until the reply arrives the lists are empty and sharing does nothing.
 */
package com.seldato.task.peilian.ui.my.share;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.bean.Invitation;
import com.seldato.task.peilian.bean.RecomdShare;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.utils.QRCodeUtil;
import com.seldato.task.peilian.wxapi.WXShare;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ShareViewFragment extends BaseNaviFragment {

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    @BindView(R.id.num)
    TextView numLabel;

    @BindView(R.id.title)
    TextView titleLabel;

    @BindView(R.id.wordcontent)
    TextView wordcontentLabel;

    @BindView(R.id.cover)
    FrameLayout cover;

    @BindView(R.id.sqcode)
    ImageView sqcode;


    /**
     * Share items in server order. The same list object is given to setPages, so a banner page
     * position is also an index here, which shareImage and the page listener rely on.
     */
    List<RecomdShare> RecomdShareList = new ArrayList<>();
    List<Invitation> InvitationList = new ArrayList<>();

    /**
     * 0 after the weixin button, 1 after the pyq button. It is read when the background image
     * finishes loading, not when the share starts.
     */
    int shareType = 0;
    /**
     * Index of the text that is shown and copied. Starting at 0 and wrapping in click keeps it
     * below InvitationList.size() whenever the list is non-empty.
     */
    int selecetWords = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        getData();
    }


    /**
     * Parses both arrays item by item with Gson and appends them to the lists, adding to what is
     * already there rather than replacing it.
     */
    void getData() {
        IonUtils.getJsonResult(context, NetWork.ReadRecomdShare, null, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject jsonObject) {
                if (jsonObject != null) {

                    // A null jsonObject means failure, and e carries the message. On success the
                    // reply must hold a Data object with InvitationList and RecomdShareList
                    // arrays; otherwise get returns null and the call after it throws.
                    JsonObject data = jsonObject.get("Data").getAsJsonObject();
                    JsonArray InvitationArr = data.get("InvitationList").getAsJsonArray();

                    Gson gson = new Gson();

                    for (JsonElement jsonElement : InvitationArr) {
                        Invitation item = gson.fromJson(jsonElement, Invitation.class);
                        InvitationList.add(item);
                    }

                    JsonArray RecomdShareArr = data.get("RecomdShareList").getAsJsonArray();
                    for (JsonElement jsonElement : RecomdShareArr) {
                        RecomdShare item = gson.fromJson(jsonElement, RecomdShare.class);
                        RecomdShareList.add(item);

                    }

                    setBanner();
                    setWords();


                } else {
                    handleError(e);
                }
            }
        });
    }


    /**
     * The creator in setBanner makes one holder per banner page; createView runs first, and
     * UpdateUI then loads that page's ImageFile into the same ImageView.
     */
    class LocalImageHolderView implements Holder<RecomdShare> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // MATRIX with the default identity matrix draws the image at its own pixel size from
            // the top-left corner, without scaling it to the view.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, RecomdShare data) {
            Glide.with(context).load(data.ImageFile).into(imageView);
        }
    }

    /**
     * All six buttons route here, and the view id selects the case.
     */
    @OnClick({R.id.rule, R.id.weixin, R.id.pyq, R.id.changewords, R.id.copy, R.id.neednotcopy})
    void click(View view) {
        switch (view.getId()) {

            case R.id.rule:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", NetWork.TjyjRules);
                intent.putExtra("title", "奖励规则");
                this.getActivity().startActivity(intent);
                break;
            case R.id.weixin:
                shareType = 0;
                cover.setVisibility(View.VISIBLE);
                break;
            case R.id.pyq:
                shareType = 1;
                cover.setVisibility(View.VISIBLE);
                break;
            case R.id.changewords:
                selecetWords++;
                // Cycles through the texts: with 3 texts the index goes 0, 1, 2 and back to 0.
                // With none it stays 0 and setWords leaves the label as it is.
                if (selecetWords >= InvitationList.size()) {
                    selecetWords = 0;
                }
                setWords();
                break;
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a text (before the data arrives, or none sent) nothing is copied.
                if (InvitationList.size() > selecetWords) {
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("HSFAppDemoClip", InvitationList.get(selecetWords).Content);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                }
                cover.setVisibility(View.INVISIBLE);
                shareImage();
                break;
            case R.id.neednotcopy:
                cover.setVisibility(View.INVISIBLE);
                shareImage();
                break;
        }
    }

    //创建二维码，与背景图合成后分享


    void shareImage() {
        // The QR target and the background both come from the current banner page, so they always
        // belong to the same share item. Without a share item there is nothing to share.
        if (RecomdShareList.isEmpty()) {
            return;
        }
        String url = RecomdShareList.get(convenientBanner.getCurrentItem()).QRCodePageUrl;
        String urlBack = RecomdShareList.get(convenientBanner.getCurrentItem()).ImageFile;

        // Loads the background asynchronously. Nothing is built or shared until onResourceReady
        // runs, and shareType is read at that moment.
        Glide.with(context)
                .asBitmap()
                .load(urlBack)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The QR code for url is made inside the callback, and addBack then merges
                        // it with the loaded background into the one bitmap that WXShare sends.
                        Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(url, 180, 180, null, null, Color.BLACK, Color.WHITE, null, 0f, null);
                        Bitmap bit = QRCodeUtil.addBack(resource, qrCode);
                        WXShare.share(context, bit, shareType,null);
                    }
                });
    }


    /**
     * Returns the package of the top activity in the one task that getRunningTasks is asked for.
     * An empty list, a null topActivity or any other exception ends in the catch and gives null.
     */
    static String getTopPacakge(Context ctx) {
        // 获取activity的manager
        String top = null;
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // 获取正在运行的task(任务) 因为一个应用程序可以有几个task,但系统栈顶的task只有一个
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1); //集合中只包含一个task
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            // 获取栈顶activity的包名
            top = runningTaskInfo.topActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            top = null;
        }
        return top;
    }

    /**
     * 显示当前选中的邀请文案
     */
    void setWords() {
        if (InvitationList.size() > selecetWords) {
            wordcontentLabel.setText(InvitationList.get(selecetWords).Content);
        }
    }

    /**
     * Each page's holder comes from the creator below, and RecomdShareList itself supplies the
     * page data.
     */
    void setBanner() {
        convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, RecomdShareList)
                .setManualPageable(true); //允许手动翻页

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is 0-based, so the label reads e.g. "2/5" on the second of five pages.
                numLabel.setText((position + 1) + "/" + RecomdShareList.size());
                titleLabel.setText(RecomdShareList.get(position).Title);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With looping off, the banner stops at the first and last pages instead of wrapping
        // round.
        convenientBanner.setCanLoop(false);
    }
}
