/*
 * Stand-in for the contrarywind WheelView's WheelAdapter (com.contrarywind.adapter): the items a
 * WheelView shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /** Position of an item; app adapters (ui/dialog/ListWheelAdapter) implement it. */
    int indexOf(T item);
}
