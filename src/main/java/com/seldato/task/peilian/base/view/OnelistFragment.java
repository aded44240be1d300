package com.seldato.task.peilian.base.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged list read from getNetWork(). Pulling reloads from the first page, loading more asks for
 * the page current_page points at. Subclasses parse each page in OnJsonCompleted, append it to
 * allItems and move current_page on.
 */
public abstract class OnelistFragment<T> extends BaseNaviFragment {

    @BindView(R.id.refreshlayout)
    public TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.list)
    public RecyclerView listView;

    public List<T> allItems = new ArrayList<>();
    public Map<String, String> _params = new HashMap<>();
    public int current_page = 1;
    public BaseQuickAdapter adapter;

    /**
     * Only the answer to the latest request is used, so a pull during a load does not add a page
     * twice.
     */
    private int requestCount;

    public abstract String getNetWork();

    public abstract BaseQuickAdapter getAdapter();

    public abstract void OnJsonCompleted(JsonObject json);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onelist;
    }

    /**
     * Puts the adapter on the list, sets up pull and load more, and loads the first page.
     * Subclasses put their _params first and then call this.
     */
    @Override
    public void initView() {
        super.initView();
        adapter = getAdapter();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onRresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getItems(true);
            }
        });
        getItems(false);
    }

    /**
     * Puts the page number into _params before every request. Subclasses add theirs after super.
     */
    public void setParams() {
        _params.put("PageIndex", current_page + "");
    }

    /**
     * false: from the first page, allItems cleared. true: the page current_page points at.
     */
    public void getItems(final boolean loadMore) {
        if (!loadMore) {
            current_page = 1;
            allItems.clear();
            adapter.notifyDataSetChanged();
        }
        setParams();
        final int request = ++requestCount;
        IonUtils.getJsonResult(context, getNetWork(), _params, new JsonCallBack() {
            @Override
            public void onCompleted(String errstr, JsonObject json) {
                // The views are gone once the fragment is destroyed.
                if (refreshLayout == null) {
                    return;
                }
                if (request == requestCount) {
                    if (json != null) {
                        OnJsonCompleted(json);
                    } else {
                        handleError(errstr);
                    }
                }
                if (loadMore) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    /**
     * Loads the list again from the first page.
     */
    public void onRresh() {
        // Before the view is made there is nothing to reload; initView loads it then.
        if (adapter == null) {
            return;
        }
        getItems(false);
    }
}
