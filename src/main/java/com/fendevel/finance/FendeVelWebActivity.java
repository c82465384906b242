/*
 * Shows one of two fixed web pages in a WebView, chosen by the TAG extra of the starting intent,
 * with a matching title. Links open inside the same WebView, and the back key steps back through
 * its history before it leaves the screen.
 */
package com.fendevel.finance;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 关于页面和金融页面的Web显示
 */
public class FendeVelWebActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_jingrong_back;
    private WebView wb_fendevel;
    private WebSettings websetting;
    private TextView tv_fendevel_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fendevel_jinrong);
        rl_jingrong_back=(RelativeLayout)findViewById(R.id.rl_jingrong_back);
        wb_fendevel=(WebView)findViewById(R.id.wb_fendevel);
        tv_fendevel_title=(TextView)findViewById(R.id.tv_fendevel_title);
        rl_jingrong_back.setOnClickListener(this);



        // The TAG extra must be present: a null tag throws at the equals call below.
        String tag=getIntent().getStringExtra("TAG");

        websetting=wb_fendevel.getSettings();
        // JavaScript is turned on before either page is loaded.
        websetting.setJavaScriptEnabled(true);
        // Only the exact value 关于 selects the about page; any other value loads the finance page.
        if (tag.equals("关于")){
            tv_fendevel_title.setText("关于影视宝");
            wb_fendevel.loadUrl("http://m.about-site.example/");
        }else{
            tv_fendevel_title.setText("菜苗金融");
            wb_fendevel.loadUrl("http://m.finance-site.example/");

        }
        Toast.makeText(this,"正在加载...",Toast.LENGTH_SHORT).show();
        wb_fendevel.setWebViewClient(new WebViewClient() {// 当需要从一个网页跳转到另一个网页时，目标网页如果实现在当前WebView中，请添加以下代码，否则会调用系统的浏览器来打开新的网页。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_jingrong_back:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; only at the first page
        // does the key reach the default handler and close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_fendevel.canGoBack()) {
            wb_fendevel.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
