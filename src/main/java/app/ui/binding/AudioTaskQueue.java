/*
 * Serves as a shared store of pending files and AI tasks, handed out lazily by getInstance, and
 * also as a holder for two view layouts through its other constructors. The four final fields are
 * typed Object: the no-arg constructor fills them with empty ArrayLists, and the view constructors
 * put views in them. The list methods cast those fields to List, so they work only on an instance
 * built with the no-arg constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.view.AudioEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例任务/文件队列；另有两个视图绑定构造器共用同一组字段，
 * 因此字段声明为 Object。
 */
public final class AudioTaskQueue {

    public Object container;
    public final Object drafts;
    public final Object tasks;
    public final Object files;
    public final Object labels;

    // 静态单例实例
    public static AudioTaskQueue instance;

    // 创建一个公共的静态方法，提供对实例的访问
    public static AudioTaskQueue getInstance() {
        // The first call creates the instance and later calls return that same one; because
        // instance is public, nulling it makes the next call build a fresh, empty queue.
        if (instance == null) {
            instance = new AudioTaskQueue();
        }
        return instance;
    }

    /**
     * AudioTaskQueue
     */
    public AudioTaskQueue() {
        tasks = new ArrayList<AudioAITask>();
        drafts = new ArrayList<>();
        files = new ArrayList<MyFile>();
        labels = new ArrayList<>();
    }

    public AudioTaskQueue(View rootView, TextView titleView, EditText editText,
                          LinearLayout container, RecyclerView recyclerView) {
        this.tasks = rootView;
        this.labels = titleView;
        this.drafts = editText;
        this.container = container;
        this.files = recyclerView;
    }

    public AudioTaskQueue(View rootView, AudioEditView editView, ImageView imageView,
                          TextView titleView, LinearLayout container) {
        this.tasks = rootView;
        this.drafts = editView;
        this.files = imageView;
        this.labels = titleView;
        this.container = container;
    }

    /**
     * 加入文件
     */
    public final void addFile(MyFile file) {
        ((List<MyFile>) files).add(file);
    }

    /**
     * 取出最后加入的文件，队列为空时返回 null
     */
    public final MyFile popFile() {
        // Last in, first out: the most recently added file comes back first, and an empty list
        // gives null rather than an exception.
        if (((List<MyFile>) files).isEmpty()) {
            return null;
        }
        // 取出最后一个元素
        return ((List<MyFile>) files).remove(((List<MyFile>) files).size() - 1);
    }

    /**
     * 取出最后加入的任务，队列为空时返回 null
     */
    public final AudioAITask popTask() {
        if (((List<AudioAITask>) tasks).isEmpty()) {
            return null;
        }
        // 取出最后一个元素
        return ((List<AudioAITask>) tasks).remove(((List<AudioAITask>) tasks).size() - 1);
    }

    /**
     * 清空所有列表并释放 container
     */
    public final void clear2() {
        // container is nulled while the four lists are emptied in place, so any reference held to
        // those lists sees them become empty.
        this.container = null;
        ((List<?>) drafts).clear();
        ((List<AudioAITask>) tasks).clear();
        ((List<MyFile>) files).clear();
        ((List<?>) labels).clear();
    }
}
