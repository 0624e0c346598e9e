/*
 * Backs a list for editing which items show on the main page, each item identified by a short tag
 * such as "W", "F" or "CW". Rows come from currentList, which points at either gList or kList and
 * is switched by setChild. Checkbox states live in showMap keyed by tag. A checkbox change applies
 * linking rules between the weight, fat-mass and child-weight boxes and sets
 * MainEditActivity.isEdit. A separate pair of order and visibility lists supports moving one
 * visibility flag with remove(int) followed by insert(int).
 */
package com.velrotro.lifesense.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainEditActivity;
import com.velrotro.lifesense.activity.datadetail.MenberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页编辑适配器
 */
public class MainPageEditAdapter extends ArrayAdapter<String> {
    private Context context;
    private LayoutInflater layoutInflater;
    /****
     * 用来记录顺序的
     */
    private List<String> list;
    /**
     * 记录是否可见的
     */
    private ArrayList<Boolean> booleanList;
    /**
     * Holds the flag taken out by remove(int) until insert(int) puts it back. The two calls must
     * come in that order to move a flag.
     */
    boolean tmpBoolean;
    /**
     * Overwritten on every getView call, so it only refers to the most recently built row.
     */
    ViewHolder viewHolder = null;
    /**
     * 成员类型(K/G)
     */
    private boolean isChild = false;
    /**
     * 用来存选中状态的map
     */
    HashMap<String, Boolean> showMap;
    // K
    ArrayList<String> kList;
    // G
    ArrayList<String> gList;


    /**
     * Refers to gList or kList directly, so insert and remove change that backing list. They do
     * not notify, so the caller must call notifyDataSetChanged.
     */
    ArrayList<String> currentList;
    public ListView listview;


