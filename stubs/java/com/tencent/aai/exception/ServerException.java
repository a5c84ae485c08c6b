/*
 * Stand-in for Tencent AAI's ServerException (com.tencent.aai.exception): a failure reported by
 * the recognition server. The stand-in recognizes locally, so it never raises one.
 */
package com.tencent.aai.exception;

public class ServerException extends Exception {
}
