package com.dradeto.mylibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Reader screen that opens the guide's table of contents and, on return, either jumps to the
 * chosen anchor in the current file or recreates itself to load another file.
 */
public class FastViewArticleBaseActivity extends ViewArticleBaseActivity {
    private static String savedAnchor = "";
    private final String mLastViewdFile = "";
    public Class mCalledListViewGuidActivityClass = null;

    public static int LIST_VIEW_GUIDE_ACTIVITY_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recorded before any branch, so it is set even when this run is a recreate().
        sPref.setFastListViewActivityCallFirstTime();    //Отмечаем, что активити уже вызывалось

        setFirstRunGotoAnchor();

        setFirstRunWebView();

        // The theme flag is set before recreate() in onActivityResult. In that case the contents
        // are not reopened: the reader jumps to the anchor, the flag is cleared and the contents
        // flag re-armed, so the next start behaves normally.
        if (!sPref.isThemeWasChanged()) {        //Ели не производили смену темы

            // False only after recreate() for another file (see onActivityResult). That run skips
            // the contents once and re-arms the flag.
            if (sPref.isCallFastListViewGuideActivity()) {
                // Handler() posts to the main thread's looper, and the contents open 1000 ms after
                // onCreate.
                new Handler().postDelayed(new Runnable() {      //Оглавление открываем с задержкой
                    public void run() {
                        callFastListViewGuideActivity();
                    }
                }, 1000);      //отложено на 1000

            } else {
                sPref.setIsCallFastListViewGuideActivity(true);
            }

        } else {
            setAnchor(savedAnchor);
            gotoAnchor();

            sPref.setThemeWasChanged(false);
            sPref.setIsCallFastListViewGuideActivity(true);
        }
    }

    //Открываем оглавление справочника
    public void callFastListViewGuideActivity() {
        // setCalledListViewGuidActivityClass must have been called before this, because the intent
        // needs a target class.
        Intent intent = new Intent();
        intent.setClass(this, getCalledListViewGuidActivityClass());

        startActivityForResult(intent, LIST_VIEW_GUIDE_ACTIVITY_REQUEST_CODE);
    }

    //Устанавливаем класс Activity, которое будет вызываться из активити чтения справочника
    public void setCalledListViewGuidActivityClass(Class CalledListViewGuidActivityClass) {
        this.mCalledListViewGuidActivityClass = CalledListViewGuidActivityClass;
    }

    public Class getCalledListViewGuidActivityClass(){
        return this.mCalledListViewGuidActivityClass;
    }

    @Override
    public void onBackPressed() {
        //Если переход в истории имеется
        if (myWebView.canGoBack()) {
            // Records that history was used, so that once it runs out the user is asked before
            // going to the contents. A user who never went back goes to the contents directly.
            isWasGoBack = true;
            myWebView.goBack();
        }else {
            //Если в истории просмотра переходов больше нет, то спрашиваем, перейти ли в оглавление
            if (isWasGoBack) {
                isWasGoBack = false;

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("")
                        .setCancelable(false)
                        .setMessage("Выйти в оглавление?")
                        .setPositiveButton("Да",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        callFastListViewGuideActivity();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("Нет",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog dlg = builder.create();
                dlg.show();
            }else {
                //Иначе переходим без вопросов в оглавление
                callFastListViewGuideActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result from the contents request is handled. It carries "href" (anchor) and
        // "viewedFile" (file name).
        if (resultCode == RESULT_OK){
            if (requestCode == LIST_VIEW_GUIDE_ACTIVITY_REQUEST_CODE) {

                String anchor = intent.getStringExtra("href");
                String newViewdFile = intent.getStringExtra("viewedFile");

                setAnchor(anchor);

                // A theme only takes effect on a new instance. The anchor goes to preferences so
                // the recreated activity can jump to it.
                if (sPref.isThemeWasChanged()) { //Если меняли тему приложения

                    savedAnchor = anchor;

                    setTheme(sPref.getCurrentNoActionBarTheme());

                    setFirstRunGotoAnchor();
                    sPref.setCurrentAnchor(anchor);

                    recreate();
                }

                String currentViewdFile;
                currentViewdFile = myWebView.getUrl();
                // Takes the text between index 24 and the first '.'. For a 24-character prefix
                // followed by "ch1.html#a", the result is "ch1". A '.' before index 24 makes
                // substring throw.
                currentViewdFile = currentViewdFile.substring(24, currentViewdFile.indexOf("."));

                // For a different file, the activity is recreated with the file name and the anchor
                // stored in preferences. For the same file, it only jumps to the anchor.
                if (!currentViewdFile.equals(newViewdFile)) {
                    String url = getUrlHtmlFileFromRawWithExtension(newViewdFile);
                    sPref.SaveNameViewedFile(newViewdFile);

                    sPref.setIsCallFastListViewGuideActivity(false);        //Если загружаем следующий файл, то при вызове onCreate() не нужно открывать оглавление
                    setFirstRunGotoAnchor();    //После загрузки нового документа надо перейти к выбранной закладке
                    sPref.setCurrentAnchor(anchor);
                    recreate();

                    url = myWebView.getUrl();

                }else {
                    myWebView.getUrl();
                    gotoAnchor();
                }
            }
        }
        // super receives every result, whatever the code.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
