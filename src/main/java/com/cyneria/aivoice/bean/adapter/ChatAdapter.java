/*
 * Shows a chat transcript of ChatItem entries, each with a source text and a translation, as left
 * or right bubbles chosen by the item's loc value. Items are appended, edited in place or removed
 * after a lookup, and each change sends the matching fine-grained notification. The view type
 * picks which holder class is built. The holder's constructor applies that side's margins, colors
 * and backgrounds once. Binding then fills only the text and the loading indicator, which shows
 * while a source text has no translation yet.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;
import inflater.ViewInflater;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.chat.ChatItem;

import app.ui.binding.ItemChatBinding;

import app.download2.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; getChatItemList returns this same instance, so outside changes to it need a
     * notify call before they are shown.
     */
    final List<ChatItem> chatItemList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_chat, parent, false);
        // id of the child view being looked up, reported if it is missing
        int missingId = R.id.loading_view;
        ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading_view);
        // Each nested step first sets missingId to the next view it will look for, so if any
        // lookup returns null the exception names the first missing view.
        if (loadingView != null) {
            missingId = R.id.rl_chat;
            RelativeLayout rlChat = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_chat);
            if (rlChat != null) {
                missingId = R.id.split_line;
                View splitLine = ViewBindings.findChildViewById(view, R.id.split_line);
                if (splitLine != null) {
                    missingId = R.id.tv_origin;
                    TextView tvOrigin = (TextView) ViewBindings.findChildViewById(view, R.id.tv_origin);
                    if (tvOrigin != null) {
                        missingId = R.id.tv_translate;
                        TextView tvTranslate = (TextView) ViewBindings.findChildViewById(view, R.id.tv_translate);
                        if (tvTranslate != null) {
                            ItemChatBinding binding = new ItemChatBinding((FrameLayout) view, loadingView, rlChat,
                                    splitLine, tvOrigin, tvTranslate);
                            // Type 1 builds a left bubble; every other loc value builds a right
                            // one.
                            if (viewType == 1) {
                                return new LeftChatHolder(binding);
                            } else {
                                return new RightChatHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child was not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void addChatItem(ChatItem chatItem) {
        chatItemList.add(chatItem);
        notifyItemInserted(chatItemList.size() - 1);
    }

    public void changeItemText(int pos, String srcText, String targetText) {
        // A position at or past the end is ignored and nothing is notified.
        if (pos >= chatItemList.size()) {
            return;
        }
        chatItemList.get(pos).srcText = srcText;
        // An empty or null translation leaves the stored one in place, so an update to the source
        // text alone keeps an existing translation.
        if (!TextUtils.isEmpty(targetText)) {
            chatItemList.get(pos).targetText = targetText;
        }
        notifyItemChanged(pos);
    }

    /**
     * 修改最后消息
     */
    public void changeLastItemText(String srcText) {
        if (chatItemList.isEmpty()) {
            return;
        }
        // Passing null keeps the last item's translation and updates only its source text.
        changeItemText(chatItemList.size() - 1, srcText, null);
    }

    public List<ChatItem> getChatItemList() {
        return chatItemList;
    }

    @Override
    public int getItemCount() {
        return chatItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's loc doubles as the view type that onCreateViewHolder switches on.
        return chatItemList.get(position).loc;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeftChatHolder) {
            ((LeftChatHolder) holder).bindView(chatItemList.get(position), position);
        } else if (holder instanceof RightChatHolder) {
            ((RightChatHolder) holder).bindView(chatItemList.get(position), position);
        }
    }

    public void removeChatItem(ChatItem chatItem) {
        // The item is found with indexOf, so an item not in the list changes nothing.
        int index = chatItemList.indexOf(chatItem);
        if (index >= 0) {
            chatItemList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public static class LeftChatHolder extends RecyclerView.ViewHolder {
        final ItemChatBinding binding;
        ChatItem chatItem;

        public LeftChatHolder(@NonNull ItemChatBinding binding) {
            super(binding.root);
            this.binding = binding;
            // The cast needs rlChat's layout params to be FrameLayout.LayoutParams; left bubbles
            // sit 20dp from the left edge and 80dp from the right.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.rlChat.getLayoutParams();
            params.leftMargin = (int) DpUtils.dpToPx(20);
            params.rightMargin = (int) DpUtils.dpToPx(80);
            // requestLayout makes the changed margins take effect.
            binding.rlChat.requestLayout();
            binding.tvOrigin.setTextColor(Color.WHITE);
            binding.tvTranslate.setTextColor(Color.WHITE);
        }

        public void bindView(ChatItem chatItem, int pos) {
            this.chatItem = chatItem;
            binding.tvOrigin.setText(chatItem.srcText);
            binding.tvTranslate.setText(chatItem.targetText);
            // The spinner shows only while there is source text but no translation yet, for
            // example srcText "hi" with an empty targetText.
            binding.loadingView.setVisibility(TextUtils.isEmpty(chatItem.targetText) && !TextUtils.isEmpty(chatItem.srcText) ? View.VISIBLE : View.GONE);
        }
    }

    public static class RightChatHolder extends RecyclerView.ViewHolder {
        final ItemChatBinding binding;
        ChatItem chatItem;

        public RightChatHolder(@NonNull ItemChatBinding binding) {
            super(binding.root);
            this.binding = binding;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.rlChat.getLayoutParams();
            params.leftMargin = (int) DpUtils.dpToPx(80);
            params.rightMargin = (int) DpUtils.dpToPx(20);
            // Right bubbles mirror the left margins and are pushed to the end edge.
            params.gravity = Gravity.END;
            binding.rlChat.requestLayout();
            binding.rlChat.setBackgroundResource(R.drawable.bg_corner10_gold);
            binding.splitLine.setBackgroundResource(R.drawable.dash_line_gold);
            binding.tvOrigin.setTextColor(Color.BLACK);
            binding.tvTranslate.setTextColor(Color.BLACK);
        }

        public void bindView(ChatItem chatItem, int pos) {
            this.chatItem = chatItem;
            binding.tvOrigin.setText(chatItem.srcText);
            // Unlike the left holder, tvTranslate is written only once a translation exists; while
            // loading it is not touched.
            if (TextUtils.isEmpty(chatItem.targetText) && !TextUtils.isEmpty(chatItem.srcText)) {
                binding.loadingView.setVisibility(View.VISIBLE);
            } else {
                binding.loadingView.setVisibility(View.GONE);
                binding.tvTranslate.setText(chatItem.targetText);
            }
        }
    }
}
