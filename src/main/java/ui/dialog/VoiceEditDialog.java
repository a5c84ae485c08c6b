/*
 * Builds the overlay for renaming a saved voice and changing its picture. The constructor inflates
 * the layout, verifies ten child views, binds five of them into an ImageEditBinding and wires the
 * cancel, save and pick-picture listeners. setAIVoice supplies the voice that save writes the
 * edited name back to. setNewThumb later changes that voice's thumb and reloads its image.
 */
package ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.binding.ImageEditBinding;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.voice.AIVoice;

/**
 * 人声编辑弹窗
 */
public final class VoiceEditDialog extends FrameLayout {

    /**
     * The voice being edited. While it is null, save only hides the dialog.
     */
    public AIVoice voice;
    /**
     * Keeps five of the ten views looked up; the others are checked but not stored.
     */
    public final ImageEditBinding binding;



    public VoiceEditDialog(Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_voice_edit, this);
        ImageView btnClearName = ViewBindings.findChildViewById(this, R.id.btn_clear_name);
        TextView btnNo = ViewBindings.findChildViewById(this, R.id.btn_no);
        TextView btnOk = ViewBindings.findChildViewById(this, R.id.btn_ok);
        ImageView btnPickProfit = ViewBindings.findChildViewById(this, R.id.btn_pick_profit);
        CardView cardProfit = ViewBindings.findChildViewById(this, R.id.card_profit);
        EditText editText = ViewBindings.findChildViewById(this, R.id.et_name);
        RelativeLayout rlContent = ViewBindings.findChildViewById(this, R.id.rl_content);
        TextView tvName = ViewBindings.findChildViewById(this, R.id.tv_name);
        TextView tvProfit = ViewBindings.findChildViewById(this, R.id.tv_profit);
        TextView tvTip = ViewBindings.findChildViewById(this, R.id.tv_tip);

        // Records the first missing view in declaration order; 0 means all ten were found.
        int missingId = 0;
        if (btnClearName == null) {
            missingId = R.id.btn_clear_name;
        } else if (btnNo == null) {
            missingId = R.id.btn_no;
        } else if (btnOk == null) {
            missingId = R.id.btn_ok;
        } else if (btnPickProfit == null) {
            missingId = R.id.btn_pick_profit;
        } else if (cardProfit == null) {
            missingId = R.id.card_profit;
        } else if (editText == null) {
            missingId = R.id.et_name;
        } else if (rlContent == null) {
            missingId = R.id.rl_content;
        } else if (tvName == null) {
            missingId = R.id.tv_name;
        } else if (tvProfit == null) {
            missingId = R.id.tv_profit;
        } else if (tvTip == null) {
            missingId = R.id.tv_tip;
        }
        if (missingId != 0) {
            String resourceName = getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        binding = new ImageEditBinding(btnNo, btnOk, btnPickProfit, editText, tvTip);
        // Roughly 60% black backdrop; clickable and focusable stop touches from reaching views
        // below.
        setBackgroundColor(0x99000000);
        setClickable(true);
        setFocusable(true);

        SpannableString span = new SpannableString("*保存的头像和昵称仅自己可见，方便您查找");
        // Only index 0, the leading asterisk, turns red (0xfff55050).
        span.setSpan(new ForegroundColorSpan(0xfff55050), 0 , 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(span);

        btnNo.setOnClickListener(new CancelClickListener(this));
        btnOk.setOnClickListener(new SaveNameClickListener(this));
        // This listener gets no dialog reference; it only posts a PickVoiceProfitEvent.
        btnPickProfit.setOnClickListener(new PickProfitClickListener());
    }

    /**
     * voice must be non-null, since its name is read at once. Reopening the dialog for another
     * voice replaces any unsaved text.
     */
    public void setAIVoice(AIVoice voice) {
        this.voice = voice;
        this.binding.editText.setText(voice.name);
    }

    /**
     * Ignored while no voice is set. Otherwise the thumb is stored on the voice object itself, not
     * saved through AIVoiceManager, and Glide loads it into the image view.
     */
    public void setNewThumb(String thumb) {
        if(voice != null) {
            voice.thumb = thumb;
            com.bumptech.glide.Glide.with(this.binding.imageView)
                    .load(this.voice.thumb).into(this.binding.imageView);
        }
    }
}
