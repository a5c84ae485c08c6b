/*
 * Executor that keeps no state and hands every command straight to the static TaskRunner.enqueue.
 */
package concurrent.exec;

import java.util.concurrent.Executor;

/**
 * 将任务交给 TaskRunner 执行的 Executor
 */
public final class TaskExecutor implements Executor {
	@Override
	public void execute(final Runnable command) {
		TaskRunner.enqueue(command);
	}
}
