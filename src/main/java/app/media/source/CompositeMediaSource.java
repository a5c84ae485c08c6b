/*
 * Keeps child media sources in a map keyed by an id the subclass picks, and drives their lifecycle
 * as a group. prepareChildSource registers and prepares one child, and the enable, disable and
 * release calls fan out to every child through the caller stored with it. Events a child raises
 * reach its ChildEventForwarder, which maps window index, media period id and media times into
 * this source's terms through the overridable mapping methods, then re-dispatches them to this
 * source's listeners. The inherited playerId must be non-null before a child is prepared; handler
 * and transferListener are handed to each child as they stand at that moment.
 */
package app.media.source;

import app.dispatch.Timeline;

import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;

import com.google.android.exoplayer2.util.Assertions;
import app.common.ObjectUtils;

import app.dispatch2.DrmSessionEventListener;

import app.media.source.MediaSource.MediaPeriodId;
import app.media.source.MediaSource.MediaSourceCaller;

import app.transfer.TransferListener;

/**
 * Composite {@link MediaSource} consisting of multiple child sources.
 *
 * @param <T> The type of the id used to identify prepared child sources.
 */
public abstract class CompositeMediaSource<T> extends BaseMediaSource {

  /**
   * Holds one entry per prepared child; a repeated id is refused on prepare and the map is emptied
   * on release, so an id can be reused only after releaseSourceInternal.
   */
  public final HashMap<T, ChildHolder<T>> childSources;
  /**
   * Handler on which each child is asked to deliver media and DRM events to its forwarder; it is
   * read at prepare time, so a later change does not reach children already prepared.
   */
  public Handler handler;
  /**
   * Passed to each child's prepareSource and read once per child at prepare time.
   */
  public TransferListener transferListener;

  protected CompositeMediaSource() {
    childSources = new HashMap<>();
  }

  /**
   * The holder is stored and both listeners attached before prepareSource, so events the child
   * raises while preparing already find a forwarder. A repeated id fails checkArgument before
   * anything is created or stored, while a null playerId fails after the child is stored and
   * listened to but before it is prepared.
   */
  public final void prepareChildSource(final T id, MediaSource mediaSource) {
    Assertions.checkArgument(!childSources.containsKey(id));
    ChildSourceCaller caller = new ChildSourceCaller(this, id);
    ChildEventForwarder eventListener = new ChildEventForwarder(id);
    childSources.put(id, new ChildHolder<>(mediaSource, caller, eventListener));
    mediaSource.addEventListener(this.handler, eventListener);
    mediaSource.addDrmEventListener(this.handler, eventListener);
    Assertions.checkNotNull(playerId);
    mediaSource.prepareSource(caller, transferListener, playerId);
    // Children are prepared enabled; disable this one while no caller has this source enabled.
    if (enabledCallers.isEmpty()) {
      mediaSource.disable(caller);
    }
  }

  /**
   * Subclass hook taking a child's id, its source and its new timeline.
   */
  public abstract void onChildTimelineChanged(T id, MediaSource mediaSource,
      Timeline timeline);

  /**
   * Children are checked in map order, and the first one to throw ends the loop, so later children
   * go unchecked on that call.
   */
  @Override
  public void maybeThrowSourceInfoRefreshError() {
    for (ChildHolder<T> childHolder : childSources.values()) {
      childHolder.source.maybeThrowSourceInfoRefreshError();
    }
  }

  @Override
  public final void disabled() {
    // Each child is disabled with its own stored caller, the same caller it was prepared with.
    for (ChildHolder<T> childHolder : childSources.values()) {
      childHolder.source.disable(childHolder.caller);
    }
  }

  @Override
  public final void enabled() {
    for (ChildHolder<T> childHolder : childSources.values()) {
      childHolder.source.enable(childHolder.caller);
    }
  }

  @Override
  public void releaseSourceInternal() {
    for (ChildHolder<T> childHolder : childSources.values()) {
      childHolder.source.releaseSource(childHolder.caller);
      childHolder.source.removeEventListener(childHolder.forwarder);
      childHolder.source.removeDrmEventListener(childHolder.forwarder);
    }
    childSources.clear();
  }

  /**
   * Returns this source's period id for a child's period id, or null to drop the event:
   * updateDispatchers then returns false and the forwarder sends nothing.
   */
  public abstract MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(
      T id, MediaPeriodId mediaPeriodId);

  /**
   * Returns the time unchanged by default; an override shifts the start and end times in forwarded
   * load data through adjustMediaLoadData.
   */
  public long getMediaTimeForChildMediaTime(long mediaTimeMs, Object id) {
    return mediaTimeMs;
  }

  /**
   * Returns the index unchanged by default, so a child's window 0 is reported as window 0.
   */
  public int getWindowIndexForChildWindowIndex(int windowIndex, Object id) {
    return windowIndex;
  }

  /**
   * Bundles a child with the caller used for enable, disable and release and with the forwarder
   * that releaseSourceInternal must detach.
   */
  public static final class ChildHolder<T> {

    public final MediaSource source;
    public final MediaSourceCaller caller;
    public final CompositeMediaSource<T>.ChildEventForwarder forwarder;

