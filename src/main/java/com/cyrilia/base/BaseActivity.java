package com.cyrilia.base;

import android.support.v4.app.FragmentActivity;

/**
 * Empty base class for activities; the counterpart of baseFragment.
 */
public class BaseActivity extends FragmentActivity {
}
