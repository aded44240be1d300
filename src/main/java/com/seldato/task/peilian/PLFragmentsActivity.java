/*
 * Picks the fragment that a generic host screen shows, using a class-name string passed to
 * getFragment and arguments taken from this activity's launch Intent extras. It can also end
 * itself with the logout result that MainActivity turns into a logout.
 */
package com.seldato.task.peilian;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.seldato.task.peilian.base.activity.FragmentsActivity;
import com.seldato.task.peilian.ui.home.MusicWorldFragment;
import com.seldato.task.peilian.ui.my.PurchasedCourseList;
import com.seldato.task.peilian.ui.my.SettingView;
import com.seldato.task.peilian.ui.my.message.MessageView;
import com.seldato.task.peilian.ui.my.mydou.MydouFragment;
import com.seldato.task.peilian.ui.my.share.ShareViewFragment;
import com.seldato.task.peilian.ui.schedule.JiaocaiSearchFragment;
import com.seldato.task.peilian.ui.schedule.YuepuDetail;
import com.seldato.task.peilian.ui.shop.ShopFragment;
import com.seldato.task.peilian.ui.study.JiaoshiFragment;

public class PLFragmentsActivity extends FragmentsActivity {


    @Override
    public Fragment getFragment(String className) {
        switch (className) {
            case "PurchasedCourseList":
                return PurchasedCourseList.newInstance(this, (String) getIntent().getSerializableExtra("title"));
            case "JiaocaiSearchFragment":
                return JiaocaiSearchFragment.newInstance(this, (String) getIntent().getSerializableExtra("LessonID"));
            case "JiaoshiFragment":
                return JiaoshiFragment.newInstance(this, (String) getIntent().getSerializableExtra("lessonID"), getIntent().getIntExtra("auto", 0));
            case "ShopFragment":
                return new ShopFragment();
            case "MusicWorldFragment":
                return MusicWorldFragment.newInstance(this);
            case "YuepuDetail":
                return new YuepuDetail(getIntent().getStringExtra("MusicBookID"));
            case "SettingView":
                return new SettingView();
            case "MessageView":
                return MessageView.newInstance(this);
            case "ShareViewFragment":
                return new ShareViewFragment();
            case "MydouFragment":
                return MydouFragment.newInstance(this);
        }
        return null;
    }

    public void loginOut() {
        // MainActivity acts on it only if it started this activity with LOGIN_STATUS.
        setResult(MainActivity.LOGIN_STATUS_RESULT_LOGINOUT, new Intent());
        finish();
    }

}
