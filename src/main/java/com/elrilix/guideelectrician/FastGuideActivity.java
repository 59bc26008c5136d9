/*
 * Builds a navigation drawer of guides on top of the base guide activity and routes each pick to
 * it. onCreate adds menu items with fixed ids, and onNavigationItemSelected maps those same ids to
 * a guide key and title for loadNewGuide, or hands the "naryad.doc" form to the download helper.
 * It then closes the drawer and lets the base class handle the item too.
 */
package com.elrilix.guideelectrician;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dradeto.mylibrary.FastListViewGuideWithBuyGuidesBaseActivity;

public class FastGuideActivity extends FastListViewGuideWithBuyGuidesBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guides and the form that onNavigationItemSelected handles
		Menu menu = navigationView.getMenu();
		// Each id here must match a branch in onNavigationItemSelected, or tapping the item only
		// closes the drawer.
		menu.add(0, 9901, 0, "ПОТЭУ-903н");
		menu.add(0, 9902, 0, "ПУЭ-7");
		menu.add(0, 9903, 0, "Испытание СЗ");
		menu.add(0, 9904, 0, "Правила переключения ЭУ");
		menu.add(0, 9905, 0, "ПТЭЭП");
		menu.add(0, 9906, 0, "ПОТ на высоте");
		menu.add(0, 9907, 0, "ПОТ с инструментами");
		menu.add(0, 9910, 0, "наряд-допуск");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		try
		{
			int id = item.getItemId();

			// Collapse the search view before switching content.
			searchView.onActionViewCollapsed();

			if (id == 9901) {
				loadNewGuide("poteu", "ПОТЭУ-903н");
			} else if (id == 9902) {
				loadNewGuide("pue7", "ПУЭ-7");
			} else if (id == 9903) {
				loadNewGuide("test_equipment", "Испытание СЗ");
			} else if (id == 9904) {
				loadNewGuide("switching_rules", "Правила переключения ЭУ");
			} else if (id == 9905) {
				loadNewGuide("pteep", "ПТЭЭП");
			} else if (id == 9906) {
				loadNewGuide("pot_work_at_height", "ПОТ на высоте");
			} else if (id == 9907) {
				loadNewGuide("pot_tools_accessories", "ПОТ с инструментами");
			} else if (id == 9910) {
				downloadFileFromAssetsIntoDownloadFolder("naryad.doc", "наряд-допуск");
			}

			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			drawer.closeDrawer(GravityCompat.START);
		}
		catch (Exception e)
		{
		}

		// Runs even if a branch above threw, because that exception is swallowed.
		super.onNavigationItemSelected(item);

		// Returning false tells NavigationView not to show the item as selected.
		return false;
	}

	@Override
	public String GetManualText()
	{
		// Puts a heading and a blank line before the base manual text.
		return "Справочник энергетика\n" + "\n" + baseManualText();
	}
}
