/*
 * Gives one fixed folder on external storage that the recorded and mixed videos use.
 */
package uni.darius.io.video.config;

import android.os.Environment;

public class SystemDir {

    public static final String DIR_VIDEO_FILE = Environment.getExternalStorageDirectory().getPath() + "/DariusVideo";
}
