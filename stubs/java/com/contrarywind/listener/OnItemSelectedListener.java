/*
 * Stand-in for the contrarywind WheelView's OnItemSelectedListener (com.contrarywind.listener):
 * told the index of the item a wheel settles on after the user scrolls it.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
