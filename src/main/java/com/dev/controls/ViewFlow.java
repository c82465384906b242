package com.dev.controls;

/**
 * The flow that a FlowIndicator follows.
 */
public class ViewFlow {

	public interface ViewSwitchListener {
	}
}
