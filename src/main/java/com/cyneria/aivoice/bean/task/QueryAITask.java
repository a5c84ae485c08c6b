/*
 * Couples an AudioAITask with an abstract onFinish callback that subclasses implement to receive a
 * task.
 */
package com.cyneria.aivoice.bean.task;

public abstract class QueryAITask {

  public AudioAITask audioAITask;

  public QueryAITask(AudioAITask audioAITask) {
    this.audioAITask = audioAITask;
  }

  public abstract void onFinish(AudioAITask task);

}
