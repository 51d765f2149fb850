/*
 * Logs in as the seeded user, opens the asset screen from the "my" tab, checks that the coupon
 * grid shows both expected coupons, then opens and closes the instructions dialog from the title
 * icon.
 */
package com.cyrilia.userinfo;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.activity.userinfo.dialog.CashInstructionsDialog;
import com.cyrilia.main.R;

import org.junit.Test;

public class MyCouponsTest extends MyTabTestCase {

    /** The seed user's unused coupons (user.coupon.info) in the grid; the instructions dialog opens and closes. */
    @Test
    public void myCouponsAndTheirInstructions() {
        MainActivity2 main = myTab("13800138000", "123456");
        final UserAssetActivity assets = open(main, R.id.ll_my_asset, UserAssetActivity.class);
        final GridView grid = (GridView) assets.findViewById(R.id.listViewCash);
        // The coupons arrive after the screen opens, so the wait needs both an adapter and at
        // least one laid-out cell.
        waitFor("the coupons", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        String shown = screen(assets);
        // Each coupon shows amount, name and validity range in brackets; contains is used, so
        // other coupons may be shown as well.
        assertTrue(shown, shown.contains("[10][满100减10现金券][2024-05-01-2030-12-31]"));
        assertTrue(shown, shown.contains("[5][生鲜专用现金券][2024-05-01-2030-06-30]"));
        assets.findViewById(R.id.iv_title).performClick();
        CashInstructionsDialog dialog = next(assets, CashInstructionsDialog.class);
        dialog.findViewById(R.id.btn_close).performClick();
        // CashInstructionsDialog is an activity, so closing it shows up as finishing.
        assertTrue(dialog.isFinishing());
    }
}
