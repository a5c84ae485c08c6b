package com.cyneria.aivoice.run;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app under Robolectric and runs the steps given as -Dsteps="step; step" or
 * -Dscript=FILE (one step a line), printing the screen after each step, on a phone-sized screen.
 * With no steps it prints the first screen. Steps: see {@link AppDriver#run}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp", shadows = {PhoneAudioRecord.class, PhoneAudioRecord.PlaybackCapture.class})
public class AppRunner {

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        String script = System.getProperty("script");
        if (script != null && !script.isEmpty()) {
            steps.addAll(Files.readAllLines(Paths.get(script)));
        }
        String inline = System.getProperty("steps");
        if (inline != null) {
            for (String step : inline.split(";")) {
                steps.add(step);
            }
        }
        // As on a phone, time passes in every step, and animation frames come with it.
        ShadowChoreographer.setPaused(true);
        AppDriver driver = AppDriver.start(System.out);
        driver.phoneTime = true;
        System.out.print(driver.screen());
        for (String step : steps) {
            if (step.trim().isEmpty() || step.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + step.trim());
            driver.run(step);
            System.out.print(driver.screen());
        }
    }
}
