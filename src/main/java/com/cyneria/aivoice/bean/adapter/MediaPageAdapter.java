/*
 * Supplies four full-size pages to a RecyclerView: local audio, local video, cloud files and link
 * extraction. The page kind comes from the adapter position. Each page is created once per view
 * holder, put into the current single-click or multi-select mode, and kept in a field so callers
 * can reach it through the getters and so later mode changes can be pushed into it. The nested
 * view holders connect each page's own click and selection callbacks to the adapter's two listener
 * interfaces, which the caller implements. The adapter reports no pages until the listener that
 * matches the current mode has been set, because the item count depends on it.
 */
package com.cyneria.aivoice.bean.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cloudpage.AudioSelectView;
import app.cloudpage.CloudSelectView;
import app.cloudpage.ExtractSelectPage;
import app.cloudpage.VideoSelectView;
import app.selection.TaskRunnable;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MediaCategory;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.LinkExtractManager;

import java.util.List;

public class MediaPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types are the position plus one, so positions 0 to 3 map to audio, video, cloud and
     * link in that order. TYPE_LINK itself is never compared, because any type other than the
     * first three falls through to the link page.
     */
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_CLOUD = 3;
    private static final int TYPE_LINK = 4;
    /**
     * Values for the mode field below. SINGLE_CLICK is the default. The mode decides which
     * listener must be set for getItemCount to report pages and which adapter mode each new page
     * starts in.
     */
    private static final int SINGLE_CLICK = 0;
    private static final int MULTI_SELECT = 1;
    int mode = SINGLE_CLICK;

    private MediaClickListener mediaClickListener;
    private MediaSelectListener mediaSelectListener;

    /**
     * Most recently created page of each kind. Each stays null until RecyclerView creates that
     * page's holder, which is why the getters, the mode setters and reClickTab all check for null.
     */
    private AudioSelectView audioSelectPage;

    private VideoSelectView videoSelectPage;

    private CloudSelectView cloudSelectPage;

    private ExtractSelectPage extractPage;

    /**
     * Handed to the audio page only when that page is created, so setting it later does not reach
     * an audio page that already exists.
     */
    private String useName;

    // Toggles the list of the audio or video page and returns its new visibility.
    public int reClickTab(int position) {
        // Position 0 flips the whole audio page root between VISIBLE and INVISIBLE, while position
        // 1 flips only the video page's list. INVISIBLE keeps the layout space, so the page does
        // not collapse.
        if (position == 0) {
            if (audioSelectPage != null) {
                audioSelectPage.binding.root.setVisibility(audioSelectPage.binding.root.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                return audioSelectPage.binding.root.getVisibility();
            }
        } else if (position == 1) {
            if (videoSelectPage != null) {
                ((RecyclerView) videoSelectPage.binding.recyclerView).setVisibility(((RecyclerView) videoSelectPage.binding.recyclerView).getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                return ((RecyclerView) videoSelectPage.binding.recyclerView).getVisibility();
            }
        }
        // Any other position, or a page that has not been created yet, changes nothing and reports
        // VISIBLE.
        return View.VISIBLE;
    }

    /**
     * Builds a new page for the view type, sets its adapter to the current mode, sizes it to fill
     * the parent and stores it in the matching field, replacing any page stored there before. The
     * holder receives the two listeners as they are at this moment, so listeners set afterwards do
     * not reach pages already created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AUDIO) {
            AudioSelectView audioPage = new AudioSelectView(parent.getContext());
            if (mode == SINGLE_CLICK) {
                audioPage.adapter.setSingleClickMode();
            } else if (mode == MULTI_SELECT) {
                audioPage.adapter.setMultiSelectMode();
            }
            audioPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            audioSelectPage = audioPage;
            audioSelectPage.setAudioImportName(useName);

            return new AudioViewHolder(audioPage, mediaClickListener, mediaSelectListener);
        } else if (viewType == TYPE_VIDEO) {
            VideoSelectView videoPage = new VideoSelectView(parent.getContext());
            if (mode == SINGLE_CLICK) {
                videoPage.adapter.setSingleCLickMode();
            } else if (mode == MULTI_SELECT) {
                videoPage.adapter.setMultiSelectMode();
            }
            videoPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoSelectPage = videoPage;
            return new VideoViewHolder(videoPage, mediaClickListener, mediaSelectListener);
        } else if (viewType == TYPE_CLOUD) {
            CloudSelectView cloudPage = new CloudSelectView(parent.getContext());
            if (mode == SINGLE_CLICK) {
                cloudPage.adapter.setSingleClickMode();
            } else if (mode == MULTI_SELECT) {
                cloudPage.adapter.setMultiSelectMode();
            }
            cloudPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cloudSelectPage = cloudPage;
            return new CloudViewHolder(cloudPage, mediaClickListener, mediaSelectListener);
        } else {
            ExtractSelectPage extractPage = new ExtractSelectPage(parent.getContext());
            if (mode == SINGLE_CLICK) {
                extractPage.adapter.setSingleClickMode();
            } else if (mode == MULTI_SELECT) {
                extractPage.adapter.setMultiSelectMode();
            }
            extractPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The local variable has the same name as the field, so the this qualifier is what
            // stores the page in the field.
            this.extractPage = extractPage;
            return new LinkViewHolder(extractPage, mediaClickListener, mediaSelectListener);
        }
    }

    /**
     * Nothing is bound per position; each page is fully set up in onCreateViewHolder and the
     * bindView methods of the holders are not called.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Maps position 0 to TYPE_AUDIO, 1 to TYPE_VIDEO, 2 to TYPE_CLOUD and 3 to TYPE_LINK.
     */
    @Override
    public int getItemViewType(int position) {
        return position + 1;
    }

    /**
     * Reports four pages only when the listener for the current mode is set, otherwise none. The
     * listener setters do not call notifyDataSetChanged, so set the listener before the adapter is
     * attached or notify afterwards.
     */
    @Override
    public int getItemCount() {
        if (mode == SINGLE_CLICK) {
            return mediaClickListener == null ? 0 : 4;
        } else if (mode == MULTI_SELECT) {
            return mediaSelectListener == null ? 0 : 4;
        }
        return 0;
    }

    public void setMediaClickListener(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    public void setMediaSelectListener(MediaSelectListener mediaSelectListener) {
        this.mediaSelectListener = mediaSelectListener;
    }

    /**
     * Forwards the video page's item clicks to onVideoClick and its selection changes to
     * onVideoSelect, dropping the position the page reports. Each forward is skipped when the
     * listener captured at construction is null.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoSelectView videoSelectPage;
        MediaClickListener mediaClickListener;
        MediaSelectListener mediaSelectListener;

        public VideoViewHolder(@NonNull VideoSelectView videoPage, MediaClickListener mediaClickListener, MediaSelectListener mediaSelectListener) {
            super(videoPage);
            videoSelectPage = videoPage;
            this.mediaClickListener = mediaClickListener;
            this.mediaSelectListener = mediaSelectListener;
            videoPage.setVideoClickListener(new VideoInfoAdapter.OnVideoClickListener() {
                @Override
                public void onVideoClick(VideoInfo videoInfo, int position) {
                    if (VideoViewHolder.this.mediaClickListener != null) {
                        VideoViewHolder.this.mediaClickListener.onVideoClick(videoInfo);
                    }
                }
            });
            videoSelectPage.setVideoSelectListener(new VideoInfoAdapter.OnVideoSelectListener() {
                @Override
                public void onVideoSelect(VideoInfo videoInfo, boolean selected) {
                    if (VideoViewHolder.this.mediaSelectListener != null) {
                        VideoViewHolder.this.mediaSelectListener.onVideoSelect(videoInfo, selected);
                    }
                }
            });
        }

        public void bindView(MediaCategory mediaCategory) {
        }
    }

    /**
     * Wires the audio page in the same way as the video holder, forwarding to onAudioCLick and
     * onAudioSelect.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        MediaClickListener mediaClickListener;
        MediaSelectListener mediaSelectListener;
        AudioSelectView audioPage;

        public AudioViewHolder(@NonNull AudioSelectView audioPage, MediaClickListener mediaClickListener, MediaSelectListener mediaSelectListener) {
            super(audioPage);
            this.audioPage = audioPage;
            this.mediaClickListener = mediaClickListener;
            this.mediaSelectListener = mediaSelectListener;
            audioPage.setAudioClickListener(new AudioAdapter.OnAudioFileClickListener() {
                @Override
                public void onAudioFileClick(AudioFile audioFile, int position) {
                    if (AudioViewHolder.this.mediaClickListener != null) {
                        AudioViewHolder.this.mediaClickListener.onAudioCLick(audioFile);
                    }
                }
            });
            this.audioPage.setAudioSelectListener(new AudioAdapter.OnAudioFileSelectListener() {
                @Override
                public void onAudioFileSelected(AudioFile audioFile, boolean selected) {
                    if (AudioViewHolder.this.mediaSelectListener != null) {
                        AudioViewHolder.this.mediaSelectListener.onAudioSelect(audioFile, selected);
                    }
                }
            });
        }

        public void bindView(MediaCategory mediaCategory) {

        }
    }

    /**
     * Forwards the link page's audio item clicks and selections like the audio holder, and also
     * passes on requests to extract a link.
     */
    public static class LinkViewHolder extends RecyclerView.ViewHolder {

        MediaClickListener mediaClickListener;
        MediaSelectListener mediaSelectListener;
        ExtractSelectPage linkExtractPage;

        public LinkViewHolder(@NonNull ExtractSelectPage linkExtractPage, MediaClickListener mediaClickListener, MediaSelectListener mediaSelectListener) {
            super(linkExtractPage);
            this.linkExtractPage = linkExtractPage;
            this.mediaClickListener = mediaClickListener;
            this.mediaSelectListener = mediaSelectListener;
            linkExtractPage.setAudioClickListener(new AudioAdapter.OnAudioFileClickListener() {
                @Override
                public void onAudioFileClick(AudioFile audioFile, int position) {
                    if (LinkViewHolder.this.mediaClickListener == null) {
                        return;
                    }

                    LinkViewHolder.this.mediaClickListener.onAudioCLick(audioFile);
                }
            });
            linkExtractPage.setAudioSelectListener(new AudioAdapter.OnAudioFileSelectListener() {
                @Override
                public void onAudioFileSelected(AudioFile audioFile, boolean selected) {
                    if (LinkViewHolder.this.mediaSelectListener != null) {
                        LinkViewHolder.this.mediaSelectListener.onAudioSelect(audioFile, selected);
                    }
                }
            });
            linkExtractPage.setExtractCallback(new ExtractSelectPage.OnExtractListener() {
                @Override
                public void onStartExtract(String link) {
                    // An extraction request goes to the click listener when one is set, and to the
                    // select listener only otherwise. With both set, the select listener never
                    // receives it.
                    if (LinkViewHolder.this.mediaClickListener != null) {
                        LinkViewHolder.this.mediaClickListener.onLinkExtract(link);
                    }else if(LinkViewHolder.this.mediaSelectListener != null){
                        LinkViewHolder.this.mediaSelectListener.onLinkExtract(link);
                    }
                }
            });

        }

        public void bindView(MediaCategory mediaCategory) {

        }
    }

    /**
     * Forwards cloud file clicks to onCloudFileClick and selection changes to onCloudFileSelect,
     * each only when the captured listener is not null.
     */
    public static class CloudViewHolder extends RecyclerView.ViewHolder {

        CloudSelectView cloudSelectPage;
        MediaClickListener mediaClickListener;
        MediaSelectListener mediaSelectListener;

        public CloudViewHolder(@NonNull CloudSelectView cloudPage, MediaClickListener mediaClickListener, MediaSelectListener mediaSelectListener) {
            super(cloudPage);
            cloudSelectPage = cloudPage;
            this.mediaClickListener = mediaClickListener;
            this.mediaSelectListener = mediaSelectListener;
            cloudPage.setCloudFileClickListener(new CloudFileSelectAdapter.OnCloudFileClickListener() {
                @Override
                public void onClick(CloudFile cloudFile, int position) {
                    if (CloudViewHolder.this.mediaClickListener != null) {
                        CloudViewHolder.this.mediaClickListener.onCloudFileClick(cloudFile);
                    }
                }
            });
            cloudSelectPage.setCloudFileSelectListener(new CloudFileSelectAdapter.OnCloudFileSelectListener() {
                @Override
                public void onSelect(CloudFile cloudFile, boolean selected) {
                    if (CloudViewHolder.this.mediaSelectListener != null) {
                        CloudViewHolder.this.mediaSelectListener.onCloudFileSelect(cloudFile, selected);
                    }
                }
            });
        }

        public void bindView(MediaCategory mediaCategory) {
        }
    }
    /**
     * Stores the mode for pages created later and switches each page already created. From here
     * on, getItemCount depends on mediaSelectListener; no notify call is made.
     */
    public void setMultiSelectMode() {
        mode = MULTI_SELECT;
        if (audioSelectPage != null) {
            audioSelectPage.adapter.setMultiSelectMode();
        }
        if (videoSelectPage != null) {
            videoSelectPage.adapter.setMultiSelectMode();
        }
        if (cloudSelectPage != null) {
            cloudSelectPage.adapter.setMultiSelectMode();
        }
        if (extractPage != null) {
            extractPage.adapter.setMultiSelectMode();
        }

    }

    /**
     * Counterpart of setMultiSelectMode; afterwards getItemCount depends on mediaClickListener.
     */
    public void setSingleClickMode() {
        mode = SINGLE_CLICK;
        if (audioSelectPage != null) {
            audioSelectPage.adapter.setSingleClickMode();
        }
        if (videoSelectPage != null) {
            videoSelectPage.adapter.setSingleCLickMode();
        }
        if (cloudSelectPage != null) {
            cloudSelectPage.adapter.setSingleClickMode();
        }
        if (extractPage != null) {
            extractPage.adapter.setSingleClickMode();
        }

    }
    /**
     * Receives single taps on items of any page, plus link extraction requests; it is the listener
     * that SINGLE_CLICK mode requires.
     */
    public interface MediaClickListener {
        void onAudioCLick(AudioFile audioFile);

        void onVideoClick(VideoInfo  videoInfo);

        void onCloudFileClick(CloudFile cloudFile);

        void onLinkExtract(String link);
    }

    /**
     * Receives selection toggles with the new selected state, as required in MULTI_SELECT mode. It
     * also gets link extraction requests, but only when no click listener is set.
     */
    public interface MediaSelectListener {
        void onAudioSelect(AudioFile audioFile, boolean selected);

        void onVideoSelect(VideoInfo videoInfo, boolean selected);

        void onCloudFileSelect(CloudFile cloudFile, boolean selected);
        void onLinkExtract(String link);
    }

    /**
     * Returns null until the audio page has been created; the other page getters behave the same
     * way for their pages.
     */
    public AudioSelectView getAudioSelectPage() {
        return audioSelectPage;
    }

    public VideoSelectView getVideoSelectPage() {
        return videoSelectPage;
    }

    public CloudSelectView getCloudSelectPage() {
        return cloudSelectPage;
    }

    public ExtractSelectPage getExtractPage() {
        return extractPage;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    // Adds the extracted audio files that the page does not show yet.
    public void updateExtractPage() {
        // Nothing to update before the link page exists.
        if (extractPage == null) {
            return;
        }
        List<AudioFile> audioFileList = LinkExtractManager.getInstance().getAudioFileList();
        List<AudioFile> shownList = extractPage.adapter.getAudioFileList();
        // Only the counts are compared. If the manager holds 5 files and the page shows 3, the
        // first 2 of the manager's list are added. If the page shows as many or more, nothing is
        // added. The task is posted to the page's list in either case.
        if (audioFileList.size() > shownList.size()) {
            extractPage.adapter.addData(audioFileList.subList(0, audioFileList.size() - shownList.size()));
        }
        ((RecyclerView) extractPage.binding.recyclerView).post(new TaskRunnable(17, extractPage));
    }
}
