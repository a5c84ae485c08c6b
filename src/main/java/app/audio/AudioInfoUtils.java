package app.audio;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.cyneria.aivoice.bean.AudioFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds AudioInfo clips that span a whole file.
 */
public final class AudioInfoUtils {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");
    // e.g. "Stream #0:0: Audio: mp3 (mp3float), 44100 Hz, stereo, fltp, 128 kb/s"
    private static final Pattern AUDIO_STREAM = Pattern.compile("Audio: [^,]*, (\\d+) Hz, ([^,\\n]+)");

    /**
     * Reads duration, sample rate and channel count from the file through ffmpeg; what it cannot
     * read stays 0.
     */
    public static AudioInfo fromPath(String path) {
        AudioInfo info = new AudioInfo();
        info.path = path;
        String output = FFmpegKit.executeWithArguments(new String[]{"-hide_banner", "-i", path}).getOutput();
        if (output == null) {
            output = "";
        }
        Matcher duration = DURATION.matcher(output);
        if (duration.find()) {
            String fraction = (duration.group(4) + "00").substring(0, 3);
            info.duration = ((Long.parseLong(duration.group(1)) * 60 + Long.parseLong(duration.group(2))) * 60
                    + Long.parseLong(duration.group(3))) * 1000 + Long.parseLong(fraction);
        }
        Matcher stream = AUDIO_STREAM.matcher(output);
        if (stream.find()) {
            info.sampleRate = Integer.parseInt(stream.group(1));
            info.channels = channelCount(stream.group(2).trim());
        }
        info.endMs = info.duration;
        return info;
    }

    /**
     * Takes path and duration from the file's record without reading the file.
     */
    public static AudioInfo fromAudioFile(AudioFile audioFile) {
        AudioInfo info = new AudioInfo();
        info.path = audioFile.path;
        info.duration = audioFile.duration;
        info.endMs = audioFile.duration;
        return info;
    }

    /**
     * ffmpeg's channel layout text: "mono", "stereo", "3 channels", or "5.1" style layouts.
     */
    private static int channelCount(String layout) {
        if (layout.startsWith("mono")) {
            return 1;
        }
        if (layout.startsWith("stereo")) {
            return 2;
        }
        Matcher count = Pattern.compile("^(\\d+) channels").matcher(layout);
        if (count.find()) {
            return Integer.parseInt(count.group(1));
        }
        Matcher surround = Pattern.compile("^(\\d+)\\.(\\d+)").matcher(layout);
        if (surround.find()) {
            return Integer.parseInt(surround.group(1)) + Integer.parseInt(surround.group(2));
        }
        return 0;
    }
}
