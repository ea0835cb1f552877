/*
 * A BaseState subclass with an empty body, inheriting everything from BaseState.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseState;

public class SignalIdleState extends BaseState {
    ;
}
