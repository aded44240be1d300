/*
 * A base activity that inflates the subclass layout, binds its views with ButterKnife and then
 * calls initData. It also starts a classroom call: join makes sure the RTC permissions are granted
 * and only then opens ClassroomActivity with the call details as intent extras. Permission results
 * come back to onRequestPermissionsResult, which only warns when some are still missing. The call
 * is not started from there, so join has to be called again after the user grants them.
 */
package com.seldato.task.peilian.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.seldato.task.peilian.pano.ClassroomActivity;
import com.seldato.task.peilian.store.UserDefault;
import com.pano.rtc.api.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    private final int PERMISSION_REQUEST_CODE = 10;

    public abstract int getLayoutId();

    public abstract void initData(Bundle mSavedInstanceState);

    // region 继承AppCompatActivity的基本配置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first, then the views are bound, then initData runs, so subclasses
        // find their bound views already set inside initData.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //endregion

    public void handleError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void handleInfo(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    // region 启动会议和权限判断

    public void join(String appToken,String channelId,long uid,String teacherName,String lessonId) {
        // The returned list is treated as the permissions still missing; an empty list means the
        // call can start.
        List<String> permissionList = RtcEngine.checkPermission(this);
        if (permissionList.size() != 0) {
            List<String> needShows = new ArrayList<>();

            for (String permission: permissionList) {
                // Permissions the user has denied before are gathered so that an explanation is
                // shown before asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    needShows.add(permission);
                }
            }
            if (needShows.size() > 0) {
                new AlertDialog.Builder(this)
                        .setMessage("Please allow the permissions")
                        .setPositiveButton("OK", (DialogInterface dialog, int which) -> {
                            // The request asks for every missing permission, not only the ones
                            // that needed an explanation.
                            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        } else {
            // The displayed name is built from the stored uid.
            startCall(appToken, channelId, uid, "学生"+UserDefault.def(this).getUid(),teacherName,lessonId);
        }
    }

    /**
     * The extra keys form the contract with ClassroomActivity; a key renamed here must also change
     * where it is read.
     */
    private void startCall(String appToken, String channelId, long uid, String name,String teacherName,String lessonId) {
        Intent intent = new Intent(this, ClassroomActivity.class);
        intent.putExtra("app_token", appToken);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("user_id", uid);
        intent.putExtra("user_name", name);
        intent.putExtra("lessonid", lessonId);
        intent.putExtra("kTeacherName", teacherName);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only this class's own request code is handled; any other code goes to the superclass.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The missing list is checked again rather than reading grantResults.
                List<String> permissionList = RtcEngine.checkPermission(this);
                if (permissionList.size() != 0) {
                    Toast.makeText(this, "Some permissions are denied", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    //endregion
}
