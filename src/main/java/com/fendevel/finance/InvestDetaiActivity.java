/*
 * Activity that runs only the base class setup and sets no layout of its own.
 */
package com.fendevel.finance;

import android.os.Bundle;

/**
 * 投资详情
 */
public class InvestDetaiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
