/*
 * Search bar with a close button, previous and next buttons, a search field and a match counter.
 * The constructor inflates the layout, finds all five children, wraps them in an
 * EditTextHolderBinding, and registers the close, text-watcher, next and previous listeners, each
 * given this view. updateIndexText stores the current match position and count and shows them in
 * the counter. getSearchText reads the field. The listener passed to setSearchTextChangeCallback
 * is only stored, and its interface declares no methods.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;

import app.ui.binding.EditTextHolderBinding;

public class TextSearchView extends FrameLayout {
    public SearchTextListener searchTextListener;
    /**
     * curIndex is a zero-based match position and totalCount the number of matches. Only
     * updateIndexText changes them.
     */
    public int curIndex;
    public int totalCount;
    public final EditTextHolderBinding binding;

    public TextSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_search_panel, this);

        // i tracks the id being looked up so the NullPointerException names the first missing
        // child.
        int i = R.id.btn_close_search;
        ImageView btnCloseSearch = ViewBindings.findChildViewById(this, i);
        if (btnCloseSearch != null) {
            i = R.id.btn_front;
            ImageView btnFront = ViewBindings.findChildViewById(this, i);
            if (btnFront != null) {
                i = R.id.btn_next;
                ImageView btnNext = ViewBindings.findChildViewById(this, i);
                if (btnNext != null) {
                    i = R.id.et_search;
                    EditText etSearch = ViewBindings.findChildViewById(this, i);
                    if (etSearch != null) {
                        i = R.id.tv_search_num;
                        TextView tvSearchNum = ViewBindings.findChildViewById(this, i);
                        if (tvSearchNum != null) {
                            binding = new EditTextHolderBinding(btnCloseSearch, btnFront, btnNext, etSearch, tvSearchNum);
                            btnCloseSearch.setOnClickListener(new SearchClearClickListener(this));
                            etSearch.addTextChangedListener(new SearchTextWatcher(this));
                            btnNext.setOnClickListener(new NextMatchClickListener(this));
                            btnFront.setOnClickListener(new PrevMatchClickListener(this));
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
        }
    }

    /**
     * The index is shown one-based: index 2 with count 5 gives "3/5". A count of 0 shows "0/0"
     * whatever the index is. The index is not checked against the count.
     */
    public final void updateIndexText(int index, int count) {
        curIndex = index;
        totalCount = count;
        if (count == 0) {
            binding.textView.setText("0/0");
        } else {
            binding.textView.setText((index + 1) + "/" + count);
        }
    }

    public int getCurIndex() {
        return curIndex;
    }

    public String getSearchText() {
        return binding.editText.getText().toString();
    }

    public void setSearchTextChangeCallback(SearchTextListener listener) {
        searchTextListener = listener;
    }

    public interface SearchTextListener {
    }
}
