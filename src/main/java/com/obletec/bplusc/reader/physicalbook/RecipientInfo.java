/*
 * Activity for entering or editing a recipient's postal address: name, phone, detail address and
 * zip code in text fields, plus province, city and area picked from three spinners. Requests go
 * out through presenters that all get the shared handler, so server answers come back through it
 * rather than through return values. A loaded address is copied into the screen fields by
 * showRecipientInfo, and the region list is parsed into a province → city → area tree that
 * showAddressSpinners binds to the spinners. Add, update and exit paths all read the edit fields
 * again, and the static instance lets other code reach the live screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.AddUserAddressPresenter;
import com.obletec.bplusc.presenter.ModifyUserAddressPresenter;
import com.obletec.bplusc.presenter.RecepterInfoPresenter;
import com.obletec.bplusc.presenter.UserAddressInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * State lives in package-visible fields shared with the listener and handler classes built with
 * this activity. The static instance is set in onCreate and onResume and cleared in onDestroy, so
 * getInstance returns null once the screen is destroyed.
 */
public class RecipientInfo extends CMActivity {
    // Reads the input fields; returns the values, or an empty array when a field is missing
    String[] getInputValues() {
        // The array always has length seven, even on failure; then every entry stays null. On
        // success the slots are 0 name, 1 phone, 2–4 the province, city and area ids from spinner
        // state, 5 detail address and 6 zip code. Fields are checked in the order name, phone,
        // address, zip, and only the first empty one is reported.
        String[] values = new String[7];
        // Trimming makes a field of only spaces count as empty in the length checks below.
        nameText = nameEdit.getText().toString().trim();
        phoneText = phoneEdit.getText().toString().trim();
        zipCodeText = zipCodeEdit.getText().toString().trim();
        addressText = detailAddEdit.getText().toString().trim();
        if(nameText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_name), Toast.LENGTH_SHORT).show();
            inputError = true;
        }else if(phoneText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_phone), Toast.LENGTH_SHORT).show();
            inputError = true;
        }else if(addressText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_address), Toast.LENGTH_SHORT).show();
            inputError = true;
        }else if(zipCodeText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_zipcode), Toast.LENGTH_SHORT).show();
            inputError = true;
        }else {
            inputError = false;
            values[0] = (String) nameText;
            values[1] = (String) phoneText;
            values[2] = provinceId;
            values[3] = cityId;
            values[4] = areaId;
            values[5] = (String) addressText;
            values[6] = (String) zipCodeText;
        }
        return values;
    }
    
    /**
     * Needed because showAddressSpinners keeps the previous areaSelectedIndex when a saved area id
     * is set but matches nothing in the new list.
     */
    void resetAreaSelectedIndex() {
        areaSelectedIndex = 0;
    }
    
    void setAddressChanged() {
        addressChanged = true;
    }
    
    /**
     * Returns null before onCreate runs and after onDestroy.
     */
    public static RecipientInfo getInstance() {
        return instance;
    }

    /**
     * Appends to provinceList, so the caller must create the list first; showAddressSpinners does.
     * At each level label takes the id child and value the name child. Each province holds
     * AddressGroup cities, and each city holds RecipientDraft areas.
     */
    final void parseProvinceList(ResponseDocument responseDocument) {
        try {
            String path = "Response.GetRecepterInfoRsp.ProvinceList.Province";
            
            ArrayList<ResponseNode> provinceNodes = responseDocument.getNodes(path);
            // A missing or empty province list leaves provinceList unchanged, and the caller then
            // sees zero provinces.
            if(provinceNodes != null && provinceNodes.size() > 0) {
                for(int i=0; i<provinceNodes.size(); i++) {
                    ProvinceGroup provinceGroup = new ProvinceGroup(this, (byte) 0);
                    
                    ResponseNode provinceNode = provinceNodes.get(i);
                    provinceGroup.label = provinceNode.getChildren("provinceId").get(0).getText();
                    provinceGroup.value = provinceNode.getChildren("provinceName").get(0).getText();
                    
                    // City and area paths are resolved relative to their parent node, so each
                    // province only collects its own cities.
                    ArrayList<ResponseNode> cityNodes = provinceNode.getChildren("CityList.City");
                    if(cityNodes != null && cityNodes.size() > 0) {
                        for(int j=0; j<cityNodes.size(); j++) {
                            AddressGroup cityGroup = new AddressGroup(this, (byte) 0);
                            ResponseNode cityNode = cityNodes.get(j);
                            cityGroup.label = cityNode.getChildren("cityId").get(0).getText();
                            cityGroup.value = cityNode.getChildren("cityName").get(0).getText();
                            
                            ArrayList<ResponseNode> areaNodes = cityNode.getChildren("AreaList.Area");
                            if(areaNodes != null && areaNodes.size() > 0) {
                                for(int k=0; k<areaNodes.size(); k++) {
                                    RecipientDraft areaItem = new RecipientDraft(this, (byte) 0);
                                    ResponseNode areaNode = areaNodes.get(k);
                                    areaItem.label = areaNode.getChildren("areaId").get(0).getText();
                                    areaItem.value = areaNode.getChildren("areaName").get(0).getText();
                                    
                                    cityGroup.items.add(areaItem);
                                }
                            }
                            
                            provinceGroup.items.add(cityGroup);
                        }
                    }
                    
                    // A province is appended only after all of its cities are built. If a child
                    // lookup throws midway, that province is dropped, while provinces added
                    // earlier stay in the list.
                    provinceList.add(provinceGroup);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
        }
    }
    
    // Fills the province, city and area spinners; cities and areas come from the first province
    void showAddressSpinners(ResponseDocument responseDocument) {
        // A new list on each call keeps a reload from adding provinces on top of the previous
        // ones.
        provinceList = new ArrayList();
        parseProvinceList(responseDocument);
        int provinceCount = provinceList.size();
        // With no provinces the spinners keep their current adapters and only the loading dialog
        // is closed.
        if(provinceCount == 0) {
            dismissLoadingDialog();
            return;
        }
        String[] provinceIds = new String[provinceCount];
        String[] provinceNames = new String[provinceCount];
        // The city spinner is filled from the first province only, and the area spinner from that
        // province's first city.
        ProvinceGroup firstProvince = (ProvinceGroup) provinceList.get(0);
        int cityCount = firstProvince.items.size();
        String[] cityNames;
        String[] cityIds;
        String[] areaNames;
        String[] areaIds;
        // When a level is empty, one-element arrays holding "" are used. The spinner then shows a
        // single blank entry, and index 0 stays readable. For example, a province with 0 cities
        // gives cityIds = {""}, so cityId becomes "".
        if(cityCount == 0) {
            cityIds = new String[1];
            cityNames = new String[1];
            areaIds = new String[1];
            areaNames = new String[1];
        }else {
            cityIds = new String[cityCount];
            cityNames = new String[cityCount];
            // The area array is sized from the first city, the same city whose areas fill it
            // below.
            int areaCount = ((AddressGroup) firstProvince.items.get(0)).items.size();
            if(areaCount == 0) {
                areaIds = new String[1];
                areaNames = new String[1];
            }else {
                areaIds = new String[areaCount];
                areaNames = new String[areaCount];
            }
        }
        for(int i=0; i<provinceList.size(); i++) {
            provinceNames[i] = ((ProvinceGroup) provinceList.get(i)).value;
            provinceIds[i] = ((ProvinceGroup) provinceList.get(i)).label;
        }
        if(firstProvince.items.size() != 0) {
            for(int i=0; i<firstProvince.items.size(); i++) {
                cityNames[i] = ((AddressGroup) firstProvince.items.get(i)).value;
                cityIds[i] = ((AddressGroup) firstProvince.items.get(i)).label;
            }
            if(((AddressGroup) firstProvince.items.get(0)).items.size() == 0) {
                areaNames[0] = "";
                areaIds[0] = "";
            }else {
                AddressGroup firstCity = (AddressGroup) firstProvince.items.get(0);
                for(int i=0; i<firstCity.items.size(); i++) {
                    areaNames[i] = ((RecipientDraft) firstCity.items.get(i)).value;
                    areaIds[i] = ((RecipientDraft) firstCity.items.get(i)).label;
                }
            }
        }else {
            cityNames[0] = "";
            cityIds[0] = "";
            areaNames[0] = "";
            areaIds[0] = "";
        }
        // Province and city indexes restart at 0. The area index is set later by the id or name
        // match.
        provinceSelectedIndex = 0;
        citySelectedIndex = 0;
        
        provinceSpinner = (Spinner) findViewById(R.id.recipient_info_province_record);
        provinceSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));
        provinceSpinner.setFocusable(false);
        // The first id is the default. The name loop below may replace it, case-insensitively, and
        // with no break the last matching entry wins.
        provinceId = provinceIds[0];
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item_recipient_info, provinceNames);
        provinceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdowm_item_recipient);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new CitySpinnerSelectionListener(this, provinceIds));
        // Matching by name only runs when provinceName is non-empty. requestAddressList clears it,
        // so this only matches if it has been set again since.
        if(provinceName != null && provinceName.length() > 0) {
            for(int i=0; i<provinceNames.length; i++) {
                if(provinceName.equalsIgnoreCase(provinceNames[i])) {
                    provinceSelectedIndex = i;
                    provinceId = provinceIds[i];
                }
            }
        }
        provinceSpinner.setSelection(provinceSelectedIndex);
        
        citySpinner = (Spinner) findViewById(R.id.recipient_info_city_record);
        citySpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));
        citySpinner.setFocusable(false);
        cityId = cityIds[0];
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item_recipient_info, cityNames);
        cityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdowm_item_recipient);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new RecipientSpinnerListener(this, cityIds));
        // City names are matched only among the first province's cities, since those are the only
        // ones in cityNames.
        if(cityName != null && cityName.length() > 0) {
            for(int i=0; i<cityNames.length; i++) {
                if(cityName.equalsIgnoreCase(cityNames[i])) {
                    citySelectedIndex = i;
                    cityId = cityIds[i];
                }
            }
        }
        citySpinner.setSelection(citySelectedIndex);
        
        areaSpinner = (Spinner) findViewById(R.id.recipient_info_area_record);
        areaSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));
        areaSpinner.setFocusable(false);
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item_recipient_info, areaNames);
        areaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdowm_item_recipient);
        areaSpinner.setAdapter(areaAdapter);
        // A saved area id takes priority here. If it is null, the first area is chosen. If it is
        // empty or matches nothing, the index and id from earlier stay as they were, and an
        // area-name match below can still override them.
        if(areaIdSaved != null) {
            if(areaIdSaved.length() > 0) {
                for(int i=0; i<areaIds.length; i++) {
                    if(areaIdSaved.equalsIgnoreCase(areaIds[i])) {
                        areaSelectedIndex = i;
                        areaId = areaIds[i];
                    }
                }
            }
        }else {
            areaSelectedIndex = 0;
            areaId = areaIds[0];
        }
        areaSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, areaIds));
        if(areaName != null && areaName.length() > 0) {
            for(int i=0; i<areaNames.length; i++) {
                if(areaName.equalsIgnoreCase(areaNames[i])) {
                    areaSelectedIndex = i;
                    areaId = areaIds[i];
                }
            }
        }
        areaSpinner.setSelection(areaSelectedIndex);
        // The loading dialog shown for the region request is closed once all three spinners are
        // bound.
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * Fills the shared recipientInfo object in place and returns that same object. Only the first
     * RecepterInfo node is read. If a child is missing, the fields parsed before it are updated,
     * the rest keep their old values, and a toast is shown.
     */
    final AddressInfo parseRecipientInfo(ResponseDocument responseDocument) {
        try {
            String path = "Response.GetUserAddressRsp.RecepterInfo";
            
            ArrayList<ResponseNode> recipientNodes = responseDocument.getNodes(path);
            ResponseNode recipientNode = recipientNodes.get(0);
            recipientInfo.addressId = recipientNode.getChildren("addressId").get(0).getText();
            recipientInfo.name = recipientNode.getChildren("name").get(0).getText();
            recipientInfo.phone = recipientNode.getChildren("phone").get(0).getText();
            recipientInfo.provinceId = recipientNode.getChildren("provinceId").get(0).getText();
            recipientInfo.provinceName = recipientNode.getChildren("provinceName").get(0).getText();
            recipientInfo.cityId = recipientNode.getChildren("cityId").get(0).getText();
            recipientInfo.cityName = recipientNode.getChildren("cityName").get(0).getText();
            recipientInfo.areaId = recipientNode.getChildren("areaId").get(0).getText();
            recipientInfo.areaName = recipientNode.getChildren("areaName").get(0).getText();
            recipientInfo.address = recipientNode.getChildren("address").get(0).getText();
            recipientInfo.zipCode = recipientNode.getChildren("zipCode").get(0).getText();  
        }
        catch(Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
        }
        
        return recipientInfo;
    }
    
    /**
     * Copies the parsed record into the display fields and into the saved ids that
     * requestAddressList sends. The region list is requested only when needLoadAddress is set, and
     * the flag is then cleared, so one load fetches it once. initViews then writes the new values
     * into the edit fields.
     */
    void showRecipientInfo(ResponseDocument responseDocument) {
        recipientInfo = parseRecipientInfo(responseDocument);
        recipientName = recipientInfo.name;
        recipientPhone = recipientInfo.phone;
        provinceName = recipientInfo.provinceName;
        cityName = recipientInfo.cityName;
        areaName = recipientInfo.areaName;
        detailAddress = recipientInfo.address;
        zipCode = recipientInfo.zipCode;
        provinceIdSaved = recipientInfo.provinceId;
        cityIdSaved = recipientInfo.cityId;
        areaIdSaved = recipientInfo.areaId;
        // Retry counters start from zero for each newly loaded address.
        provinceRetry = 0;
        cityRetry = 0;
        areaRetry = 0;
        if(needLoadAddress) {
            requestAddressList();
            needLoadAddress = false;
        }
        initViews();
    }
    
    /**
     * Copies one cached recipient-info file to a sibling whose name ends in "_1". The source name
     * ends in the string form of a null reference, which Java concatenation renders as "null". If
     * the source is missing the method returns without touching the target.
     */
    public static void copyCacheFile() {
        FileInputStream reader = null;
        FileOutputStream writer = null;
        String filePath = "/data/data/com.melderio.client.dsxs/obletec/cache/" + "getRecepterInfo" + "_"
        +(String)null;
        
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            String filePath1 = "/data/data/com.melderio.client.dsxs/obletec/cache/" + "getRecepterInfo" + "_"
            +"1";
            reader = new FileInputStream(file);
            writer = new FileOutputStream(new File(filePath1));
            // Reads 1024-byte chunks until read returns -1, and writes each byte read with its own
            // write call.
            byte[] buffer = new byte[1024];
            while(true) {
                int size = reader.read(buffer);
                if (size == -1) {
                    break;
                }
                for (int i = 0; i < size; i++) {
                    writer.write(buffer[i]);
                }
            }
        }catch(Exception e) {
           e.printStackTrace();
        }finally{
            try {
                if(reader != null) {
                    reader.close();
                }
                if(writer != null) {
                    writer.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Safe to call before the dialog exists or after onDestroy has released it.
     */
    void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * Rebinds every view, reapplies skin colours, writes the current field values into the edits
     * and puts new listeners on the buttons. It is called from onCreate, showRecipientInfo and
     * onActivityResult, so it must leave the screen consistent whenever it is repeated. It ends by
     * sizing the gap above the button bar.
     */
    final void initViews() {
        // Reads resources through the static instance, so onCreate must set instance before the
        // first call; it does.
        int value = (int) instance.getResources().getDimension(R.dimen.EditText_Padding_Left);
        
        ((TextView)findViewById(R.id.recipient_info_name_pre)).setTextColor(SkinManager
                        .getColor(R.color.Unite_Black_Text));
        ((TextView)findViewById(R.id.recipient_info_phone_pre)).setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));
        ((TextView)findViewById(R.id.recipient_info_province_pre)).setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));
        ((TextView)findViewById(R.id.recipient_info_city_pre)).setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text)); 
        ((TextView)findViewById(R.id.recipient_info_area_pre)).setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text)); 
        ((TextView)findViewById(R.id.recipient_info_detailadd_pre)).setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text)); 
        ((TextView)findViewById(R.id.recipient_info_zipcode_pre)).setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));
        editLayout = (RelativeLayout) findViewById(R.id.recipient_info_edit_layout);
        editLayout.setVisibility(View.VISIBLE);
        
        addSelectButton = (Button) findViewById(R.id.recipient_info_add_select);
        addSelectButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.issue_button_background));
        addSelectButton.setPadding(0, 0, 0, 0);
        addSelectButton.setTextColor(SkinManager.getColor(R.color.white));
        addSelectButton.setFocusable(false);
        addSelectButton.setOnClickListener(new OpenAddressManagementListener(this));
        
        nameEdit = (EditText) findViewById(R.id.recipient_info_name);
        nameEdit.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_block_editview_style));
        nameEdit.setPadding(value, 0, value, 0);
        nameEdit.setText(recipientName);
        // A null value skips moving the cursor to the end of the text.
        if(recipientName != null)
            nameEdit.setSelection(nameEdit.getText().length());
         phoneEdit = (EditText) findViewById(R.id.recipient_info_phone);
         phoneEdit.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_block_editview_style));
        phoneEdit.setPadding(value, 0, value, 0);
        phoneEdit.setText(recipientPhone);
        if(recipientPhone != null)
            phoneEdit.setSelection(phoneEdit.getText().length());
         
        detailAddEdit = (EditText) findViewById(R.id.recipient_info_detailadd);
        detailAddEdit.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_block_editview_style));
        detailAddEdit.setPadding(value, 0, value, 0);
        detailAddEdit.setHintTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        detailAddEdit.setText(detailAddress);
        if(detailAddress != null)
            detailAddEdit.setSelection(detailAddEdit.getText().length());
        detailAddEdit.setOnTouchListener(new ScrollTouchListener(this));
        
        zipCodeEdit = (EditText) findViewById(R.id.recipient_info_zipcode);
        zipCodeEdit.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_block_editview_style));
        zipCodeEdit.setPadding(value, 0, value, 0);
        zipCodeEdit.setText(zipCode);
        if(zipCode != null)
            zipCodeEdit.setSelection(zipCodeEdit.getText().length());
        
        saveButton = (Button) findViewById(R.id.recipient_info_save_button);
        saveButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        saveButton.setFocusable(false);
        saveButton.setOnClickListener(new SaveClickListener(this));
        
        nextButton = (Button) findViewById(R.id.recipient_info_next_button);
        nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        nextButton.setPadding(0, 0, 0, 0);
        nextButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        nextButton.setFocusable(false);
        // Clears any earlier validation failure each time the views are rebound.
        inputError = false;
        nextButton.setOnClickListener(new CreateOrderClickListener(this));
        
        cancelButton = (Button) findViewById(R.id.recipient_info_cancel_button);
        cancelButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        cancelButton.setFocusable(false);
        cancelButton.setOnClickListener(new SubmitClickListener(this));
        
        // flag defaults to "-1", so equals here never runs on null. In "add" and "update" modes
        // the address-picker button and the next button are hidden.
        if(flag.equals("add") || flag.equals("update")) {
            addSelectButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        
        
        // 重置y坐标
        DisplayMetrics dm = new DisplayMetrics();
        // The top margin is the screen height left over after the summed block heights, which
        // pushes the buttons to the bottom. The sum counts four single-line edits, three rows and
        // three label gaps for the spinners, four address gaps, the detail block and the title and
        // button heights.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        
        final float scale = dm.density;
        // 25 dp converted to pixels and rounded up. At density 2.0 that gives ceil(50.0) = 50.
        int buttonLayoutHeight = (int) FloatMath.ceil(25 * scale);
        int titleLayoutHeight = (int) getResources().getDimension(R.dimen.Title_Second_Height);
        int recipientBlockHeight = (int) getResources().getDimension(R.dimen.EditText_Single_Height);
        int detailAddBlockHeight = (int) getResources().getDimension(R.dimen.Recipient_Detailadd_Height);
        int recipientRankHeight = (int) getResources().getDimension(R.dimen.Recipient_Rank_Height);
        int buttonHeight = (int) getResources().getDimension(R.dimen.Recipient_Button_Height);
        int otherSpace = (int) getResources().getDimension(R.dimen.Recipient_Margin_Top);
        int addressSpace = (int) getResources().getDimension(R.dimen.EditText_Margin_Left);
        int labelSpace = (int) getResources().getDimension(R.dimen.Order_Margin_Top);
        
        int allItemHeight = 0;
        
        allItemHeight = allItemHeight+buttonLayoutHeight+titleLayoutHeight+recipientBlockHeight*4 +recipientRankHeight*3+detailAddBlockHeight+buttonHeight+otherSpace+addressSpace*4+labelSpace*3;
        
        int marginTop ;
        // For example, screenHeight 1280 and allItemHeight 900 give marginTop 380. If the items do
        // not fit, a fixed Order_Margin_Top is used instead of a negative margin.
        if(screenHeight > allItemHeight) {
           marginTop = screenHeight - allItemHeight;
        }
        else {
            marginTop = ((int) getResources().getDimension(R.dimen.Order_Margin_Top));
        }
        int marginBottom = (int) getResources().getDimension(R.dimen.Recipient_Margin_Top);
        
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        // Changes the bar's existing layout params object, which is how the new margins reach the
        // view.
        ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams();
        rlp.setMargins(0, marginTop, 0, marginBottom);
        
    }
    

    /**
     * If the fields differ from the stored baseline, a confirm/cancel dialog decides what happens,
     * and the screen stays open for now. Otherwise, when modUserFlag is "true", the stored
     * baseline values (not the edit fields) are returned as the result before finishing. Any other
     * value finishes with a "nothing edited" toast.
     */
    final void confirmExit() {
        if(isAddressModified()) {
            CustomAlertDialog dialog;
            dialog = new CustomAlertDialog(this, 2);
            dialog.setDialogTitle(getString(R.string.address_add_alert))
            .setPositiveButton(R.string.button_confirm, new ConfirmResultClickListener(this, dialog))
            .setNegativeButton(R.string.button_cancel, new SaveResultClickListener(this, dialog)).show();
        }else {
            if("true".equals(modUserFlag)) {
                // Reuses the launching intent as the result, so its original extras travel back
                // together with the ones put here.
                Intent data = getIntent();
                String clickedName = recipientName;
                String clickedPhone = recipientPhone;
                String clickedProvinceId = originalProvinceId;
                String clickedCityId = originalCityId;
                String clickedAreaId = originalAreaId;
                String clickedAddress = detailAddress;
                String clickedZipCode = zipCode;
                data.putExtra("name", clickedName);
                data.putExtra("phone", clickedPhone);
                data.putExtra("provinceId",clickedProvinceId);
                data.putExtra("cityId", clickedCityId);
                data.putExtra("areaId", clickedAreaId);
                data.putExtra("address", clickedAddress);
                data.putExtra("zipCode", clickedZipCode);
                data.putExtra("type",type);
                data.putExtra("contentId",contentId);
                data.putExtra("cpId",cpId);
                data.putExtra("orderId",orderId);
                data.putExtra("addressId",addressId);
                data.putExtra("moduserflag", modUserFlag);
                if(addressId.equals("-1") || addressId.equals("-2") || isAddressModified()) {
                    data.putExtra("defaultUserFlag", "false");
                }else {
                    data.putExtra("defaultUserFlag", "false");
                }
                setResult(RESULT_OK, data);
            }else{
                Toast.makeText(this, R.string.personal_edit_nothing, Toast.LENGTH_LONG).show();
            }
            finish();
        }
        
    }
    
    /**
     * Validates in the same order as getInputValues, but leaves inputError untouched. The add
     * request carries cpId, a null email and the current spinner ids. Its answer arrives through
     * handler.
     */
    void addAddress() {
        nameText = nameEdit.getText().toString().trim();
        phoneText = phoneEdit.getText().toString().trim();
        zipCodeText = zipCodeEdit.getText().toString().trim();
        addressText = detailAddEdit.getText().toString().trim();
        if(nameText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_name), Toast.LENGTH_SHORT).show();
        }else if(phoneText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_phone), Toast.LENGTH_SHORT).show();
        }else if(addressText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_address), Toast.LENGTH_SHORT).show();
        }else if(zipCodeText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_zipcode), Toast.LENGTH_SHORT).show();
        }else {
            String name = String.valueOf(nameText);
            String phone = String.valueOf(phoneText);
            String selectedProvinceId = provinceId;
            String selectedCityId = cityId;
            String selectedAreaId = areaId;
            String address = String.valueOf(addressText);
            String zip = String.valueOf(zipCodeText);
            // The dialog stays up until dismissLoadingDialog, showAddressSpinners or onDestroy
            // closes it.
            loadingDialog.show();
            Bundle param = new Bundle();
            AddUserAddressPresenter presenter = new AddUserAddressPresenter(this, handler);
            param.putString("cpId", cpId);
            param.putString("name", name);
            param.putString("phone", phone);
            param.putString("email", null);
            param.putString("provinceId", selectedProvinceId);
            param.putString("cityId", selectedCityId);
            param.putString("areaId", selectedAreaId);
            param.putString("address", address);
            param.putString("zipCode", zip);
            presenter.sendRequest(param);
        }
    }
    
    /**
     * Has side effects: it refreshes the text fields and editedInfo from the edits, and
     * saveEditedInfo relies on that. Each value is compared with the baseline recipientName,
     * recipientPhone, original ids, detailAddress and zipCode. Since equals on a null baseline
     * returns false, a null baseline always counts as modified.
     */
    final boolean isAddressModified() {
        nameText = nameEdit.getText().toString().trim();
        phoneText = phoneEdit.getText().toString().trim();
        zipCodeText = zipCodeEdit.getText().toString().trim();
        addressText = detailAddEdit.getText().toString().trim();
        editedInfo.name = nameText.toString();
        editedInfo.phone = phoneText.toString();
        editedInfo.provinceId = provinceId;
        editedInfo.cityId = cityId;
        editedInfo.areaId = areaId;
        editedInfo.address = addressText.toString();
        editedInfo.zipCode = zipCodeText.toString();
        if(editedInfo.name.equals(recipientName) == false || editedInfo.phone.equals(recipientPhone) == false || 
            editedInfo.provinceId.equals(originalProvinceId) == false || editedInfo.cityId.equals(originalCityId) == false || 
            editedInfo.areaId.equals(originalAreaId) == false || editedInfo.address.equals(detailAddress) == false ||
            editedInfo.zipCode.equals(zipCode) == false) {
                return true;
        }
        return false;
    }
    
    /**
     * Builds parallel name and value lists, so index i in values belongs to the name at index i.
     * addressId comes first and is not checked for emptiness.
     */
    void updateAddress() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        names.add("addressId");
        names.add("name");
        names.add("phone");
        names.add("provinceId");
        names.add("cityId");
        names.add("areaId");
        names.add("address");
        names.add("zipCode");
        nameText = nameEdit.getText().toString().trim();
        phoneText = phoneEdit.getText().toString().trim();
        zipCodeText = zipCodeEdit.getText().toString().trim();
        addressText = detailAddEdit.getText().toString().trim();
        if(nameText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_name), Toast.LENGTH_SHORT).show();
        }else if(phoneText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_phone), Toast.LENGTH_SHORT).show();
        }else if(addressText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_address), Toast.LENGTH_SHORT).show();
        }else if(zipCodeText.length() == 0) {
            Toast.makeText(this, getString(R.string.address_input_zipcode), Toast.LENGTH_SHORT).show();
        }else {
            values.add(addressId);
            values.add(String.valueOf(nameText));
            values.add(String.valueOf(phoneText));
            values.add(provinceId);
            values.add(cityId);
            values.add(areaId);
            values.add(String.valueOf(addressText));
            values.add(String.valueOf(zipCodeText));
            loadingDialog.show();
            Bundle param = new Bundle();
            ModifyUserAddressPresenter presenter = new ModifyUserAddressPresenter(this, handler);
            // Matches the eight names added above. The two lists and this count have to change
            // together.
            param.putInt("totalRecordCount", 8);
            param.putStringArrayList("names", names);
            param.putStringArrayList("values", values);
            presenter.sendRequest(param);
        }
    }
    
    /**
     * Makes the current edits the new baseline, so isAddressModified returns false until the user
     * changes something again. The baseline is updated only when isAddressModified reports a
     * change, and that call also refreshes editedInfo first.
     */
    void saveEditedInfo() {
        if(isAddressModified()) {
            recipientName = editedInfo.name;
            recipientPhone = editedInfo.phone;
            originalProvinceId = editedInfo.provinceId;
            originalCityId = editedInfo.cityId;
            originalAreaId = editedInfo.areaId;
            detailAddress = editedInfo.address;
            zipCode = editedInfo.zipCode;
        }
    }
    
    void setAddressSaved() {
        addressSaved = true;
    }
    
    /**
     * Sends cpId and the saved province and city ids, then clears the three names. Province and
     * city are then matched by name only if something sets the names again before
     * showAddressSpinners runs, and otherwise fall back to the first entry.
     */
    public final void requestAddressList(){
        loadingDialog.show();
        Bundle param = new Bundle();
        RecepterInfoPresenter presenter = new RecepterInfoPresenter(this, handler);
        param.putString("cpId", cpId);
        param.putString("provinceId", provinceIdSaved);
        param.putString("cityId", cityIdSaved);
        presenter.sendRequest(param);
        provinceName = null;
        cityName = null;
        areaName = null;
    }
    
    /**
     * Accepts the address chosen on another screen. requestCode is not checked, so any OK result
     * with extras is taken. addressId "-2" starts a blank form and loads the region list directly.
     * Any other id fetches that address and sets needLoadAddress, so showRecipientInfo asks for
     * the region list afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if(bundle != null){
                addressId = bundle.getString("addressId");
                type = bundle.getString("type");
                contentId = bundle.getString("contentId");
                cpId = bundle.getString("cpId");
                orderId = bundle.getString("orderId");
                recipientName = bundle.getString("name");
                recipientPhone = bundle.getString("phone");
                provinceIdSaved = bundle.getString("provinceId");
                cityIdSaved = bundle.getString("cityId");
                areaIdSaved = bundle.getString("areaId");
                detailAddress = bundle.getString("address");
                zipCode = bundle.getString("zipCode");
                // Retries start over for the newly chosen address.
                provinceRetry= 0;
                cityRetry= 0;
                areaRetry= 0;
                if(!addressId.equalsIgnoreCase("-2")){
                    loadingDialog.show();
                    needLoadAddress  = true;
                    Bundle param = new Bundle();
                    UserAddressInfoPresenter presenter = new UserAddressInfoPresenter(RecipientInfo.this, handler);
                    param.putString("addressId", addressId);
                    presenter.sendRequest(param);
                }else{
                    // Saved ids are cleared before the request, so the region request below
                    // carries null province and city ids.
                    provinceIdSaved = null;
                    cityIdSaved = null;
                    areaIdSaved = null;
                    recipientName = "";
                    recipientPhone = "";
                    detailAddress = "";
                    zipCode = "";
                    initViews();
                    loadingDialog.show();
                    Bundle param = new Bundle();
                    RecepterInfoPresenter presenter = new RecepterInfoPresenter(RecipientInfo.this, handler);
                    param.putString("cpId", cpId);
                    param.putString("provinceId", provinceIdSaved);
                    param.putString("cityId", cityIdSaved);
                    presenter.sendRequest(param);
                }
            }
        }
        // The superclass sees every result, accepted or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
    


    // 创建界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch extras replace the "-1" defaults only when present. addressId "-1" or "-2" opens
        // an empty form and loads the region list. Any other id fetches that stored address first.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recipient_info);
        
        LinearLayout infoLayout = (LinearLayout)findViewById(R.id.recipient_info_layout);
        infoLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        
        // 标题区域
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        titleLayout.setVisibility(View.VISIBLE);
        
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.recipient_info);
        titleView.setTextColor(SkinManager.getColor(R.color.white));
        
        backButton = (ImageButton) findViewById(R.id.title_button);
        backButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        backButton.setOnClickListener(new CloseClickListener(this));
        
        started = true;
        loadingDialog = new LoadingDialog(this, false);
        LoadingDialog.noop();
        // Cancelling the loading dialog is handled by RequestCancelListener.
        loadingDialog.setOnCancelListener(new RequestCancelListener(this));
        
        // Must come before initViews, which reads dimensions through instance.
        instance = this;
        if(getIntent().getStringExtra("flag") != null) {
            flag = (getIntent().getStringExtra("flag"));
        }
        if(getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        if(getIntent().getStringExtra("contentId") != null) {
            contentId = getIntent().getStringExtra("contentId");
        }
        if(getIntent().getStringExtra("cpId") != null) {
            cpId = getIntent().getStringExtra("cpId");
        }
        if(getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if(getIntent().getStringExtra("addressId") != null) {
            addressId = getIntent().getStringExtra("addressId");
        }
        if(getIntent().getStringExtra("moduserflag")!=null){
            modUserFlag = getIntent().getStringExtra("moduserflag");
        }
        
        
        // addressId is never null here because of its "-1" default, so a launch without that extra
        // takes the empty-form path.
        if(addressId.equals("-1")|| addressId.equals("-2")){
            recipientName = "";
            recipientPhone = "";
            detailAddress = "";
            zipCode = "";
            requestAddressList();
        }else{
            loadingDialog.show();
            Bundle param = new Bundle();
            UserAddressInfoPresenter presenter = new UserAddressInfoPresenter(this, handler);
            param.putString("addressId", addressId);
            presenter.sendRequest(param);
        }
        
        // Runs before any answer arrives, so the first draw shows the defaults: empty strings on
        // the new-address path, null values when an address is being fetched.
        initViews();
        pageState = 1;
    }
    @Override
    public void onDestroy() {
        // Clears the static instance and releases the loading dialog. Views and values are dropped
        // here. destroyed lets answers that arrive later be ignored.
        super.onDestroy();
        instance = null;
        pageState = 0;
        destroyed = true;
        recipientName = null;
        recipientPhone = null;
        provinceName = null;
        cityName = null;
        areaName = null;
        detailAddress = null;
        zipCode = null;
        addSelectButton=null;
        nameEdit = null;
        phoneEdit = null;
        provinceSpinner = null;
        citySpinner = null;
        areaSpinner = null;
        detailAddEdit = null;
        zipCodeEdit = null;
        
        saveButton = null;
        nextButton = null;
        cancelButton = null;
        nameText=null;
        nameText= null;
        phoneText = null;
        zipCodeText = null;
        addressText = null;
        provinceId = null;
        cityId = null;
        areaId = null;
        editLayout = null;
        if(loadingDialog != null) {
            if(loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.release();
            loadingDialog = null;
        }
        
        resultIntent = null;
        titleView = null;
        titleLayout = null;
        addressId = null;
        provinceIdSaved = null;
        cityIdSaved = null;
        areaIdSaved = null;
        originalProvinceId =null;
        originalCityId = null;
        originalAreaId = null;
    }
    
    // 捕捉返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed here and only recorded. confirmExit runs on the matching
        // release. All other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPressed = true;
            }
        } else{
            return super.onKeyDown(keyCode, event);
        }
        
        return true;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only if the press was also seen by this screen, so a back release whose press
        // happened elsewhere is ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backPressed) {
                backPressed = false;
                confirmExit();
            }
        } else{
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
    
    @Override
    protected void onResume() {
        // With no connection the screen finishes. The method still goes on to super.onResume,
        // which Android requires even when finishing.
        if(!NetworkMonitor.getInstance(this).isConnected()) {
            finish();
        }
        
        // started is true from onCreate until the first resume.
        this.started = false;
        super.onResume();
        // Points the static reference back at this screen each time it comes to the front.
        instance = this;
    }
    
    boolean nameChanged = false;
    
    /**
     * Shared static handle to the live screen, or null when none exists.
     */
    static RecipientInfo instance;
    
    EditText nameEdit;
    
    EditText phoneEdit;
    
    Spinner provinceSpinner;
    
    Spinner citySpinner;
    
    Spinner areaSpinner;
    
    EditText detailAddEdit;
    
    EditText zipCodeEdit;
    
    private Button saveButton;
    
    private Button nextButton;
    
    private Button cancelButton;
    
    CharSequence nameText;
    
    CharSequence phoneText;
    
    CharSequence zipCodeText;
    
    CharSequence addressText;
    
    RelativeLayout editLayout;
    
    private RelativeLayout buttonLayout;
    
    LoadingDialog loadingDialog;
    
    private TextView titleView;
    
    private RelativeLayout titleLayout;
    
    private ImageButton backButton;
    
    /**
     * Holds ProvinceGroup entries built by parseProvinceList. In each entry label is the id and
     * value is the display name.
     */
    ArrayList provinceList;
    
    boolean started;

    /** Set in onDestroy; answers arriving later are dropped. */
    boolean destroyed = false;

    /** Set while the screen is stopped; answers arriving then are dropped. */
    boolean stopped = false;

    /** Closes an "add" screen when a request fails with a login error. */
    boolean finishOnError = false;

    /** Closes the screen after a save, whatever its result. */
    boolean finishAfterSave = false;

    @Override
    protected void onStop() {
        // The flag is set before the superclass runs its stop handling.
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared only after the superclass has started.
        stopped = false;
    }
    
    // 界面跳转字段
    String recipientName;
    
    String recipientPhone;
    
    String provinceName;
    
    
    String cityName;
    
    String areaName;
    
    String detailAddress;
    
    String zipCode;
    
    
    
    private Button addSelectButton;
    
    private boolean backPressed = false;
    
    boolean nameValid = true;
    
    boolean phoneValid = true;
    
    boolean inputError = false;
    
    boolean needLoadAddress = true;
    
    boolean addressSaved = false;
    
    boolean canExit = true;
    
    
    
    boolean provinceSelected = false;
    
    boolean addressChanged = false;
    
    boolean citySelected = false;
    
    boolean areaSelected = false;
    
    int provinceIndex = 0;
    
    float dummyX = 0, dummyY = 0;
    
    /**
     * Current spinner selections. They start at "0" until showAddressSpinners or a listener
     * assigns real ids, and they are what add, update and getInputValues send.
     */
    String provinceId = "0";
    
    String cityId = "0";
    
    String areaId = "0";
    
    
    Intent resultIntent = new Intent();
    
    private int pageState = 0;
    
    float dummyFloat = 0;
    
    /**
     * Launch parameters, with "-1" meaning the extra was not supplied.
     */
    String flag = "-1";
    
    String type = "-1";
    
    String contentId = "-1";
    
    String cpId = "-1";
    
    String orderId = "-1";
    
    String addressId = "-1";
    
    /**
     * Ids from the loaded or returned address. Province and city are sent with the region request,
     * and the area id picks the initial area entry.
     */
    String provinceIdSaved = null;
    
    String cityIdSaved = null;
    
    String areaIdSaved = null;
    
    /**
     * Baseline ids for isAddressModified and for the result in confirmExit. saveEditedInfo
     * replaces them.
     */
    String originalProvinceId = null;
    
    String originalCityId = null;
    
    String originalAreaId = null;
    
    String modUserFlag = null;
    
    int provinceSelectedIndex = 0;
    
    int citySelectedIndex = 0;
    
    int areaSelectedIndex = 0;
    
    /**
     * Reused by parseRecipientInfo on every load, so fields that fail to parse keep their previous
     * values.
     */
    AddressInfo recipientInfo = new AddressInfo();
    
    /**
     * Working copy that isAddressModified refreshes from the edits on each call.
     */
    AddressInfo editedInfo = new AddressInfo();
    
    String pendingAddressId = null;
    
    /**
     * Reset to zero whenever a new address is loaded or chosen.
     */
    int provinceRetry = 0;
    int cityRetry = 0;
    int areaRetry = 0;
    
    /**
     * The single handler passed to every presenter, so each server answer for this screen comes
     * back through it.
     */
    Handler handler = new RecipientInfoHandler(this);
}
