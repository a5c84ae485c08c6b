/*
 * Holds a list of AudioTextSeg and builds one widget.AudioSegmentView child for each segment.
 * segViews mirrors the children so the key listener and text colour can be pushed to every segment
 * view. getContent rebuilds plain text from the segment objects, not from the views.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyneria.aivoice.bean.task.child.AudioTextSeg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextEditView extends LinearLayout {
    /**
     * Holds the AudioSegmentView children in the same order as segList; it is rebuilt only by
     * setSegList.
     */
    public final ArrayList segViews = new ArrayList();
    public List<AudioTextSeg> segList;

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<AudioTextSeg> getSegList() {
        return this.segList;
    }

    public void setKeyListener(KeyListener keyListener) {
        Iterator iterator = this.segViews.iterator();
        while (iterator.hasNext()) {
            widget.AudioSegmentView view = (widget.AudioSegmentView) iterator.next();
            view.setKeyListener(keyListener);
        }
    }

    /**
     * A null or empty list is ignored, so the previous segList and its child views stay as they
     * were.
     */
    public void setSegList(final List<AudioTextSeg> segList) {
        if (segList != null && !segList.isEmpty()) {
            this.segList = segList;
            this.segViews.clear();
            this.removeAllViews();
            Iterator<AudioTextSeg> iterator = segList.iterator();
            while (iterator.hasNext()) {
                AudioTextSeg seg = iterator.next();
                widget.AudioSegmentView audioSegmentView = new widget.AudioSegmentView(this.getContext());
                audioSegmentView.setAudioTextSeg(seg);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                this.addView(audioSegmentView, -1, -2);
                this.segViews.add(audioSegmentView);
            }
        }
    }

    public void setTextColor(int color) {
        Iterator iterator = this.segViews.iterator();
        while (iterator.hasNext()) {
            widget.AudioSegmentView view = (widget.AudioSegmentView) iterator.next();
            view.setTextColor(color);
        }
    }

    /**
     * Each segment's text is followed by a newline, so segments "a" and "b" give "a\nb\n". A null
     * or empty segList gives "".
     */
    public String getContent() {
        String s = "";
        if (this.segList != null && !this.segList.isEmpty()) {
            Iterator<AudioTextSeg> iterator = this.segList.iterator();
            while (iterator.hasNext()) {
                AudioTextSeg seg = iterator.next();
                s = s + seg.text + "\n";
            }
        }
        return s;
    }
}
