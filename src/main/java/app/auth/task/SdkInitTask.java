/*
 * Runnable that creates the shared SdkInitializer instance if none exists yet, then initializes it
 * with the stored context.
 */
package app.auth.task;

import android.content.Context;
import app.init.SdkInitializer;

public final class SdkInitTask implements Runnable {
  public final Context context;

  public SdkInitTask(Context context) {
    this.context = context;
  }

  @Override // java.lang.Runnable
  public final void run() {
    if (SdkInitializer.instance == null) {
      SdkInitializer.instance = new SdkInitializer();
    }
    SdkInitializer.instance.init(this.context);
  }
}
