/*
 * Downloads a URL into a file over a blocking HTTP connection on the caller's thread. It reports
 * percent progress and then either success or failure to a listener. One shared instance serves
 * every caller; it has no fields, so calls share no state.
 */
package uni.darius.io.video.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public void download(String url, String destDir, String fileName, OnDownloadListener listener) {
        File file = new File(destDir, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then no progress is ever reported.
            int total = connection.getContentLength();
            // Makes any missing folders above the file. A failure here or anywhere else in the try
            // goes to onDownloadFailed instead of onDownloadSuccess.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Because done is a long, done * 100 cannot overflow. For example, 4096 of
                        // 8192 bytes gives 50.
                        listener.onDownloading((int) (done * 100 / total));
                    }
                }
            }
        } catch (Exception e) {
            listener.onDownloadFailed(e);
            return;
        }
        // This is reached only after both streams closed without an exception.
        listener.onDownloadSuccess(file);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
