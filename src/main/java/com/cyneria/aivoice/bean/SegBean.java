/*
 * Holds one segment's start and end values.
 */
package com.cyneria.aivoice.bean;

public class SegBean {
    public long start;
    public long end;
    public SegBean(long start,long end){
        this.start = start;
        this.end = end;
    }
}
