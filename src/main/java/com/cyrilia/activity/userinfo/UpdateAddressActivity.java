/*
 * Lets the user edit or delete a saved shipping address. The form is filled from the Intent
 * extras, and whether a real house number was passed chooses one of two layouts. That choice, kept
 * in hasHousNum, later decides which fields veridata reads and checks. Saving runs veridata and
 * then EditAddressRequest, and deleting runs DelAddressRequest; on success each shows a toast and
 * finishes, and on failure each toasts the error text. The two AsyncTask inner classes send the
 * same update and delete through MyInfoImpl on a background thread and reduce the reply to
 * "Succeed" or "Failed" for onPostExecute.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.cloud.request.DelAddressRequest;
import com.cyrilia.cloud.request.EditAddressRequest;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.entity.DataCheck;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields hold both the widgets and the current form values; the string fields start as the Intent
 * extras and are overwritten from the EditTexts each time veridata runs.
 */
public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address);
        initView();
    }

    /**
     * edtAddress is the address box in the house-number layout and et_address is the one in the
     * other layout; only the one that matches hasHousNum is visible and read.
     */
    EditText edtPeoson, edtPhone, edtZipcode, edtAddress, edtHouseNo;
    Button btnDel, btnDefault;
    RelativeLayout delLayout;
    private EditText et_address;
    private LinearLayout ll_detail_address;
    private LinearLayout layout_area;
    private TextView tv_line;
    private LinearLayout layout_houseNum;
    /**
     * isDefault is kept as the string "1" or "0" and sent unchanged to the server; initView
     * replaces the "0" here with the Intent extra.
     */
    String person, phone, zipCode, houseNo, isDefault = "0", address, addressID;
    CheckBox checkBox;
    ResponseEntity responseEntity, delresponseEntity;
    private String detailAddress;
    /**
     * Set once in initView and never changed, so the layout and the validation branch stay fixed
     * for the life of the screen.
     */
    private boolean hasHousNum;
    private final String mPageName = "UpdateAddressActivity";

    public void initView() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("编辑地址");
        TextView save = (TextView) findViewById(R.id.tv_right);
        save.setText("保存");
        save.setOnClickListener(this);
        btnDel = (Button) findViewById(R.id.btn_del);
        btnDel.setOnClickListener(this);
        ll_detail_address = (LinearLayout) findViewById(R.id.ll_detail_address);
        et_address = (EditText) findViewById(R.id.et_address);
        layout_area = (LinearLayout) findViewById(R.id.layout_area);
        tv_line = (TextView) findViewById(R.id.tv_divle);
        layout_houseNum = (LinearLayout) findViewById(R.id.layout_houseNum);
        checkBox = (CheckBox) findViewById(R.id.chb_default);
        edtPeoson = (EditText) findViewById(R.id.edt_person);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtZipcode = (EditText) findViewById(R.id.edt_code);
        edtAddress = (EditText) findViewById(R.id.edt_address);
        edtHouseNo = (EditText) findViewById(R.id.edt_houseNum);

        Intent intent = getIntent();
        addressID = intent.getStringExtra(JsonReceiveAddress.SHIPPADDNO);
        person = intent.getStringExtra(JsonReceiveAddress.CONSIGNEE);
        phone = intent.getStringExtra(JsonReceiveAddress.PHONENO);
        zipCode = intent.getStringExtra(JsonReceiveAddress.ZIPCODE);
        houseNo = intent.getStringExtra(JsonReceiveAddress.DOOR_NUM);
        isDefault = intent.getStringExtra(JsonReceiveAddress.ISDEFAULT);
        detailAddress = intent.getStringExtra(JsonReceiveAddress.ADDRESSALLSTR);
        // A missing, empty or literal "null" house number counts as none; for example houseNo
        // "null" gives false, so the screen uses the notHouseNum layout and et_address.
        hasHousNum = !TextUtils.isEmpty(houseNo) && !"null".equals(houseNo);
        if (hasHousNum) {
            hasHouseNum();
            setValue(detailAddress, edtAddress);
        } else {
            notHouseNum();
            setValue(detailAddress, et_address);
        }
        // A default address is shown checked and disabled, so it cannot be unset here; a
        // non-default one can be switched on.
        if (isDefault.equals("1")) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        } else {
            checkBox.setChecked(false);
            checkBox.setEnabled(true);
        }
        setValue(person, edtPeoson);
        setValue(phone, edtPhone);
        setValue(zipCode, edtZipcode);
        setValue(houseNo, edtHouseNo);
        // The listener is attached after the setChecked calls above, so filling the form does not
        // fire it and isDefault keeps the Intent value until the user toggles the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }

            }
        });

    }

    //有门牌号
    private void hasHouseNum() {
        // Hides only the separate detail-address block, leaving the area row, divider and
        // house-number row that hold edtAddress and edtHouseNo.
        ll_detail_address.setVisibility(View.GONE);
    }

    //无门牌号
    private void notHouseNum() {
        // Hides the area row, divider and house-number row, so only ll_detail_address with
        // et_address is left for the address.
        layout_area.setVisibility(View.GONE);
        tv_line.setVisibility(View.GONE);
        layout_houseNum.setVisibility(View.GONE);
    }

    /**
     * Null and empty input both clear the field, so a missing extra leaves it blank instead of
     * keeping whatever text it had.
     */
    public void setValue(String params, EditText editText) {
        if (params != null && !params.equals("")) {
            editText.setText(params);
        } else {
            editText.setText("");
        }
    }

    /**
     * Reads every field, then checks in order the name, phone, and the house number or address;
     * the first failure puts a red hint on that field and stops, and only when all pass does it
     * show progress and send the edit.
     */
    public void veridata() {
        person = edtPeoson.getText().toString();
        phone = edtPhone.getText().toString();
        zipCode = edtZipcode.getText().toString();
        houseNo = edtHouseNo.getText().toString();
        if (hasHousNum) {
            detailAddress = edtAddress.getText().toString();
        } else {
            detailAddress = et_address.getText().toString();
        }
        // Computed before the checks, so DataCheck.checkPhone runs even when the phone field is
        // empty.
        boolean isPhone = DataCheck.checkPhone(phone);
        if (person.equals("") || person == null) {
            edtPeoson.setHint("收件人不能为空！");
            edtPeoson.setHintTextColor(Color.RED);
        } else if (person.length() > 20) {
            // Clearing the text makes the red hint visible; for example a 21-character name is
            // wiped and "收件人姓名太长！" shows.
            edtPeoson.setText("");
            edtPeoson.setHint("收件人姓名太长！");
            edtPeoson.setHintTextColor(Color.RED);
        } else if (phone.equals("") || phone == null) {
            edtPhone.setHint("手机号不能为空！");
            edtPhone.setHintTextColor(Color.RED);
        } else if (!isPhone) {
            edtPhone.setText("");
            edtPhone.setHint("请输入正确的手机号！");
            edtPhone.setHintTextColor(Color.RED);
        } else {
            // Only the fields of the visible layout are checked: the house-number layout checks
            // edtHouseNo (non-empty, at most 20 characters), the other checks that et_address is
            // not empty.
            if (hasHousNum) {
                if (houseNo.equals("") || houseNo == null) {
                    edtHouseNo.setHint("门牌号不能为空！");
                    edtHouseNo.setHintTextColor(Color.RED);
                    return;
                } else if (houseNo.length() > 20) {
                    edtHouseNo.setText("");
                    edtHouseNo.setHint("门牌号太长！");
                    edtHouseNo.setHintTextColor(Color.RED);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(detailAddress)) {
                    et_address.setHint("地址不能为空！");
                    et_address.setHintTextColor(Color.RED);
                    return;
                }
            }
            // The progress dialog opens before the request; the Toast and finish below do not
            // close it here.
            ProgressDialogUtil.show(this, "", "加载中……");
            EditAddressTask();
        }
    }

    private void EditAddressTask() {
        // Sends the values just read in veridata, the stored user number and the addressID from
        // the Intent; isDefault carries the checkbox state.
        EditAddressRequest.execute(this, "正在修改...", UserInfoPref.getUserInfo().getUserNo(), person, houseNo, phone, zipCode, isDefault
                , detailAddress, addressID, new HttpTask.OnPostListener() {

                    @Override
                    public void onSuccess(Response response) {
                        ToastUtil.show("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String code, String errorText) {
                        ToastUtil.show(errorText);
                    }
                });
    }
    private void delAddressTask() {
        // Needs only the user number and addressID, and runs straight from the button with no
        // confirmation step.
        DelAddressRequest.execute(this, "正在删除...", UserInfoPref.getUserInfo().getUserNo(), addressID, new HttpTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                ToastUtil.show("删除成功");
                finish();
            }

            @Override
            public void onFailed(String code, String errorText) {
                ToastUtil.show(errorText);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_del:
                // Shown before the delete request is sent.
                ProgressDialogUtil.show(this, "", "Loading……");
                delAddressTask();
                break;
            case R.id.tv_right:
                veridata();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the same set of address fields as EditAddressTask into a map and calls
     * MyInfoImpl.updateReceiveAddress off the main thread; the reply is stored in responseEntity
     * so onPostExecute can read its message.
     */
    class updateTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            MyInfoImpl myInfoImpl = new MyInfoImpl();
            Map<String, String> maps = new HashMap<String, String>();
            maps.put(JsonReceiveAddress.CONSIGNEE, person);
            maps.put(JsonReceiveAddress.DOOR_NUM, houseNo);
            maps.put(JsonReceiveAddress.PHONENO, phone);
            maps.put(JsonReceiveAddress.ZIPCODE, zipCode);
            maps.put(JsonReceiveAddress.ISDEFAULT, isDefault);
            maps.put(JsonReceiveAddress.ADDRESSALLSTR, detailAddress);
            maps.put(JsonReceiveAddress.SHIPPADDNO, addressID);
            maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
            responseEntity = myInfoImpl.updateReceiveAddress(maps);
            // A null entity or any code other than Status_Success both give "Failed"; only a
            // non-null entity with the success code gives "Succeed".
            return responseEntity != null ? responseEntity.getResponseCode().equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed" : "Failed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog opened in veridata whatever the result.
            ProgressDialogUtil.dismiss();
            if (result.equals("Succeed")) {
                Toast.makeText(UpdateAddressActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else if (result.equals("Failed")) {
                if (responseEntity != null) {
                    // Falls back to a fixed message when the server sent no text.
                    String msg = responseEntity.getResponseText() == null ? "保存失败" : responseEntity.getResponseText();
                    Toast.makeText(UpdateAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    // A null entity means no reply was parsed, shown as a network error.
                    Toast.makeText(UpdateAddressActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Same pattern as updateTask, sending only addressID and the user number to
     * MyInfoImpl.delReceiveAddress and storing the reply in delresponseEntity.
     */
    class delTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            MyInfoImpl myInfoImpl = new MyInfoImpl();
            Map<String, String> maps = new HashMap<String, String>();
            maps.put(JsonReceiveAddress.SHIPPADDNO, addressID);
            maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
            delresponseEntity = myInfoImpl.delReceiveAddress(maps);
            return delresponseEntity != null ? delresponseEntity.getResponseCode().equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed"
                    : "Failed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the progress dialog before either outcome is shown.
            ProgressDialogUtil.dismiss();
            if (result.equals("Succeed")) {
                Toast.makeText(UpdateAddressActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else if (result.equals("Failed")) {
                if (responseEntity != null) {
                    // Shows the server text when present, otherwise a fixed delete-failed message.
                    String msg = responseEntity.getResponseText() == null ? "删除失败" : responseEntity.getResponseText();
                    Toast.makeText(UpdateAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UpdateAddressActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

}
