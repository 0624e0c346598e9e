/*
 * Shows one family member's blood pressure history as a line chart and shows a tapped reading on a
 * half-circle gauge. On resume it reads the current member and unit, then loads day, month,
 * all-month, year and hour averages from the blood pressure DAO. Each load fills chart series and
 * a lookup map keyed by the point's x value, which is a time in milliseconds. A tap looks up that
 * map to classify the reading, colour and print it, set the date text and turn the needle, and the
 * point-colour listener reads the same maps. Both must therefore choose the same map for the
 * current tab and all-data sub-view. A filter popup switches the time-of-day period and reloads
 * everything.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weibo.sdk.android.Weibo;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.constants.LConstants;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.BloodPressureCategory;
import com.velrotro.lifesense.utils.CalculateBloodPressure;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.ShareFactory;
import com.velrotro.lifesense.view.HalfCircleView;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.tools.DrawCenterpointColorListener;

/**
 * Relies on ChartActivity for chartManager, ctItemIndex, isAllData, TYPE_ALL_SUB, the date formats
 * and the series lists that initChartData fills.
 */
public class BloodPressureActivity extends ChartActivity {

    public static final int WHAT_SUCCESS = 0;
    public static final int WHAT_FAIL = 1;

    Button btnNext;
    ImageView needle_iv;

    TextView tv_blood_hreat;
    TextView tv_blood_level;
    TextView tv_blood_number;
    TextView tv_blood_unit;

    LinearLayout ly_time;
    LinearLayout lyDate;
    LinearLayout lyBtn;
    LinearLayout lyColor;

    RelativeLayout rlt_blood_half;

    HalfCircleView halfCircleView;
    Bitmap shareBitmap = null;

    private Area area;
    private LBloodPressureInfoDao bloodPressureInfoDao;
    private LMemberInfoDao memberInfoDao;
    private LMemberInfo memberInfo;
    /**
     * Set in onResume from curBpUnit; when true the DAO is asked for kPa values, and they are
     * converted back to mmHg before every classification.
     */
    private boolean isUnitKpa = false;
    /**
     * Time-of-day filter passed to every getAvgDatas call; None belongs to the average-of-day
     * button, so the first load shows day averages.
     */
    private LBloodPressureInfoDao.PeriodType periodType = LBloodPressureInfoDao.PeriodType.None;
    /**
     * Category of the last tapped reading; it supplies the number colour, the level text and the
     * needle angle.
     */
    private BloodPressureCategory category = BloodPressureCategory.CN_Normal;
    /**
     * Entry of the last tapped point, read with the keys "sys", "dia" and "heartRate".
     */
    private HashMap<String, Double> data;
    /**
     * Day averages keyed by point time; used by the week and month tabs and by all-data sub-view
     * 1.
     */
    private HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String,Double>>();
    /**
     * Month averages, used instead of datas when the year tab (ctItemIndex 2) is selected.
     */
    private HashMap<Double, HashMap<String, Double>> monthdatas = new HashMap<Double, HashMap<String, Double>>();
    /**
     * All-data sub-view maps: monthalldatas serves sub-view 2, yearalldatas sub-view 3 and
     * hourAlldatas sub-view 0.
     */
    private HashMap<Double, HashMap<String, Double>> monthalldatas = new HashMap<Double, HashMap<String, Double>>();
    private HashMap<Double, HashMap<String, Double>> yearalldatas = new HashMap<Double, HashMap<String, Double>>();
    private HashMap<Double, HashMap<String, Double>> hourAlldatas = new HashMap<Double, HashMap<String, Double>>();

    /**
     * "#" rounds to a whole number, so 120.6 mmHg shows as "121"; the kPa pattern keeps one
     * decimal, so 16.04 shows as "16.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#");
    private DecimalFormat decimalFormat_kpa = new DecimalFormat("#0.0");

    /**
     * Filled from resources in onResume and used only in the landscape guide box text.
     */
    private String textBpm="";
    private String textBpmUnit="";

    Dialog mdialog;

    float[] angles = { 30,30,30,30,30,30 };
    int[] colors = { Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW, Color.BLACK,Color.LTGRAY };
    /**
     * Refreshed in onResume and passed to isOneData when building date text for all-data points.
     */
    String curMemberId = "";

