/*
 * Starts extraction from the link field of an ExtractSelectPage. An empty field only shows a toast
 * asking for a link. Otherwise the text goes to the page's extract listener, if one is set.
 */
package app.cloudpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.download2.ToastUtils2;

public final class ExtractClickListener implements View.OnClickListener {
    public final ExtractSelectPage page;

    public ExtractClickListener(ExtractSelectPage extractSelectPage) {
        this.page = extractSelectPage;
    }

    @Override
    public final void onClick(View view) {
        ExtractSelectPage extractSelectPage = page;
        // TextUtils.isEmpty treats an empty field as missing. A field holding only spaces still
        // passes.
        if (TextUtils.isEmpty(((EditText) extractSelectPage.binding.etLink).getText().toString())) {
            ToastUtils2.show2("请输入链接");
            return;
        }
        ExtractSelectPage.OnExtractListener listener = extractSelectPage.extractListener;
        // With no listener set, a non-empty link is silently ignored.
        if (listener != null) {
            listener.onStartExtract(((EditText) extractSelectPage.binding.etLink).getText().toString());
        }
    }
}
