// Stand-in for PictureSelector (not served): picking one video hands on to the platform's picker,
// playing opens PictureVideoPlayActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel();
    }

    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(activity, PictureVideoPlayActivity.class).putExtra("video_path", path));
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Uri uri = data.getData();
        String path = uri.getPath();
        Cursor cursor = "content".equals(uri.getScheme()) ? appContext.getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null) : null;
        if (cursor != null) {
            path = cursor.moveToFirst() ? cursor.getString(0) : path;
            cursor.close();
        }
        return Collections.singletonList(new LocalMedia(path));
    }

    public class SelectionModel {
        /**
         * Every option here returns the model unchanged and ignores its argument, whereas
         * PictureSelector applies each option to the gallery it opens.
         */
        public SelectionModel theme(int styleId) { return this; }
        public SelectionModel maxSelectNum(int count) { return this; }
        public SelectionModel minSelectNum(int count) { return this; }
        public SelectionModel imageSpanCount(int count) { return this; }
        public SelectionModel selectionMode(int mode) { return this; }
        public SelectionModel previewVideo(boolean enable) { return this; }
        public SelectionModel imageFormat(String suffix) { return this; }
        public SelectionModel isZoomAnim(boolean enable) { return this; }
        public SelectionModel sizeMultiplier(float multiplier) { return this; }
        public SelectionModel setOutputCameraPath(String path) { return this; }
        public SelectionModel enableCrop(boolean enable) { return this; }
        public SelectionModel compress(boolean enable) { return this; }
        public SelectionModel cropCompressQuality(int quality) { return this; }
        public SelectionModel minimumCompressSize(int kb) { return this; }
        public SelectionModel synOrAsy(boolean sync) { return this; }
        public SelectionModel isCamera(boolean enable) { return this; }
        public SelectionModel videoQuality(int quality) { return this; }
        public SelectionModel videoMaxSecond(int seconds) { return this; }
        public SelectionModel videoMinSecond(int seconds) { return this; }
        public SelectionModel isDragFrame(boolean enable) { return this; }

        public void forResult(int requestCode) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), requestCode);
        }
    }
}
