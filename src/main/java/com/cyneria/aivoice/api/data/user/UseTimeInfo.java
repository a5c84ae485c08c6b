/*
 * Two max/yet pairs, durations as long and counts as int, all defaulting to zero.
 */
package com.cyneria.aivoice.api.data.user;

public class UseTimeInfo {

    public long max_duration;

    public long yet_duration;

    public int max_num;

    public int yet_num;

}
