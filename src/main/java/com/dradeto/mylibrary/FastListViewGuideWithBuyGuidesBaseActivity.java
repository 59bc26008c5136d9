/*
 * Restricts the article list to its first few chapters unless a purchase is recorded. On creation
 * it marks the guide as sold in-app, then either hides the navigation item for buying everything
 * or shows it and prepares billing for "unlock_all_guides". Opening an article checks the purchase
 * of everything or of the current file before passing to the parent. Otherwise a buy dialog is
 * shown, and the navigation buy item starts the purchase flow.
 */
package com.dradeto.mylibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FastListViewGuideWithBuyGuidesBaseActivity extends FastListViewGuideBaseActivity {

    /**
     * With 10, positions 0 through 9 open freely and position 10 or higher shows the buy dialog.
     */
    public int freeChaptersInDokument = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sPref.setGuideForSaleInAppOn();

        // The full-unlock purchase is checked first; billing is only initialised when it has not
        // been bought.
        if(sPref.isGuideWasBuyed("unlock_all_guides"))
        {
            navigationView.getMenu().findItem(R.id.nav_buy_all_guides).setVisible(false);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_buy_all_guides).setVisible(true);
            myBilling.mSkuId = "unlock_all_guides";
            myBilling.initBilling();
        }
    }

    @Override
    public void runViewArticle(int position)
    {
        // Either a full unlock or a purchase recorded under the current file name lifts the
        // chapter limit.
        if(sPref.isGuideWasBuyed("unlock_all_guides") || sPref.isGuideWasBuyed(viewed_file)) // если куплены все документы или этот документ, то без ограничений
        {
            super.runViewArticle(position);
        }
        else
        {
            if (position < freeChaptersInDokument)
            {
                super.runViewArticle(position);
            }
            else
            {
                // The empty first argument gives the dialog no title; the last names the product
                // offered.
                myBilling.needBuyDocDialogShow("", "Бесплатный доступ только к первым " + freeChaptersInDokument + " главам документа. \n\nЕсли Вам понравилось приложение, Вы можете получить полный доступ к документу, купив его.", "unlock_all_guides");
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        try
        {
            // Handle navigation view item clicks here.
            int id = item.getItemId();
            // The search view is collapsed for every navigation click, not only the buy item.
            searchView.onActionViewCollapsed(); // для свертывания поиска

            if (id == R.id.nav_buy_all_guides)
            {
                // This is the activity's own mSkuId, separate from myBilling.mSkuId set in
                // onCreate.
                mSkuId = "unlock_all_guides";
                myBilling.launchBilling(mSkuId);
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e)
        {
            ;
        }

        // The superclass sees every item, including the buy item, and this method returns false
        // whatever it reports.
        super.onNavigationItemSelected(item);

        return false;
    }


    /**
     * Only informs: the OK button does nothing, and the message directs the user to the side menu
     * to buy.
     */
    void showShouldBuyDialog()
    {
        new MaterialAlertDialogBuilder(this)
                .setTitle("")
                .setMessage("Бесплатный доступ только к первым " + +freeChaptersInDokument + " главам документа. \n\nЕсли Вам понравилось приложение, Вы можете получить полный доступ к документу, купив его в левом боковом меню.")
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                    }
                }).show();
    }

    /**
     * Its buy button starts the purchase of "unlock_all_guides", while cancel just dismisses.
     */
    void showNeedBuyDocDialog()
    {
        new MaterialAlertDialogBuilder(this)
                .setTitle("")
                .setMessage("Бесплатный доступ только к первым " + +freeChaptersInDokument + " главам документа. \n\nЕсли Вам понравилось приложение, Вы можете получить полный доступ к документу, купив его.")
                .setPositiveButton(R.string.text_to_buy, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        mSkuId = "unlock_all_guides";
                        myBilling.launchBilling(mSkuId);
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                    }
                }).show();
    }
}
