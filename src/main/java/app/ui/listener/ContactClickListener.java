package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.bean.event.ContactUsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系我们: the home activity shows the customer service dialog when it hears ContactUsEvent.
 */
public final class ContactClickListener implements View.OnClickListener {

    public ContactClickListener() {
    }

    @Override
    public final void onClick(View v) {
        EventBus.getDefault().post(new ContactUsEvent());
    }
}