    public ChildHolder(MediaSource source, ChildSourceCaller caller,
        CompositeMediaSource<T>.ChildEventForwarder forwarder) {
      this.source = source;
      this.caller = caller;
      this.forwarder = forwarder;
    }
  }
  /**
   * One per child, registered for both media and DRM events; it passes childId to the mapping
   * hooks so they know which child sent each event.
   */
  public final class ChildEventForwarder implements MediaSourceEventListener,
      DrmSessionEventListener {

    public final T childId;
    /**
     * Cached dispatchers for the last window and period seen; updateDispatchers replaces them only
     * when either one changes.
     */
    public MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher;
    public DrmSessionEventListener.EventDispatcher drmEventDispatcher;

    /**
     * The DRM dispatcher starts at window 0 with no period id and shares this source's DRM
     * listener list.
     */
    public ChildEventForwarder(T childId) {
      this.mediaSourceEventDispatcher = createEventDispatcher(null);
      this.drmEventDispatcher = new DrmSessionEventListener.EventDispatcher(
          CompositeMediaSource.this.drmEventDispatcher.listenerAndHandlers, 0, null);
      this.childId = childId;
    }

    /**
     * A null mediaPeriodId marks a window-level event and passes through unmapped; a non-null one
     * that maps to null drops the event. With the default window mapping, an event for window 2
     * after one for window 0 builds new dispatchers for window 2, while a second window 2 event
     * with the same period reuses them.
     */
    public final boolean updateDispatchers(int windowId, MediaPeriodId mediaPeriodId) {
      MediaPeriodId childMediaPeriodId = null;
      if (mediaPeriodId != null) {
        childMediaPeriodId = getMediaPeriodIdForChildMediaPeriodId(childId, mediaPeriodId);
        if (childMediaPeriodId == null) {
          return false;
        }
      }
      int childWindowId = getWindowIndexForChildWindowIndex(windowId, childId);
      if (mediaSourceEventDispatcher.windowIndex != childWindowId
          || !ObjectUtils.areEqual(mediaSourceEventDispatcher.mediaPeriodId, childMediaPeriodId)) {
        // The time offset is zero here because times are shifted per event by adjustMediaLoadData.
        mediaSourceEventDispatcher = new MediaSourceEventListener.EventDispatcher(
            eventDispatcher.listenerAndHandlers, childWindowId, childMediaPeriodId,
            0L /* mediaTimeOffsetMs */);
      }
      if (drmEventDispatcher.windowIndex != childWindowId
          || !ObjectUtils.areEqual(drmEventDispatcher.mediaPeriodId, childMediaPeriodId)) {
        drmEventDispatcher = new DrmSessionEventListener.EventDispatcher(
            CompositeMediaSource.this.drmEventDispatcher.listenerAndHandlers, childWindowId,
            childMediaPeriodId);
      }
      return true;
    }

    /**
     * Returns the same object when both times come back unchanged, as with the default mapping; if
     * an override added 1000 ms, a start of 0 and end of 5000 become a new MediaLoadData spanning
     * 1000 to 6000 with every other field copied.
     */
    public final MediaLoadData adjustMediaLoadData(MediaLoadData mediaLoadData) {
      long mediaStartTimeMs =
          getMediaTimeForChildMediaTime(mediaLoadData.mediaStartTimeMs, childId);
      long mediaEndTimeMs =
          getMediaTimeForChildMediaTime(mediaLoadData.mediaEndTimeMs, childId);
      if (mediaStartTimeMs != mediaLoadData.mediaStartTimeMs
          || mediaEndTimeMs != mediaLoadData.mediaEndTimeMs) {
        mediaLoadData = new MediaLoadData(mediaLoadData.dataType, mediaLoadData.trackType,
            mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason,
            mediaLoadData.trackSelectionData, mediaStartTimeMs, mediaEndTimeMs);
      }
      return mediaLoadData;
    }

    @Override
    public final void onDrmKeysLoaded(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        drmEventDispatcher.drmKeysLoaded();
      }
    }

    @Override
    public final void onDrmKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        drmEventDispatcher.drmKeysRestored();
      }
    }

    @Override
    public final void onDrmKeysRemoved(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        drmEventDispatcher.drmKeysRemoved();
      }
    }

    @Override
    public final void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId,
        Exception error) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        drmEventDispatcher.drmSessionManagerError(error);
      }
    }

    @Override
    public final void onDrmSessionReleased(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        drmEventDispatcher.drmSessionReleased();
      }
    }

    /**
     * Load callbacks pass loadEventInfo through unchanged and adjust only the media times inside
     * mediaLoadData.
     */
    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        mediaSourceEventDispatcher.loadCanceled(loadEventInfo,
            adjustMediaLoadData(mediaLoadData));
      }
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        mediaSourceEventDispatcher.loadStarted(loadEventInfo,
            adjustMediaLoadData(mediaLoadData));
      }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        mediaSourceEventDispatcher.loadCompleted(loadEventInfo,
            adjustMediaLoadData(mediaLoadData));
      }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId,
        MediaLoadData mediaLoadData) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        mediaSourceEventDispatcher.upstreamDiscarded(adjustMediaLoadData(mediaLoadData));
      }
    }

    /**
     * The error and the wasCanceled flag are forwarded exactly as received.
     */
    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
        IOException error, boolean wasCanceled) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        mediaSourceEventDispatcher.loadError(loadEventInfo,
            adjustMediaLoadData(mediaLoadData), error, wasCanceled);
      }
    }

    @Override
    public final void onDrmSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId,
        int state) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        drmEventDispatcher.drmSessionAcquired(state);
      }
    }

    /**
     * Like the other callbacks, it sends nothing when updateDispatchers returns false.
     */
    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId,
        MediaLoadData mediaLoadData) {
      if (updateDispatchers(windowIndex, mediaPeriodId)) {
        mediaSourceEventDispatcher.downstreamFormatChanged(adjustMediaLoadData(mediaLoadData));
      }
    }

  }


}
