package com.torvovel.lib.section;

import android.os.Bundle;
import android.webkit.WebView;

import com.torvovel.lib.R;
import com.torvovel.lib.base.SawActivity;

/**
 * Shows a "url" section: the "title" extra as the title and the "url" extra in a WebView, with the
 * ad banner below.
 */
public class SectionWebActivity extends SawActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saw__activity_section_web);

        initComponents();
    }

    private void initComponents() {
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.saw__page_web_webView);
        webView.loadUrl(extras.getString("url"));

        activateAdmob(R.id.saw__page_web_admobHolder);
    }
}
