/*
 * Opens the camera when the screen is set up and shows its preview once the surface exists. A
 * press hands the unlocked camera to a new MediaRecorder; the next press, or the duration limit,
 * stops it. mMediaRecorder doubles as the recording flag: non-null means recording. Stopping
 * releases the recorder, relocks the camera, returns RESULT_OK and closes the screen. onDestroy
 * frees the camera for good.
 */
package uni.darius.io.video.ui;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.File;

import uni.darius.io.video.BaseActivity;
import uni.darius.io.video.R;
import uni.darius.io.video.config.SystemDir;

/** Records video with sound into DIR_VIDEO_FILE/video_path: the button starts, again stops; 30 s at most. */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        MediaRecorder.OnInfoListener {

    private SurfaceView mSurfaceView;
    private Button mRecordButton;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    @Override
    protected void initData() {
        mSurfaceView = findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
        mRecordButton = findViewById(R.id.btn_record);
        mRecordButton.setOnClickListener(this);
        // Opens the first back-facing camera, which this activity holds until onDestroy.
        mCamera = Camera.open();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Preview can start only once the surface exists, so it waits for this callback rather
            // than running in initData. An error is only logged and leaves the screen without a
            // preview.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        if (mMediaRecorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // The recorder fires this when the 30000 ms set below have passed, and it stops just as a
        // second press would.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecord();
        }
    }

    private void startRecord() {
        new File(SystemDir.DIR_VIDEO_FILE).mkdirs();
        // MediaRecorder can take the camera through setCamera only after it is unlocked.
        // releaseRecorder locks it back.
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs its sources set before the output format, and the format before the
        // encoders, output file and prepare. Reordering these calls throws IllegalStateException.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setMaxDuration(30 * 1000);
        mMediaRecorder.setOnInfoListener(this);
        // The file name comes from the intent's video_path extra. If the extra is missing, string
        // concatenation makes the name "null".
        mMediaRecorder.setOutputFile(SystemDir.DIR_VIDEO_FILE + "/" + getIntent().getStringExtra("video_path"));
        mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The button text changes only after a successful start. A failure logs the error,
            // releases the recorder and relocks the camera, leaving mMediaRecorder null so the
            // next press tries again.
            mRecordButton.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    private void stopRecord() {
        mMediaRecorder.stop();
        releaseRecorder();
        // The caller gets only a result code, with no data intent. It already knows the path from
        // the extra it passed in.
        setResult(RESULT_OK);
        finish();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // The camera is always relocked, even when no recorder existed, so this activity owns it
        // again for preview.
        mCamera.lock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any unfinished recording is released and the camera relocked before the camera itself is
        // freed.
        releaseRecorder();
        mCamera.release();
    }
}
