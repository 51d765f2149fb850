/*
 * Tests the shipping address screens reached from the "my" tab: AddressManageActivity lists the
 * addresses, DeliveryAddressActivity adds one, and UpdateAddressActivity edits or deletes one. The
 * list screen is kept in an ActivityController field so that, after an add or edit screen
 * finishes, returnToList() can run it through pause, stop, restart, start and resume again before
 * the list is checked. waitForList() compares the list's whole rendered text, in bracketed pieces,
 * with an expected string.
 */
package com.cyrilia.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.AddressManageActivity;
import com.cyrilia.activity.userinfo.DeliveryAddressActivity;
import com.cyrilia.activity.userinfo.UpdateAddressActivity;
import com.cyrilia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AddressesTest extends MyTabTestCase {
    /**
     * Set by openList; every helper below reaches the current list screen through it.
     */
    private ActivityController<AddressManageActivity> manage;

    /** Add two addresses (the second the default), edit one, delete one; the list (user.shippadd.get) shows each change. */
    @Test
    public void addEditAndDeleteAddresses() throws Exception {
        // u[0] is the new user's phone number, used to log in.
        String[] u = freshUser(PW);
        openList(u[0]);
        waitForList("[暂无数据]");
        add("张三", "13912345678", "1号楼101", false);
        // A row is name and phone separated by two spaces, a [默认] marker on the default address,
        // then the address; the first address carries the marker even though its box was not
        // ticked.
        waitForList("[张三  13912345678][默认][广州市天河区珠江新城社区1号楼101]");
        add("李四", "13598765432", "2号楼202", true);
        // Adding the second address as default moves the marker to it and lists it first.
        waitForList("[李四  13598765432][默认][广州市天河区珠江新城社区2号楼202][张三  13912345678][广州市天河区珠江新城社区1号楼101]");
        UpdateAddressActivity edit = edit(1);
        assertEquals("广州市天河区珠江新城社区1号楼101", text(edit, R.id.et_address));   // no house number: one address field
        ((EditText) edit.findViewById(R.id.edt_person)).setText("张三丰");
        ((EditText) edit.findViewById(R.id.et_address)).setText("广州市天河区珠江新城社区1号楼303");
        back(edit, R.id.tv_right);
        waitForList("[李四  13598765432][默认][广州市天河区珠江新城社区2号楼202][张三丰  13912345678][广州市天河区珠江新城社区1号楼303]");
        // Row 0 is now the default address; deleting it leaves the other one, which takes the
        // marker.
        back(edit(0), R.id.btn_del);
        waitForList("[张三丰  13912345678][默认][广州市天河区珠江新城社区1号楼303]");
    }

    /** Empty or wrong fields give their message on the field and send nothing; the server's own check shows its text. */
    @Test
    public void fieldChecksGiveTheirMessages() throws Exception {
        String[] u = freshUser(PW);
        openList(u[0]);
        manage.get().findViewById(R.id.tv_right).performClick();
        DeliveryAddressActivity add = next(manage.get(), DeliveryAddressActivity.class);
        assertEquals("广州市", text(add, R.id.tv_city));   // the user's own city, shown and saved
        assertEquals("天河区珠江新城社区", text(add, R.id.edt_address));
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("收件人不能为空！", hint(add, R.id.edt_person));
        // Checks run in field order and stop at the first failure: an empty name, then a 7-digit
        // phone, then an empty address, each putting its message in that field's hint.
        type(add, "王五", "1391234", "");
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入正确的手机号！", hint(add, R.id.edt_phone));
        type(add, "王五", "13912345678", "");
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("小区地址不能为空！", hint(add, R.id.edt_address));
        assertFalse(add.isFinishing());
        type(add, "王五", "13912345678", "3号楼");
        add.findViewById(R.id.tv_right).performClick();
        waitFor("added", add::isFinishing);
        returnToList();
        // The prefilled community text was replaced by 3号楼, so the saved address is the city
        // followed only by that text.
        waitForList("[王五  13912345678][默认][广州市3号楼]");
        UpdateAddressActivity edit = edit(0);
        ((EditText) edit.findViewById(R.id.et_address)).setText("");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("地址不能为空！", hint(edit, R.id.et_address));
        assertFalse(edit.isFinishing());
    }

    private void openList(String phone) {
        MainActivity2 main = myTab(phone, PW);
        main.findViewById(R.id.ll_send_address).performClick();
        // The list is built from the intent the tab started, through a controller rather than
        // next(), so the test can replay its lifecycle later.
        manage = Robolectric.buildActivity(AddressManageActivity.class, nextIntent(main, AddressManageActivity.class)).setup();
    }

    private void waitForList(String shown) {
        final ListView list = (ListView) manage.get().findViewById(R.id.listAddress);
        // [暂无数据] is the text the list shows when it is empty.
        waitFor("addresses " + shown, () -> screenText(list).equals(shown));
    }

    private void add(String person, String phone, String house, boolean isDefault) {
        manage.get().findViewById(R.id.tv_right).performClick();
        DeliveryAddressActivity add = next(manage.get(), DeliveryAddressActivity.class);
        // The address field comes prefilled with the user's community, and the house number is
        // appended to it.
        type(add, person, phone, text(add, R.id.edt_address) + house);
        if (isDefault) {
            add.findViewById(R.id.chb_default).performClick();
        }
        back(add, R.id.tv_right);
    }

    private static void type(DeliveryAddressActivity add, String person, String phone, String address) {
        ((EditText) add.findViewById(R.id.edt_person)).setText(person);
        ((EditText) add.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.edt_address)).setText(address);
    }

    private UpdateAddressActivity edit(int row) {
        ListView list = (ListView) manage.get().findViewById(R.id.listAddress);
        // getChildAt(row) needs the row to be laid out; the lists in these tests never hold more
        // than two rows.
        list.performItemClick(list.getChildAt(row), row, row);
        return next(manage.get(), UpdateAddressActivity.class);
    }

    /** Taps a button that closes the screen once the server has it, then goes back to the list. */
    private void back(android.app.Activity screen, int button) {
        screen.findViewById(button).performClick();
        waitFor("saved", screen::isFinishing);
        returnToList();
    }

    private void returnToList() {
        // Replays the list screen's lifecycle as if it had been returned to, so its restart and
        // resume code runs again; the following waitForList depends on that to see the change.
        manage.pause().stop().restart().start().resume();
    }

    private static String hint(android.app.Activity a, int id) {
        // The screens put their validation message into the field's hint.
        return ((EditText) a.findViewById(id)).getHint().toString();
    }
}
