/*
 * Shows a child's BMI history as a time chart with five reference curves, and a half-circle gauge
 * that grades one tapped point. onCreate loads the current member from shared preferences and
 * wires the views. Each onResume rebuilds the chart through initChartData: day, month and year
 * averages from LBmiInfoDao, then the reference curves from the member's 2–18 BMI table. After
 * that it selects the one-month range when there is data. A tap on a point runs onPointListener,
 * then onPoint4Child. That method looks up the period's average map by the point's x value, fills
 * the weight and height texts, and moves the gauge and needle using ChildBmiCalculator. The day,
 * month and year maps, lists and the inherited range index ctItemIndex4Young are shared between
 * these steps.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.FormatUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.ChildBmiCategory;
import com.velrotro.lifesense.utils.AngleObj;
import com.velrotro.lifesense.utils.ChildBmiCalculator;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.ShareFactory;
import com.velrotro.lifesense.view.HalfCircleView;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.DrawCenterpointColorListener;

/**
 * Fills the hooks of ChartActivity (chart data, reference lines, filter box, point taps) with
 * child-BMI behaviour.
 */
public class ChildBmiActivity extends ChartActivity {
    public static String TAG = ChildBmiActivity.class.getSimpleName();

    // 本次
    Button btnGoal, btnWaistline;
    LinearLayout lyBtn, lyTime, lyConpoment, lyColorBtn;
    //分享
    Button btnCancle;
    Button btnWechat;
    Button btnWeibo;
    Button btnFacebook;
    Button btnTwitter;
    Button btnEmail;
    Configuration mConfiguration;
    // 产生内容
    ImageView needle_iv;
    LinearLayout rootView, layout_descript, layout_childbmi;
    PopupWindow mPopupWindow;
    LinearLayout mPopLayout;
    LBmiInfoDao bmiInfoDao = null;
    LMemberInfoDao memberInfoDao;
    String curMemberId = "";
    LMemberInfo memberInfo;
    TextView txt_childbmi_height, txt_childbmi_weight;
    boolean referenceType = true;
    // 存放各时间坐标轴对应的bmi数据的集合
    private HashMap<Double, HashMap<String, Double>> datas_day = new HashMap<Double, HashMap<String, Double>>();
    private HashMap<Double, HashMap<String, Double>> datas_month = new HashMap<Double, HashMap<String, Double>>();
    private HashMap<Double, HashMap<String, Double>> datas_year = new HashMap<Double, HashMap<String, Double>>();
    /**
     * Holds the last map looked up for a tapped point; it is null when that x has no entry, and
     * then the height and weight texts keep their old values.
     */
    private HashMap<String, Double> data;// X轴所代表的一天的bmi数据
    // 5条参照线对应的颜色
    String mediumColor = "#aae230";
    String p2sdColor = "#ffa200";// 到平均值+2个标准差
    String p1sdColor = "#02afdb";
    String _1sdColor = "#02afdb";// 到平均值-1个标准差
    String _2sdColor = "#ffa200";// 到平均值-2个标准差

        /* 半圆相关属性 */

    HalfCircleView halfCircleView;
    RelativeLayout rlt_height_half = null;
    /**
     * Four equal 45° arcs fill the 180° half circle until the first tap replaces them through
     * resetHalfRound.
     */
    float[] angles = new float[]{45f, 45f, 45f, 45f};
    /**
     * The arc order (underweight, normal, overweight, obesity) is the same order onPoint4Child
     * uses to pick the level text from the arrow angle.
     */
    int[] colors = new int[]{ChildBmiCategory.ChildBmiUnderweight.get_color(),
            ChildBmiCategory.ChildBmiNormal.get_color(),
            ChildBmiCategory.ChildBmiOverweight.get_color(),
            ChildBmiCategory.ChildBmiObesity.get_color()};
    /**
     * 半圆下面的数值和等级
     */
    TextView tvHeight = null, tvLevel = null, tvUnit = null, tvBmi = null,tvBabyPercent=null;

