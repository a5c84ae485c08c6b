/*
 * Stand-in for FFmpegKit's FFmpegSession (com.arthenica.ffmpegkit): the result of one finished
 * run of the system ffmpeg (see FFmpegKit).
 */
package com.arthenica.ffmpegkit;

public final class FFmpegSession {
    private final String[] arguments;
    private final ReturnCode returnCode;
    private final String output;

    FFmpegSession(String[] arguments, ReturnCode returnCode, String output) {
        this.arguments = arguments;
        this.returnCode = returnCode;
        this.output = output;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Everything ffmpeg printed (stdout and stderr). */
    public String getOutput() {
        return output;
    }

    @Override
    public String toString() {
        return "FFmpegSession{arguments=" + String.join(" ", arguments) + ", returnCode=" + returnCode + "}";
    }
}
