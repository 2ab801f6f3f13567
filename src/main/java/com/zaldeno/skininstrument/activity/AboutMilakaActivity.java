/*
 * Shows a static about screen whose seven tappable views all route to one click handler. onCreate
 * inflates the layout, then initView looks up each view and registers this activity as its
 * listener, so onClick must handle every id registered there. A click either finishes the screen,
 * opens another screen of the app, or hands a fixed web address to whatever app handles
 * ACTION_VIEW.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 关于我们的页面
 *
 */

public class AboutMilakaActivity extends BaseScrollActivity implements View.OnClickListener{


    TextView website, server, webo;
    ImageView back;
    PercentRelativeLayout contact, helpCenter, qrCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_milaka);
        // Must follow setContentView: initView looks views up by id, and before the layout is
        // inflated those lookups would return null and the listener calls would throw.
        initView();
    }

    // 加载各控件
    public void initView() {
        // plrScroView is not declared in this class; it is inherited from BaseScrollActivity and
        // assigned here from this layout.
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
        contact = (PercentRelativeLayout) findViewById(R.id.contact);
        helpCenter = (PercentRelativeLayout) findViewById(R.id.helpcenter);
        qrCode = (PercentRelativeLayout) findViewById(R.id.qrcode);
        back = (ImageView) findViewById(R.id.back);
        website = (TextView) findViewById(R.id.website);
        server = (TextView) findViewById(R.id.server);
        webo= (TextView) findViewById(R.id.webo);
        website.setOnClickListener(this);
        server.setOnClickListener(this);
        webo.setOnClickListener(this);
        back.setOnClickListener(this);
        contact.setOnClickListener(this);
        helpCenter.setOnClickListener(this);
        qrCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before dispatching on the view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.contact:
                Utils.start_Activity(this, ContactActivity.class);
                break;
            case R.id.helpcenter:
                Utils.start_Activity(this, HelpCenterActrivity.class);
                break;
            case R.id.qrcode:
                Utils.start_Activity(this, QrCodeActivity.class);
                break;
            case R.id.website:
                // Builds an ACTION_VIEW intent for a fixed address so the system picks an
                // installed app, such as a browser, to open it; the weibo row below uses the same
                // pattern.
                Uri uri=Uri.parse("http://www.vendor.example");
                Intent website_intent=new Intent(Intent.ACTION_VIEW, uri);
                startActivity(website_intent);
                break;
            case R.id.server:
            {
                Intent server_intent=new Intent(AboutMilakaActivity.this, ServicetermActivity.class);
                startActivity(server_intent);
            }

                break;
            case R.id.webo:
                Uri uri_webo=Uri.parse("http://weibo.com/u/1000000000");
                Intent webo_intent=new Intent(Intent.ACTION_VIEW, uri_webo);
                startActivity(webo_intent);
                break;
            default:

                break;
        }
    }

}
