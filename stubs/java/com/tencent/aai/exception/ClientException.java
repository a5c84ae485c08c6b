/*
 * Stand-in for Tencent AAI's ClientException (com.tencent.aai.exception): a local failure of the
 * recognizer, such as the microphone not opening.
 */
package com.tencent.aai.exception;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
