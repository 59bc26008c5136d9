package com.dradeto.mylibrary;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class ListViewGuideExampleActivity extends ListViewGuideBaseActivity{


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true keeps the menu displayed.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The title ПУЭ-7 loads pue_6, matching the manual text: unchanged chapters open from
            // ПУЭ-6.
            case 1:
                viewed_file = "pue_6";
                viewed_title ="ПУЭ-7";
                SaveNameViewedFile(viewed_file);
                SaveTitleGuide(viewed_title);
                // Both values are saved before recreate(), since the rebuilt activity is a new
                // instance that reads only the saved values.
                recreate();
                return true;
            case 2:
                viewed_file = "pot_building";
                viewed_title ="ПОТ в строительстве";
                SaveNameViewedFile(viewed_file);
                SaveTitleGuide(viewed_title);
                recreate();
                return true;
            case 3:
                viewed_file = "pot_work_at_height";
                viewed_title ="ПОТ при работе на высоте";
                SaveNameViewedFile(viewed_file);
                SaveTitleGuide(viewed_title);
                recreate();
                return true;

            case 4:
                viewed_file = "pot_cargo_handling";
                viewed_title ="ПОТ при погрузке-разгрузке";
                SaveNameViewedFile(viewed_file);
                SaveTitleGuide(viewed_title);
                recreate();
                return true;

            // consumed without any action
            case 5:
                return true;

            default :
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

            // Exceptions from collapsing the search view or closing the drawer are swallowed so
            // the base handler below still runs.
            try {
                menuItem.getItemId();
                searchView.onActionViewCollapsed();
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
            catch(Exception og){  }

        super.onNavigationItemSelected(menuItem);
        // Returns false whatever the base returns, so the tapped item is not shown as selected.
        return false;

    }

    @Override
    public String GetManualText() {
        // introductory text about the document, followed by the common manual text
        String text="";
        text="Правила устройства электроустановок. 7-е издание\n"+"\n";
        text+="ПУЭ-7 состоит из ПУЭ-6 и введенных в разные годы изменений в отдельные разделы и главы.\n";
        text+="Изменения оформлены в виде отдельных документов. При выборе в оглавлении не измененных глав вы попадаете в ПУЭ-6," +
                " если вы выберите измененную главу, то загружается соответствующих документ в том виде, как он был издан.\n";
        text+="\n";
        text+= baseManualText();

        return text;
    }
}
