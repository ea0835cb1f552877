/*
 * Uses FloatingActionButton's default behavior unchanged, under its own class name.
 */
package com.tordedex.beecom;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BeecomFragmentFABBehavior extends FloatingActionButton.Behavior {

    public BeecomFragmentFABBehavior(){
        super();
    }
}
