/*
 * Presents a list of child timelines as one timeline by mapping global window and period indices
 * to a child plus a local index. Each lookup binary-searches the firstWindowInChildIndices or
 * firstPeriodInChildIndices offset arrays for the child, delegates with that offset subtracted,
 * then adds the offset back to the child's answer. Period and window uids are Pairs of the child's
 * uid and the child's own uid, so getIndexOfPeriod and getPeriodByUid can route them back to the
 * right child. Moving between children follows either natural order or the ShuffleOrder, skips
 * empty children and wraps only under repeat mode 2.
 */
package app.dispatch;

import android.util.Pair;

import com.google.android.exoplayer2.util.Util;
import app.media.source.ShuffleOrder;

/**
 * Each method casts this to MediaListTimeline to reach its timelines, uids, childIndexByUid and
 * the two offset arrays.
 */
public abstract class ConcatenatedTimeline extends Timeline {

  public static final int START = 0;

  /**
   * Orders the children when shuffle is on; navigation calls its getFirstIndex, getNextIndex and
   * related methods with child indices.
   */
  public final ShuffleOrder shuffleOrder;
  /**
   * Read from the shuffle order's length, so that length has to match the number of child
   * timelines or indexing past the end follows.
   */
  public final int childCount;
  /**
   * When true, the navigation methods ignore shuffle and treat repeat mode 1 as 2; the constructor
   * sets it to false.
   */
  public final boolean atomic;

  public ConcatenatedTimeline(ShuffleOrder shuffleOrder) {
    this.shuffleOrder = shuffleOrder;
    this.childCount = shuffleOrder.getLength();
    atomic = false;
  }

