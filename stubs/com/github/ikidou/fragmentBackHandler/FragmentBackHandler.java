package com.github.ikidou.fragmentBackHandler;

/**
 * Stand-in for the fragment back-handler library, which no registry here serves: a fragment that
 * may take the back press; onBackPressed() returns true when it did.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
