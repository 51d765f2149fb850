/*
 * Tests the favourites screen MyFavorivesActivity reached from the "my" tab. Each test makes a
 * fresh user, seeds its favourites through the server's /stub/give call and opens the screen.
 * names() reads MyFavorites items from the adapter, so footer views and rows not yet laid out do
 * not matter, while row() and tick() work on laid-out child rows. btnCancel removes the ticked
 * items, delete removes the off-shelf one, and selAllChx ticks every item.
 */
package com.cyrilia.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.MyFavorivesActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.entity.MyFavorites;
import com.cyrilia.main.R;

import org.junit.Test;

public class MyFavouritesTest extends MyTabTestCase {
    /**
     * Replaced each time the screen is opened; the helpers read the current one.
     */
    private MyFavorivesActivity fav;

    /** The list (user.favr.goods.list): two ticked items go, then the off-shelf one, then all the rest (user.favr.goods.del). */
    @Test
    public void removeTickedThenOffShelfThenAll() throws Exception {
        String[] u = freshUser(PW);
        // Five goods are favourited, and the fifth is the off-shelf item that also brings a
        // footer.
        stubGet("/stub/give?userNo=" + u[1] + "&favourites=P1001,P1002,P1003,P1004,P1005");
        MainActivity2 main = myTab(u[0], PW);
        fav = open(main, R.id.ll_my_favorite, MyFavorivesActivity.class);
        waitForList("有机大米 5kg,新鲜鸡蛋 30枚,纯牛奶 250ml×12,花生油 5L,老款电饭煲");
        tick("有机大米 5kg");
        tick("新鲜鸡蛋 30枚");
        tick("纯牛奶 250ml×12");
        tick("新鲜鸡蛋 30枚");   // unticked again: it stays
        // Removes the two items still ticked and keeps the one unticked again.
        fav.findViewById(R.id.btnCancel).performClick();
        waitForList("新鲜鸡蛋 30枚,花生油 5L,老款电饭煲");
        assertEquals(1, list().getFooterViewsCount());   // the off-shelf footer is not doubled by the reload
        fav.findViewById(R.id.btnCancel).performClick();   // the removed ones are not ticked any more
        waitForToast("请选择您要取消的产品");
        fav.findViewById(R.id.delete).performClick();
        waitForList("新鲜鸡蛋 30枚,花生油 5L");
        // Once the off-shelf item is gone, its footer goes too.
        assertEquals(0, list().getFooterViewsCount());
        fav.findViewById(R.id.selAllChx).performClick();
        fav.findViewById(R.id.btnCancel).performClick();
        // names() gives "" when the adapter holds no items.
        waitForList("");
    }

    /** Tapping an item's title opens its goods page; a tick is forgotten once the screen is left. */
    @Test
    public void anItemOpensItsGoodsPage() throws Exception {
        String[] u = freshUser(PW);
        stubGet("/stub/give?userNo=" + u[1] + "&favourites=P1003,P1004");
        MainActivity2 main = myTab(u[0], PW);
        fav = open(main, R.id.ll_my_favorite, MyFavorivesActivity.class);
        waitForList("纯牛奶 250ml×12,花生油 5L");
        tick("纯牛奶 250ml×12");
        row("花生油 5L").findViewById(R.id.goodTitle).performClick();
        final WebActivity web = next(fav, WebActivity.class);
        final WebView view = (WebView) web.findViewById(R.id.wv_content);
        // The page URL carries the goods code of the tapped row.
        waitFor("the goods page", () -> "http://h5.store.example/store-h5/app/goods.do?code=P1004"
                .equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals("商品详情", text(web, R.id.tv_title));
        // Reopening creates a new screen from the tab, on which nothing is ticked.
        fav = open(main, R.id.ll_my_favorite, MyFavorivesActivity.class);
        waitForList("纯牛奶 250ml×12,花生油 5L");
        fav.findViewById(R.id.btnCancel).performClick();
        waitForToast("请选择您要取消的产品");
    }

    private void waitForList(String names) {
        waitFor("favourites " + names, () -> names().equals(names));
    }

    /** The names the list's adapter holds (rows below the screen's height are not laid out). */
    private ListView list() {
        return (ListView) fav.findViewById(R.id.favoritesListView);
    }

    private String names() {
        ListView list = list();
        StringBuilder sb = new StringBuilder();
        // The adapter is checked for null on every pass, so a list not yet loaded gives ""; items
        // that are not MyFavorites are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MyFavorites) {
                sb.append(sb.length() == 0 ? "" : ",").append(((MyFavorites) item).getName());
            }
        }
        return sb.toString();
    }

    private View row(String name) {
        ViewGroup list = (ViewGroup) fav.findViewById(R.id.favoritesListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.goodTitle);
            // Rows without a goodTitle view are skipped; only laid-out rows are searched.
            if (t != null && name.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void tick(String name) {
        row(name).findViewById(R.id.checkBox).performClick();
    }
}
