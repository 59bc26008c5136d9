package com.dradeto.mylibrary;

import android.os.Bundle;

/**
 * Article reader with a banner while ads are on.
 */
public class ViewArticleWithReclameActivity extends ViewArticleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (sPref.isShowReclameOn()) {
            setReclameOn();
            addReclameBanner();
        }
    }
}