    /**
     * Starts showing gList. showMap must hold an entry for every tag that can be displayed,
     * because getView unboxes showMap.get(tag).
     */
    public MainPageEditAdapter(Context context, int resource,
                               int textViewResourceId, List<String> objects,
                               HashMap<String, Boolean> map, ArrayList<String> gList, ArrayList<String> kList, ListView listview) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.showMap = map;
        this.kList = kList;
        this.gList = gList;
        this.currentList = gList;
        this.listview = listview;
    }


    /**
     * The visibility list is cast to ArrayList, and the context to Activity, so callers must pass
     * those types or a ClassCastException follows.
     */
    public MainPageEditAdapter(Context context, int resource,
                               int textViewResourceId, List<String> objects,
                               List<Boolean> booleanList, boolean isChild) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = objects;
        this.booleanList = (ArrayList<Boolean>) booleanList;
        this.isChild = isChild;
        MenberInfo.getIsChild((Activity) context);
    }

    /**
     * Passing true shows kList and false shows gList, and the list is redrawn right away.
     */
    public void setChild(boolean isChild) {
        if (isChild) {
            currentList = kList;
        } else {
            currentList = gList;
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(String object, int index) {
        currentList.add(index, object);
    }

    @Override
    public String getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public void remove(String object) {

        currentList.remove(object);
    }

    /**
     * Example: to move a flag from index 2 to index 0, call remove(2) and then insert(0).
     */
    public void remove(int index) {
        tmpBoolean = booleanList.remove(index);
    }

    public void insert(int index) {
        booleanList.add(index, tmpBoolean);
    }

    public List<String> getOrderList() {
        return list;
    }

    public List<Boolean> getVisibleList() {
        return booleanList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so each checkbox gets
        // exactly one listener and its own tag.
        View view = layoutInflater.inflate(R.layout.edit_list_layout, null);
        viewHolder = new ViewHolder(view);

        // The first row gets the top background, the last row gets the bottom one, and the rest
        // get the middle one. A single-row list takes the top background because position 0 is
        // checked first.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.lifesense_edit_view_bg1);
        } else if (position == currentList.size() - 1) {
            view.setBackgroundResource(R.drawable.lifesense_edit_view_bg3);
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setBackgroundResource(R.drawable.lifesense_edit_view_bg2);
            view.setPadding(0, 0, 0, 0);
        }
        final String strTag = currentList.get(position);
        viewHolder.contentTv.setText(getText(strTag));
        viewHolder.editCb.setTag(strTag);
        viewHolder.editCb
                .setButtonDrawable(getButtonDrawable(strTag));
        isChild = MenberInfo.getIsChild((Activity) context);

        boolean tag = showMap.get(strTag);
        // The checked state is set before the listener is attached, so restoring it does not
        // trigger the linking rules.
        viewHolder.editCb.setChecked(tag);
        viewHolder.editCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                showMap.put(strTag, isChecked);
                isChild = MenberInfo.getIsChild((Activity) context);

                // Finds checkboxes by tag among the list's current child views. The result is null
                // when that row is not attached.
                tempWeight = listview.findViewWithTag("W");
                cbWeight = (CheckBox) tempWeight;
                tempChildWeight = listview.findViewWithTag("CW");
                cbChildWeight = (CheckBox) tempChildWeight;
                tempFatmass = listview.findViewWithTag("F");
                cbFatmass = (CheckBox) tempFatmass;
                // 选择体重，联动体脂选中，反选也反选
                if (strTag.equals("W")) {
                    if (cbWeight != null) {
                        if (cbWeight.isChecked()) {
                            showMap.put("CW", false);
                            if (cbFatmass != null) {
                                cbFatmass.setChecked(true);
                            }
                        } else {
                            if (cbFatmass != null) {
                                cbFatmass.setChecked(false);
                            }
                        }
                    }
                }
                // 儿童体重选中时，成人体重和体脂不展示
                if (cbChildWeight != null && cbChildWeight.isChecked()) {
                    showMap.put("W", false);
                    showMap.put("F", false);
                }

                // 如果成人体重没点亮，体脂不可以点亮
                if (strTag.equals("F")) {
                    if (cbWeight != null) {
                        if (!cbWeight.isChecked()) {
                            cbFatmass.setChecked(false);
                            showMap.put("F", false);
                        }
                    }
                }

                // A static flag that tells the activity an edit has happened.
                MainEditActivity.isEdit = true;
            }
        });
        return view;

    }

    private CheckBox cbWeight, cbChildWeight, cbFatmass;
    private View tempWeight, tempChildWeight, tempFatmass;

    /**
     * 获取button的backgroundDrawable
     *
     * @param strTag
     * @return
     */
    private int getButtonDrawable(String strTag) {
        return R.drawable.pedometer_cb_selector;

    }

    public class ViewHolder {
        public ImageView dragIV;
        public TextView contentTv;
        public CheckBox editCb;

        public ViewHolder(View view) {
            dragIV = (ImageView) view.findViewById(R.id.drag_handle);
            editCb = (CheckBox) view.findViewById(R.id.edit_cb);
            contentTv = (TextView) view.findViewById(R.id.edit_tv);

        }
    }

    /**
     * 获取text
     *
     * @param strTag
     * @return
     */
    private String getText(String strTag) {
        // An unrecognized tag yields an empty label.
        String itemText = "";
        if (strTag.equals("W")) {
            itemText = context.getResources().getString(R.string.edit_weight);
        } else if (strTag.equals("F")) {
            itemText = context.getResources().getString(R.string.title_fat_mass);
        } else if (strTag.equals("B")) {
            itemText = context.getResources().getString(
                    R.string.main_blood_pressure);
        } else if (strTag.equals("P")) {
            itemText = context.getResources().getString(R.string.pedometer_item);
        } else if (strTag.equals("CW")) {
            itemText = context.getResources().getString(
                    R.string.edit_child_weight);
        } else if (strTag.equals("CH")) {
            itemText = context.getResources().getString(
                    R.string.edit_child_height);
        } else if (strTag.equals("CB")) {
            itemText = context.getResources().getString(R.string.edit_child_bmi);
        }

        return itemText;
    }


    public HashMap<String, Boolean> getShowMap() {
        return showMap;
    }

    public void setShowMap(HashMap<String, Boolean> showMap) {
        this.showMap = showMap;
    }


    public List<String> getkList() {
        return kList;
    }

    public void setkList(List<String> kList) {
        // Does not repoint currentList, which keeps showing the previous list until setChild runs.
        this.kList = (ArrayList<String>) kList;
    }

    public List<String> getgList() {
        return gList;
    }

    public void setgList(List<String> gList) {
        this.gList = (ArrayList<String>) gList;
    }

    @Override
    public int getCount() {
        // Counts currentList rather than the objects given to the superclass, so it follows
        // whichever list setChild selected.
        return currentList.size();
    }

}
