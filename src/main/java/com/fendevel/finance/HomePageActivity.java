/*
 * Hosts the app's main screen. At start it puts the invest fragment into the fragment container
 * and loads an advertisement image into the logged-out header. The log text animates the header
 * between its logged-out and logged-in views, and the register link opens RegActivity. MenuChange
 * handles the four tab buttons, but only the invest tab swaps a fragment; curIndex records the tab
 * last chosen.
 */
package com.fendevel.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.util.AnimationUtil;

/**
 * 应用主页
 */
public class HomePageActivity extends BaseFragmentActivity {
    InvestFragment investFragment;
    SellTicketFragment sellTicketFragment;
    View user_log_view;
    /**
     * Index of the current tab: 0 invest, 1 sell ticket, 2 community, 3 user center.
     */
    int curIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        user_log_view = findViewById(R.id.loginfo);
        // Loads an image from a fixed address into the advertisement view inside the logged-out
        // header.
        MyApplication.getHttpService().getNetImage("http://img2.imgtn.bdimg.com/it/u=2902663060,403455892&fm=21&gp=0.jpg"
                , (ImageView) user_log_view.findViewById(R.id.user_unlog).findViewById(R.id.img_advertisment));
        initView();
        initEventListener();

    }

    private void initEventListener() {
        TextView textView_log = (TextView) findViewById(R.id.log);
        textView_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both header views to AnimationUtil.roateView with the rotationX property
                // over 0 to 90 degrees.
                AnimationUtil.roateView(user_log_view.findViewById(R.id.user_unlog), user_log_view.findViewById(R.id.user_log), "rotationX", 0f, 90f);
            }
        });
        Button bt_hgjf = (Button) findViewById(R.id.bt_hgjf);
        bt_hgjf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView textView_user_reg = (TextView) user_log_view.findViewById(R.id.user_unlog).findViewById(R.id.reg);
        textView_user_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, RegActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Created once and reused each time the invest tab is chosen again.
        investFragment = new InvestFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses add because the container starts empty; commit only schedules the transaction,
        // which runs later on the main thread.
        ft.add(R.id.fragment, investFragment);
        ft.commit();
    }

    /**
     * Public and taking a View, so a button can route its taps here; the tapped view's id picks
     * the tab, and tapping the current tab does nothing.
     */
    public void MenuChange(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_invest:
                if (curIndex != 0) {
                    change(investFragment);
                    curIndex = 0;
                }
                break;
            case R.id.bt_sellticket:
                // Example: from tab 0, tapping sell ticket sets curIndex to 1 and leaves the
                // invest fragment shown; tapping invest then calls change, which returns early
                // because that fragment is still added.
                if (curIndex != 1) {
                    curIndex = 1;
                }
                break;
            case R.id.bt_community:
                if (curIndex != 2) {
                    curIndex = 2;
                }
                break;
            case R.id.bt_usercenter:
                if (curIndex != 3) {
                    curIndex = 3;
                }
                break;
        }
    }

    private void change(Fragment fragment) {
        if (fragment.isAdded()) {// already shown: replacing a fragment with itself removes it
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Fades the new fragment in place of whatever the container holds.
        ft.replace(R.id.fragment, fragment);
        ft.commit();
    }
}
