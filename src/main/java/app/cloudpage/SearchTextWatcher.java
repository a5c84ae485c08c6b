/*
 * Filters the CloudFilePage list by the search text. After each edit, the whole current text is
 * handed to the adapter's Filter.
 */
package app.cloudpage;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyneria.aivoice.view.media.CloudFilePage;

public final class SearchTextWatcher implements TextWatcher {
    public final CloudFilePage page;

    public SearchTextWatcher(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Filter.filter runs the filtering off the main thread and publishes the result back on
        // it. An empty box passes "".
        page.adapter.getFilter().filter(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
