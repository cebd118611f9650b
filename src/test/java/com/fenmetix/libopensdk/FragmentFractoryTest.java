package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.fenmetix.libopensdk.login.ui.FragmentFractory;
import com.fenmetix.libopensdk.login.ui.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FragmentFractoryTest {

    @Test
    public void createsTheFragmentWithTheDataAsArgumentsOrNull() {
        Fragment fragment = FragmentFractory.createFragment(WebViewFragment.class,
                Collections.singletonMap("url", "http://127.0.0.1/contract"));
        assertTrue(fragment instanceof WebViewFragment);
        assertEquals("http://127.0.0.1/contract", fragment.getArguments().getString("url"));

        assertTrue(FragmentFractory.createFragment(WebViewFragment.class, null).getArguments().isEmpty());
        assertNull(FragmentFractory.createFragment(String.class, null));
    }
}
