/*
 * Exposes one JS-callable show method that dispatches on params.command to record a video, mix
 * downloaded music into a video, upload a file, play a file or pick a video from the gallery.
 * Recording and picking go through Activity results: show starts an activity with request code
 * 1000 or 188, and onActivityResult later reports the path through mJsCallback. Mixing runs on a
 * new thread and reports back through mHandler, which turns a success or failure code into a
 * callback payload. The callback and the recording target are fields, so each show call replaces
 * the ones that an earlier pending call set.
 */
package uni.darius.io.video;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.List;

import uni.darius.io.video.Info.RespBean;
import uni.darius.io.video.config.SystemDir;
import uni.darius.io.video.http.DownloadUtil;
import uni.darius.io.video.ui.RecordVideoActivity;

public class VideoWXModule extends WXSDKEngine.DestroyableModule {

    /**
     * Message codes for mHandler: success reports the mixed file's path, and failure reports an
     * error.
     */
    private static final int VIDEO_HECHENG_SUCCESS = 0;
    private static final int VIDEO_HECHENG_FAILED = 1;

    /**
     * Callback from the most recent show call, read later by onActivityResult and mHandler when
     * their results arrive; it stays null until a show call has passed the Activity check.
     */
    private JSCallback mJsCallback;

    /**
     * Target file for the next recording, set by the paishe command and read when request 1000
     * returns, so it stays null until paishe has run at least once.
     */
    private File cameraSavePath;

