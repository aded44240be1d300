package com.seldato.task.peilian.base.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.OnelistFragment;

/**
 * The paged list with a search box above it. The search button, or the keyboard's search key,
 * reloads the list from page one; subclasses send getSearchwords() in their setParams.
 */
public abstract class OnelistSeartFragment<T> extends OnelistFragment<T> {

    EditText searchwordsView;
    TextView searchBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jiaocaisearch;
    }

    @Override
    public void initView() {
        // Found before super.initView(), whose first request already reads the search words.
        searchwordsView = mRootView.findViewById(R.id.searchwords);
        searchBtn = mRootView.findViewById(R.id.search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchwordsView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        super.initView();
    }

    public String getSearchwords() {
        return searchwordsView.getText().toString().trim();
    }

    void search() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchwordsView.getWindowToken(), 0);
        }
        onRresh();
    }
}
