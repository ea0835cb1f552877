/*
 * Shows one device's tag in an editable field and, on confirm, stores the edited text as that
 * device's remark in the local database, then leaves the screen. The device record comes in
 * through the constructor and is the same object that is later changed and written back. onCreate
 * sets the title and layout. onCreateView calls initView only after super.onCreateView, because
 * initView reads the bound edit field. The confirm button reaches onViewClicked through
 * DeviceMaintainFragment_ViewBinding.
 */
package com.tordedex.beecom.managepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.DeviceTable;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceMaintainFragment extends BaseFragment {
    private final static String MODULE_NAME = "DeviceMaintainFragment";

    @BindView(R.id.id_tag_material_edittext)
    MaterialEditText idTagMaterialEdittext;
    @BindView(R.id.id_confirm_button)
    Button idConfirmButton;

    /**
     * Device being edited; null when the no-argument constructor was used, in which case initView
     * leaves the field unset.
     */
    private DeviceTable deviceTable;
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Used when the system recreates this screen; the device is then not known, as with a null
     * device below.
     */
    public DeviceMaintainFragment()
    {
        this(null);
    }

    public DeviceMaintainFragment(DeviceTable deviceTable)
    {
        super();
        this.deviceTable = deviceTable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.management_maintain));
        setFragmentId(R.layout.fragment_device_maintain);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView so that idTagMaterialEdittext is already bound when
        // initView writes to it.
        initView();
        return v;
    }

    private void initView()
    {
        if(deviceTable != null)
        {
            String tag = deviceTable.getRemark();
            // Falls back to the device name when the remark is null or empty; for example, remark
            // "" with device name "Hive A" shows "Hive A".
            if(tag == null || tag.isEmpty())
                tag = deviceTable.getDeviceName();
            idTagMaterialEdittext.setText(tag);
        }
    }

    @OnClick(R.id.id_confirm_button)
    public void onViewClicked() {
        // Whatever the field holds is stored, so confirming an untouched fallback name turns it
        // into the remark. Confirming an empty field stores "", which initView and the maintenance
        // list both treat as no remark.
        deviceTable.setRemark(idTagMaterialEdittext.getText().toString());
        // The record is saved before doBack so the change is in the database by the time this
        // screen is left.
        BeecomDataBase.getInstance().updateTableRecord(deviceTable);
        doBack();
    }
}
