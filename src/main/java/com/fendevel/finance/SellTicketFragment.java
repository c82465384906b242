package com.fendevel.finance;

/**
 * 售票
 */
public class SellTicketFragment extends BaseFragment {
}
