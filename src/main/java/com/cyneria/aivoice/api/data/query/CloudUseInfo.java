/*
 * Storage volume figures as ints: basic, extended, maximum and used amounts.
 */
package com.cyneria.aivoice.api.data.query;

public class CloudUseInfo {
    public int basic_volume;
    public int extend_volume;
    public int max_volume;
    public int use_volume;
}
