package app.download2;

import android.net.Uri;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.cyneria.aivoice.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Media work on files: ffmpeg runs through FFmpegKit and blocks the calling thread, so callers run
 * these off the main thread. Every ffmpeg output is overwritten (-y) and its format follows the
 * output file's extension.
 */
public final class MediaUtil {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private static boolean run(String... args) {
        // The output is the last argument; ffmpeg does not create its folder (e.g. the first
        // file of my_files/format/).
        File outputDir = new File(args[args.length - 1]).getParentFile();
        if (outputDir != null) {
            outputDir.mkdirs();
        }
        FFmpegSession session = FFmpegKit.executeWithArguments(args);
        return ReturnCode.isSuccess(session.getReturnCode());
    }

    /**
     * Duration in ms as ffmpeg reads it from the file's header, 0 when it cannot tell.
     */
    public static long getDurationMs(String path) {
        String output = FFmpegKit.executeWithArguments(new String[]{"-hide_banner", "-i", path}).getOutput();
        Matcher m = DURATION.matcher(output == null ? "" : output);
        if (!m.find()) {
            return 0;
        }
        // The fraction has two digits (hundredths), e.g. "00:01:02.34" gives 62340.
        String fraction = (m.group(4) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(fraction);
    }

    /**
     * Seconds as ffmpeg's time text, e.g. 90.5 gives "00:01:30.500".
     */
    public static String formatTimestamp(float seconds) {
        long ms = Math.round(seconds * 1000.0);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /**
     * Re-encodes input into output, the format taken from output's extension.
     */
    public static boolean transcodeMedia(String input, String output) {
        return run("-y", "-i", input, output);
    }

    /**
     * Keeps startMs..endMs of input in output. Returns output, or "" when ffmpeg fails.
     */
    public static String trimVideo(String input, String output, long startMs, long endMs) {
        boolean ok = run("-y", "-i", input, "-ss", formatTimestamp(startMs / 1000.0f),
                "-to", formatTimestamp(endMs / 1000.0f), output);
        return ok ? output : "";
    }

    /**
     * Brings input to sampleRate in output; input and output may be the same file. Returns output,
     * or "" when ffmpeg fails.
     */
    public static String resampleAudio(int sampleRate, String input, String output) {
        File out = new File(output);
        // ffmpeg cannot write the file it reads, so a same-file call writes a sibling first.
        File target = out.getAbsoluteFile().equals(new File(String.valueOf(input)).getAbsoluteFile())
                ? new File(out.getParentFile(), "resample_tmp_" + out.getName()) : out;
        if (!run("-y", "-i", String.valueOf(input), "-ar", String.valueOf(sampleRate), target.getAbsolutePath())) {
            target.delete();
            return "";
        }
        if (target != out && !(out.delete() && target.renameTo(out))) {
            return "";
        }
        return output;
    }

    /**
     * Joins the files named in listFile (ffmpeg concat lines of the form file '<path>') into
     * output, in list order.
     */
    public static boolean concatSegments(String listFile, String output) {
        return run("-y", "-f", "concat", "-safe", "0", "-i", listFile, output);
    }

    /**
     * Changes speed without changing pitch: rate 1.5 makes 3000 ms of audio 2000 ms long. ffmpeg's
     * atempo takes 0.5..2. Returns output, or "" when ffmpeg fails.
     */
    public static String changeTempo(String input, float rate, String output) {
        boolean ok = run("-y", "-i", input, "-filter:a", "atempo=" + rate, output);
        return ok ? output : "";
    }

    /**
     * Writes the audio track of a video into audioPath, without the picture.
     */
    public static boolean extractAudio(String videoPath, String audioPath) {
        return run("-y", "-i", videoPath, "-vn", audioPath);
    }

    /**
     * Wraps raw PCM in a WAV header: channels 1 or 2, bitsPerSample 8 or 16.
     */
    public static void pcmToWav(String pcmPath, String wavPath, int sampleRate, int channels, int bitsPerSample) throws IOException {
        long dataLength = new File(pcmPath).length();
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        writeAscii(header, 0, "RIFF");
        writeInt(header, 4, (int) (dataLength + 36));
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        writeInt(header, 16, 16);
        header[20] = 1; // PCM
        header[22] = (byte) channels;
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        header[32] = (byte) (channels * bitsPerSample / 8);
        header[34] = (byte) bitsPerSample;
        writeAscii(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header);
            copy(in, out);
        }
    }

    private static void writeAscii(byte[] buffer, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            buffer[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Extension matching an MP4 file's major brand: "m4a" for an M4A brand, else "mp4". A file
     * that is no MP4 keeps its own extension.
     */
    public static String readMajorBrand(String path) {
        byte[] box = new byte[12];
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.readFully(box);
        } catch (IOException e) {
            return FileUtils.getFileExtension(path);
        }
        if (!"ftyp".equals(new String(box, 4, 4))) {
            return FileUtils.getFileExtension(path);
        }
        return new String(box, 8, 4).startsWith("M4A") ? "m4a" : "mp4";
    }

    /**
     * Copies a file, creating the target's folder. False when anything fails.
     */
    public static boolean copyFile(String source, String target) {
        File parent = new File(target).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies a file into a content Uri (for example a new MediaStore entry). False when the Uri is
     * null or anything fails.
     */
    public static boolean copyToUri(Uri uri, String source) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = App.context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