    TextView tvWeight_show = null, tvHeight_show = null;
    /*end*/

    // 筛选项：{序号, 文字资源}
    protected int[][] chartFilters = {
            {0, R.string.chart_toolbar_filter_height_height},
            {1, R.string.chart_toolbar_filter_height_heredity}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the unit fields are ready for the rest of the setup.
        initCurUnit();
        setCenterView(R.layout.activity_weight_chart);
        mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        bmiInfoDao = LBmiInfoDao.getInstance();
        memberInfoDao = LMemberInfoDao.getInstance();
        sharePreUtil = new SharePreUtil(getApplicationContext());
        // The member id is stored per family id. memberInfo must be found here, because
        // getBirthDayDate, drawColor4Child and heightLineData all read it without a null check.
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
        memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
        lyBtn = (LinearLayout) findViewById(R.id.ly_btn);
        lyTime = (LinearLayout) findViewById(R.id.ly_time);
        lyConpoment = (LinearLayout) findViewById(R.id.ly_conpoment);
        lyColorBtn = (LinearLayout) findViewById(R.id.ly_color_btn);
        layout_descript = (LinearLayout) findViewById(R.id.layout_descript);
        layout_childbmi = (LinearLayout) findViewById(R.id.layout_childbmi);
        txt_childbmi_height = (TextView) findViewById(R.id.txt_childbmi_height);
        txt_childbmi_weight = (TextView) findViewById(R.id.txt_childbmi_weight);

        // The shared layout activity_weight_chart has both panels; the child screen hides the
        // description panel and shows the height/weight panel instead.
        layout_descript.setVisibility(View.GONE);
        layout_childbmi.setVisibility(View.VISIBLE);

        layoutInflater = LayoutInflater.from(this);


        initView();
        // The list button closes this screen and resets the range index to 0. The chart then opens
        // on the one-month range next time.
        setLeftButton2(R.drawable.selector_detail_list, 0, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(ChildBmiActivity.this, ChildBmiListActivity.class);
                startActivity(intent);
                finish();
                ctItemIndex4Young = 0;
            }
        });


        // birthDate is parsed before initChartView, so it is set when the chart is first built.
        getBirthDayDate();
        initChartView();

        /*分享*/
        shareFactory = ShareFactory.getInstance(this, getLayoutInflater().inflate(R.layout.activity_weight_chart, null), 7);
        // The filter button is hidden on this screen, and the share button is set up through
        // setRightButton(4).
        cti_btn_filter.setVisibility(View.GONE);
        setRightButton(4);
        /*end*/
    }

    private void initView() {

        // 画半圆初始化
        rlt_height_half = (RelativeLayout) findViewById(R.id.weight_half_rlt);
        // The gauge view is added into the placeholder layout; the needle ImageView is drawn over
        // it.
        halfCircleView = new HalfCircleView(this, angles, colors, rlt_height_half, 2);
        rlt_height_half.addView(halfCircleView);
        // 指针
        needle_iv = (ImageView) findViewById(R.id.needle_iv);
        // 最上面数值
        tvHeight = (TextView) findViewById(R.id.weight_detail_number_tv);// 最上面数值
        tvLevel = (TextView) findViewById(R.id.weight_detail_level_tv); // 最上面数值等级
        tvUnit = (TextView) findViewById(R.id.weight_detail_unit_tv); // 最上面数值单位
        tvBabyPercent=(TextView)findViewById(R.id.baby_percent);
        btnGoal = (Button) findViewById(R.id.btn_goal);
        btnWaistline = (Button) findViewById(R.id.btn_waistline);
        tvWeight_show = (TextView) findViewById(R.id.txt_title_bmi);
        tvHeight_show = (TextView) findViewById(R.id.txt_title_fatmass);
        // Goal and waistline buttons belong to the adult weight screen and are hidden here.
        btnGoal.setVisibility(View.GONE);
        btnWaistline.setVisibility(View.GONE);
        setTopText(R.string.edit_child_bmi);
    }

    @Override
    public void add() {
        super.add();
        // New child records are entered through the height form of AddDataActivity.
        Intent intent = new Intent(this, AddDataActivity.class);
        intent.putExtra("DataType", AddDataActivity.DataType.HEIGHT);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume lets records added in AddDataActivity show up on return. The
        // one-month range is only selected when series 0 has points.
        initTimeseresis4Normal();
        initChartData();
        if (hasData) {
            selectData_child_1m();
        }

    }

    @Override
    public void back() {
        // Back always goes to the main page and finishes this screen, not just popping the stack.
        super.back();
        Intent intent = new Intent();
        intent.setClass(ChildBmiActivity.this, MainPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing runs after super.onDestroy; the share cache is cleared even if clearList stops
        // early.
        clearList();
        shareFactory.clearCache();
    }

    /**
     * Everything is in one try block. Any exception stops the remaining clears and is only
     * printed. The maps are set to null, so nothing may use them after onDestroy.
     */
    private void clearList() {
        try {
            lists.clear();
            lists = null;
            if (datas_day != null) {
                datas_day.clear();
                datas_day = null;
            }
            if (datas_month != null) {
                datas_month.clear();
                datas_month = null;
            }
            if (datas_year != null) {
                datas_year.clear();
                datas_year = null;
            }

            halfCircleView = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initChartData() {
        super.initChartData();
        datas_day.clear();
        datas_month.clear();
        datas_year.clear();
        // Old series and renderers are removed first, so repeated calls from onResume and the
        // filter buttons don't stack duplicate lines.
        removeAllChartData();

        // Each call returns a map with a "series" TimeSeries and a "datas" map keyed by x; the
        // same pattern is used for the month and year averages.
        HashMap<String, Object> map = bmiInfoDao.getAvgData("line1", curMemberId, LBmiInfoDao.AvgType.Day);// 天平均值
        TimeSeries series_day = (TimeSeries) map.get("series");
        datas_day = (HashMap<Double, HashMap<String, Double>>) map.get("datas");

        map = bmiInfoDao.getAvgData("line1", curMemberId, LBmiInfoDao.AvgType.Month);// 月平均值
        TimeSeries series_month = (TimeSeries) map.get("series");
        datas_month = (HashMap<Double, HashMap<String, Double>>) map.get("datas");

        map = bmiInfoDao.getAvgData("line1", curMemberId, LBmiInfoDao.AvgType.Year);
        TimeSeries series_year = (TimeSeries) map.get("series");
        datas_year = (HashMap<Double, HashMap<String, Double>>) map.get("datas");

        // Day and month series go to the chart through addChartData; the year series is only kept
        // in mSeries_year for the longer ranges.
        addChartData(series_day, series_month, false);
        mSeries_year.add(series_year);
        // The axis range starts from series 0's extent; heightLineData can widen it later to cover
        // the reference curves.
        beginDate = new Date((long) chartManager.mDataset.getSeriesAt(0).getMinX());
        lastestDate = new Date((long) chartManager.mDataset.getSeriesAt(0).getMaxX());

        // hasData depends only on whether series 0 has any points; the filter buttons and onResume
        // check it before selecting a range.
        if (chartManager.mDataset.getSeriesAt(0).getItemCount() == 0) {
            hasData = false;
        } else {
            hasData = true;
        }

        // One renderer is added per reference map, in the same order the series are added.
        // colors[i] therefore colours the matching curve. colors has five entries, so lists must
        // hold no more than five maps.
        if (hasData) {
            initReferenceLineDate();
            addReferenceLine();
            String[] colors = {mediumColor, _2sdColor, p2sdColor, _1sdColor, p1sdColor};
            for (int i = 0; i < lists.size(); i++) {
                XYSeriesRenderer xyRenderer4 = new XYSeriesRenderer();
                xyRenderer4.setCubicLine(true);
                xyRenderer4.setDotLine(true);
                xyRenderer4.setColor(Color.parseColor(colors[i]));
                xyRenderer4.setLineWidth(2f);
                chartManager.mRenderer.addSeriesRenderer(xyRenderer4);
            }
        }
    }

    @Override
    protected void initChartAttribute() {
        super.initChartAttribute();
        // Grid and label colours for the child chart; five Y labels and dashed grid lines.
        chartManager.mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
        chartManager.mRenderer.setXLabelsColor(Color.parseColor("#005571"));
        chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#005571"));
        chartManager.mRenderer.setYLabels(5);
        chartManager.mRenderer.setPointSize(7f);
        chartManager.mRenderer.setUseDashGrid(true);

        // The library asks for each point's centre colour; the colour comes from the child's BMI
        // category on that date.
        chartManager.mRenderer.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {
            @Override
            public int drawColor(double xValue, double yValue) {
                int color = drawColor4Child(xValue, yValue);
                return color;
            }
        });

        // For child profiles the general grid is switched off and only the Y grid is enabled.
        if (isChild) {
            chartManager.mRenderer.setShowGrid(false);
            chartManager.mRenderer.setShowGridY(true);
        }
    }

    /**
     * 为小孩的bmi，根据日期和bmi值获取点的颜色值
     */
    private int drawColor4Child(double xValue, double yValue) {
        // xValue is epoch milliseconds. The date is turned back into a string so the calculator
        // can compare it with the birthday string and sex to grade the BMI.
        Date date = new Date((long) xValue);
        double bmi = yValue;
        AngleObj angleObj = ChildBmiCalculator.getCircleAngle(memberInfo.getBirthday(), DateUtil.date2String(date), memberInfo.getSex(), bmi);
        return angleObj.getColor();
    }

    @Override
    protected void initReferenceLineDate() {
        super.initReferenceLineDate();
        heightLineData();
    }

    private void heightLineData() {
        // The reference curves are built from memberInfo.get2_18_BmiData. Its first five maps are
        // read in the order median, -2SD, +2SD, -1SD, +1SD, so it must return at least five maps.
        // hereditySeries is created empty and is not filled here.
        lists = new ArrayList<LinkedHashMap<Date, Double>>();
        LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();

        lists.clear();
        lists.addAll(memberInfo.get2_18_BmiData());
        mediumSeries = new TimeSeries("child_height_line_0");
        _2sdSeries = new TimeSeries("child_height_line_1");
        p2sdSeries = new TimeSeries("child_height_line_2");
        _1sdSeries = new TimeSeries("child_height_line_3");
        p1sdSeries = new TimeSeries("child_height_line_4");
        hereditySeries = new TimeSeries("child_height_line_5");
        mediumSeries.clear();
        _2sdSeries.clear();
        p2sdSeries.clear();
        _1sdSeries.clear();
        p1sdSeries.clear();
        hereditySeries.clear();
        mediumMap.putAll(lists.get(0)); // 中等
        _2sdMap.putAll(lists.get(1)); // 到平均值-2个标准差
        p2sdMap.putAll(lists.get(2)); // 到平均值+2个标准差
        _1sdMap.putAll(lists.get(3)); // 到平均值-1个标准差
        p1sdMap.putAll(lists.get(4)); // 到平均值+1个标准差

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The walk follows the median map's dates. Every other map needs the same date keys, or
        // unboxing a missing value throws NullPointerException.
        Iterator<Map.Entry<Date, Double>> iterator = mediumMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Date, Double> entry = iterator.next();
            Date key = entry.getKey();
            double mediumValue = entry.getValue();
            double _2sdValue = _2sdMap.get(key);
            double p2sdValue = p2sdMap.get(key);
            double _1sdValue = _1sdMap.get(key);
            double p1sdValue = p1sdMap.get(key);

            sdf.format(key);

            mediumSeries.add(key, mediumValue);
            _2sdSeries.add(key, _2sdValue);
            p2sdSeries.add(key, p2sdValue);
            _1sdSeries.add(key, _1sdValue);
            p1sdSeries.add(key, p1sdValue);
        }

        // All five curves share the same dates, so p1sdSeries's extent is the curves' extent. The
        // chart range is widened to include them. beginDate and lastestDate must already be set,
        // which initChartData does before calling this.
        Date tempLastDate = new Date((long) p1sdSeries.getMaxX());
        Date tempBeginDate = new Date((long) p1sdSeries.getMinX());
        if (tempLastDate.after(lastestDate)) {
            lastestDate = new Date(tempLastDate.getTime());
        }

        if (tempBeginDate.before(beginDate)) {
            beginDate = new Date(tempBeginDate.getTime());
        }
        // Only the temporary copies are cleared; lists keeps the maps, and initChartData uses its
        // size to add renderers.
        mediumMap.clear();
        _2sdMap.clear();
        p2sdMap.clear();
        _1sdMap.clear();
        p1sdMap.clear();
    }

    @Override
    protected void addReferenceLine() {
        super.addReferenceLine();

        // The add order here must match the colour array in initChartData, since renderers pair
        // with series by position.
        chartManager.mDataset.addSeries(mediumSeries);
        chartManager.mDataset.addSeries(_2sdSeries);
        chartManager.mDataset.addSeries(p2sdSeries);
        chartManager.mDataset.addSeries(_1sdSeries);
        chartManager.mDataset.addSeries(p1sdSeries);
    }

    /**
     * 解析出生日期
     */
    private void getBirthDayDate() {
        try {
            // If the birthday string doesn't match dateFormat, birthDate keeps its earlier value
            // and the stack trace is printed.
            birthDate = dateFormat.parse(memberInfo.getBirthday());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onChartFilterBoxShowListener() {
        // The button in the pop-up mirrors the toolbar filter label when the box opens.
        cf_btn_filter.setText(cti_btn_filter.getText());
    }

    protected Button cf_btn_filter, cf_btn_height, cf_btn_here;

    @Override
    protected View getChartFilterBoxView() {
        // Builds the filter pop-up with two options. Each option rebuilds the chart data and
        // re-selects the current range by ctItemIndex4Young: 0 one month, 1 one year, 2 six years,
        // 3 eighteen years. Any other index leaves no range selected before updateChartView.
        View view = layoutInflater.inflate(
                R.layout.pop_chart_filter_height, null);
        cf_btn_filter = (Button) view.findViewById(R.id.btn_filter);
        cf_btn_height = (Button) view.findViewById(R.id.btn_filter_weight);
        cf_btn_here = (Button) view.findViewById(R.id.btn_filter_fat);

        cf_btn_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissChartFilterBox();
            }
        });
        cf_btn_height.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without data this option returns before changing the label or closing the box.
                if (hasData == false) {
                    return;
                }
                isCanJumpPage = false;
                cti_btn_filter.setText(R.string.chart_toolbar_filter_height_height);
                dismissChartFilterBox();
                referenceType = true;
                initChartData();
                if (ctItemIndex4Young == 0) {
                    selectData_child_1m();
                } else if (ctItemIndex4Young == 1) {
                    selectData_child_1y();
                } else if (ctItemIndex4Young == 2) {
                    selectData_child_6y();
                } else if (ctItemIndex4Young == 3) {
                    selectData_child_18y();
                }
                updateChartView();
            }
        });
        cf_btn_here.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the height option, this one changes the label and closes the box before
                // checking hasData.
                cti_btn_filter.setText(R.string.chart_toolbar_filter_height_heredity);
                dismissChartFilterBox();
                if (hasData == false) {
                    return;
                }
                isCanJumpPage = false;
                referenceType = false;
                initChartData();
                if (ctItemIndex4Young == 0) {
                    selectData_child_1m();
                } else if (ctItemIndex4Young == 1) {
                    selectData_child_1y();
                } else if (ctItemIndex4Young == 2) {
                    selectData_child_6y();
                } else if (ctItemIndex4Young == 3) {
                    selectData_child_18y();
                }

                updateChartView();

            }
        });

        return view;
    }

    /**
     * 单击监听
     */
    @Override
    protected void onPointListener(SeriesSelection seriesSelection) {
        // Errors from the guide and gauge update are caught, so the auto-zoom and guide resets
        // below always run after a tap.
        try {
            autoXGuides4Child();
            onPoint4Child();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopAutoZoomY();
        stopAutoXGuides();
        resetAutoXGuides();

    }

    private void onPoint4Child() {

        // Reads the inherited seriesSelection field rather than the method parameter. The date
        // label depends on how many records fall in the point's period. For example, in the
        // one-year view, a month with a single record shows the full date, while a month with two
        // records shows only the month format.
        currentPointX = seriesSelection.getXValue();
        double bmi = seriesSelection.getValue();
        Date date = new Date((long) seriesSelection.getXValue());
        String datetime = allTimeFormat.format(date);
        boolean isOneData = true;
        // In the one-month view each point is one day's average, so the record check covers a
        // single datetime.
        if (ctItemIndex4Young == 0) {// 一个月
            isOneData = bmiInfoDao.isOneBmi(curMemberId, datetime, datetime);
            datetime = dateFormat_display.format(date);
            data = datas_day.get(currentPointX);// 通过X值获得bmi数据
        } else if (ctItemIndex4Young == 1) { // 1年
            String beginDate = DateUtil.getFirstDayOfMonth(datetime);
            String endDate = DateUtil.getLastDayOfMonth(datetime);
            isOneData = bmiInfoDao.isOneBmi(curMemberId, beginDate, endDate);
            if (isOneData == false) {
                datetime = dateFormat_1y.format(date);
            } else {
                datetime = dateFormat_display.format(date);
            }
            data = datas_month.get(currentPointX);
        } else if (ctItemIndex4Young == 2) {// 6年
            String beginDate = DateUtil.getFirstDayOfYear(datetime);
            String endDate = DateUtil.getLastDayOfYear(datetime);
            isOneData = bmiInfoDao.isOneBmi(curMemberId, beginDate, endDate);
            if (isOneData == false) {
                datetime = dateFormat_all_year.format(date);
            } else {
                datetime = dateFormat_display.format(date);
            }
            // The six-year and eighteen-year views both read the yearly averages.
            data = datas_year.get(currentPointX);
        } else if (ctItemIndex4Young == 3) {// 18年
            String beginDate = DateUtil.getFirstDayOfYear(datetime);
            String endDate = DateUtil.getLastDayOfYear(datetime);
            isOneData = bmiInfoDao.isOneBmi(curMemberId, beginDate, endDate);
            if (isOneData == false) {
                datetime = dateFormat_all_year.format(date);
            } else {
                datetime = dateFormat_display.format(date);
            }
            data = datas_year.get(currentPointX);
        }
        double weight;
        double height;
        if (data != null) {
            // Weight is shown in kilograms or pounds and height in "ft" or the other stored unit.
            // Each key is unboxed, so a missing key throws and is caught in onPointListener.
            if (curWeightUnit.equals("kg")) {
                weight = data.get("weight");
            } else {
                weight = data.get("weight_pound");
            }

            if (curHeightUnit.equals("ft")) {
                height = data.get("height_ft");
            } else {
                height = data.get("height");
            }

            // Weight is shown with one decimal, height with two, each followed by its unit.
            txt_childbmi_weight.setText(FormatUtil.decimalsFromat(1, weight) + "" + curWeightUnit);
            txt_childbmi_height.setText(FormatUtil.decimalsFromat(2, height) + "" + curHeightUnit);

        }

        // Dashes in the formatted date are shown as slashes, for example 2-digit parts joined as
        // dd/MM style text.
        chart_txt_date.setText(datetime.replace("-", "/"));

       /*画半圆，设置四个弧的角度，调用halfCircleView.reset 方法*/

        AngleObj angleObj = ChildBmiCalculator.getCircleAngle(memberInfo.getBirthday(), DateUtil.date2String(date), memberInfo.getSex(), bmi);
        RLog.i("angleObj", angleObj.toString());
        //设置半圆中间bmi
        tvHeight.setTextColor(angleObj.getColor());
        tvHeight.setText(FormatUtil.decimalsFromat(2, bmi) + "");
        tvUnit.setText("");

        // These are cumulative arc ends. With arcs 40, 60, 50 and 30 the ends are 40, 100 and 150.
        // An arrow at 120 reads overweight, and one at 40 reads underweight. An arrow at exactly
        // 100 also reads overweight, because the normal band excludes its upper end.
        float angle0 = angleObj.getAngleFloats()[0];
        float angle1 = angleObj.getAngleFloats()[1] + angle0;
        float angle2 = angleObj.getAngleFloats()[2] + angle1;

        float angle = angleObj.getArrowAngle();
        if (angle <= angle0) {
            tvLevel.setText(R.string.weightCategory_underweight);
        } else if (angle > angle0 && angle < angle1) {
            tvLevel.setText(R.string.weightCategory_normal);
        } else if (angle >= angle1 && angle < angle2) {
            tvLevel.setText(R.string.weightCategory_overweight);
        } else {
            tvLevel.setText(R.string.weightCategory_obesity);
        }
        RLog.i("angleObj", "-angle-:" + angle);
        // The gauge is redrawn with the calculator's arc sizes and colours for this child's age,
        // not the initial equal arcs.
        resetHalfRound(angleObj.getAngleFloats(), angleObj.getColors());

        // The old animation is cleared first, so the needle restarts from setNeedleAnimation's
        // start toward the new angle.
        needle_iv.clearAnimation();
        // 将动画设置到ImageView上。
        needle_iv.setAnimation(setNeedleAnimation(angle));

    }

    /**
     * 重新计算四个角
     */
    public void resetHalfRound(float[] angles, int[] colors) {
        // reset replaces the arc sizes and colours; postInvalidate schedules the redraw and can be
        // called from any thread.
        halfCircleView.reset(angles, colors);
        halfCircleView.postInvalidate();
    }

    public void clickToShare(View v) {
        // The loading dialog shows first. runOnUiThread runs the task at once when already on the
        // UI thread, otherwise it posts it. The bitmap is captured and the dialog dismissed inside
        // that task.
        mDialogUtil.showLoadingDialog(this);
        this.runOnUiThread(new Runnable() {
            public void run() {
                shareFactory.showPop(getShareBitmap());
                DialogUtil.dismissDialog();
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The panels are re-laid out whenever the device rotates, because this activity handles
        // configuration changes itself.
        showByOrientation();
    }

    private void showByOrientation() {
        // Reads the configuration object captured in onCreate. Landscape hides the top bar and the
        // buttons, components and time panels, and shows the colour legend; portrait does the
        // reverse. Any other orientation leaves the views unchanged.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            hideTop();
            lyBtn.setVisibility(View.GONE);
            lyConpoment.setVisibility(View.GONE);
            lyTime.setVisibility(View.GONE);
            lyColorBtn.setVisibility(View.VISIBLE);
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            showTop();
            lyBtn.setVisibility(View.VISIBLE);
            lyConpoment.setVisibility(View.VISIBLE);
            lyTime.setVisibility(View.VISIBLE);
            lyColorBtn.setVisibility(View.GONE);
        }
    }

}
