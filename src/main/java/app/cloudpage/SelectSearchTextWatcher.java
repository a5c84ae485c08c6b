/*
 * Filters the CloudSelectView file list as the user types. After each edit, the full search text
 * is passed to the adapter's Filter.
 */
package app.cloudpage;

import android.text.Editable;
import android.text.TextWatcher;

public final class SelectSearchTextWatcher implements TextWatcher {
    public final CloudSelectView page;

    public SelectSearchTextWatcher(CloudSelectView cloudSelectView) {
        this.page = cloudSelectView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Filter.filter works on a worker thread and publishes on the main thread. An empty box
        // passes "".
        page.adapter.getFilter().filter(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
