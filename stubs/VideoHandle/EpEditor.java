// Stand-in for EpMedia's (not served) video editor: output is the video, its sound at videoVolume
// mixed with audioIn at audioVolume, made by Debian's ffmpeg.
package VideoHandle;

public class EpEditor {

    public static void music(String videoIn, String audioIn, String output, float videoVolume, float audioVolume,
                             OnEditorListener listener) {
        String filter = "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume
                + "[a1];[a0][a1]amix=inputs=2:duration=first:normalize=0[a]";
        int exitCode = -1;
        try {
            exitCode = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", videoIn, "-i", audioIn,
                    "-filter_complex", filter, "-map", "0:v", "-map", "[a]", "-c:v", "copy", output)
                    .inheritIO().start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exitCode == 0) {
            // This stub never calls onProgress, unlike EpMedia, which reports progress while
            // ffmpeg runs.
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
