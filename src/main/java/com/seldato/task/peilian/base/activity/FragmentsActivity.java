/*
 * An activity that keeps a stack of fragments in the view_houlder container, each added and pushed
 * on the back stack under its class's simple name. Subclasses map a route string to a fragment by
 * overriding getFragment, and the first route comes from the "path" intent extra. curFragment has
 * to track the top fragment, because showFragment and showFragmentR hide it when they add a new
 * one on top.
 */
package com.seldato.task.peilian.base.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seldato.task.peilian.R;

public class FragmentsActivity extends BaseActivity {

    public int containerId = R.id.view_houlder;
    /**
     * curFragment is the one on top; back takes it from the fragment manager after the pop.
     */
    Fragment curFragment, previousFragment;
    public int getLayoutId(){
       return R.layout.activity_viewholder;
    };
    @Override
    public void initData(Bundle mSavedInstanceState) {
        showStartFragment();
    }

    /**
     * Each call begins a new transaction, which has to be committed on its own.
     */
    public FragmentTransaction ft() {
        return getSupportFragmentManager().beginTransaction();
    }

    void showStartFragment() {
        String route = getIntent().getStringExtra("path");
        curFragment = getFragment(route);
        // At start both fields point to the same fragment; with no fragment for the route nothing
        // is added and the back stack stays empty.
        previousFragment = this.curFragment;
        if (curFragment != null)
            ft().add(containerId, curFragment, curFragment.getClass().getSimpleName())
                    .addToBackStack(curFragment.getClass().getSimpleName()).commit();
    }

    public void showFragment(String path) {
        Fragment mFragment = getFragment(path);
        if (mFragment != null) {
            // The new fragment is added over the current one, which is hidden rather than removed,
            // so popping this entry shows it again with its state.
            ft().setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit)
                    .add(containerId, mFragment, mFragment.getClass().getSimpleName())
                    .hide(curFragment)
                    .addToBackStack(mFragment.getClass().getSimpleName())
                    .commit();
            previousFragment = curFragment;
            curFragment = mFragment;
        }
    }

    public void showFragmentR(Fragment fragment) {
        Fragment mFragment = fragment;
        if (mFragment != null) {
            ft().setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit)
                    .add(containerId, mFragment, mFragment.getClass().getSimpleName())
                    .hide(curFragment)
                    .addToBackStack(mFragment.getClass().getSimpleName())
                    .commit();
            previousFragment = curFragment;
            curFragment = mFragment;
        }
    }

    public void replaceFragment(String path) {
        try {
            Fragment mFragment = getFragment(path);
            // Without a fragment for the path the screen stays as it is.
            if (mFragment == null) return;
            // The top entry is popped before the add, so the stack depth stays the same and back
            // skips the replaced screen.
            getSupportFragmentManager().popBackStackImmediate();
            ft().add(containerId, mFragment, mFragment.getClass().getSimpleName())
                    .addToBackStack(mFragment.getClass().getSimpleName())
                    .commit();
            previousFragment = curFragment;
            curFragment = mFragment;
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left only the first fragment remains, so the activity finishes instead of
        // popping to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            this.finish();
        else {
            super.onBackPressed();
            // The pop undid the last add and hide, so the fragment that is shown again is looked
            // up here.
            this.curFragment = getSupportFragmentManager().findFragmentById(containerId);
        }
    }

    /**
     * Route lookup hook; it returns null for every path, so showStartFragment, showFragment and
     * replaceFragment add nothing until a subclass overrides it.
     */
    public Fragment getFragment(String path) {
        return null;
    }
}
