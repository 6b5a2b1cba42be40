/*
 * Wraps fragment transactions that put a fragment into a container view. A null manager or
 * fragment fails fast with NullPointerException from Guava's Preconditions. addFragment commits a
 * plain add. replaceFragment also records the replacement on the back stack, so the back key
 * restores the previous fragment.
 */
package com.ralvovia.hy.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class FragmentHelper {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerIdRes)
    {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerIdRes, fragment);
        // commit is asynchronous and throws IllegalStateException if called after the host's state
        // has been saved.
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerIdRes)
    {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerIdRes, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
