package com.tordedex.beecom;

import android.support.design.widget.FloatingActionButton;

/**
 * Floating button behaviour for the home list; it only keeps the default behaviour.
 */
public class BeecomFragmentFABBehavior extends FloatingActionButton.Behavior {

    public BeecomFragmentFABBehavior(){
        super();
    }
}
