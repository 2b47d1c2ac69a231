/*
 * Lets the user pick an address one administrative level at a time, from province down to village.
 * When the walk ends, it hands the joined names and the last region code back to the screen that
 * opened it. The starting list, cached parent lists, starting level and options arrive as intent
 * extras. Each tap asks WinAreaManager for the children of the tapped region, and the callback
 * either shows those children in the same list or, when there are none, finishes through
 * returnAddress. mAreaLever counts the levels picked so far and drives both the per-level map keys
 * and back navigation, while mReClick blocks new taps until the pending lookup answers.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerAdressNewFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep1Fragment;
import solridor.zct.hsgd.wincrm.frame.view.gridpsdview.RetailDealerInfoFragment;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.mall.MallBaseFragment;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class WinRetailAddressPickerFragment extends MallBaseFragment {
    private ListView mListView ;
    private ResultesAdapter mAdapter ;
    /**
     * The list the adapter shows; its contents are replaced in place on each step down or back, so
     * this field and the adapter share one instance.
     */
    private List<AreaDataEntity> mResultes;
    /**
     * Parent lists kept for going back: mProList comes only from the intent, and the other three
     * also come from the intent but are overwritten as the callback reaches each level.
     */
    private List<AreaDataEntity> mProList;
    private List<AreaDataEntity> mCityList;
    private List<AreaDataEntity> mAreaList;
    private List<AreaDataEntity> mCountyList;
    private WinAreaManager mAreaManager;
    /**
     * Names picked or located per level, under fixed keys from provice_key to village_key; the
     * final address is read from these keys in that order.
     */
    private HashMap<String,String> mHashSelect;
    private AreaDataEntity mSelectedItem;
    private String mAddress = "";
    private String mTag;
    private static final String NEWADDRESS = "newAddress";
    private static final String REGIONCODE = "regionCode";
    private static final String ADDRESS = "address";
    private static final String PERFECTINFO = "perfectInfo";
    private static final String SALERINFO = "salerInfo";
    /**
     * False from the moment a lookup starts until its answer or failure arrives.
     */
    private boolean mReClick=true;
    /**
     * Region code of the last item whose children were received; a repeated answer for the same
     * code skips re-recording the name and cached list.
     */
    private String mParentCode = "";
    /**
     * Number of levels picked: 0 while provinces are shown, 1 while cities are shown, and so on;
     * set to -1 on destroy.
     */
    private int mAreaLever = 0;
    /**
     * When true, picks at the first three levels must match the located area; returnStep switches
     * it off for the rest of this screen.
     */
    private boolean mIsComparison = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_address_picker);
        mAreaManager = WinAreaManager.getInstance();
        mListView = (ListView) findViewById(R.id.lv_areaList);
        mHashSelect = new HashMap<>();
        // The casts assume the caller put Serializable lists of AreaDataEntity; a missing extra
        // leaves the field null.
        mResultes = (List<AreaDataEntity>)getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICE);
        mTag = getIntent().getStringExtra(RetailConstants.ADDRESS_TAG);
        mProList = (List<AreaDataEntity>)getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICES);
        mCityList = (List<AreaDataEntity>)getIntent().getSerializableExtra(RetailConstants.ADDRESS_CITY);
        mAreaList = (List<AreaDataEntity>)getIntent().getSerializableExtra(RetailConstants.ADDRESS_AREA);
        mCountyList = (List<AreaDataEntity>)getIntent().getSerializableExtra(RetailConstants.ADDRESS_COUNT);
        // How many levels the caller has already picked before opening this screen.
        mAreaLever = getIntent().getIntExtra(RetailConstants.ADDRESS_LAYER,0);
        mIsComparison = getIntent().getBooleanExtra(RetailConstants.ADDRESS_ISCOMPARISON,false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        String province = BaiduMapHelper.getProvince();
        String city = BaiduMapHelper.getCity();
        String district = BaiduMapHelper.getDistrict();
        // A start past level 0 is honoured only when location supplies all three upper names,
        // which then fill the map as if picked; otherwise the walk restarts at level 0.
        if (mAreaLever > 0
                && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            mHashSelect.put("provice_key", province);
            mHashSelect.put("city_key", city);
            mHashSelect.put("district_key", district);
        } else {
            mAreaLever = 0;
        }
        mAdapter = new ResultesAdapter(mResultes,mInflater);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAreaChangedListener);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.select_area));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /***
     * 区域数据回调方法
     */
    IAreaPickerListener mGetAreaListCallBack = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> areaList, boolean isEnd) {
            hideProgressDialog();
            // Each answer moves one level down, so a province pick ends at level 1, with its name
            // under provice_key and its children cached as mCityList for going back.
            mAreaLever++;
            mReClick=true;
            if (!mParentCode.equals(mSelectedItem.mRegionCode)) {
                mAddress = mSelectedItem.mName;
                mParentCode = mSelectedItem.mRegionCode;
                if (mAreaLever == 1) {
                    mCityList = areaList;
                    mHashSelect.put("provice_key", mSelectedItem.getmName());
                } else if (mAreaLever == 2) {
                    mHashSelect.put("city_key", mSelectedItem.getmName());
                    mAreaList = areaList;
                } else if (mAreaLever == 3) {
                    mHashSelect.put("district_key", mSelectedItem.getmName());
                    mCountyList = areaList;

                } else if (mAreaLever == 4) {
                    mHashSelect.put("county_key", mSelectedItem.getmName());

                } else {
                    mHashSelect.put("village_key", mSelectedItem.getmName());
                }
            }
            // No children means the picked area is the last level, so the walk ends with the names
            // joined in fixed order, province first; a level never reached adds nothing.
            if (UtilsCollections.isEmpty(areaList)) {
                // A key never filled appends the text null; for example, province X, city Y and
                // nothing below build XYnullnullnull, which the replace below turns into XY.
                StringBuffer areaAdress = new StringBuffer();
                if (mHashSelect != null) {
                    areaAdress.append(mHashSelect.get("provice_key"));
                    areaAdress.append(mHashSelect.get("city_key"));
                    areaAdress.append(mHashSelect.get("district_key"));
                    areaAdress.append(mHashSelect.get("county_key"));
                    areaAdress.append(mHashSelect.get("village_key"));
                }
                //结束
                returnAddress(areaAdress.toString().replace("null", "").trim(), mSelectedItem.mRegionCode);
            } else {
                // Otherwise the children replace the shown entries and the user picks the next
                // level.
                initList(mSelectedItem, areaList);
            }

        }

        @Override
        public void onGetFailed(String msg) {
            // Failure re-enables taps without changing the level, so the same item can be tapped
            // again.
            mReClick=true;
            hideProgressDialog();
            WinToast.show(mActivity,msg);
        }
    };

    /***
     * 项点击事件
     */
    AdapterView.OnItemClickListener mAreaChangedListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
             // A tap while the last pick's children are loading is ignored, so the callback still
             // reads the item they belong to.
             if (!mReClick) {
                 return;
             }
             // The position indexes mResultes, which is the same list the adapter shows.
             mSelectedItem = mResultes.get(position);
            if (mIsComparison){
                if (mAreaLever == 0) {
                    // At level 0 the picked province must appear inside the located province name.
                    // With no location yet, location is started, a dialog is shown, and nothing is
                    // loaded.
                    if (!TextUtils.isEmpty(BaiduMapHelper.getProvince())) {
                        String province = BaiduMapHelper.getProvince();
                        if (province.contains(mSelectedItem.getmName())) {
                            mHashSelect.put("provice_key", mSelectedItem.getmName());
                            getRegionList();
                        } else {
                            showSelectErrorToast();
                        }
                    } else {
                        BaiduMapHelper.startLocationService(mActivity);
                        WinDialog dialog = WinDialogHelper.create(mActivity,
                                new WinDialogParam(WinDialogParam.TYPE_ONE_BUTTON)
                                        .setMsgTxt(mActivity.getString(R.string.getaddress_failer_tips))
                                        .setOkBtnTxt(mActivity.getString(R.string.ok)));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                } else if (mAreaLever == 1) {
                    if (!TextUtils.isEmpty(BaiduMapHelper.getCity())) {
                        // Two names from string resources pass at city level whatever the location
                        // is, and any city passes when the located city is unknown.
                        if (mSelectedItem.getmName().equals(getString(R.string.select_region_county))) {
                            mHashSelect.put("city_key", mSelectedItem.getmName());
                            getRegionList();
                        } else if (mSelectedItem.getmName().contains(getString(R.string.select_region_directly))) {
                            mHashSelect.put("city_key", mSelectedItem.getmName());
                            getRegionList();
                        } else if (BaiduMapHelper.getCity().contains(mSelectedItem.getmName())) {
                            mHashSelect.put("city_key", mSelectedItem.getmName());
                            getRegionList();
                        } else {
                            showSelectErrorToast();
                        }
                    } else {
                        mHashSelect.put("city_key", mSelectedItem.getmName());
                        getRegionList();
                    }
                } else if (mAreaLever == 2) {
                    if (!TextUtils.isEmpty(BaiduMapHelper.getDistrict())) {
                        String areaName = mSelectedItem.getmName();
                        // The last character is dropped before matching, so a name that differs
                        // from the located district only in its final character still passes; for
                        // example, a 3-character name is tested by its first 2.
                        String areaTemp = areaName.substring(0, areaName.length() - 1);
                        if (BaiduMapHelper.getDistrict().contains(areaTemp)) {
                            mHashSelect.put("district_key", mSelectedItem.getmName());
                            getRegionList();
                        } else {
                            showSelectErrorToast();
                        }
                    } else {
                        mHashSelect.put("district_key", mSelectedItem.getmName());
                        getRegionList();
                    }

                } else{
                    // From level 3 down no location check is made; the pick is recorded and a
                    // click event carrying its name is logged before the lookup.
                    if (mAreaLever==3){
                        mHashSelect.put("county_key", mSelectedItem.getmName());
                        addClickEvent(mActivity, "RETAIL_USER_TWON_CONTENT_CLICK", "", "", getString(R.string.RETAIL_USER_TWON_CONTENT_CLICK)+"_"+mSelectedItem.getmName());
                    }else if (mAreaLever==4){
                        mHashSelect.put("village_key", mSelectedItem.getmName());
                        addClickEvent(mActivity, "RETAIL_COUNTRY_CONTENT_CLICK", "", "", getString(R.string.RETAIL_COUNTRY_CONTENT_CLICK)+"_"+mSelectedItem.getmName());
                    }
                    getRegionList();
                }
            }else{
                getRegionList();
            }
        }
    };
    //选择的地址与定位的不吻合弹出来统一的toast
    private void showSelectErrorToast(){
        WinToast.show(getApplicationContext(), WinBase.getApplication().getString(R.string.poi_select_region)+mSelectedItem.getmName()+
                      WinBase.getApplication().getString(R.string.select_region_describe));
    }

    private void getRegionList(){
        // Starting a lookup closes the gate, and only the callback's two methods reopen it, so a
        // second tap cannot start a parallel lookup.
        if (mReClick){
            mReClick=false;
            showProgressDialog();
            getAddressData();
        }
    }

    /***
     * adapter
     */
    private static class ResultesAdapter extends BaseAdapter {
        private List<AreaDataEntity> mDatas;
        private LayoutInflater mInflater;

        public void setData(List<AreaDataEntity> datas){
            mDatas = datas;
            notifyDataSetChanged();
        }

        public ResultesAdapter(List<AreaDataEntity> datas,LayoutInflater inflater){
            mDatas = datas;
            mInflater = inflater;

        }
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view==null){
                // A recycled row is reused as is, and only its text is rewritten.
                view = mInflater.inflate(R.layout.saler_item_address_picker,null);
            }
            if (i<=mDatas.size()){
                AreaDataEntity area = mDatas.get(i);
                TextView areaNameTv =  (TextView) view.findViewById(R.id.tv_areaname);
                areaNameTv.setText(area.getmName());
            }
            return view;
        }
    }
    /***
     * 根据选择的地址code获取下一级的地址集合
     */
    private void getAddressData(){
        // The answer comes through mGetAreaListCallBack, which reads mSelectedItem again, so that
        // field must not change before the answer arrives; the mReClick gate keeps it stable.
        mAreaManager.getAreas(mSelectedItem.mRegionCode,mGetAreaListCallBack);
    }

    /***
     * 根据tag返回地址和地区code到上一页
     */
    private void returnAddress(String address, String regionCode){
        // The tag only chooses the class the result intent names. All three branches put the
        // address under address and the code under regionCode, then close this screen. Any other
        // tag leaves the screen open with no result.
        if (NEWADDRESS.equals(mTag)) {
            Intent intent = new Intent(mActivity, RetailSalerAdressNewFragment.class);
            intent.putExtra(ADDRESS,address);
            intent.putExtra(REGIONCODE, regionCode);
            setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(mActivity);
        } else if (PERFECTINFO.equals(mTag)) {
            Intent intent = new Intent(mActivity, WinImproveInfoStep1Fragment.class);
            intent.putExtra(ADDRESS, address);
            intent.putExtra(REGIONCODE, regionCode);
            setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(mActivity);
        } else if (SALERINFO.equals(mTag)) {
            Intent intent = new Intent(mActivity, RetailDealerInfoFragment.class);
            intent.putExtra(ADDRESS, address);
            intent.putExtra(REGIONCODE, regionCode);
            setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(mActivity);
        }
    }
    /***
     * 刷新列表数据
     */
    private void initList(final AreaDataEntity area,final List<AreaDataEntity> datas){
        // The list is rebuilt on the UI thread, where the adapter reads it; if the list was null,
        // a new one is made and handed to the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mResultes==null) {
                    mResultes = new ArrayList<>();
                }else{
                    mResultes.clear();
                }
                // A null area or child list leaves the shown list empty.
                if (area!=null&&datas!=null){
                    mResultes.addAll(datas);
                }
                mAdapter.setData(mResultes);
            }
        });
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        mAreaManager = null;
        mGetAreaListCallBack = null;
        // Level -1 falls to the default branch of goBack, which simply leaves.
        mAreaLever = -1;
        mHashSelect.clear();
        super.onDestroy();
    }

    @Override
    public boolean onActivityBackPressed() {
        goBack();
        return true;
    }

    /***
     * 返回事件
     */
    private void goBack(){
        // Back at level 0 leaves the screen. At levels 1 to 4 it shows the list from one level up:
        // at level 1 the provinces from the intent, at level 2 the cities cached when the province
        // answer arrived, and so on. Any other level also leaves.
        switch (mAreaLever){
            case 0:
                NaviEngine.doJumpBack(mActivity);
                break;
            case 1:
                returnStep(mProList);
                break;
            case 2:
                returnStep(mCityList);
                break;
            case 3:
                returnStep(mAreaList);
                break;
            case 4:
                returnStep(mCountyList);
                break;
            default:
                NaviEngine.doJumpBack(mActivity);

        }
    }
    private void returnStep(List<AreaDataEntity> list){
        // Going back switches off location matching for the rest of the walk. The level drops even
        // when the cached list is empty, and in that case the shown entries stay unchanged.
        mIsComparison = false;
        mAreaLever -- ;
        if (!UtilsCollections.isEmpty(list)){
            mResultes.clear();
            mResultes.addAll(list);
        }
        // The names already stored in mHashSelect are not cleared here; a later pick at the same
        // level overwrites its key.
        if (!UtilsCollections.isEmpty(mResultes))
        mAdapter.setData(mResultes);
    }


}
