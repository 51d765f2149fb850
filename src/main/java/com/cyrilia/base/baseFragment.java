/*
 * Empty Fragment subclass from the support library; it adds no members of its own.
 */
package com.cyrilia.base;

import android.support.v4.app.Fragment;

public class baseFragment extends Fragment {
}
