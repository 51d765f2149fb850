package com.cyrilia.screens;

import static org.junit.Assert.assertEquals;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.AdvActivity;
import com.cyrilia.main.R;

import org.junit.Test;

/** AdvActivity, which nothing in the app starts, opens and shows its label. */
public class AdvActivityTest extends AppTestCase {

    @Test
    public void opensAndShowsItsLabel() {
        AdvActivity adv = start(AdvActivity.class, null);
        assertEquals("[" + adv.getString(R.string.str_myInfo) + "]", screenText(adv.getWindow().getDecorView()));
    }
}
