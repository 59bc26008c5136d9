/*
 * Supplies this guide's defaults to the article viewer: the file and title come from saved
 * preferences and fall back to "poteu" and "ПОТЭУ 903н" when empty. The contents list is
 * FastGuideActivity.
 */
package com.elrilix.guideelectrician;

import android.os.Bundle;

import com.dradeto.mylibrary.FastViewArticleWithBuyGuidesBaseActivity;

public class MainActivity extends FastViewArticleWithBuyGuidesBaseActivity
{
	private String viewed_file;
    private String viewed_title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);
    }

    @Override
    public String getLoadHtml()
    {
        viewed_file = sPref.RestoreNameViewedFile();
        if(viewed_file.length() == 0) viewed_file = ("poteu");
        // Stored, so that the contents opened from here show the same guide.
        sPref.SaveNameViewedFile(viewed_file);
        return viewed_file;
    }

    @Override
    public String getActivityTitle()
    {
        viewed_title = sPref.RestoreTitleGuide();
        if(viewed_title.length() == 0) viewed_title = ("ПОТЭУ 903н");
        // Saving the fallback means later calls read the default title from preferences.
        sPref.SaveTitleGuide(viewed_title);

        return viewed_title;
    }

    @Override
    public Class getCalledListViewGuidActivityClass()
    {
        // The base class uses this class to open the contents list.
        return FastGuideActivity.class;
    }
}
