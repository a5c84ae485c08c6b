/*
 * Static file and path helpers: unique naming, byte copying, creation with parent directories,
 * recursive delete and size, path and extension parsing, and plain text reading and writing. Most
 * failures are printed or logged rather than thrown. Callers therefore see them only through
 * return values such as null, zero or an empty string; createFile is the exception and throws
 * IOException. getSubPath depends on App.rootDir. getPathSize hands directories to the recursive
 * getDirSize, just as deleteByPath hands its file to deleteRecursively.
 */
package app.download2;

import android.text.TextUtils;
import android.util.Log;

import app.dispatch.FileExistUtils;

import com.cyneria.aivoice.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class FileUtils {

    /**
     * Null and empty names are rejected here, so FileExistUtils.exists only ever sees a non-empty
     * name.
     */
    public static boolean isValidName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        return FileExistUtils.exists(filename);
    }

    /**
     * The first candidate goes through FileExistUtils.concat. Suffixed candidates join name, "_" + i
     * and ext directly, so ext must carry its own dot. Example: with a.mp3 and a_1.mp3 present,
     * ("a", ".mp3") returns a_2.mp3.
     */
    public static File getUniqueFile(File parent, String name, String ext) {
        File file = new File(parent, FileExistUtils.concat(name, ext));
        for (int i = 1; file.exists(); i++) {
            file = new File(parent, name + "_" + i + ext);
        }
        return file;
    }

    /**
     * 复制单个文件
     *
     * @param oldPathStr 源文件
     * @param newPathStr 复制后文件
     */
    public static void copyFile(File oldPathStr, File newPathStr) {
        // Returns without copying when the source is missing or the destination already exists, so
        // an existing file is never overwritten.
        if (!oldPathStr.exists() || newPathStr.exists()) {
            return;
        }
        // 如果文件不存在，创建文件
        if (!newPathStr.exists()) {
            try {
                // Creates missing parent directories and an empty destination before the streams
                // open. An IOException here is printed and the copy below is still attempted.
                FileUtils.createFile(newPathStr.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(oldPathStr);
            outputStream = new FileOutputStream(newPathStr);
            // Copies in 1024-byte chunks. Writing only byteRead bytes keeps a short final read
            // from adding leftover buffer bytes. Example: a 2500-byte file is written as 1024,
            // 1024 and 452.
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = inputStream.read(buffer)) != -1) {
                //将读取的内容写到输出流
                //读取多少写入多少
                outputStream.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
            // Any read or write error is logged and not rethrown, and both streams are still
            // closed in the finally block.
            Log.e("545454", "copyFile: 2 " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 复制单个文件
     *
     * @param oldPath 源文件路径
     * @param newPath 复制后路径
     */
    public static void copyFileByPath(String oldPath, String newPath) {
        copyFile(new File(oldPath), new File(newPath));
    }

    /**
     * 根据文件路径 创建文件
     *
     * @param filePath 文件路径
     * @throws IOException
     */
    public static void createFile(String filePath) throws IOException {
        File file = new File(filePath);
        // getParent is null for a bare name such as "a.txt". In that case no directories are made
        // and the file is resolved against the working directory.
        if (file.getParent() != null) {
            File parentFile = new File(file.getParent());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        boolean isFileExist = file.exists();
        if (!isFileExist) {
            // The boolean result is ignored, and an existing file is left untouched.
            file.createNewFile();
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete removes only empty directories.
                // listFiles returns null on an I/O error, which skips the loop.
                File files[] = file.listFiles();
                if (files != null) {
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
            }

            // Removes the directory itself once it has been emptied; this line is reached for
            // files as well.
            file.delete();
        } else {
            Log.e("Files", "file is not exist！");
        }
    }

    /**
     * 根据路径 删除 文件/文件夹
     *
     * @param filePath
     */
    public static void deleteByPath(String filePath) {
        // Null or empty paths return at once instead of becoming new File("").
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        deleteRecursively(file);
    }

    /**
     * 获取相对于应用根目录的路径,如果不相关则返回空字符串
     *
     * @param path
     * @return
     */
    public static String getSubPath(String path) {
        // The match is a string prefix, not a path-segment match. Example: with rootDir
        // "/data/app", "/data/app/x.mp3" gives "/x.mp3" and "/data/app" itself gives "".
        String subPath;
        if (TextUtils.isEmpty(path)) {
            return "";
        } else if (path.startsWith(App.rootDir) && path.length() > App
                .rootDir.length()) {
            subPath = path.substring(App
                    .rootDir.length());
        } else {
            subPath = "";
        }
        return subPath;
    }

    /**
     * 获取文件夹大小
     *
     * @param file 文件夹,不是文件夹时返回0
     * @return 大小
     */
    public static long getDirSize(File file) {
        long size = 0;
        //判断文件是否存在
        if (file.exists()) {
            //递归计算目录内容的总大小
            File[] children = file.listFiles();
            // Only regular files add their length, and subdirectories recurse. A plain file passed
            // in gives 0, because listFiles returns null for it.
            if (children != null) {
                for (File f : children) {
                    if (f.isFile()) {
                        size += f.length();
                    } else if (f.isDirectory()) {
                        size += getDirSize(f);
                    }
                }
            }
        }
        return size;
    }

    /**
     * Get file extension.
     *
     * @param path File path.
     * @return File extension.
     */
    public static String getFileExtension(String path) {

        if (path == null || path.length() == 0) {
            return "";
        }
        String fileName = new File(path).getName();
        //fileName == null 文件夹名称为null
        //fileName.length() == 0  文件夹名称为空
        if (fileName == null || fileName.length() == 0) {
            return "";
        }

        int index = fileName.lastIndexOf('.');
        // The dot must exist and must not be the last character. Example: "a/b.tar.gz" gives "gz",
        // "a/.bashrc" gives "bashrc" because index 0 is accepted, and both "a/b." and "a/b" give
        // "".
        return index > -1 && index < fileName.length() - 1 ? fileName.substring(index + 1) : "";
    }

    /***
     * 获取文件名称
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        // Returns only the last name segment, for example "song.mp3" from "/x/y/song.mp3", without
        // checking that the path exists.
        String fileName = new File(path).getName();

        return fileName;
    }


    /**
     * 返回文件大小
     *
     * @param fileName
     * @return
     */
    public static long getPathSize(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            if (file.isFile()) {
                return file.length();
            } else if (file.isDirectory()) {
                return getDirSize(file);
            }
        }
        // Missing paths, and paths that are neither a file nor a directory, give 0.
        return 0;
    }

    /**
     * 返回文件的大小 (MB)
     *
     * @param fileName
     * @return
     */
    public static double getFileSizeMb(String fileName) {
        double fileSize = 0;
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            double byteSize = file.length();
            // The float literals widen to double with byteSize. Example: 3145728 bytes gives 3.0;
            // a directory or a missing file gives 0.
            fileSize = byteSize / 1024f / 1024f;
        }
        return fileSize;
    }


    /*
     * 根据“/”截取字符串
     * */

    public static String getLastSegment(String string) {

        // Without a slash, lastIndexOf returns -1 and the whole string comes back; a trailing
        // slash gives "".
        return string.substring(string.lastIndexOf("/") + 1);
    }


    /**
     * 将字符串写入到文本文件中
     */
    public static void writeStringToFile(String filePath, String content) {
        File file = new File(filePath);
        //生成文件夹之后，再生成文件，不然会出错
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            //生成文件
            file.createNewFile();
            //字符输出流，第二个参数表示追加还是覆盖，true表示在原来的文件追加，false表示覆盖
            FileWriter fileWriter = new FileWriter(file, false);
            fileWriter.write(content);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * readLine strips line terminators and none are added back, so "a\nb" reads back as "ab". A
     * missing or unreadable file returns null, and the reader is closed in finally on both paths.
     */
    public static String readStringFromFile(String filePath) {
        File file = new File(filePath);
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Overwrites the target, because FileWriter without an append flag truncates it and creates
     * the file itself, so createNewFile is not needed here. After an IOException the writer is
     * closed again in the catch block.
     */
    public static void writeTextFile(String content, String filePath) {
        BufferedWriter writer = null;
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
