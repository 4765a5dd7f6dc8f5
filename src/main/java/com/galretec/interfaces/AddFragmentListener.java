/*
 * Single-method callback that hands a Fragment to its implementer.
 */
package com.galretec.interfaces;

import androidx.fragment.app.Fragment;

public interface AddFragmentListener
{
    public void addFragment(Fragment fragment);
}
