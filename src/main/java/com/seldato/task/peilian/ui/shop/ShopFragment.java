/*
 * Shows a two-column grid of goods under a row of four tab titles drawn by a MagicIndicator.
 * afterCreate needs recyclerView and magicIndicator to be bound already. It fills a GoodsAdapter
 * with forty items, then fills selectItems, then calls setIndicator. The navigator adapter built
 * there reads selectItems for its tab count and titles. A tap on a title drives the indicator's
 * selection directly.
 */
package com.seldato.task.peilian.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.bean.BaseData;
import com.seldato.task.peilian.ui.adapter.GoodsAdapter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ShopFragment extends BaseFragment {

    @BindView(R.id.reclerview)
    RecyclerView recyclerView;
    GoodsAdapter goodsAdapter;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Tab labels, in tab order: the navigator's index i in getTitleView maps to selectItems[i].
     */
    BaseData selectItems[];

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Span count 2 places two items on each row, so the forty items fill twenty rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        ArrayList<BaseData> list = new ArrayList<>();
        // Builds forty entries that all share the same fixed title.
        for (int i=0; i<40; i++){
            list.add(new BaseData("aaaaa"));
        }

        goodsAdapter = new GoodsAdapter(list);
        recyclerView.setAdapter(goodsAdapter);


        // Four labels give getCount a value of 4: "全部" first, then three numeric ranges.
        selectItems = new BaseData[4];
        selectItems[0] = new BaseData("全部");
        selectItems[1] = new BaseData("1-999");
        selectItems[2] = new BaseData("1000-2999");
        selectItems[3] = new BaseData("3000-4999");

        // Runs after selectItems is filled because the navigator adapter reads that array once the
        // navigator is attached.
        setIndicator();

    }


    private void setIndicator(){
        CommonNavigator commonNavigator =
                new CommonNavigator(context);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array yields zero tabs instead of a NullPointerException.
                return selectItems==null?0:selectItems.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(selectItems[index].title);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#616161"));
                simplePagerTitleView.setSelectedColor(
                        ContextCompat.getColor(context, R.color.colorPrimary));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No pager feeds this indicator, so a tap sends both events itself. An
                        // offset of 0 with no pixel scroll places the line and the selected color
                        // fully on the tapped tab.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is as wide as the title's content, not the whole tab cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }
        });
        // Attaching the navigator makes it query the adapter above for the count, titles and
        // indicator.
        magicIndicator.setNavigator(commonNavigator);
    }
}