    /**微博*/
    Weibo weibo;
    Dialog weiboDialog;

    /**
     * Captured once in onCreate; showByOrientation reads its orientation field.
     */
    Configuration mConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up its views by id.
        setCenterView(R.layout.activity_bloodpressure_chart);

        setLeftButton2(R.drawable.selector_detail_list, 0, rightListener);
        setTopText(R.string.data_blood_pressure);

        // sharePreUtil must exist before the member lookup below, which resolves the member id
        // through the family id.
        sharePreUtil = new SharePreUtil(this);
        bloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
        memberInfoDao = LMemberInfoDao.getInstance();

        memberInfo = memberInfoDao.findLMemInfoById(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()));
        layoutInflater = LayoutInflater.from(this);
        // The area decides which blood pressure standard getBPCategory applies to each reading.
        area = getArea();
        initViews();
        mConfiguration = getResources().getConfiguration();
        // initViews has to run first, because this toggles the layouts it found.
        showByOrientation();
        initChartView();
        /**实例化微博*/
        weibo = Weibo.getInstance(LConstants.WEIBO_APP_KEY, LConstants.WEIBO_URL);

        // The share factory gets its own freshly inflated copy of the chart layout, not the view
        // shown on screen.
        shareFactory = ShareFactory.getInstance(this, getLayoutInflater().inflate(R.layout.activity_bloodpressure_chart, null), 3);
    }

    /**
     * Click handlers run on the UI thread, so runOnUiThread runs the Runnable at once: the loading
     * dialog shows, the share bitmap is built and the popup opens, then the dialog is dismissed.
     */
    public void clickShare(View v){
        // 分析当前界面的数据并展示分享框
        mDialogUtil.showLoadingDialog(BloodPressureActivity.this);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                shareFactory.showPop(getShareBitmap());
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * Opens the reading list; as a field initializer it already exists when onCreate passes it to
     * setLeftButton2.
     */
    View.OnClickListener rightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BloodPressureActivity.this,BloodListActivity_2.class);
            startActivity(intent);
        }
    };

    /**
     * Reset to true in each onResume, so the initial seven-day range is set once per resume;
     * filter reloads keep the range the user is viewing.
     */
    private boolean isFirstLoadChartData = true;

    private void initViews() {

        lyDate = (LinearLayout) findViewById(R.id.ly_conpoment);
        lyBtn = (LinearLayout) findViewById(R.id.ly_btn);
        ly_time = (LinearLayout) findViewById(R.id.ly_time);
        lyColor = (LinearLayout) findViewById(R.id.ly_color_btn);
        needle_iv = (ImageView) findViewById(R.id.needle_iv);
        // The needle starts at angle 0 until a point is tapped.
        needle_iv.setAnimation(setNeedleAnimation(0));

        tv_blood_hreat = (TextView) findViewById(R.id.blood_detail_hreat_tv);
        tv_blood_level = (TextView) findViewById(R.id.blood_detail_level_tv);
        tv_blood_number = (TextView) findViewById(R.id.blood_detail_number_tv);
        tv_blood_unit = (TextView) findViewById(R.id.blood_detail_unit_tv);

        rlt_blood_half = (RelativeLayout) findViewById(R.id.blood_half_rlt);

        // rlt_blood_half must be found before this call, because HalfCircleView receives it as its
        // parent.
        initCircleView();

        rlt_blood_half.addView(halfCircleView);
    }

    /**
     * Builds the gauge arcs for the configured health standard; the sweeps add up to a half circle
     * in both cases.
     */
    private void initCircleView() {
        float[] section_angles;
        int[] section_colors;
        if (LConstants.HEALTH_STANDARD == LConstants.HealthStandard.USA) {
            // USA uses five sections, 90 + 4 × 22.5 = 180 degrees, and leaves out SECTION_COLOR_1.
            section_angles = new float[]{90F, 22.5F, 22.5F, 22.5F, 22.5F};
            section_colors = new int[]{BloodPressureCategory.SECTION_COLOR_2, BloodPressureCategory.SECTION_COLOR_3,
                    BloodPressureCategory.SECTION_COLOR_4, BloodPressureCategory.SECTION_COLOR_5,
                    BloodPressureCategory.SECTION_COLOR_6};
        } else {
            // Other standards use six sections, 23.4 + 66.6 + 4 × 22.5 = 180 degrees; each angle
            // pairs with the colour at the same index.
            section_angles = new float[]{23.4F, 66.6F, 22.5F, 22.5F, 22.5F, 22.5F};
            section_colors = new int[]{BloodPressureCategory.SECTION_COLOR_1, BloodPressureCategory.SECTION_COLOR_2,
                    BloodPressureCategory.SECTION_COLOR_3, BloodPressureCategory.SECTION_COLOR_4,
                    BloodPressureCategory.SECTION_COLOR_5, BloodPressureCategory.SECTION_COLOR_6};
        }
        halfCircleView = new HalfCircleView(this, section_angles, section_colors, rlt_blood_half, 2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showByOrientation();
    }

    /**
     * Landscape hides the date, button and time rows and the top bar and shows lyColor; portrait
     * reverses this. Any other orientation value leaves the views unchanged.
     */
    private void showByOrientation() {
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            lyDate.setVisibility(View.GONE);
            lyBtn.setVisibility(View.GONE);
            ly_time.setVisibility(View.GONE);
            lyColor.setVisibility(View.VISIBLE);
            hideTop();
        }else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
            lyDate.setVisibility(View.VISIBLE);
            lyBtn.setVisibility(View.VISIBLE);
            ly_time.setVisibility(View.VISIBLE);
            lyColor.setVisibility(View.GONE);
            showTop();
        }
    }

    @Override
    public void back() {
        // After the base back handling it also starts MainPageActivity explicitly.
        super.back();
        startActivity(new Intent(this,MainPageActivity.class));
    }

    @Override
    public void add() {
        super.add();
        // Opens the add-data screen for a blood pressure entry that is not a child's reading.
        Intent intent = new Intent(BloodPressureActivity.this,AddDataActivity.class);
        intent.putExtra("DataType", AddDataActivity.DataType.BLOODPRESSURE);
        intent.putExtra("IsChild", false);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the previous selection, since the member, unit or data may have changed while the
        // activity was paused.
        resetHalfround();

        isWeight = false;
        isFirstLoadChartData = true;
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
        memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
        // Any unit other than "mmHg" (case ignored) is treated as kPa.
        if (curBpUnit.equalsIgnoreCase("mmHg")) {
            isUnitKpa = false;
        } else {
            isUnitKpa = true;
        }
        textBpm = getResources().getString(R.string.text_title_bpm);
        textBpmUnit = getResources().getString(R.string.unit_bpm);
        tv_blood_unit.setText(isUnitKpa ? "kPa" : "mmHg");
        // Normal time series are prepared before initChartData refills them from the DAO.
        initTimeseresis4Normal();
        initChartData();
        // The year tab must reselect its year range after a reload; the week tab restores its date
        // format.
        if (ctItemIndex == 2) selectData_1y();
        if (ctItemIndex == 0) mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week));
        updateChartView();
        startAutoZoomY();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share bitmap is recycled only if it exists and is not already recycled.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        clearCache();
        shareFactory.clearCache();
    }

    /**
     * Clears and then nulls each map; the null checks make a second call do nothing.
     */
    public void clearCache() {
        if (datas != null) {
            datas.clear();
            datas = null;
        }
        if (monthdatas != null) {
            monthdatas.clear();
            monthdatas = null;
        }
        if (data != null) {
            data.clear();
            data = null;
        }
        if (monthalldatas != null) {
            monthalldatas.clear();
            monthalldatas = null;
        }
        if (yearalldatas != null) {
            yearalldatas.clear();
            yearalldatas = null;
        }
        if (hourAlldatas != null) {
            hourAlldatas.clear();
            hourAlldatas = null;
        }
        angles = null;
        colors = null;
    }

    @Override
    protected void initChartAttribute() {
        super.initChartAttribute();

        // Grid and label colours plus the dashed grid and gradient fill; the gradient start Y is
        // fixed at 20 pixels.
        chartManager.mRenderer.setGridColor(Color.parseColor("#7B9C22"));
        chartManager.mRenderer.setXLabelsColor(Color.parseColor("#265100"));
        chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#265100"));

        chartManager.mRenderer.setYLabels(5);
        chartManager.mRenderer.setPointSize(7f);
        chartManager.mRenderer.setUseDashGrid(true);
        chartManager.mRenderer.setShowLinearGradient(true);
        chartManager.mRenderer.setLinearGradientStartY(20);

        displayHeight = windowManager.getDefaultDisplay().getHeight();

        int h;
        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Landscape
        // fills the whole display height; portrait uses two fifths with integer division, so 1280
        // gives 1280 / 5 × 2 = 512. Other orientations leave the gradient end unchanged.
        if (getResources().getConfiguration().orientation == 2) {
            h = displayHeight;
            chartManager.mRenderer.setLinearGradientEndY(h);
        } else if (getResources().getConfiguration().orientation == 1) {
            h = displayHeight / 5 * 2;
            chartManager.mRenderer.setLinearGradientEndY(h);
        }
        chartManager.mRenderer.setLinearGradientStartColor(Color.argb(153, 185, 211, 98));
        chartManager.mRenderer.setLinearGradientEndColor(Color.argb(153, 64, 115, 0));

        // Colours each plotted point by its blood pressure category, choosing the map by the same
        // rules as onPointListener.
        chartManager.mRenderer.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {
            @Override
            public int drawColor(double x, double y) {
                HashMap<String, Double> d;
                // Outside all-data mode the year tab reads month averages and every other tab
                // reads day averages; in all-data mode an unknown sub-view keeps that first
                // choice.
                if(ctItemIndex == 2)
                    d = monthdatas.get(x);
                else
                    d = datas.get(x);

                if(isAllData){
                    switch (TYPE_ALL_SUB) {
                        case 0:
                            d = hourAlldatas.get(x);
                            break;
                        case 1:
                            d = datas.get(x);
                            break;
                        case 2:
                            d = monthalldatas.get(x);
                            break;
                        case 3:
                            d = yearalldatas.get(x);
                            break;
                        default:
                            break;
                    }
                }
                // A point with no map entry is drawn in the normal colour. For kPa both values are
                // converted to mmHg first, so the classification thresholds apply in mmHg.
                return d == null ? BloodPressureCategory.CN_Normal.getColor()
                        : (isUnitKpa ? CalculateBloodPressure.getBPCategory(area, UnitConverUtil.kPa2mmHg(d.get("sys")), UnitConverUtil.kPa2mmHg(d.get("dia"))).getColor()
                        : CalculateBloodPressure.getBPCategory(area, d.get("sys"), d.get("dia")).getColor());
            }

        });
    }

    /**
     * Handles a tap on a chart point. It finds the point's map entry, shows and classifies the
     * reading, builds the date label and moves the needle.
     */
    @Override
    protected void onPointListener(SeriesSelection seriesSelection) {
        autoXGuides4Child();
        try {
            // This first lookup is always replaced by one of the branches below.
            data = datas.get(seriesSelection.getXValue());
            if(isAllData){
                switch (TYPE_ALL_SUB) {
                    case 0:
                        data = hourAlldatas.get(seriesSelection.getXValue());
                        break;
                    case 1:
                        data = datas.get(seriesSelection.getXValue());
                        break;
                    case 2:
                        data = monthalldatas.get(seriesSelection.getXValue());
                        break;
                    case 3:
                        data = yearalldatas.get(seriesSelection.getXValue());
                        break;
                    default:
                        // An unknown all-data sub-view falls back to the day averages.
                        data = datas.get(seriesSelection.getXValue());
                }
            }else{
                if (ctItemIndex == 2)
                    data = monthdatas.get(seriesSelection.getXValue());
                else
                    data = datas.get(seriesSelection.getXValue());
            }

            // Tapping a time that has no entry leaves the display unchanged.
            if (data != null) {
                // The "sys" and "dia" entries are unboxed directly; if one is missing, the outer
                // catch logs the error and the display is left half updated.
                double sys = data.get("sys").doubleValue();
                double dia = data.get("dia").doubleValue();

                if (isUnitKpa) {
                    category = CalculateBloodPressure.getBPCategory(area, UnitConverUtil.kPa2mmHg(sys), UnitConverUtil.kPa2mmHg(dia));
                } else {
                    category = CalculateBloodPressure.getBPCategory(area, sys, dia);
                }

                tv_blood_number.setTextColor(category.getColor());

                if (isUnitKpa)
                    tv_blood_number.setText(new StringBuilder().append(decimalFormat_kpa.format(sys)).append("/")
                            .append(decimalFormat_kpa.format(dia)).toString());
                else
                    tv_blood_number.setText(new StringBuilder().append(decimalFormat.format(sys)).append("/")
                            .append(decimalFormat.format(dia)).toString());
                tv_blood_level.setText(category.getText());
                // Heart rate is always rounded to a whole number, whatever the pressure unit.
                tv_blood_hreat.setText(new StringBuilder().append(decimalFormat.format(data.get("heartRate"))).toString());

                // Remembers the tapped time for the chart's guide handling.
                currentPointX = seriesSelection.getXValue();

                // The x value is treated as epoch milliseconds.
                Date date = new Date((long) seriesSelection.getXValue());
                // checkOnlyOne is queried with the full date format; a non-empty result is used
                // directly as the date text, and an empty one falls through to the formatted
                // fallbacks below.
                String dateString = bloodPressureInfoDao.checkOnlyOne(memberInfo.getMemberId(), dateFormat_all.format(date));
                if(dateString.length() == 0){
                    // On the year tab only the first seven characters of the year format are kept;
                    // a shorter string throws, and the catch keeps it whole.
                    if (ctItemIndex == 2) {
                        dateString = dateFormat_1y.format(date);
                        try {
                            String tempString = dateString.substring(0, 7);
                            RLog.e("dateString", "111dateString"+dateString+",tempString:"+tempString);
                            dateString = tempString;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        dateString = dateFormat.format(date);
                        RLog.e("dateString", "222dateString"+dateString+",tempString:");
                    }

                    // All-data mode reformats the date at the sub-view's granularity (0 hour, 1
                    // day, 2 month, 3 year) and passes it with the same index to isOneData, which
                    // returns the text to show.
                    if (isAllData){
                        switch (TYPE_ALL_SUB){
                            case 0:
                                dateString = dateFormat_display.format(date);
                                dateString = bloodPressureInfoDao.isOneData(dateString,curMemberId,0);
                                break;
                            case 1:
                                dateString = dateFormat.format(date);
                                dateString = bloodPressureInfoDao.isOneData(dateString,curMemberId,1);
                                break;
                            case 2:
                                dateString = dateFormat_1y.format(date);
                                dateString = bloodPressureInfoDao.isOneData(dateString,curMemberId,2);
                                break;
                            case 3:
                                dateString = dateFormat_all_year.format(date);
                                dateString = bloodPressureInfoDao.isOneData(dateString,curMemberId,3);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // This truncation runs again even when checkOnlyOne supplied the text, so the year
                // tab and all-data month view (ctItemIndex 3, sub-view 2) always show at most
                // seven characters.
                if (ctItemIndex == 2) {
                    try {
                        String tempString = dateString.substring(0, 7);
                        dateString = tempString;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ctItemIndex == 3 && TYPE_ALL_SUB == 2){
                    try {
                        String tempString = dateString.substring(0, 7);
                        dateString = tempString;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                setDateByDateString(chart_txt_date, dateString);

                // Only landscape shows the guide box, with both pressures, the unit and the heart
                // rate on a second line; the unit text here is lowercase "kpa".
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    String text;
                    if (isUnitKpa) {
                        text = new StringBuilder().append(decimalFormat_kpa.format(sys)).append("/").append(decimalFormat_kpa.format(dia)).append(" kpa").toString();
                    } else {
                        text = new StringBuilder().append(decimalFormat.format(sys)).append("/").append(decimalFormat.format(dia)).append(" mmHg").toString();
                    }
                    text = new StringBuilder().append(text).append("\n").append(textBpm).append(decimalFormat.format(data.get("heartRate"))).append(" ").append(textBpmUnit).toString();
                    setXGuidesBox(text, Color.parseColor("#468D1F"), dateString, Color.parseColor("#9BBF8D"));
                }
                //初始化半圆图中的指针
                needle_iv.setAnimation(setNeedleAnimation((float) category.getHalfroundAngle()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the date, reading, level and heart rate texts and returns the needle to 0.
     */
    public void resetHalfround() {
        chart_txt_date.setText("");
        tv_blood_number.setText("");
        tv_blood_level.setText("");
        tv_blood_hreat.setText("");
        needle_iv.setAnimation(setNeedleAnimation(0));
    }

    /**
     * Bound each time getChartFilterBoxView inflates the popup.
     */
    protected Button cf_btn_filter;
    protected Button cf_btn_morning;
    protected Button cf_btn_day;
    protected Button cf_btn_evening;
    protected Button cf_btn_avgday;

    @Override
    protected void onChartFilterBoxShowListener() {
        // Copies the toolbar's current filter label onto the popup's header button.
        cf_btn_filter.setText(cti_btn_filter.getText());
    }

    /**
     * Inflates a new popup view on every call. Each period button sets the toolbar label and
     * closes the popup, and it reloads only when the period actually changes, so tapping the
     * current choice just closes it.
     */
    @Override
    protected View getChartFilterBoxView() {
        View view = layoutInflater.inflate(R.layout.pop_chart_filter_blood, null);

        cf_btn_filter = (Button) view.findViewById(R.id.btn_filter);
        cf_btn_morning = (Button) view.findViewById(R.id.btn_filter_morning);
        cf_btn_day = (Button) view.findViewById(R.id.btn_filter_day);
        cf_btn_evening = (Button) view.findViewById(R.id.btn_filter_evening);
        cf_btn_avgday = (Button) view.findViewById(R.id.btn_filter_avgday);

        // The header button only closes the popup.
        cf_btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissChartFilterBox();
            }
        });
        cf_btn_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cti_btn_filter.setText(R.string.chart_toolbar_filter_blood_morning);
                dismissChartFilterBox();
                // Morning and day reselect the visible range for all four tabs after reloading.
                if (periodType != LBloodPressureInfoDao.PeriodType.Morning) {
                    periodType = LBloodPressureInfoDao.PeriodType.Morning;
                    initChartData();
                    if(ctItemIndex == 0)
                        selectData_1w();
                    else if (ctItemIndex == 1)
                        selectData_1m();
                    else if (ctItemIndex == 2)
                        selectData_1y();
                    else if(ctItemIndex == 3)
                        selectData_all2();
                    updateChartView();
                }
            }
        });
        cf_btn_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cti_btn_filter.setText(R.string.chart_toolbar_filter_blood_day);
                dismissChartFilterBox();
                if (periodType != LBloodPressureInfoDao.PeriodType.Day) {
                    periodType = LBloodPressureInfoDao.PeriodType.Day;
                    initChartData();
                    if(ctItemIndex == 0)
                        selectData_1w();
                    else if (ctItemIndex == 1)
                        selectData_1m();
                    else if (ctItemIndex == 2)
                        selectData_1y();
                    else if(ctItemIndex == 3)
                        selectData_all2();
                    updateChartView();
                }
            }
        });
        cf_btn_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cti_btn_filter.setText(R.string.chart_toolbar_filter_blood_evening);
                dismissChartFilterBox();
                // Evening and average-of-day reselect a range only on the year tab after
                // reloading.
                if (periodType != LBloodPressureInfoDao.PeriodType.Evening) {
                    periodType = LBloodPressureInfoDao.PeriodType.Evening;
                    initChartData();
                    if (ctItemIndex == 2)
                        selectData_1y();
                    updateChartView();
                }
            }
        });
        cf_btn_avgday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cti_btn_filter.setText(R.string.chart_toolbar_filter_blood_avgday);
                dismissChartFilterBox();
                // None is the average-of-day period, which is also the initial value.
                if (periodType != LBloodPressureInfoDao.PeriodType.None) {
                    periodType = LBloodPressureInfoDao.PeriodType.None;
                    initChartData();
                    if (ctItemIndex == 2)
                        selectData_1y();
                    updateChartView();
                }
            }
        });

        return view;
    }

    @Override
    protected void initChartData() {
        datas.clear();
        monthdatas.clear();
        removeAllChartData();
        String memberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());

        // Each getAvgDatas result holds the systolic series under "syss", the diastolic series
        // under "dias" and the per-time values under "datas".
        HashMap<String, Object> map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Day, periodType, memberId, isUnitKpa);
        TimeSeries series_day_sys = (TimeSeries) map.get("syss");
        TimeSeries series_day_dia = (TimeSeries) map.get("dias");
        datas.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));

        map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Month, periodType, memberId, isUnitKpa);
        TimeSeries series_month_sys = (TimeSeries) map.get("syss");
        TimeSeries series_month_dia = (TimeSeries) map.get("dias");
        monthdatas.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));

        // Day and month series are added in pairs, systolic before diastolic.
        addChartData(series_day_sys, series_month_sys, true);
        addChartData(series_day_dia, series_month_dia, true);

        map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.All_Month, periodType, memberId, isUnitKpa);
        TimeSeries series_all_month_sys = (TimeSeries) map.get("syss");
        TimeSeries series_all_month_dia = (TimeSeries) map.get("dias");
        monthalldatas.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));

        map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Year, periodType, memberId, isUnitKpa);
        TimeSeries series_all_sys = (TimeSeries) map.get("syss");
        TimeSeries series_all_dia = (TimeSeries) map.get("dias");
        yearalldatas.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));

        map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Hour, periodType, memberId, isUnitKpa);
        TimeSeries series_all_hour_sys = (TimeSeries) map.get("syss");
        TimeSeries series_all_hour_dia = (TimeSeries) map.get("dias");
        hourAlldatas.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));

        // The all-month, year and hour series go into the base class lists used by the all-data
        // sub-views, not into the main chart.
        mSeries_all_month.add(series_all_month_sys);
        mSeries_all_month.add(series_all_month_dia);

        mSeries_year.add(series_all_sys);
        mSeries_year.add(series_all_dia);

        mSeries_all_hour.add(series_all_hour_sys);
        mSeries_all_hour.add(series_all_hour_dia);

        // On the first load after resume, the range ends at the latest x of series 0. With no data
        // it ends at today's midnight, because the format and parse round trip drops the time.
        if (isFirstLoadChartData) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            try {
                if (chartManager.mDataset.getSeriesCount() > 0 && chartManager.mDataset.getSeriesAt(0).getMaxX() > 0)
                    d = new Date((long) chartManager.mDataset.getSeriesAt(0).getMaxX());
                else
                    d = format.parse(format.format(new Date()));
            } catch (ParseException e) {
                d = new Date();
            }
            // The range spans 7 days back (604,800,000 ms) to 1 day ahead (86,400,000 ms) of that
            // end, with seven X labels.
            initChartRange(mSeries_day, d.getTime() - (24 * 60 * 60 * 1000) * 7, d.getTime() + (24 * 60 * 60 * 1000), true, 4);
            chartManager.mRenderer.setXLabels(7);
            isFirstLoadChartData = false;
        }

        // Series 1's minimum and series 0's maximum are padded by 10, so a low of 60 and a high of
        // 140 give a Y axis of 50 to 150.
        if (chartManager.mDataset.getSeriesCount() > 1 && chartManager.mDataset.getSeriesAt(0).getItemCount() > 0) {
            chartManager.mRenderer.setYAxisMin(chartManager.mDataset.getSeriesAt(1).getMinY() - 10);
            chartManager.mRenderer.setYAxisMax(chartManager.mDataset.getSeriesAt(0).getMaxY() + 10);
        }
        dismissXGuides();
        startAutoXGuides();
        // Passes the first and last times of the hourly systolic series to the base class date
        // difference.
        super.dateDiff(new Date((long) series_all_hour_sys.getMinX()), new Date((long) series_all_hour_sys.getMaxX()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the share popup and any dialog before the activity leaves the foreground.
        shareFactory.dissPop();
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In its own try block, so a failed or null mdialog is caught and logged without affecting
        // the loading-dialog dismissal above.
        try {
            mdialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void selectData_all() {
        super.selectData_all();
    }

    @Override
    protected void selectData_all2() {
        super.selectData_all2();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the news list with newsType 1.
     */
    public void btnInfo(View v) {
        Intent intent = new Intent(this, NewsListActivity.class);
        intent.putExtra("newsType", 1);
        startActivity(intent);
    }

}
