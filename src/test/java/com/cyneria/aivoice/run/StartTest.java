package com.cyneria.aivoice.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyneria.aivoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: privacy consent on the first start, the home page and its tabs, no consent the second time. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentThenHomeTabsAndSecondStartSkipsConsent() throws Exception {
        AppDriver refused = AppDriver.start(System.out);
        refused.click("btn_no");
        assertTrue("disagree closes the app", refused.closed());

        AppDriver app = AppDriver.start(System.out);
        assertEquals("SplashActivity", app.activity().getClass().getSimpleName());
        app.find("btn_ok");
        app.click("btn_ok");
        assertEquals("MainActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.find("first_page").isShown());
        app.click("second_tab");
        assertTrue(app.find("second_page").isShown());
        assertFalse(app.activity().findViewById(R.id.first_page).isShown());
        app.click("third_tab");
        assertTrue(app.find("third_page").isShown());
        app.click("first_tab");
        assertTrue(app.find("btn_record").isShown());

        AppDriver again = AppDriver.start(System.out);
        assertEquals("MainActivity", again.activity().getClass().getSimpleName());
    }
}