  // Child timelines and their index offsets are held by the concrete subclass.
  @Override
  public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
    // With no children there is no window at all; -1 stands for none throughout this class.
    if (childCount == 0) {
      return -1;
    }
    if (atomic) {
      shuffleModeEnabled = false;
    }
    // Starts at the shuffle order's first child or child 0, then walks forward past empty
    // children, returning -1 if it runs off the end.
    int firstWindowIndex = shuffleModeEnabled ? shuffleOrder.getFirstIndex() : START;
    MediaListTimeline timeline = (MediaListTimeline) this;
    Timeline[] timelines = timeline.timelines;
    while (timelines[firstWindowIndex].isEmpty()) {
      firstWindowIndex = getNextWindowIndex(firstWindowIndex, shuffleModeEnabled);
      if (firstWindowIndex == -1) {
        return -1;
      }
    }
    // Turns the child's local first window into a global one. Example: window counts 0, 3, 2 give
    // offsets [0, 0, 3]; child 0 is empty, so child 1 is chosen and the result is 0 + 0 = 0.
    return timeline.firstWindowInChildIndices[firstWindowIndex]
        + timelines[firstWindowIndex].getFirstWindowIndex(shuffleModeEnabled);
  }

  @Override
  public final int getIndexOfPeriod(Object uid) {
    // Uids produced here are Pair(childUid, childPeriodUid); any other object is not from this
    // timeline and yields -1.
    if (!(uid instanceof Pair)) {
      return -1;
    }
    Pair<?, ?> childUidAndPeriodUid = (Pair<?, ?>) uid;
    Object childUid = childUidAndPeriodUid.first;
    Object childPeriodUid = childUidAndPeriodUid.second;
    MediaListTimeline timeline = (MediaListTimeline) this;
    // An unknown child uid maps to -1, so the period is reported as absent.
    Integer index = timeline.childIndexByUid.get(childUid);
    int childIndex = index == null ? -1 : index;
    if (childIndex == -1) {
      return -1;
    }
    // Example: child 2 with firstPeriodInChildIndices[2] = 5 and a local index of 1 returns 6; a
    // period unknown to the child gives -1.
    int periodIndexInChild = timeline.timelines[childIndex].getIndexOfPeriod(childPeriodUid);
    return periodIndexInChild != -1
        ? timeline.firstPeriodInChildIndices[childIndex] + periodIndexInChild
        : -1;
  }

  @Override
  public final int getLastWindowIndex(boolean shuffleModeEnabled) {
    if (childCount == 0) {
      return -1;
    }
    if (atomic) {
      shuffleModeEnabled = false;
    }
    // Starts from the last child, shuffled or natural, and steps backward past empty children;
    // stepping below child 0 in natural order ends with -1.
    int lastWindowIndex = shuffleModeEnabled ? shuffleOrder.getLastIndex() : childCount - 1;
    MediaListTimeline timeline = (MediaListTimeline) this;
    Timeline[] timelines = timeline.timelines;
    while (timelines[lastWindowIndex].isEmpty()) {
      if (shuffleModeEnabled) {
        lastWindowIndex = shuffleOrder.getPreviousIndex(lastWindowIndex);
      } else if (lastWindowIndex > START) {
        lastWindowIndex--;
      } else {
        lastWindowIndex = -1;
      }
      if (lastWindowIndex == -1) {
        return -1;
      }
    }
    return timeline.firstWindowInChildIndices[lastWindowIndex]
        + timelines[lastWindowIndex].getLastWindowIndex(shuffleModeEnabled);
  }

  @Override
  public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (atomic) {
      repeatMode = repeatMode == 1 ? 2 : repeatMode;
      shuffleModeEnabled = false;
    }
    MediaListTimeline timeline = (MediaListTimeline) this;
    int[] firstWindowIndices = timeline.firstWindowInChildIndices;
    // With inclusive false, binarySearchFloor on windowIndex + 1 finds the last child whose first
    // window is at most windowIndex, so empty children sharing an offset are passed over. Example:
    // offsets [0, 0, 3] and window 1 give child 1; window 3 gives child 2.
    int childIndex = Util.binarySearchFloor(firstWindowIndices, windowIndex + 1, false, false);
    int firstWindowInChild = firstWindowIndices[childIndex];
    Timeline[] timelines = timeline.timelines;
    // Asks the child first with repeat mode 2 replaced by 0, so the child never wraps by itself
    // and the move can spill into the next child; other modes pass through unchanged.
    int newIndex = timelines[childIndex].getNextWindowIndex(windowIndex - firstWindowInChild,
        repeatMode == 2 ? 0 : repeatMode,
        shuffleModeEnabled);
    if (newIndex != -1) {
      return firstWindowInChild + newIndex;
    }
    // The child has no further window, so advance through children in natural or shuffle order,
    // skipping empty ones.
    int nextChildIndex = getNextWindowIndex(childIndex, shuffleModeEnabled);
    while (nextChildIndex != -1 && timelines[nextChildIndex].isEmpty()) {
      nextChildIndex = getNextWindowIndex(nextChildIndex, shuffleModeEnabled);
    }
    if (nextChildIndex != -1) {
      return firstWindowIndices[nextChildIndex]
          + timelines[nextChildIndex].getFirstWindowIndex(shuffleModeEnabled);
    } else if (repeatMode == 2) {
      // No later non-empty child: repeat mode 2 wraps to the whole timeline's first window; any
      // other mode returns -1.
      return getFirstWindowIndex(shuffleModeEnabled);
    }
    return -1;
  }

  @Override
  public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
    MediaListTimeline timeline = (MediaListTimeline) this;
    int[] firstPeriodIndices = timeline.firstPeriodInChildIndices;
    // Same floor search as for windows, but over period offsets.
    int childIndex = Util.binarySearchFloor(firstPeriodIndices, periodIndex + 1, false, false);
    int firstWindowInChild = timeline.firstWindowInChildIndices[childIndex];
    int firstPeriodInChild = firstPeriodIndices[childIndex];
    timeline.timelines[childIndex].getPeriod(periodIndex - firstPeriodInChild, period, setIds);
    // The child fills in a window index local to itself, so it is shifted by the child's first
    // global window.
    period.windowIndex += firstWindowInChild;
    if (setIds) {
      // Wraps the child's period uid with the child's uid, the form getIndexOfPeriod and
      // getPeriodByUid expect.
      Object childUid = timeline.uids[childIndex];
      period.uid = Pair.create(childUid, period.uid);
    }
    return period;
  }

  @Override
  public final Period getPeriodByUid(Object periodUid, Period period) {
    // Expects the Pair(childUid, childPeriodUid) form built by getPeriod and getUidOfPeriod; first
    // is the child uid.
    Pair<?, ?> childPeriodUidAndChildUid = (Pair<?, ?>) periodUid;
    Object childUid = childPeriodUidAndChildUid.first;
    Object childPeriodUid = childPeriodUidAndChildUid.second;
    MediaListTimeline timeline = (MediaListTimeline) this;
    Integer index = timeline.childIndexByUid.get(childUid);
    int childIndex = index == null ? -1 : index;
    int windowIndex = timeline.firstWindowInChildIndices[childIndex];

    timeline.timelines[childIndex].getPeriodByUid(childPeriodUid, period);
    period.windowIndex += windowIndex;
    // Sets the composite uid the caller passed in, so the period carries this timeline's uid
    // rather than the child's.
    period.uid = periodUid;
    return period;
  }

  @Override
  public final int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (atomic) {
      repeatMode = repeatMode == 1 ? 2 : repeatMode;
      shuffleModeEnabled = false;
    }
    MediaListTimeline timeline = (MediaListTimeline) this;
    int[] firstWindowIndices = timeline.firstWindowInChildIndices;
    int childIndex = Util.binarySearchFloor(firstWindowIndices, windowIndex + 1, false, false);
    int firstWindowInChild = firstWindowIndices[childIndex];
    Timeline[] timelines = timeline.timelines;
    int newIndex = timelines[childIndex].getPreviousWindowIndex(windowIndex - firstWindowInChild,
        repeatMode == 2 ? 0 : repeatMode,
        shuffleModeEnabled);
    if (newIndex != -1) {
      return firstWindowInChild + newIndex;
    }
    // The child has no earlier window, so step to the previous child: the shuffle order's
    // predecessor, or index - 1, or -1 below child 0.
    int previousChildIndex;
    if (shuffleModeEnabled) {
      previousChildIndex = shuffleOrder.getPreviousIndex(childIndex);
    } else if (childIndex > START) {
      previousChildIndex = childIndex - 1;
    } else {
      previousChildIndex = -1;
    }
    // Keeps stepping back the same way while the candidate child is empty.
    while (previousChildIndex != -1 && timelines[previousChildIndex].isEmpty()) {
      if (shuffleModeEnabled) {
        previousChildIndex = shuffleOrder.getPreviousIndex(previousChildIndex);
      } else if (previousChildIndex > START) {
        previousChildIndex--;
      } else {
        previousChildIndex = -1;
      }
    }
    // Lands on the last window of the previous non-empty child, shifted to a global index.
    if (previousChildIndex != -1) {
      return firstWindowIndices[previousChildIndex]
          + timelines[previousChildIndex].getLastWindowIndex(shuffleModeEnabled);
    } else if (repeatMode == 2) {
      // Nothing earlier: repeat mode 2 wraps to the whole timeline's last window; any other mode
      // returns -1.
      return getLastWindowIndex(shuffleModeEnabled);
    }
    return -1;
  }

  @Override
  public final Object getUidOfPeriod(int periodIndex) {
    MediaListTimeline timeline = (MediaListTimeline) this;
    int[] firstPeriodIndices = timeline.firstPeriodInChildIndices;
    int childIndex = Util.binarySearchFloor(firstPeriodIndices, periodIndex + 1, false, false);
    int firstPeriodInChild = firstPeriodIndices[childIndex];
    Object childUid = timeline.timelines[childIndex].getUidOfPeriod(periodIndex - firstPeriodInChild);
    // Builds the same Pair(childUid, childPeriodUid) that getPeriod sets when setIds is true.
    return Pair.create(timeline.uids[childIndex], childUid);
  }

  @Override
  public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
    MediaListTimeline timeline = (MediaListTimeline) this;
    int[] firstWindowIndices = timeline.firstWindowInChildIndices;
    int childIndex = Util.binarySearchFloor(firstWindowIndices, windowIndex + 1, false, false);
    int firstWindowIndex = firstWindowIndices[childIndex];
    int firstPeriodInChild = timeline.firstPeriodInChildIndices[childIndex];
    timeline.timelines[childIndex].getWindow(windowIndex - firstWindowIndex, window, defaultPositionProjectionUs);
    Object periodUid = timeline.uids[childIndex];
    // A child window left at Window.DEFAULT_UID gets just the child uid; any other uid is paired
    // with the child uid.
    if (!Window.DEFAULT_UID.equals(window.uid)) {
      periodUid = Pair.create(periodUid, window.uid);
    }
    window.uid = periodUid;
    // The child's period range is local, so both ends are shifted by the child's first period to
    // point into the combined timeline.
    window.firstPeriodIndex += firstPeriodInChild;
    window.lastPeriodIndex += firstPeriodInChild;
    return window;
  }

  /**
   * Steps between children, as every caller here passes child indices: the shuffle successor, or
   * index + 1 up to the last child, then -1. Example: with 3 children, 1 gives 2 and 2 gives -1.
   */
  public final int getNextWindowIndex(int prevWindowIndex, boolean shuffleModeEnabled) {
    return shuffleModeEnabled ? shuffleOrder.getNextIndex(prevWindowIndex)
        : prevWindowIndex < childCount - 1 ? prevWindowIndex + 1 : -1;
  }

}
