/*
 * Shows an about screen with the installed version name and a phone number row. The back row
 * closes the screen, and the phone row starts a call to whatever number the TextView currently
 * shows.
 */
package com.fendevel.finance;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 关于应用
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_about_back,rl_about_tel;

    private TextView tv_about_version,tv_about_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about_activity);
        init();

        String verion = getVersion();
        // getVersion returns null when the package lookup fails, and the screen then shows a fixed
        // unknown-version label instead of "V" and a name.
        if (verion != null) {
            tv_about_version.setText("V" + verion);
        }else {
            tv_about_version.setText("版本未知");
        }
    }

    private void init(){
        rl_about_back=(RelativeLayout)findViewById(R.id.rl_about_back);
        tv_about_version=(TextView)findViewById(R.id.tv_about_version);
        rl_about_tel=(RelativeLayout)findViewById(R.id.rl_about_tel);
        tv_about_tel=(TextView)findViewById(R.id.tv_about_tel);
        rl_about_back.setOnClickListener(this);
        rl_about_tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_about_back:
                this.finish();
                break;
            case R.id.rl_about_tel:
                Intent intent=new Intent();
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // Android permits only with the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                // Example: a TextView showing 4001234567 builds the URI tel:4001234567.
                intent.setData(Uri.parse("tel:"+tv_about_tel.getText().toString()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads versionName from this app's own package info; returns null if the lookup throws
     * NameNotFoundException.
     */
    private String getVersion() {
        String versionName = null;
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //读取当前应用的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
