/*
 * Adds a paid-unlock prompt to the fast article reader. When in-app sale is switched on in
 * preferences, it sets the product id, starts billing and, unless all guides or the guide loaded
 * from getLoadHtml() are already bought, watches the WebView's scrolling. Once the reader scrolls
 * past maxScrollY and more than 1000 beyond the last recorded position, a purchase dialog that
 * cannot be dismissed by back or outside taps appears. The needShowBuyDialog flag is shared by the
 * scroll listener and the dialog buttons: it is cleared when the dialog opens and set again by
 * either button, so only one dialog is shown at a time.
 */
package com.dradeto.mylibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FastViewArticleWithBuyGuidesBaseActivity extends FastViewArticleBaseActivity {

    private final String TAG = "Покупка справочников";

    /**
     * maxScrollY is the scroll offset that must be passed before the purchase dialog can appear;
     * it starts at START_MAX_SCROLL_Y_POSITION.
     */
    public int keyForStopScrolling = 0, maxScrollY = START_MAX_SCROLL_Y_POSITION;
    public static int START_MAX_SCROLL_Y_POSITION = 150000;
    private int stepMaxScroll = 4000, previusScrollY = 0, old_previusScrollY = 0;
    /**
     * True while no purchase dialog is open; the scroll listener checks it before showing one.
     */
    private boolean needShowBuyDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Добавляем механизм In-app покупки справочников, только если для этого установлены нужные настройки
        if (sPref.isGuideForSaleInApp()){
            // The same product id is passed to launchBilling when the user presses the buy button.
            myBilling.mSkuId = "unlock_all_guides";

            // The scroll listener below is attached only when neither all guides nor this guide,
            // keyed by getLoadHtml(), are bought.
            myBilling.initBilling();

            //Если не куплены ни все справочники, ни загружаемый справочник
            if (!sPref.isAllGuidesWasBuyed() && ! sPref.isGuideWasBuyed(getLoadHtml()))
            {

                //Обработчик прокрутки WebView
                myWebView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Logs every scroll event with the current offset, the last recorded
                        // offset, the stop key and the limit.
                        Log.v(TAG, "+++ scrollchanged " + myWebView.getScrollY() + " " + previusScrollY + " " + keyForStopScrolling + " " + maxScrollY);

                        //Показываем диалог покупки, если прокрутили дальше разрешённой границы
                        if (needShowBuyDialog && myWebView.getScrollY() > maxScrollY && myWebView.getScrollY() > previusScrollY + 1000 ) {
                            // Records the limit that was crossed when the dialog was triggered.
                            keyForStopScrolling = maxScrollY;
                            needShowBuyDialog = false;

                            // Remembers where the prompt fired, clamped to maxScrollY. For
                            // example, a jump to 152000 fires the first prompt (152000 > 150000
                            // and > 0 + 1000), and previusScrollY becomes 150000, so the next
                            // prompt needs an offset above 151000.
                            previusScrollY = myWebView.getScrollY();
                            if (previusScrollY > maxScrollY){
                                previusScrollY = maxScrollY;
                            }

                            //Выводим диалог "Купить"
                            needBuyDocDialogShow("","Бесплатный доступ только к части " + mTitle + ". \n\nЕсли Вам понравилось приложение, Вы можете получить полный доступ, купив его.");
                        }
                    }
                });
            }

        }
    }

    //Выводим диалог "Купить"
    private void needBuyDocDialogShow(String theTitle, String theMessage) {
        //Пока диалог открыт, повторно его не показываем
        needShowBuyDialog = false;
        // Both buttons set needShowBuyDialog back to true, so scrolling far enough again after
        // either choice can reopen the dialog.
        new MaterialAlertDialogBuilder(this)
                .setTitle(theTitle)
                .setMessage(theMessage)
                .setCancelable(false)       //Невозможно закрыть иначе как нажатием кнопки

                .setPositiveButton(R.string.text_to_buy, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                needShowBuyDialog = true;
                                try {
                                    // Any exception thrown while starting the purchase flow is
                                    // caught here and dropped, and the dialog closes as usual.
                                    myBilling.launchBilling("unlock_all_guides");
                                } catch (Exception e) {
                                }

                            }
                        })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                needShowBuyDialog = true;
                            }
                        }).show();

    }
}
