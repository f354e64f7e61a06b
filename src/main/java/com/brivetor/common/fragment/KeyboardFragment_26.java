/*
 * An empty fragment that adds no fields or behaviour beyond BaseFragment.
 */
package com.brivetor.common.fragment;

import com.brivetor.common._base.universal.BaseFragment;

public class KeyboardFragment_26 extends BaseFragment {
}
