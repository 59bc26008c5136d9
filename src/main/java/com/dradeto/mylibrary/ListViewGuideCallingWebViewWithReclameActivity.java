/*
 * Contents screen that shows a banner when ads are enabled and opens a chosen entry in
 * ViewArticleWithReclameActivity. It passes a URL built from the entry's file and anchor, together
 * with the guide title.
 */
package com.dradeto.mylibrary;

import android.content.Intent;
import android.os.Bundle;

public class ListViewGuideCallingWebViewWithReclameActivity extends ListViewGuideBaseActivity {


	//Создание Активности
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //Код показа рекламы
        if (sPref.isShowReclameOn()) {
            setReclameOn();
            addReclameBanner();
        }


	}


	//Читаем выбранную статью
	@Override
	public void runViewArticle(int position){

		// The same position indexes the parallel lists article_arr and html_arr, which must stay
		// aligned.
		String articleAnchor = article_arr.get(position);
        String viewedFileUrl = html_arr.get(position);

        String loadUrl = getUrlHtmlFileFromRawWithAnchor(viewedFileUrl, articleAnchor);

		Intent intent = new Intent();
		intent.setClass(this, ViewArticleWithReclameActivity.class);
		intent.putExtra("loadUrl", loadUrl);
		intent.putExtra("article_title", viewed_title);
		// Request code 1 is not LIST_VIEW_GUIDE_ACTIVITY_REQUEST_CODE (100).
		startActivityForResult(intent, 1);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent){

		// No extra handling here; the result goes straight to the base contents activity.
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
