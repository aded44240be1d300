/*
 * Hosts a page in a WebView: it reads the title and url extras, configures the WebView and keeps
 * link navigation inside it. Downloads go to an external browser, and the page's file inputs can
 * take a photo or pick an image. Subclasses hook in by overriding loadUrl, which initData calls
 * once with the url extra, and myOnProgressChanged, which receives every progress update. A file
 * request stores the page's callback and checks camera, then storage permission. takePhoto then
 * opens a chooser, and onActivityResult answers the stored callback through chooseAbove or
 * chooseBelow, which then clear it.
 */
package com.seldato.task.peilian.network;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.activity.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    /**
     * Public so subclasses can drive it; assigned in initData, so it is null before that runs.
     */
    public WebView webView;
    String url;
    String title;
    TextView titleView;
    ImageButton leftBar;
    TextView rightBar;
    /**
     * Request code for the image chooser from takePhoto; onActivityResult routes only this code to
     * the upload callbacks.
     */
    private int REQUEST_CODE = 1234;
    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        title = getIntent().getStringExtra("title");
        leftBar = findViewById(R.id.navigation_leftbar);
        titleView = findViewById(R.id.navigation_title);
        rightBar = findViewById(R.id.navigation_rightbar);
        leftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        titleView.setText(title);
        url = getIntent().getStringExtra("url");

        WebSettings settings = webView.getSettings();
        // On API 21 and up, an https page may not load http content; older versions keep their
        // default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式
        settings.setDomStorageEnabled(true);        // 开启 DOM storage API 功能
        settings.setJavaScriptEnabled(true);        // 开启 JavaScript(js)
        settings.setBlockNetworkImage(false);       // 解决图片不显示
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // File access is on, but pages loaded from file URLs may not read other files or other
        // origins by default. WebHtmlActivity switches universal access back on in its loadUrl,
        // which runs after these settings.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tmast://")) {
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                // A request for this exact close address, trailing slash included, finishes the
                // screen instead of loading anything.
                if (url.equals("http://close/")) {
                    WebViewActivity.this.finish();
                }else {
                    super.onLoadResource(view, url);
                }
            }
        });
        // 下载交给浏览器处理
        webView.setDownloadListener(new DownloadListener() {
            // Only the download URL is passed on; user agent, MIME type and length are not used.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadByBrowser(url);
            }
        });
        // loadUrl runs before the chrome client is set below; the load is asynchronous and its
        // callbacks arrive later on the main thread, so progress updates still reach that client.
        loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress update goes to myOnProgressChanged, which does nothing here and
                // is the hook subclasses override.
                WebViewActivity.this.myOnProgressChanged(view, newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // These openFileChooser variants override nothing and carry no @Override. Each stores
            // the single-Uri callback and goes straight to takePhoto, skipping the permission
            // steps that onShowFileChooser takes.
            private void openFileChooser(ValueCallback<Uri> uploadMsg){
                Log.e("ZhaoK","运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadMsg;
                takePhoto();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
                Log.e("ZhaoK","运行方法 openFileChooser-2"+" (acceptType: "+ acceptType + ")");
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
                Log.e("ZhaoK","运行方法 openFileChooser-3"+" (acceptType: "+ acceptType + "; capture: "+ capture +")");
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.e("ZhaoK","运行方法 onShowFileChooser");
                // The array callback is kept until onActivityResult or a permission refusal
                // answers it; returning true tells the WebView this code will call it.
                mUploadCallbackAboveL = filePathCallback;
                requestCameraPerm();
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void myOnProgressChanged(WebView view, int newProgress) {
    }

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;
    public static final int ImgPickIndex = 105;

    String fileName;
    private Uri imageUri;

    private void takePhoto(){
        String filepaths = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        fileName = "IMG_"+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File outputImage = new File(filepaths + fileName);

        // The temp file name is IMG_, then the local date and time as yyyyMMdd_HHmmss, an
        // underscore, a random part from createTempFile and .jpg, inside the app's own external
        // pictures folder.
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = this.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg",storageDir);
        } catch (Exception e) {
            handleError("权限错误，你没有允许读写文件权限");
            return;
        }
        // The authority must match a FileProvider declared for this package that covers that
        // folder, or getUriForFile throws. imageUri is kept so the result handlers can return it
        // when no URI comes back.
        imageUri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider",
                image);
        Intent captureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The chooser's main choice picks from the image collection; the camera capture intent is
        // added as an extra initial choice, so both appear in one list.
        Intent choiceIntent =
                Intent.createChooser(
                        new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        "Image Chooser");
        choiceIntent
                .putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Parcelable[]{captureIntent});
        startActivityForResult(choiceIntent,REQUEST_CODE);
    }


    public static String getHost(String url) {
        Pattern p = Pattern.compile("^http[s]?:\\/\\/(.*?)([:\\/]|$)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The single-Uri callback from openFileChooser is checked first. If neither callback is
        // set, the result has nowhere to go and only a toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (requestCode == ImgPickIndex && data != null) {
                ArrayList<String> images = (ArrayList<String>)data.getSerializableExtra("extra_result_items");
                int count = images.size();
            }
        }
    }

    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * On RESULT_OK, a picked image arrives as the result data's URI; when data or its URI is
     * missing, imageUri, the file the capture intent was told to write, is returned. Any other
     * result code answers null.
     */
    private void chooseBelow(int resultCode, Intent data) {
        Log.e("ZhaoK","返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {   // 这里是针对从文件中选图片的处理
                Uri uri = data.getData();
                if (uri != null) {
                    Log.e("ZhaoK", "系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                Log.e("ZhaoK", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Clearing it lets onActivityResult route the next result to whichever callback is then
        // set, and keeps this one from being answered twice.
        mUploadCallbackBelow = null;
    }

    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Same rules as chooseBelow for the array callback: a picked URI becomes a one-element array,
     * missing data or URI gives imageUri, and any other result passes null. null tells the WebView
     * the chooser was dismissed, so the page can open it again.
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("ZhaoK","返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {

            // The scan runs for every successful result, including a picked image, and always
            // names imageUri.
            updatePhotos();

            if (data != null) {
                // 这里是针对从文件中选图片的处理
                Uri uri = data.getData();
                if (uri != null) {
                    Uri[] results = new Uri[]{uri};
                    for (int i = 0; i < results.length; i++) {
                        Log.e("ZhaoK", "系统返回URI：" + results[i].toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                Log.e("ZhaoK", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    private void updatePhotos() {
        // 通知媒体库扫描，使新拍的照片出现在相册中
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        this.sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW with the browsable category; if none exists,
     * startActivity throws ActivityNotFoundException.
     */
    private void downloadByBrowser(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        // Code 1 re-enters the chain at the camera check, and code 10 goes to takePhoto; these two
        // blocks are checked independently of the chain below.
        if (requestCode == 1) {
            if (grantResults.length>=1 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                requestCameraPerm();
            } else {
                handleError("获取读写sd卡权限失败，请前往设置手动打开读写sd卡权限");
            }
        }

        if (requestCode == EXTERNAL_STORAGE_REQ_CAMERA_CODE) {
            if (grantResults.length>=1 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                handleError("获取相机权限失败，请前往设置手动打开相机权限");
            }
        }

        // A camera grant moves on to the storage step, and a storage grant reaches takePhoto. Each
        // check needs a non-empty grantResults, which is empty when the request was interrupted.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE ) {
            if (grantResults.length>=1 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                requestWriteExternalPerm();
            } else {
                handleError("获取相机权限失败，请前往设置手动打开相机权限");
                // The page's file input waits for an answer; without a picture it gets none.
                if (mUploadCallbackAboveL != null) chooseAbove(RESULT_CANCELED, null);
            }
        } else if (requestCode == EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length>=1 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                handleError("获取读写sd卡权限失败，请前往设置手动打开读写sd卡权限");
                if (mUploadCallbackAboveL != null) chooseAbove(RESULT_CANCELED, null);
            }
        }
    }


    /**
     * First step of the upload chain: camera, then storage, then takePhoto. Before API 23
     * permissions come with installation, so it goes straight to takePhoto; an already granted
     * camera moves on without asking.
     */
    private void requestCameraPerm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                requestWriteExternalPerm();
            }
        } else {
            takePhoto();
        }
    }

    /**
     * Second step: it asks for storage only if not yet granted, and the answer continues in
     * onRequestPermissionsResult under its own code.
     */
    private void requestWriteExternalPerm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE);
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    void ImgPick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is assigned only in initData, hence the null check; destroy releases the view
        // after the activity's own teardown.
        if (webView != null) webView.destroy();
    }


}
