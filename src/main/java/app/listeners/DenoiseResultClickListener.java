package app.listeners;

import android.view.View;

import app.util.CommonUtils;

import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.MainActivity;

public final class DenoiseResultClickListener implements View.OnClickListener {
    public final DenoiseResultActivity activity;

    public DenoiseResultClickListener(DenoiseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DenoiseResultActivity activity = this.activity;
        // Both players are paused before their files are saved.
        activity.binding.firstPlayer.pause();
        activity.binding.secondPlayer.pause();
        DenoiseResultActivity.exportFile(activity, activity.vocalPath, "人声");
        DenoiseResultActivity.exportFile(activity, activity.resultPath, "伴奏");
        int curTime = CommonUtils.fetchUseTimes();
        // Ask for a rating on the 1st, 3rd and 5th use unless already rated
        MainActivity.launch(activity, curTime % 2 == 1 && curTime <= 5 && !CommonUtils.isRated());
    }
}
