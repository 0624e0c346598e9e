/*
 * Charts a child's height history against reference curves, and for a tapped point shows a
 * half-circle gauge, a percentile line and a level label. onCreate loads the current member and
 * builds the views. onResume picks the unit and reloads everything through initChartData. When
 * records exist, initChartData builds the reference series in heightLineData and adds either the
 * standard curves or the heredity curve, depending on referenceType. Tapping a point runs
 * onPoint4Child, which formats the date for the selected range, converts feet to centimetres for
 * the lookup tables and refreshes the gauge. The filter popup flips referenceType and rebuilds the
 * chart for the same range.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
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
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.FormatUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.ChildWeightCategory;
import com.velrotro.lifesense.formula.BabyPercent4Height;
import com.velrotro.lifesense.utils.AngleObj;
import com.velrotro.lifesense.utils.ChildHeightCalculator;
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

public class HeightActivity extends ChartActivity{
	
	 private final String TAG = "HeightActivity";
	
	 LinearLayout  rootView,mPopLayout,lyBtn,lyData,ly_time,lyColor;
	 LHeightInfoDao heightInfoDao = null;
	 LMemberInfoDao memberInfoDao;
	 PopupWindow mPopupWindow;
	 Button btnWeibo,btnFacebook,btnWechat,btnTwitter,btnEmail,btnCancle;
	 /**
	  * Read once in onCreate, keyed by the stored family id; every DAO query and the memberInfo
	  * lookup use it.
	  */
	 String curMemberId = "";//当前成员ID
	 /**
	  * Set in onResume: true when curHeightUnit equals "m" ignoring case, otherwise false and
	  * values are charted and shown in feet. It is passed to every DAO and reference-table call so
	  * all series share one unit.
	  */
	 boolean isCMUnit = true;
	 /**
	  * Flipped by the two filter buttons; initChartData reads it to choose which reference series
	  * are added and which colours they get.
	  */
	 boolean referenceType = true;//true:专业标准数据,false:家族遗传
	 LMemberInfo memberInfo;
	 
	 /**
	  * Replaced on each initChartData by the "datas" map the DAO returns for the matching average
	  * type, and set to null in clearList.
	  */
	 private HashMap<Double, Double> datas_day =  new HashMap<Double, Double>();
	 private HashMap<Double, Double> datas_month = new HashMap<Double, Double>();
	 private HashMap<Double, Double> datas_year =  new HashMap<Double, Double>();
	 //半圆
	 ImageView needle_iv;
	 RelativeLayout rlt_height_half;
	 HalfCircleView halfCircleView;	 
	 String heredityColor = "#02afdb";
	 String  mediumColor="#aae230" ;
     String  p2sdColor="#ffa200";   //+2sd;
     String  p1sdColor="#02afdb";   //+1sd;
     String  _1sdColor="#02afdb";        //-1sd;
     String  _2sdColor="#ffa200" ;       //-2sd;
     /**
      * Three 60 degree sectors fill the 180 degrees of the half circle, paired by index with
      * colors; only the first HalfCircleView uses them, while later resets take the angles from
      * the calculator.
      */
     float[] angles ={60f,60f,60f};//各颜色数值范围
     int[] colors = {ChildWeightCategory.Kids_Underweight.get_color(),ChildWeightCategory.Kids_Normal.get_color(),ChildWeightCategory.Kids_Overweight.get_color()};//各颜色值
     
     TextView tvHeight = null,tvLevel = null,tvUnit =null,tvBmi = null,tvBabyPercent = null;
     String datetime;//日期时间 ,更新图形顶部的日期 ,范围选择
     /**
      * Written both by drawColor4Child for every point the renderer colours and by onPoint4Child
      * for the tapped point, so it holds whichever ran last.
      */
     double height;//当前点记录
     String unitHeight;//单位
     Configuration mConfiguration; //横屏/竖屏配置
     
     int timeZoneId = 0;//当前时间段,默认为0
     
     // 筛选项: 身高 / 家族遗传
     protected int[][] chartFilters = {{0, R.string.chart_toolbar_filter_height_height}, {1, R.string.chart_toolbar_filter_height_heredity}};
     
     @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_height_chart);
        
        heightInfoDao = LHeightInfoDao.getInstance();
        memberInfoDao = LMemberInfoDao.getInstance();
        sharePreUtil = new SharePreUtil(this.getApplicationContext());
        // Both the member id and memberInfo depend on the family id stored in preferences;
        // getBirthDayDate, the point colouring and the reference tables all dereference
        // memberInfo.
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
        memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
        layoutInflater = LayoutInflater.from(this);
        
        // Must run before showByOrientation, which changes the visibility of the layouts found
        // here.
        initView();
        
        setLeftButton2(R.drawable.selector_detail_list, 0, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(HeightActivity.this,HeightListActivity.class);
				startActivity(intent);				
				// Index 0 is the range the filter buttons map to selectData_child_1m when the
				// chart is rebuilt.
				ctItemIndex4Young = 0;//复位
			}
		});

        // A birthday that fails to parse only prints the stack trace and leaves birthDate
        // unchanged.
        getBirthDayDate();

        // showByOrientation reads this stored object, also when called from
        // onConfigurationChanged, rather than the newConfig passed there.
        mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息  
        showByOrientation();
       
        initChartView();
       
        // clickToShare and onDestroy both use this instance, so it must be set here before either
        // can run.
        shareFactory = ShareFactory.getInstance(this, getLayoutInflater().inflate(R.layout.activity_height_chart,null),6);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	showByOrientation();// 横屏 竖屏
    }
    
    /**
     * 横屏 竖屏
     */
    private void showByOrientation() {
    	Log.w("", "changed 横屏竖屏开始");
	    // Landscape leaves only lyColor visible among the four layouts, gives it the curve
	    // background and hides the top bar. Portrait shows the three data layouts and the top bar,
	    // hides lyColor and drops its background. Any other orientation value changes nothing.
	    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏  
	    	Log.w("", "changed 横屏");  
	    
	    	lyData.setVisibility(View.GONE);
		    	lyBtn.setVisibility(View.GONE);
		    	ly_time.setVisibility(View.GONE);
		    	lyColor.setVisibility(View.VISIBLE);
	    	hideTop();
	    	
	    	// 设置背景
	    	Drawable drawable = getResources().getDrawable(R.drawable.lifesense_height_horizontal_curve_bg);
	    	lyColor.setBackgroundDrawable(drawable);
	    	drawable.setCallback(null);// 释放背景内存
	    	
	    } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏  
	    	Log.w("", "changed 竖屏");  
	    
		    	lyData.setVisibility(View.VISIBLE);
		    	lyBtn.setVisibility(View.VISIBLE);
		    	ly_time.setVisibility(View.VISIBLE);
		    	lyColor.setVisibility(View.GONE);
	    	lyColor.setBackgroundDrawable(null);
	    	showTop();
	   }  
    }
    
    private void initView() {
    	
    	lyData =  (LinearLayout)findViewById(R.id.ly_conpoment);
    	lyBtn = (LinearLayout)findViewById(R.id.ly_btn);
    	lyColor =  (LinearLayout)findViewById(R.id.ly_color_btn);
        ly_time = (LinearLayout)findViewById(R.id.ly_time);
        
        rlt_height_half = (RelativeLayout)findViewById(R.id.weight_half_rlt);// 半圆饼
    	// The gauge starts from the field defaults and is redrawn for each tapped point through
    	// resetHalfRound.
    	halfCircleView = new HalfCircleView(HeightActivity.this,angles,colors,rlt_height_half,2);
    	rlt_height_half.addView(halfCircleView);
		/**指针*/
    	needle_iv = (ImageView)findViewById(R.id.needle_iv);
    	
        tvHeight =  (TextView)findViewById(R.id.weight_detail_number_tv);// 身高
        tvLevel =  (TextView)findViewById(R.id.weight_detail_level_tv);// 身高等级
        tvBmi  =  (TextView)findViewById(R.id.bmi_tv);// bmi
        tvUnit  =  (TextView)findViewById(R.id.height_detail_unit_tv);// 单位
        tvBabyPercent =  (TextView)findViewById(R.id.baby_percent);//  宝贝比例
        setTopText(R.string.data_height);
    }
    
    @Override
	public void add() {
		super.add();
		
		// The record is entered on the add screen with the HEIGHT data type; onResume reloads the
		// chart when this screen returns.
		Intent intent = new Intent(HeightActivity.this,AddDataActivity.class);
   	  	intent.putExtra("DataType", AddDataActivity.DataType.HEIGHT);
   	  	startActivity(intent);
	}
    
	@Override
    protected void onResume() {
        super.onResume();
       
        // The unit is decided before initChartData because the DAO averages and reference tables
        // are requested in that unit.
        if (curHeightUnit.equalsIgnoreCase("m")) {
			isCMUnit = true;
		} else {
			isCMUnit = false;
		}
       
        initTimeseresis4Normal();
        initChartData(); // 曲线图所有数据 

        // 进入界面时默认选中第一个时间段
        if(hasData){
        	 chartToolbarSelector(cti_1w);
        }
    }
    
    @Override
    public void back() {
		super.back();
		
		// Opens the main page explicitly and finishes this screen, rather than returning through
		// the back stack.
		Intent intent = new Intent();
		intent.setClass(HeightActivity.this, MainPageActivity.class);
		startActivity(intent);
		finish();
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	clearList();
    	shareFactory.clearCache();
    }
 
    /** 
     * 清除所有数据
     */
	private void clearList() {
		// Any exception is printed, and the remaining clears after the failing step are skipped.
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
	
	
    
	 /** 
     * 增加表格所有数据
     */
    @Override
    protected void initChartData() {
    	super.initChartData();
    	// Old maps and chart series are removed first, so repeated calls from onResume and the
    	// filter buttons do not stack series.
    	datas_day.clear();
        datas_month.clear();
        datas_year.clear();
        removeAllChartData();
        
        // Makes three queries with the same series name and member, one per average type. Each
        // returns a map holding a "series" TimeSeries and a "datas" map. The day and month series
        // go to addChartData and the year series to mSeries_year.
        HashMap<String, Object> map = heightInfoDao.getAvgData("line1", curMemberId, isCMUnit, LHeightInfoDao.AvgType.Day);
        TimeSeries series_day = (TimeSeries) map.get("series");
    	datas_day = (HashMap<Double, Double>) map.get("datas");
    	
    	map = heightInfoDao.getAvgData("line1", curMemberId, isCMUnit, LHeightInfoDao.AvgType.Month);
        TimeSeries series_month = (TimeSeries) map.get("series");
    	datas_month = (HashMap<Double, Double>) map.get("datas");
    	
    	map = heightInfoDao.getAvgData("line1", curMemberId, isCMUnit, LHeightInfoDao.AvgType.Year);
        TimeSeries series_year = (TimeSeries) map.get("series");
    	datas_year = (HashMap<Double, Double>) map.get("datas");
    	
    	// 详情图像获取全部数据    	
    	addChartData(series_day, series_month, false);
    	mSeries_year.add(series_year);
    	 
        //取出当前数据的首尾日期
        beginDate = new Date((long) chartManager.mDataset.getSeriesAt(0).getMinX());// 最早日期
        lastestDate =  new Date((long) chartManager.mDataset.getSeriesAt(0).getMaxX());// 最新日期
   	 
	   	if(chartManager.mDataset.getSeriesAt(0).getItemCount() == 0){
	   		hasData = false;
	   	}else{
	   		hasData = true;
	   	}
        RLog.i("", "###hasData:"+hasData);
        
   	 
        // heightLineData must run before addReferenceLine, because it creates the series objects
        // that addReferenceLine adds.
        if(hasData){
          	initReferenceLineDate();
        	addReferenceLine(); // 参考曲线
        
	        String[] colors_medium_2;
		    // Standard colours follow the order in which addReferenceLine adds series: median,
		    // -2SD, +2SD, -1SD, +1SD. Heredity mode uses one colour throughout.
		    if(referenceType){
		    colors_medium_2= new String[]{mediumColor, _2sdColor, p2sdColor, _1sdColor, p1sdColor}; //正常数据曲线
			}else{
				colors_medium_2= new String[]{heredityColor, heredityColor, heredityColor, heredityColor, heredityColor}; //家族遗传曲线
			}
	        // At this point lists holds the 2–18 tables from heightLineData, so the renderer count
	        // is its size minus two. With seven lists, i runs 0 to 4 and gives five renderers, one
	        // per colour.
	        for (int i=0; i<lists.size()-2; i++) {
	            XYSeriesRenderer xyRenderer4 = new XYSeriesRenderer();
	            xyRenderer4.setCubicLine(true);
	            xyRenderer4.setDotLine(true);
	            xyRenderer4.setColor(Color.parseColor(colors_medium_2[i]));
	            xyRenderer4.setLineWidth(2f);
	            chartManager.mRenderer.addSeriesRenderer(xyRenderer4);// 移动曲线 
	        }
	         
	        // Adds one more, thicker dotted renderer after the loop.
	        XYSeriesRenderer xyRenderer4 = new XYSeriesRenderer();
	        xyRenderer4.setCubicLine(true);
	        xyRenderer4.setDotLine(true);
	        xyRenderer4.setColor(Color.parseColor(_1sdColor));
	        xyRenderer4.setLineWidth(3f);
	        chartManager.mRenderer.addSeriesRenderer(xyRenderer4);
        }
    }
    
    @Override
    protected void initChartAttribute() {
    	super.initChartAttribute();
    	// 页面属性设置不同
		
		chartManager.mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
		chartManager.mRenderer.setXLabelsColor(Color.parseColor("#005571"));
    	chartManager.mRenderer.setYLabelsColor(0,Color.parseColor("#005571"));
    	chartManager.mRenderer.setYLabels(5);
		chartManager.mRenderer.setPointSize(7);
		chartManager.mRenderer.setUseDashGrid(true);//网格设置成点图

		// 修改 表格点颜色
		chartManager.mRenderer.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {  
			// Colours each drawn point from the child height calculator instead of using a fixed
			// series colour.
			@Override
			public int drawColor(double xValue, double yValue) {
				int color = drawColor4Child(xValue, yValue);
				return color;
			}
		});
		
		// For child members the main grid flag is turned off and only the Y grid flag stays on.
		if (isChild) {
			chartManager.mRenderer.setShowGrid(false);
			chartManager.mRenderer.setShowGridY(true);
		}
    }
    
    /**
     * 更新儿童kids页面点的颜色
     * 
     * @param xValue
     * @param yValue
     * @return
     */
    private int drawColor4Child(double xValue, double yValue) {
    	// Treats the x value as epoch milliseconds so that DateUtil can format it for the age
    	// lookup.
    	Date date = new Date((long) xValue);
    	height = yValue;
    	// The charted value is converted back to centimetres when the feet unit is active, before the
    	// colour is looked up.
    	if (!isCMUnit) {
    		height = UnitConverUtil.ft2m(yValue) * 100;
		}
		// Needs memberInfo loaded; the colour depends on birthday, record date, sex and the height
		// in centimetres.
		AngleObj angleObj = ChildHeightCalculator.getCircleAngle(memberInfo.getBirthday(), DateUtil.date2String(date), 
				memberInfo.getSex(),  height);
		return angleObj.getColor();
    }
    
    /**
     * 增加表格线条日期对象实现所必须的方法
     * 需要先实现该方法，把需要的数据存为表格对象
     */
    protected void initReferenceLineDate(){
    	super.initReferenceLineDate();
    	
    	heightLineData();
    }
    private void heightLineData()
    {
    	// Each curve merges two tables into an insertion-ordered map: first the 0–24 month table,
    	// then the 2–18 year table. A date present in both keeps its first position but takes the
    	// later table's value.
    	lists = new ArrayList<LinkedHashMap<Date, Double>>();
    	LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
        LinkedHashMap<Date, Double> heredityMap = new LinkedHashMap<Date, Double>();
        
    	//0-24个月 不同年龄身高与百分比
        lists.clear(); 
        // Table lists are read by position: 0 median, 1 -3SD, 2 +3SD, 3 -2SD, 4 +2SD, 5 -1SD, 6
        // +1SD, so each table must hold at least seven lists.
        lists.addAll(memberInfo.get0_24_HeightData(isCMUnit));
        mediumMap.putAll(lists.get(0));
        _3sdMap.putAll(lists.get(1));
        p3sdMap.putAll(lists.get(2));
        _2sdMap.putAll(lists.get(3));
        p2sdMap.putAll(lists.get(4));
        _1sdMap.putAll(lists.get(5));
        p1sdMap.putAll(lists.get(6));
        
         //2到18岁的身高与百分比
        lists.clear();  
        // lists keeps this second table after the method returns, and initChartData's renderer
        // loop depends on its size.
        lists.addAll(memberInfo.get2_18_HeightData(isCMUnit)); 
    
        // Fresh series are made on each call, so no points carry over from an earlier build.
        mediumSeries = new TimeSeries("child_height_line");//   medium
        _3sdSeries =  new TimeSeries("child_height_line");//    -3sd
        p3sdSeries =  new TimeSeries("child_height_line");//    +3sd
        _2sdSeries =  new TimeSeries("child_height_line");//    -2sd
        p2sdSeries =  new TimeSeries("child_height_line");//    +2sd
        _1sdSeries =  new TimeSeries("child_height_line");//    -1sd
        p1sdSeries =  new TimeSeries("child_height_line");; //   +1sd
        hereditySeries =  new TimeSeries("child_height_line");//遗传曲线         
        mediumSeries.clear();
        _3sdSeries.clear();
        p3sdSeries.clear();
        _2sdSeries.clear();
        p2sdSeries.clear();
        _1sdSeries.clear();
        p1sdSeries.clear();
        hereditySeries.clear();
        
        mediumMap.putAll(lists.get(0));
        _3sdMap.putAll(lists.get(1));
        p3sdMap.putAll(lists.get(2));
        _2sdMap.putAll(lists.get(3));
        p2sdMap.putAll(lists.get(4));
        _1sdMap.putAll(lists.get(5));
        p1sdMap.putAll(lists.get(6));
        // The heredity curve has its own date keys, independent of the median dates.
        heredityMap.putAll(memberInfo.getHeightHeredity(isCMUnit));//家族遗传曲线  ,包含日期
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Walks the median dates. Every SD map must contain each of those dates, because unboxing
        // a missing value into a double throws.
        Iterator<Map.Entry<Date, Double>> iterator = mediumMap.entrySet().iterator();
        
        while(iterator.hasNext()){
        	Map.Entry<Date, Double> entry =  iterator.next();
        	Date key = entry.getKey() ;
        	double mediumValue = entry.getValue();
        	double _3sdValue = _3sdMap.get(key);
        	double p3sdValue = p3sdMap.get(key);
        	double _2sdValue = _2sdMap.get(key);
        	double p2sdValue = p2sdMap.get(key);
        	double _1sdValue = _1sdMap.get(key);
        	double p1sdValue = p1sdMap.get(key);
        	String temp = sdf.format(key);
        	RLog.i("key", "date:"+temp+",mediumValue:"+ mediumValue);
        	RLog.i("key", "date:"+temp+",_3sdValue:"+ _3sdValue);
        	RLog.i("key", "date:"+temp+",p3sdValue:"+ p3sdValue);
        	RLog.i("key", "date:"+temp+",_2sdValue:"+ _2sdValue);
        	RLog.i("key", "date:"+temp+",p2sdValue:"+ p2sdValue);
        	RLog.i("key", "date:"+temp+",_1sdValue:"+ _1sdValue);
        	RLog.i("key", "date:"+temp+",p1sdValue:"+ p1sdValue);
        	mediumSeries.add(key, mediumValue);
        	_3sdSeries.add(key, _3sdValue);
        	p3sdSeries.add(key, p3sdValue);
        	_2sdSeries.add(key, _2sdValue);
        	p2sdSeries.add(key, p2sdValue);
        	_1sdSeries.add(key, _1sdValue);
        	p1sdSeries.add(key, p1sdValue);
        }
        
        Iterator<Map.Entry<Date, Double>> hereIterator = heredityMap.entrySet().iterator();
        while(hereIterator.hasNext()){
        	Map.Entry<Date, Double> entry =  hereIterator.next();
        	Date key = entry.getKey() ;
        	double hereValue = entry.getValue();
        	sdf.format(key);
        	Log.i("HeightActivity", "heredity  key: "+key+" value: "+hereValue);
        	hereditySeries.add(key, hereValue);
        }
        
        // The +1SD bounds can only push beginDate earlier and lastestDate later, never pull them
        // in. For example, if the records end before the last reference point, lastestDate moves
        // out to that point.
        Date tempLastDate = new Date((long) p1sdSeries.getMaxX());
    	Date tempBeginDate = new Date((long) p1sdSeries.getMinX());
    	// 取出最大值最小值 并且和数据中最大值最小值进行比较，确定曲线最后日期
    	if(tempLastDate.after(lastestDate)){
    		lastestDate = new Date(tempLastDate.getTime());
    	}
    	if(tempBeginDate.before(beginDate)){
    		beginDate = new Date(tempBeginDate.getTime());
    	}
    	
        // The maps are local; their contents are already copied into the series.
        mediumMap.clear();
        _3sdMap.clear();
        p3sdMap.clear();
        _2sdMap.clear();
        p2sdMap.clear();
        _1sdMap.clear();
        p1sdMap.clear();
        heredityMap.clear();
    }
    
    /**
     * 增加表格生理线条
     */
    protected void addReferenceLine(){
    	super.addReferenceLine();
    	// The order here must match the colour array in initChartData. Standard mode adds five
    	// series and leaves the ±3SD series unused; heredity mode adds only hereditySeries.
    	if(referenceType){
        	chartManager.mDataset.addSeries(mediumSeries);
            chartManager.mDataset.addSeries(_2sdSeries);
    		chartManager.mDataset.addSeries(p2sdSeries);
           	chartManager.mDataset.addSeries(_1sdSeries);
    		chartManager.mDataset.addSeries(p1sdSeries);
    	}else{
    		chartManager.mDataset.addSeries(hereditySeries);
    	}
    }
    
    private void getBirthDayDate(){
    	try {
			birthDate = dateFormat.parse(memberInfo.getBirthday());
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onChartFilterBoxShowListener() {
     // Copies the toolbar label onto the popup's own filter button so both show the current
     // choice.
     cf_btn_filter.setText(cti_btn_filter.getText());
    }
    
    protected Button cf_btn_filter;
 	protected Button cf_btn_height ;// 身高
 	protected Button cf_btn_here ;// 标准/家族遗传
 	   @Override
	protected View getChartFilterBoxView() {
		// Within this popup, btn_filter_weight selects the standard height curves and
		// btn_filter_fat selects the heredity curve.
		View view = layoutInflater.inflate(R.layout.pop_chart_filter_height, null);
		
		cf_btn_filter = (Button) view.findViewById(R.id.btn_filter);
		cf_btn_height = (Button) view.findViewById(R.id.btn_filter_weight);
		cf_btn_here = (Button) view.findViewById(R.id.btn_filter_fat);
		cf_btn_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissChartFilterBox();
			}
		});
      	
		cf_btn_height.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only with data: switches to standard mode and rebuilds all series. It then
				// re-applies the selector for ctItemIndex4Young 0 to 3 so the new series are
				// viewed at the same range, and redraws. Any other index skips reselection.
				if(hasData){
					isCanJumpPage = false;
					cti_btn_filter.setText(R.string.chart_toolbar_filter_height_height);
					dismissChartFilterBox();
					referenceType = true;
					initChartData();
					
					if (ctItemIndex4Young == 0) {
						selectData_child_1m();
					}else if(ctItemIndex4Young == 1){
						selectData_child_1y();
					}else if (ctItemIndex4Young == 2) {
						selectData_child_6y();
					} else if (ctItemIndex4Young == 3) {
						selectData_child_18y();
					}
					
					updateChartView();
				}
			}
		});
		
		cf_btn_here.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the height button, the label change and dismissal happen even without
				// data; only the rebuild is guarded.
				cti_btn_filter.setText(R.string.chart_toolbar_filter_height_heredity);
				dismissChartFilterBox();
				
				if(hasData){
					isCanJumpPage = false;
					referenceType = false;
					initChartData();
					if (ctItemIndex4Young == 0) {
						selectData_child_1m();
					}else if(ctItemIndex4Young == 1){
						selectData_child_1y();
					}else if (ctItemIndex4Young == 2) {
						selectData_child_6y();
					} else if (ctItemIndex4Young == 3) {
						selectData_child_18y();
					}
					
					updateChartView();
				}
			}
		});
		return view;
	}
    
    @Override
    protected void onPointListener(SeriesSelection seriesSelection) {
    	// An exception in guide or point handling is printed, and startAutoXGuides still runs.
    	try {
			autoXGuides4Child();
			onPoint4Child();
		} catch (Exception e) {
			e.printStackTrace();
		}
		startAutoXGuides();
    }
    
    /**
     * 点 儿童 数据
     */
    private void onPoint4Child() {
    	currentPointX = seriesSelection.getXValue();
    	height = seriesSelection.getValue();
    	
		Date date = new Date((long) seriesSelection.getXValue());
		// allTimeFormat gives the string used for DAO range queries; the displayed format is
		// chosen per range below.
		datetime = allTimeFormat.format(date);
		
		// Range 0 always shows the full display date.
		if (ctItemIndex4Young == 0) {
			heightInfoDao.isOneHeight(curMemberId, datetime, datetime); 
			datetime = dateFormat_display.format(date);
		} else if(ctItemIndex4Young == 1)  {
			String firstMonthDay = DateUtil.getFirstDayOfMonth(datetime);
			String lastMonthDay = DateUtil.getLastDayOfMonth(datetime);
			boolean isOneData = heightInfoDao.isOneHeight(curMemberId, firstMonthDay, lastMonthDay);
			if(!isOneData){
				datetime = dateFormat_1y.format(date);
			}else{
				datetime = dateFormat_display.format(date);
			}
		} else if (ctItemIndex4Young == 2) {
			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			boolean isOneData = heightInfoDao.isOneHeight(curMemberId, firstYearDay, lastYearDay);
			if(!isOneData){
				datetime = dateFormat_all_year.format(date);
			}else{
				datetime = dateFormat_display.format(date);
			}
		} else if (ctItemIndex4Young == 3) {
			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			boolean isOneData = heightInfoDao.isOneHeight(curMemberId, firstYearDay, lastYearDay);
			if(!isOneData){
				datetime = dateFormat_all_year.format(date);
			}else{
				datetime = dateFormat_display.format(date);
			}
		}
		
		// Shown with slashes in place of dashes.
		chart_txt_date.setText(datetime.replace("-", "/"));//更新顶部日期

		// tempHegiht keeps the value in the chart unit for display, while heightCm feeds the
		// tables and the gauge.
		double tempHegiht = height;
		double heightCm = height;
		if (!isCMUnit) {
			// Here the chart value is in feet; the percentile and gauge take centimetres.
			heightCm = UnitConverUtil.ft2m(height) * 100;
		}
		
		// For example, monthAge 30 gives 30 / 12 = 2 by integer division, so the 2–18 table is
		// read at age 2. monthAge 23 uses the 0–24 table with 23.
		int monthAge = DateUtil.caculateMonthAge(memberInfo.getBirthday(), DateUtil.date2String(date));
		int babyPercetn;
		// From 24 months the 2–18 table is used, with the age in years at the time of the
		// record.
		if (monthAge >= 24) {
			babyPercetn = BabyPercent4Height.getBabyPercentFor2_18(memberInfo.getSex(), monthAge / 12, heightCm);
		}else {
			babyPercetn = BabyPercent4Height.getBabyPercentFor0_24(memberInfo.getSex(), monthAge, heightCm);
		}
		// Clamped to 0–100 for display; a result of -3 shows as 0%.
		if (babyPercetn < 0) {
			babyPercetn = 0;
		}else if(babyPercetn > 100) {
			babyPercetn = 100;
		}
		
		tvBabyPercent.setText("宝贝比" + babyPercetn + "%同龄人高");

		AngleObj angleObj = ChildHeightCalculator.getCircleAngle(memberInfo.getBirthday(), DateUtil.date2String(date), 
				memberInfo.getSex(),  heightCm);
		RLog.i("angleObj", angleObj.toString());
		
		tvHeight.setTextColor(angleObj.getColor());
		tvHeight.setText(tempHegiht+"");
		unitHeight = isCMUnit?"cm":"ft";
		tvUnit.setText(unitHeight);
		
		// The first angle ends the low sector and low plus the second ends the normal one. With
		// sectors {60,60,60}, an arrow at 60 is underheight (≤ low), at 90 normal, and at 120
		// overheight, since it is not below middle.
		float low = angleObj.getAngleFloats()[0];
		float middle = low + angleObj.getAngleFloats()[1];
		float angle = angleObj.getArrowAngle();
		if (angle <= low){
			tvLevel.setText(R.string.heightCategory_underheight_child);
		} else if(angle > low && angle < middle) {
			tvLevel.setText(R.string.weightCategory_normal);
		} else {
			tvLevel.setText(R.string.heightCategory_overheight_child);
		}
		
		// Redraws the gauge with this record's sectors, then clears the old needle animation
		// before setting the new one so the previous one stops.
		resetHalfRound(angleObj.getAngleFloats(), angleObj.getColors()); 
		needle_iv.clearAnimation();
		needle_iv.setAnimation(setNeedleAnimation(angleObj.getArrowAngle()));// 重置指针动画
		
		// The guide box shows the height to two decimals in the chart unit, next to the formatted
		// date.
		setXGuidesBox(FormatUtil.decimalsFromat(2, height)+" "+unitHeight, Color.parseColor("#3C657E"), datetime, Color.parseColor("#7D96A6"));// 更新chart x轴上面的当前日期box
    }
    
    /* 重置半圆 */
	public void resetHalfRound(float[] angles, int[] colors){
		// postInvalidate schedules the redraw, so this may be called from any thread.
		halfCircleView.reset(angles, colors); 
		halfCircleView.postInvalidate();
	}
    
    public void clickToShare(View v){
		// A click arrives on the UI thread, so runOnUiThread runs the block at once: it builds the
		// share bitmap, shows the popup, then dismisses the loading dialog.
		mDialogUtil.showLoadingDialog(this);
		runOnUiThread(new Runnable() {
			public void run() {
				shareFactory.showPop(getShareBitmap());
				DialogUtil.dismissDialog();
			}
		});
		
	}
}
