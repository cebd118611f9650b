/*
 * Single-method contract that hands a host the Fragment now treated as current.
 */
package com.fenmetix.libopensdk.isdk;

import androidx.fragment.app.Fragment;

public interface BackHandledInterface {

    void setCurrentFragment(Fragment fragment);

}
