/*
 * Declares no members of its own; its behaviour comes from BaseState.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseState;

public class SignalSendingState extends BaseState {
}
