/*
 * Robolectric tests for each command of the Darius-Video module: select, paishe, hecheng, upload
 * and bofang. They also cover a page that is no activity and the WeChat callback screens. Most
 * tests go through Start.show and then check what reached the page's callback, which screens were
 * started and which toast was shown. The hecheng test needs ffmpeg and ffprobe on the path and
 * serves its music from a local HTTP server. The upload test runs the fake upload service on port
 * 443.
 */
package uni.darius.io.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.velratro.benben.wxapi.WXEntryActivity;
import com.velratro.benben.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import qiniu.UploadServer;
import uni.darius.io.video.config.SystemDir;
import uni.darius.io.video.ui.RecordVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoWXModuleTest {

    @Test
    public void showOnAPageThatIsNoActivityDoesNothing() throws Exception {
        // The instance below gets the application, not an activity, as its context.
        new Video_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        ((VideoWXModule) new WXSDKInstance(RuntimeEnvironment.getApplication()).getModule("Darius-Video"))
                .show(JSON.parseObject("{command:'select'}"), null);
        // The callback is null, so the test also fails if show tries to answer. The application
        // must have started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paisheRecordsIntoTheVideoFolderOnceAllIsGranted() throws Exception {
        // With RECORD_AUDIO denied, the module still starts an intent, but it names no component,
        // so no recording screen opens.
        Start.Page denied = Start.show("{command:'paishe'}", Manifest.permission.RECORD_AUDIO);
        assertNull(shadowOf(denied).getNextStartedActivity().getComponent());

        Start.Page page = Start.show("{command:'paishe'}");
        Intent started = shadowOf(page).getNextStartedActivity();
        // Builds the recorder screen from the exact intent the module started, so the screen reads
        // the module's video_path.
        RecordVideoActivity screen = Robolectric.buildActivity(RecordVideoActivity.class, started).setup().get();
        String path = SystemDir.DIR_VIDEO_FILE + "/" + started.getStringExtra("video_path");
        screen.findViewById(R.id.btn_record).performClick();
        // Reads the private field by name, so renaming mMediaRecorder breaks this test.
        MediaRecorder recorder = ReflectionHelpers.getField(screen, "mMediaRecorder");
        assertEquals(path, shadowOf(recorder).getOutputPath());
        screen.findViewById(R.id.btn_record).performClick();
        // The second press stops the recording and finishes the screen.
        assertTrue(screen.isFinishing());

        // Handing RESULT_OK back makes the module answer the path it chose, with "30" as
        // videoTime.
        shadowOf(page).receiveResult(started, shadowOf(screen).getResultCode(), null);
        assertEquals("{\"videoURL\":\"" + path + "\",\"videoTime\":\"30\"}", page.answers.get(0).toString());
    }

    private static String run(String... command) throws Exception {
        // Merging stderr into stdout puts all output in one stream. Reading it fully before
        // waitFor keeps a full pipe from blocking the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // A non-zero exit fails the test, with the process output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void hechengMixesTheDownloadedMusicIntoTheVideoOrReportsItsFailure() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        File music = File.createTempFile("music", ".m4a");
        // One ffmpeg run writes two 2 s files. The first output takes ffmpeg's default picks: the
        // test pattern plus the sine as its sound, which the mix's [0:a] input needs. The second
        // output keeps only the sine, through -map 1:a.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                "-c:v", "mpeg4", video.getPath(), "-y", "-map", "1:a", music.getPath());
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/music.m4a", exchange -> {
            // The reply declares the music file's exact length and sends the file as the body.
            exchange.sendResponseHeaders(200, music.length());
            Files.copy(music.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        // The string is left open; each case appends the video path and the closing quote and
        // brace.
        String hecheng = "{command:'hecheng', musicUrl:'http://127.0.0.1:" + server.getAddress().getPort() + "/music.m4a', videoUrl:'";

        // Two failures are tried: a video path that does not exist, and a music URL path "/none"
        // that has no context, which the server answers with 404.
        for (String failing : new String[]{hecheng + "/none.mp4'}", hecheng.replace("music.m4a", "none") + video + "'}"}) {
            Start.Page page = Start.show(failing);
            Start.await(() -> !page.answers.isEmpty());
            // A failure shows the same text as a toast and as the error field of the answer.
            assertEquals("合成失败", ShadowToast.getTextOfLatestToast());
            assertEquals("{\"error\":\"合成失败\"}", page.answers.get(0).toString());
        }

        // Each Start.show builds a new page, so answers from the failing runs do not carry over.
        Start.Page mixed = Start.show(hecheng + video + "'}");
        Start.await(() -> !mixed.answers.isEmpty());
        assertEquals("合成成功", ShadowToast.getTextOfLatestToast());
        String out = ((JSONObject) mixed.answers.get(0)).getString("videoURL");
        assertEquals(SystemDir.DIR_VIDEO_FILE + "/out.mp4", out);
        // ffprobe prints one codec type per stream, so the output must be exactly one video stream
        // followed by one audio stream.
        assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out));
    }

    @Test
    public void uploadAnswersTheKeyAndHashOfTheStoredFileOrItsFailure() throws Exception {
        File file = File.createTempFile("upload", ".mp4");
        // Known content lets Etag.file compute the expected hash below.
        Files.write(file.toPath(), "video bytes".getBytes());
        String upload = "{command:'upload', key:'v.mp4', token:'ak:sign:eyJzY29wZSI6ImIiLCJkZWFkbGluZSI6MX0=', filePath:'";
        // No upload server is running yet, and this path does not exist.
        Start.Page missing = Start.show(upload + "/none'}");
        Start.await(() -> !missing.answers.isEmpty());
        // A failure answers the SDK's ResponseInfo under info, and it must not report OK.
        assertFalse(((ResponseInfo) ((JSONObject) missing.answers.get(0)).get("info")).isOK());

        // The fake service must be listening before show, since the upload starts right away.
        UploadServer server = new UploadServer();
        Start.Page page = Start.show(upload + file + "'}");
        Start.await(() -> !page.answers.isEmpty());
        // The server is stopped only after the answer arrives, once the upload is finished with
        // it.
        server.stop();
        // Round-tripping through JSON lets resp be read as a JSONObject, whatever type the module
        // put there.
        JSONObject resp = JSON.parseObject(JSON.toJSONString(page.answers.get(0))).getJSONObject("resp");
        assertEquals("v.mp4", resp.getString("key"));
        // The fake service computes its hash from the bytes it received, so a match shows the
        // whole file arrived unchanged.
        assertEquals(Etag.file(file), resp.getString("hash"));
    }

    @Test
    public void selectAnswersThePickedVideosPathAndNothingWhenCanceled() throws Exception {
        Start.Page page = Start.show("{command:'select'}");
        // peek leaves the intent queued while the test reads its request.
        Intent started = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals("video/*", started.getType());
        // A cancel must give no answer at all.
        shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(page.answers.isEmpty());
        // A file: URI is answered with its path as videoURL.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.mp4")));
        assertEquals("{\"videoURL\":\"/sdcard/a.mp4\"}", page.answers.get(0).toString());
    }

    @Test
    public void bofangPlaysTheFile() throws Exception {
        Start.Page page = Start.show("{command:'bofang', filePath:'/sdcard/a.mp4'}");
        Intent started = shadowOf(page).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(PictureVideoPlayActivity.class, started).setup().get();
        // The player's content view is the VideoView itself, found as child 0 of
        // android.R.id.content.
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sdcard/a.mp4", shadowOf(view).getVideoPath());
        // START shows that start() was called after the path was set.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void weChatCallbackScreensCloseAndPayAnswersUnpaid() {
        // Both WeChat screens finish as soon as they are created, and the pay screen also reports
        // RESULT_CANCELED.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
