package com.github.a.a;

/**
 * Stand-in for the fragment back-handler library under the shrunk names the app uses, which no
 * registry serves: a fragment that may take the back press; a() returns true when it did.
 */
public interface b_2 {
    boolean a();
}
