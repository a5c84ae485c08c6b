/*
 * Stand-in for FFmpegKit's ReturnCode (com.arthenica.ffmpegkit): the exit code of an ffmpeg run.
 */
package com.arthenica.ffmpegkit;

public final class ReturnCode {
    static final int SUCCESS = 0;
    static final int CANCEL = 255;

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
