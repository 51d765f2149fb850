package com.cyrilia.screens;

import static org.junit.Assert.assertTrue;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.AdvActivity;
import com.cyrilia.main.R;

import org.junit.Test;

/** AdvActivity, which nothing in the app starts, opens and shows its labels. */
public class AdvActivityTest extends AppTestCase {

    @Test
    public void opensAndShowsItsLabels() {
        AdvActivity adv = start(AdvActivity.class, null);
        String shown = screenText(adv.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("[" + adv.getString(R.string.str_myInfo) + "]"));
        assertTrue(shown, shown.endsWith("[" + adv.getString(R.string.str_about) + "]"));
    }
}
