/*
 * Offers three social sites as buttons that each open the site's page inside WebActivity and
 * report a click event to StatisticsManager. The page has no presenter, so createPresenter returns
 * null. Its setup only builds the toolbar and finds the three text views.
 */
package com.talrobex.superlock.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.util.album2.StatisticsManager;

/**
 * 私密社交软件
 */

public class PrivateSNSActivity extends BaseActivity {
    /**
     * Fixed start addresses, each passed to WebActivity.createWebIntent together with a display
     * title.
     */
    private static final String FACEBOOK_URL = "https://www.facebook.com/";
    private static final String LINKEDIN_URL = "https://www.linkedin.com/uas/login";
    private static final String TWITTER_URL = "https://twitter.com/";

    TextView facebook;
    TextView twitter;
    TextView linkedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_sns;
    }

    @Override
    protected void initView() {
        initToolbar();
        bindView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports that the page was opened.
        StatisticsManager.getInstance().sendNormal("advance_page", "replace_sns", false);
    }

    /**
     * 绑定视图Id
     */
    private void bindView() {
        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        linkedIn = findViewById(R.id.linkedIn);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.na_back);
        //Title
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.private_sns));
        // For Arabic, the toolbar title is aligned to the right.
        if (AppConstants.language.equalsIgnoreCase("ar")) {
            title.setGravity(Gravity.RIGHT);
        }
        // The built-in action bar title is hidden below, leaving toolbar_title as the only title.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each handler takes the clicked View as its one parameter, the form used for click callbacks,
     * and nothing in this class calls them; the page opens before the event is reported.
     */
    public void facebookOnClick (View view) {
        startActivity(WebActivity.createWebIntent(FACEBOOK_URL, "Facebook"));
        StatisticsManager.getInstance().sendNormal("advance_page", "replace_sns_fb", false);
    }

    public void linkedInOnClick (View view) {
        startActivity(WebActivity.createWebIntent(LINKEDIN_URL, "LinkedIn"));
        StatisticsManager.getInstance().sendNormal("advance_page", "replace_sns_linkedin", false);
    }

    public void twitterOnClick (View view) {
        startActivity(WebActivity.createWebIntent(TWITTER_URL, "Twitter"));
        StatisticsManager.getInstance().sendNormal("advance_page", "replace_sns_twitter", false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this page.
        return null;
    }

}