    @JSMethod(uiThread = true)
    public void show(final JSONObject params, final JSCallback jsCallback) {

        // Every command needs an Activity context to start activities or request permissions;
        // without one the call returns and never invokes the callback.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }

        mJsCallback = jsCallback;

        String command = params.getString("command");
        if ("paishe".equals(command)) {
            // The file is named after the current time, e.g. a clock reading of 5000 gives
            // DIR_VIDEO_FILE/5000.mp4, so each recording gets a fresh file.
            cameraSavePath = new File(SystemDir.DIR_VIDEO_FILE + "/" + System.currentTimeMillis() + ".mp4") ;
            // From Android M on, permissions are granted at runtime, so recording waits for
            // onRequestPermissionsResult with code 123; earlier versions grant them at install, so
            // recording starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                };
                ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),permissions,123);
            }else {
                openVideoRecord();
            }
        }else if ("hecheng".equals(command)){
            final String musicUrl = params.getString("musicUrl");
            final String videoUrl = params.getString("videoUrl");
            // Mixing downloads audio and then runs the video editor, so it runs on a new thread
            // and not on the UI thread this method is called on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    videoMix(musicUrl,videoUrl,jsCallback);
                }
            }).start();
        }else if("upload".equals(command)){
            String token = params.getString("token");
            String key = params.getString("key");
            String filePath = params.getString("filePath");

            // The file at filePath is uploaded under the given key and token, and the progress
            // handler only writes the percentage to the log.
            Configuration config = new Configuration.Builder()
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .build();

            UploadManager uploadManager = new UploadManager(config, 3);

            UploadOptions options = new UploadOptions(null, null, true, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    Log.i("qiniutest", "percent:" + percent);
                }
            }, null);

            // The completion handler copies the response's key and hash into a RespBean and
            // returns it together with the raw ResponseInfo; a null responseJson leaves both
            // fields unset.
            uploadManager.put(new File(filePath), key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, org.json.JSONObject responseJson) {
                    Log.i("qiniutest", key + ", " + info + ", " + responseJson);
                    Log.e("aaaa","合成成功");
                    try {
                        if (mJsCallback != null){
                            RespBean respBean = new RespBean();
                            if (responseJson != null) {
                                respBean.setKey(responseJson.optString("key", null));
                                respBean.setHash(responseJson.optString("hash", null));
                            }

                            JSONObject json = new JSONObject();
                            json.put("resp", respBean);
                            json.put("info", info);
                            jsCallback.invoke(json);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, options);

        }else if ("bofang".equals(command)){
            // The path is handed to the picker library's external video player, and no result is
            // sent back to the script.
            String filePath = params.getString("filePath");
            PictureSelector.create((Activity) mWXSDKInstance.getContext())
                    .externalPictureVideo(filePath);
        }else if ("select".equals(command)){
            selectVideo((Activity) mWXSDKInstance.getContext());
        }

    }

    /**
     * Opens a gallery picker that shows only videos and allows exactly one choice, which comes
     * back to onActivityResult under request code 188.
     */
    private void selectVideo(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewVideo(true)// 是否可预览视频 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isCamera(false) // 是否显示拍照按钮 true or false
                .videoQuality(1)// 视频录制质量 0 or 1 int
                .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)// 显示至少多少秒的视频 int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are reported, so a cancelled recording or pick never invokes the
        // callback.
        if (resultCode == Activity.RESULT_OK){
            // Request 1000 comes from openVideoRecord; the reported path is the one chosen when
            // paishe ran, and videoTime is always the fixed string 30.
            if (requestCode == 1000){
                Log.e("aaaa","拍摄成功，地址= "  + cameraSavePath.getPath());
                if (mJsCallback != null) {

                    JSONObject json = new JSONObject();
                    json.put("videoURL", cameraSavePath.getPath());
                    json.put("videoTime", "30");
                    mJsCallback.invoke(json);
                }
            }else if (requestCode == 188){
                // Because the picker is in single selection mode, the first entry is the chosen
                // video.
                List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                Log.e("aaaa","选择视频，地址= "  + media.get(0).getPath());
                if (mJsCallback != null) {
                    JSONObject json = new JSONObject();
                    json.put("videoURL", media.get(0).getPath());
                    mJsCallback.invoke(json);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request made by the paishe command is handled here.
        if (requestCode != 123){
            return;
        }

        // Recording starts only when every requested permission is granted; if any is denied,
        // nothing starts and no callback is invoked.
        if (isAllPermissionOpen(permissions)) {
            openVideoRecord();
        }
    }

    /**
     * Checks each permission's current status against the context instead of reading grantResults;
     * an empty array returns true.
     */
    private boolean isAllPermissionOpen(String[] permissions){
        for (String permission : permissions){
            if (ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }



    /**
     * Downloads the music into DIR_VIDEO_FILE, mixes it with the video into a fixed out.mp4 and
     * reports the outcome through mHandler.
     */
    private void videoMix(String musicUrl, final String videoUrl, final JSCallback callback){

        // Takes the text after the last slash as the local file name, so a/b/song.mp3 gives
        // song.mp3; a string with no slash is kept whole, because lastIndexOf returns -1 and the
        // substring starts at 0.
        String fileName = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);

        DownloadUtil.get().download(musicUrl, SystemDir.DIR_VIDEO_FILE, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {

                Log.e("aaaa","下载音频成功 = " + file.getPath());

                // Every mix writes to the same out.mp4, so a new mix replaces the file that an
                // earlier result pointed to.
                EpEditor.music(videoUrl, file.getPath(), SystemDir.DIR_VIDEO_FILE + "/out.mp4", 1f, 0.7f, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        // Results go through mHandler, so the toast and the callback run on the
                        // thread that created the module.
                        mHandler.sendEmptyMessage(VIDEO_HECHENG_SUCCESS);
                    }

                    @Override
                    public void onFailure() {
                        mHandler.sendEmptyMessage(VIDEO_HECHENG_FAILED);
                        Log.e("aaaa","合成失败");
                    }

                    @Override
                    public void onProgress(float progress) {
                        Log.e("aaaa","progress = " + progress);
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // A failed download skips mixing and reports the same failure code as a failed
                // mix.
                mHandler.sendEmptyMessage(VIDEO_HECHENG_FAILED);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * module; it handles only the two mix codes and ignores any other message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case VIDEO_HECHENG_SUCCESS:
                {
                    Toast.makeText(mWXSDKInstance.getContext(), "合成成功", Toast.LENGTH_SHORT).show();
                    Log.e("aaaa","合成成功");
                    if (mJsCallback != null) {
                        JSONObject json = new JSONObject();
                        json.put("videoURL", SystemDir.DIR_VIDEO_FILE + "/out.mp4" );
                        mJsCallback.invoke(json);
                    }
                }
                    break;
                // Unlike the success case, the failure toast is shown only when a callback is set.
                case VIDEO_HECHENG_FAILED:
                {
                    if (mJsCallback != null) {
                        Toast.makeText(mWXSDKInstance.getContext(), "合成失败", Toast.LENGTH_SHORT).show();
                        JSONObject json = new JSONObject();
                        json.put("error", "合成失败");
                        mJsCallback.invoke(json);
                    }
                }
                    break;
            }
        }
    };

    /**
     * Starts RecordVideoActivity with request 1000 and passes only the file name of
     * cameraSavePath, the timestamp plus .mp4; the full path reported later comes from
     * cameraSavePath itself.
     */
    private void openVideoRecord(){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            try {
                Intent intent = new Intent(mWXSDKInstance.getContext(), RecordVideoActivity.class);
                intent.putExtra("video_path", cameraSavePath.getName());
                ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent,1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {

    }
}
