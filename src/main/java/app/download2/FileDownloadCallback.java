/*
 * Receives the asynchronous OkHttp result for one URL and turns it into handler messages for
 * DownloadManager. A successful response is streamed into a temporary file in dirPath, with a
 * progress message each time the percentage rises. The file is then renamed or copied to the final
 * name and reported as finished with its absolute path. A non-success status, an I/O error or a
 * failed rename is reported as a failure, or as a cancel when the call was cancelled.
 */
package app.download2;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDownloadCallback implements okhttp3.Callback {
    public final DownloadManager manager;
    public final String url;
    public final String dirPath;
    public final String fileName;

    public FileDownloadCallback(DownloadManager downloadManager, String url, String dirPath, String fileName) {
        this.manager = downloadManager;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        Message obtain = Message.obtain();
        // Code 3 when the call was cancelled, otherwise 0; the handler does not read the payload
        // for these codes.
        obtain.what = call.isCanceled() ? 3 : 0;
        obtain.obj = new DownloadManager.DownloadMessage(this.url, "");
        this.manager.handler.sendMessage(obtain);
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        if (!response.isSuccessful()) {
            Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = new DownloadManager.DownloadMessage(this.url, "");
            this.manager.handler.sendMessage(obtain);
            return;
        }
        byte[] buffer = new byte[2048];
        File dir = new File(this.dirPath);
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        String absolutePath = dir.getAbsolutePath();
        // The body is written to a temp file first and renamed once complete
        StringBuilder tempName = new StringBuilder("temp_");
        String name = this.fileName;
        if (name == null) {
            // Without a fileName the last URL path segment is used, so a URL ending in /voice.wav
            // gives voice.wav and a temp file named temp_voice.wav.
            name = this.url.substring(this.url.lastIndexOf("/") + 1);
        }
        tempName.append(name);
        File tempFile = new File(absolutePath, tempName.toString());
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String targetName = this.fileName;
        if (targetName == null) {
            targetName = this.url.substring(this.url.lastIndexOf("/") + 1);
        }
        File targetFile = new File(absolutePath, targetName);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = response.body().byteStream();
            long contentLength = response.body().contentLength();
            fileOutputStream = new FileOutputStream(tempFile);
            long written = 0L;
            int lastPercent = -1;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                written += read;
                // Percent of bytes written against the declared length; with a 4096-byte body and
                // 2048-byte reads, the two reads give 50 and then 100. A message goes out only
                // when the value rises, so equal percentages are not sent twice.
                int percent = (int) (written * 1.0f / contentLength * 100.0f);
                if (percent > lastPercent) {
                    Message progressMessage = Message.obtain();
                    progressMessage.what = 1;
                    progressMessage.obj = new DownloadManager.DownloadMessage(this.url, Integer.valueOf(percent));
                    this.manager.handler.sendMessage(progressMessage);
                    lastPercent = percent;
                }
            }
            fileOutputStream.flush();
            Message doneMessage = Message.obtain();
            doneMessage.obj = new DownloadManager.DownloadMessage(this.url, targetFile.getAbsolutePath());
            // If the rename fails the file is copied instead, and success is then judged by
            // whether the target exists.
            boolean renameTo = tempFile.renameTo(targetFile);
            if (!renameTo) {
                FileUtils.copyFile(tempFile, targetFile);
                renameTo = targetFile.exists();
            }
            if (renameTo) {
                doneMessage.what = 2;
            } else {
                // On failure both files are deleted, so no partial result stays at the target
                // path.
                doneMessage.what = 0;
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
            this.manager.handler.sendMessage(doneMessage);
        } catch (Exception e) {
            Message errorMessage = Message.obtain();
            // Any exception while streaming or renaming ends here and the temp file is removed;
            // the finally block closes both streams on every path.
            errorMessage.what = call.isCanceled() ? 3 : 0;
            errorMessage.obj = new DownloadManager.DownloadMessage(this.url, targetFile.getAbsolutePath());
            if (tempFile.exists()) {
                tempFile.delete();
            }
            this.manager.handler.sendMessage(errorMessage);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
