package com.dev.controls;

/**
 * A ContractClass for the special-kind of Slider, which will indicate the
 * scroll-position of the ViewFlow
 * 
 * @see ViewFlow
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * This method will be invoked from the ViewFlow to define the indicatable
	 * View
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * This method will be invoked when the user flows the views
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
