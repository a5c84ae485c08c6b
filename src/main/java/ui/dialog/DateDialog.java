/*
 * Transparent overlay holding a date list whose rows depend on a type: type 2 gives months and
 * type 3 gives years. create() builds it hidden, wires the adapter's click listener, places the
 * content box and fills the list, and the caller then makes it visible. Tapping the overlay itself
 * runs DateDialogCloseClickListener, which sets it GONE and fires dismissListener.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.adapter.DateAdapter;

import views.DateDialogBinding;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Calendar;

public final class DateDialog extends FrameLayout {

    public interface DismissListener {
        void onDismiss();
    }

    public final DateDialogBinding binding;
    public DateAdapter.OnDateClickListener dateClickListener;
    public DateAdapter adapter;
    public DismissListener dismissListener;

    public DateDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_date, this);
        // i tracks the id being looked up, so the exception below names the first required view
        // that is missing.
        int i = R.id.rl_content;
        RelativeLayout rlContent = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.rl_content);
        if (rlContent != null) {
            i = R.id.rv_date;
            RecyclerView rvDate = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_date);
            if (rvDate != null) {
                binding = new DateDialogBinding(this, rlContent, rvDate);
                // Clickable with a fully transparent background, so taps anywhere on the overlay
                // are consumed here and do not reach views beneath.
                setClickable(true);
                setBackgroundColor(0x00000000);
                adapter = new DateAdapter();
                rvDate.setAdapter(adapter);
                setOnClickListener(new DateDialogCloseClickListener(this));
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public void setDateClickListener(DateAdapter.OnDateClickListener listener) {
        dateClickListener = listener;
        adapter.setDateClickListener(listener);
    }

    public void setDialogX(float x) {
        ((RelativeLayout) binding.content).setX(x);
    }

    public void setDialogY(float y) {
        ((RelativeLayout) binding.content).setY(y);
    }

    public void setHideListener(DismissListener dateDialog) {
        dismissListener = dateDialog;
    }

    public void setSelectDate(String date) {
        // The adapter returns the row index for date. The scroll is posted so that it runs on a
        // later pass of the main thread rather than inside this call.
        int position = adapter.setSelectPos(date);
        ((RecyclerView) binding.list).post(new ScrollToPositionTask(this, position));
    }

    public void setType(int type) {
        adapter.setType(type);
        // Type 2 yields 13 rows: the all-months entry followed by 1 through 12. A type other than
        // 2 or 3 only updates the adapter's type and keeps its data.
        if (type == 2) {
            ArrayList<String> months = new ArrayList<>();
            months.add("全部");
            for (int month = 1; month < 13; month++) {
                months.add(String.valueOf(month));
            }
            adapter.setData(months);
        } else if (type == 3) {
            ArrayList<String> years = new ArrayList<>();
            // Years run from 2024 through the device's current year inclusive, one row each. If
            // the clock reads earlier than 2024, the list is empty.
            for (int year = 2024; year <= Calendar.getInstance().get(Calendar.YEAR); year++) {
                years.add(String.valueOf(year));
            }
            adapter.setData(years);
        }
    }

    public static DateDialog create(ViewGroup parent, float x, float y, int type, DateAdapter.OnDateClickListener listener) {
        DateDialog dialog = new DateDialog(parent.getContext());
        dialog.setVisibility(INVISIBLE);
        dialog.setDateClickListener(listener);
        dialog.setDialogX(x);
        dialog.setDialogY(y);
        dialog.setType(type);
        // Width and height of -1 are MATCH_PARENT, so the overlay covers the whole parent.
        parent.addView(dialog, -1, -1);
        return dialog;
    }
}
