/*
 * Displays documents in a ListView whose rows and confirm button are driven by the injected
 * LPWarehouseViewModel. Taps on rows, tabs and the confirm button go to the view model, which
 * answers through the LPWarehouseListener methods this dialog implements. The dialog keeps its own
 * copy of the shown list, and each row asks the view model whether its document is already added
 * or currently chosen. The view model is started when the view is built and stopped when it is
 * destroyed.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.baijiahulian.liveplayer.viewmodels.LPWarehouseViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPWarehouseModule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The data warehouse: two tabs, the warehouse's files and the files already in the room. Tapping
 * files picks them; the button adds the picks to the room (warehouse tab) or removes them (added
 * tab).
 */
public class LPWarehouseDialog extends DialogFragment implements LPWarehouseViewModel.LPWarehouseListener {

    @Inject
    LPWarehouseViewModel viewModel;

    /**
     * The adapter's backing list, replaced wholesale by showFiles; a row's position in it is the
     * value passed to chooseItem.
     */
    private final List<LPDocumentModel> files = new ArrayList<>();
    private FileAdapter adapter;
    private TextView btnConfirm;

    public static LPWarehouseDialog newInstance() {
        return new LPWarehouseDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The module is given this dialog as the view model's listener, and the host activity must
        // be an LPLivePlayerActivity.
        super.onCreate(savedInstanceState);
        ((LPLivePlayerActivity) getActivity()).createScopedGraph(new LPWarehouseModule(this)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_warehouse, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lp_dialog_warehouse_list);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                viewModel.chooseItem(position);
            }
        });
        btnConfirm = (TextView) view.findViewById(R.id.lp_dialog_warehouse_confirm);
        // Disabled until the view model changes it through changeBtn.
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.confirm();
            }
        });
        view.findViewById(R.id.lp_dialog_warehouse_tab_warehouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.changeToWarehouse();
            }
        });
        view.findViewById(R.id.lp_dialog_warehouse_tab_added).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.changeToAdded();
            }
        });
        view.findViewById(R.id.lp_dialog_warehouse_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // Must stay after adapter and btnConfirm are assigned: showFiles and changeBtn use both,
        // and the view model may call them as soon as it starts.
        viewModel.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.stop();
    }

    @Override
    public void showWareHouseFiles(List<LPDocumentModel> files) {
        showFiles(files, R.string.lp_data_warehouse_add);
    }

    @Override
    public void showAddedFiles(List<LPDocumentModel> documentModels) {
        showFiles(documentModels, R.string.lp_data_warehouse_remove);
    }

    private void showFiles(List<LPDocumentModel> list, int btnText) {
        files.clear();
        // Copies the entries, so later changes to the view model's list do not reach the adapter
        // until the next show call.
        files.addAll(list);
        adapter.notifyDataSetChanged();
        // Each list change resets the button to the tab's label and disables it, since flag is
        // true.
        changeBtn(getString(btnText), true);
    }

    @Override
    public void changeItem(int position, LPDocumentModel documentModel) {
        // Redraws every row, so each row re-reads its added and chosen state from the view model.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changeBtn(String s, boolean flag) {
        btnConfirm.setText(s);
        // flag true disables the button and false enables it, so changeBtn(label, false) makes it
        // pressable.
        btnConfirm.setEnabled(!flag);
    }

    @Override
    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one, or else inflates
            // lp_item_warehouse_file, whose root must be a TextView for the cast.
            TextView item = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_item_warehouse_file, parent, false));
            LPDocumentModel model = files.get(position);
            item.setText(model.name);
            // Documents already added are disabled and chosen ones are selected, so the row
            // layout's state styles can show both.
            item.setEnabled(!viewModel.isAdded(model));
            item.setSelected(viewModel.isChosen(model));
            return item;
        }
    }
}
