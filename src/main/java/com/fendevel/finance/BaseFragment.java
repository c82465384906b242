/*
 * Support-library Fragment base class with no members of its own.
 */
package com.fendevel.finance;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
