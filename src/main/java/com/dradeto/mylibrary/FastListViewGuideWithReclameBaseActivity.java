/*
 * Turns advertising on after the parent's setup, but only when the preference allows it: marks ads
 * on, then adds a banner.
 */
package com.dradeto.mylibrary;

import android.os.Bundle;

public class FastListViewGuideWithReclameBaseActivity extends FastListViewGuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);

        if(sPref.isShowReclameOn())
        {
            setReclameOn();  // установим что реклама On

            addReclameBanner();   // покажем рекламу

        }
    }

}
