/*
 * Renders one home-screen health card (child weight, body fat, blood pressure, weight, height or
 * BMI) from an inflated layout with a title, latest value, unit, time label, a trend path and a
 * segmented half-circle gauge with a needle. The constructor reads the family's units and the
 * 12/24-hour setting, builds the gauge for the card's type in initViews, then hands the record
 * list to updateData. updateData plots the whole list on the path and shows the record at index 0
 * by calling a per-type method. That method formats the value, may rebuild the gauge segments from
 * a category calculator, and rotates the needle. updateTime then turns that record's timestamp
 * into a relative-day or full-date label.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.enums.BloodPressureCategory;
import com.velrotro.lifesense.enums.ChildBmiCategory;
import com.velrotro.lifesense.enums.ChildWeightCategory;
import com.velrotro.lifesense.enums.Gender;
import com.velrotro.lifesense.enums.WeightCategory;
import com.velrotro.lifesense.utils.AngleObj;
import com.velrotro.lifesense.utils.CalculateBloodPressure;
import com.velrotro.lifesense.utils.CalculateWeight4Adult;
import com.velrotro.lifesense.utils.CalculateWeight4Infant;
import com.velrotro.lifesense.utils.CalculateWeight4Juvenile;
import com.velrotro.lifesense.utils.CalculateWeightManager;
import com.velrotro.lifesense.utils.ChildBmiCalculator;
import com.velrotro.lifesense.utils.ChildHeightCalculator;
import com.velrotro.lifesense.utils.ChildWeightCalculator;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainItemView extends RelativeLayout 
{
	public static final String TAG = "MainItemView";
	/**
	 * Day thresholds in milliseconds are 86,400,000, 172,800,000 and 259,200,000. updateTime
	 * compares them with the gap between today's midnight and the record's midnight.
	 */
	private final long tTime = 24*3600*1000l;//今天的时间
	private final long yTime = 48*3600*1000l;//昨天的时间
	private final long byTime = 72*3600*1000l;//前天的时间
    TextView tvTitle;
	TextView tvTime,tvData,tvUnit;
	PathView mPathView;
	HalfCircleView mHalfCircleView;
	RelativeLayout lyPath;
	RelativeLayout lyHalfRound;
	LMemberInfo curMemberInfo;
	ItemType type;
	ImageView iv_needle;
	/**
	 * Holds the system TIME_12_24 setting, read once in the constructor. Only the value "12"
	 * switches labels to AM/PM; null falls back to "24".
	 */
	String timeFormat = "";
	/**
	 * Unit codes come from updateUnit. Any weightUnit other than "kg" is shown in pounds, while
	 * bloodUnit and heightUnit only produce text for the exact values their update methods check.
	 */
	String weightUnit;
	String bloodUnit;
	String heightUnit;
	String fatWieghtPathColor = "#005AB5";
	String bloodPathColor = "#00A600";
	String heightUnitCm = "cm";
	SimpleDateFormat dft;
	Date curDate;
	/**
	 * Midnight of the construction day in epoch milliseconds. It is never refreshed, so relative
	 * day labels stay based on that day for the life of the view.
	 */
	long curDateL;
	Context ctx;
	/**
	 * Chooses which record class updateData casts list items to, and which title, background,
	 * gauge and update method are used.
	 */
	public static enum ItemType
	{
		childWeight,fatmass,blood,weight,height,bmi
	}
	/**
	 * Layout-inflation constructor that only calls super, so the views, needle, units and date
	 * fields stay null even though updateData relies on them.
	 */
	public MainItemView(Context ctx,AttributeSet attrs)
	{
		super(ctx, attrs);
	}
	/**
	 * dataList must be null or a List of the record class matching type. info must be non-null,
	 * because the fatmass and weight branches of initViews read its age.
	 */
	public MainItemView(Context ctx,ItemType type,Object dataList,LMemberInfo info)
	{
		super(ctx);
		curMemberInfo = info;
		this.ctx = ctx;
		setDrawingCacheEnabled(true);
		// Formatting now and parsing it back with a date-only pattern drops the time of day,
		// leaving local midnight in curDate.
		dft = new SimpleDateFormat("yyyy-MM-dd");
		Date curTime = new Date(); 
		String dataCur = dft.format(curTime); 
		try 
		{		    	
			curDate = dft.parse(dataCur); 
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}    		
		curDateL = curDate.getTime();
		timeFormat = Settings.System.getString(ctx.getContentResolver(), Settings.System.TIME_12_24);
		if(timeFormat == null)
		{
			timeFormat = "24";
		}
		// Order matters here. ctx must be set before updateUnit, which reads the family id through
		// it. type must be set before initViews, which switches on it. initViews must run before
		// updateData, which uses the views and needle it creates.
		updateUnit();
		View v = LayoutInflater.from(ctx).inflate(R.layout.weight_layout, null);
		addView(v);
		this.type = type;		
		initViews();
		updateData(dataList);
	}
	
	/**
	 * Binds the text views and two containers from the inflated layout, then per type sets the
	 * background and title and creates the path and the gauge with starting segment widths and
	 * colours. Each width set sums to 180, for example 81+75.6+23.4, 45×4, or 23.4+66.6+4×22.5.
	 */
	private void initViews()
	{	
		tvTitle=(TextView) findViewById(R.id.weight_title_tv);
		tvTime =(TextView)findViewById(R.id.weight_time_tv);
		tvData =(TextView)findViewById(R.id.weight_kg_tv);
		tvUnit =(TextView)findViewById(R.id.weight_unit_tv);
		lyPath =(RelativeLayout)findViewById(R.id.path_layout_rlt);
		lyHalfRound =(RelativeLayout)findViewById(R.id.home_half_rlt);
		switch(type)
		{
		    case childWeight:
			    setBackgroundResource(R.drawable.lifesense_home_weight_bg);
			    tvTitle.setText(R.string.edit_child_weight);
			    mPathView = new PathView(ctx,new float[]{},lyPath,fatWieghtPathColor);
			    mHalfCircleView = new HalfCircleView(ctx,new float[]{60,60,60},new int[]{ChildWeightCategory.Kids_Underweight.get_color(),ChildWeightCategory.Kids_Normal.get_color(),ChildWeightCategory.Kids_Overweight.get_color()},lyHalfRound,1);
		    	break;
		    case fatmass:
		    	setBackgroundResource(R.drawable.lifesense_home_weight_bg);
			    tvTitle.setText(R.string.title_fat_mass);
			    mPathView = new PathView(ctx,new float[]{},lyPath,fatWieghtPathColor);
				// Members aged 24 months or less and those under 18 get the same three-segment
				// gauge; everyone else gets the four-segment one.
				if (curMemberInfo.getMonthsAge() <= 24) 
			    {
		    	    mHalfCircleView = new HalfCircleView(ctx,new float[]{81,75.6F,23.4F},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()},lyHalfRound,1);
			    }
			    else if (curMemberInfo.getAge() < 18) 
			    {
		    	    mHalfCircleView = new HalfCircleView(ctx,new float[]{81,75.6F,23.4F},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()},lyHalfRound,1);
			    } 
			    else 
			    {
	    		    mHalfCircleView = new HalfCircleView(ctx,new float[]{23.4F,102.6F,30.6F,23.4F},new int[]{WeightCategory.Underweight.getColor(),WeightCategory.Normal.getColor(), WeightCategory.Overweight.getColor(),WeightCategory.Obesity.getColor()},lyHalfRound,1);
			    }
		    	break;
		    case blood:
		    	setBackgroundResource(R.drawable.lifesense_home_blood_bg);
			    tvTitle.setText(R.string.data_blood_pressure);
			    mPathView = new PathView(ctx,new float[]{},lyPath,bloodPathColor);
			    mHalfCircleView = new HalfCircleView(ctx,new float[]{23.4F,66.6F,22.5F,22.5F,22.5F,22.5F},new int[]{BloodPressureCategory.CN_Low.getColor(),BloodPressureCategory.CN_Normal.getColor(), BloodPressureCategory.CN_NormalHigh.getColor(),
			    BloodPressureCategory.CN_SlightHigh.getColor(),BloodPressureCategory.CN_ModerateHigh.getColor(),BloodPressureCategory.CN_SevereHigh.getColor()},lyHalfRound,1);
		    	break;
		    case weight:
		    	setBackgroundResource(R.drawable.lifesense_home_weight_bg);
			    tvTitle.setText(R.string.signup_weight);
			    mPathView = new PathView(ctx,new float[]{},lyPath,fatWieghtPathColor);
			    if (curMemberInfo.getMonthsAge() <= 24) 
			    {
		    	    mHalfCircleView = new HalfCircleView(ctx,new float[]{81,75.6F,23.4F},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()},lyHalfRound,1);
			    }
			    else if (curMemberInfo.getAge() < 18) 
			    {
		    	    mHalfCircleView = new HalfCircleView(ctx,new float[]{81,75.6F,23.4F},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()},lyHalfRound,1);
			    } 
			    else 
			    {
	    		    mHalfCircleView = new HalfCircleView(ctx,new float[]{23.4F,102.6F,30.6F,23.4F},new int[]{WeightCategory.Underweight.getColor(),WeightCategory.Normal.getColor(), WeightCategory.Overweight.getColor(),WeightCategory.Obesity.getColor()},lyHalfRound,1);
			    }
		    	break;
		    case height:
		    	setBackgroundResource(R.drawable.lifesense_home_blood_bg);
			    tvTitle.setText(R.string.edit_child_height);
			    mPathView = new PathView(ctx,new float[]{},lyPath,bloodPathColor);
		        mHalfCircleView = new HalfCircleView(ctx,new float[]{60,60,60},new int[]{ChildWeightCategory.Kids_Underweight.get_color(),ChildWeightCategory.Kids_Normal.get_color(),ChildWeightCategory.Kids_Overweight.get_color()},lyHalfRound,1);
      	    	break;
		    case bmi:
		    	setBackgroundResource(R.drawable.lifesense_home_weight_bg);
			    tvTitle.setText(R.string.edit_child_bmi);
			    mPathView = new PathView(ctx,new float[]{},lyPath,fatWieghtPathColor);
			    mHalfCircleView = new HalfCircleView(ctx,new float[]{45,45,45,45},new int[]{ChildBmiCategory.ChildBmiUnderweight.get_color(),ChildBmiCategory.ChildBmiNormal.get_color(),ChildBmiCategory.ChildBmiOverweight.get_color(),ChildBmiCategory.ChildBmiObesity.get_color()},lyHalfRound,1);
		    	break;
		}
		// Line drawing starts off, matching the empty-list case in updateData.
		mPathView.setDrawLine(false);
		lyPath.addView(mPathView);
		// Id 1 is the anchor for the needle's ALIGN_LEFT and BELOW rules below, so the id and
		// those rules must stay in step.
		mHalfCircleView.setId(1);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(dip2px(ctx,120),dip2px(ctx,60));
	    lyHalfRound.addView(mHalfCircleView,p);
	    iv_needle = new ImageView(ctx);
	    iv_needle.setImageResource(R.drawable.lifesense_home_needle);
	    RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(dip2px(ctx,25),dip2px(ctx,12));
	    p1.addRule(RelativeLayout.ALIGN_LEFT, 1);
	    p1.addRule(RelativeLayout.BELOW, 1);    
	    // A negative top margin of 6dp pulls the 25×12dp needle up so it overlaps the gauge's
	    // lower edge by 6dp.
	    p1.setMargins(0,0-dip2px(ctx,6), 0, 0);
	    lyHalfRound.addView(iv_needle,p1);
	}	
	
	/**
	 * Converts dp to pixels by adding 0.5 before truncating, so values round half up. At density
	 * 1.5, 25dp gives 37.5+0.5 = 38, and 12dp gives 18.5, which truncates to 18.
	 */
	public int dip2px(Context context, float dipValue) 
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * Re-reads units, clears the texts and snaps the needle to 0, so a null or empty list leaves a
	 * blank card with no path line. Otherwise element 0 feeds the text, needle and time label,
	 * while the path receives the values in reverse: [a, b, c] becomes {c, b, a}, so element 0 is
	 * plotted last. An item whose class does not match type throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void updateData(Object dataListObj)
	{
		updateUnit();
		tvTime.setText("");
		tvData.setText("");
		tvUnit.setText("");	
		iv_needle.startAnimation(setNeedleAnimation(0));
		List<Object> dataList = (List<Object>)dataListObj;
		String createDate="";
		if(dataList==null||dataList.size()==0)
		{
			mPathView.setDrawLine(false);
    	    mPathView.invalidate();
		    invalidate(); 
		}
		else
		{
			int cnt_data=dataList.size();
			float[] dataFloats = new float[cnt_data];
			switch(type)
			{
			    case childWeight:
			    {
			    	for(int i =0;i<dataList.size();i++)
					{
						LWeightInfo tmpWeight= (LWeightInfo) dataList.get(cnt_data-1-i);
						dataFloats[i] = (float) tmpWeight.getWeight();
					}	
					LWeightInfo tmpWeight= (LWeightInfo) dataList.get(0);
					createDate = tmpWeight.getCreateDate(); 
					updateWeightData(tmpWeight);
				    break;
			    }
			    case fatmass:
			    {
			    	for(int i =0;i<dataList.size();i++)
					{
						LWeightInfo tmpWeight= (LWeightInfo) dataList.get(cnt_data-1-i);
						// The fat-mass path plots body-fat percentage, not weight.
						dataFloats[i] = (float) tmpWeight.getPbf();
					}	
					LWeightInfo tmpWeight= (LWeightInfo) dataList.get(0);
					createDate = tmpWeight.getCreateDate(); 
					updateFatmassData(tmpWeight);
					break;
			    }
			    case blood:
			    {
			    	for(int i =0;i<dataList.size();i++)
					{
						LBloodPressureInfo tmpBlood= (LBloodPressureInfo) dataList.get(cnt_data-1-i);
						// Only systolic values are plotted; diastolic appears only in the text.
						dataFloats[i] = (float) tmpBlood.getSystolicPressure();
					}	
					LBloodPressureInfo tmpBlood= (LBloodPressureInfo) dataList.get(0);
					createDate = tmpBlood.getCreateDate(); 
					updateBloodData(tmpBlood);
					break;
			    }
			    case weight:
			    {
			    	for(int i =0;i<dataList.size();i++)
					{
						LWeightInfo tmpWeight= (LWeightInfo) dataList.get(cnt_data-1-i);
						dataFloats[i] = (float) tmpWeight.getWeight();
					}	
					LWeightInfo tmpWeight= (LWeightInfo) dataList.get(0);
					createDate = tmpWeight.getCreateDate(); 
					updateWeightData(tmpWeight);
				    break;
			    }
			    case height:
			    {
			    	for(int i =0;i<dataList.size();i++)
					{
						LHeightInfo tmpHeight= (LHeightInfo) dataList.get(cnt_data-1-i);
						dataFloats[i] = (float) tmpHeight.getHeight();
					}	
					LHeightInfo tmpHeight= (LHeightInfo) dataList.get(0);
					createDate = tmpHeight.getCreateDate(); 
					updateHeightData(tmpHeight);
				    break;
			    }
			    case bmi:
			    {
			    	for(int i =0;i<dataList.size();i++)
					{
						LBmiInfo tmpBmi= (LBmiInfo) dataList.get(cnt_data-1-i);
						dataFloats[i] = (float) tmpBmi.getBmi();
					}	
					LBmiInfo tmpBmi= (LBmiInfo) dataList.get(0);
					createDate = tmpBmi.getCreateDate(); 
					updateBmiData(tmpBmi);
				    break;
			    }
			}			
			mPathView.setPoint(dataFloats);
		    mPathView.invalidate();
		    
		    // createDate must have at least 10 characters. For a value shaped yyyy-MM-dd HH:mm:ss,
		    // dateStr is the first 10 characters and time keeps the rest, including its leading
		    // space.
		    String time = createDate.substring(10);
		    String dateStr = createDate.substring(0, 10);
			updateTime(time,dateStr,createDate);
			invalidate();
		}		
	}
	
	/**
	 * Builds the label from the whole-day gap between today's midnight and the record's date. A
	 * gap of 0 gives today, one day (86,400,000) gives yesterday, and two days gives the
	 * day-before-yesterday string. Three or more days, or an unparsable date, fall back to a
	 * formatted date plus the time. A record dated after today gives a negative gap and is
	 * labelled today.
	 */
	private void updateTime(String time,String dateStr,String createDate)
	{
		Date date = null; 
		long tmpTime = 0;
    	try 
    	{		    		    	
    		date = dft.parse(dateStr); 
    		tmpTime =curDateL - date.getTime();			    		
    	} catch (ParseException e) 
    	{
    	    e.printStackTrace();
    	}    		
    	Log.w("-date-","isNull:" + (date == null) + ",tmpTime:" + tmpTime+",time:" + dateStr);
    	if(date == null || (tmpTime >= byTime))
    	{
    		try 
		    {  
		    	// In 12-hour mode a null ctx leaves time as the raw substring, with no date part.
		    	if(timeFormat.equals("12"))
		    	{
		    		if(ctx !=null)
		    		{
		    			time = DateUtil.subDateTime(createDate).replace("-", "/")+ UnitConverUtil.coverTime12Hour(time,ctx.getResources().getString(R.string.text_am),ctx.getResources().getString(R.string.text_pm));
		    		}
		    		
		    	}
		    	else
		    	{
		    		time = DateUtil.subDateTime(createDate).replace("-", "/")+ DateUtil.progressTimeFormat(time);	
		    	}
			} catch (Resources.NotFoundException e) 
			{
			    e.printStackTrace();
			}	
    	}
		else 
		{
			// The day word is prefixed directly to the formatted time; only the time part changes
			// with the 12/24-hour setting.
			String tmpDate = "";
			if(tmpTime < tTime)
			{
				tmpDate = ctx.getString(R.string.date_today);
				
			}
			else if(tmpTime < yTime)
			{
				tmpDate = ctx.getString(R.string.date_yesterday);
			}
			else
			{
				tmpDate = ctx.getString(R.string.date_before_yesterday);
			}
			if(timeFormat.equals("12"))
	    	{
	    		if(ctx !=null)
	    		{
	    			time = tmpDate + UnitConverUtil.coverTime12Hour(time,ctx.getResources().getString(R.string.text_am),ctx.getResources().getString(R.string.text_pm));
	    		}	    		
	    	}
	    	else
	    	{
	    		time = tmpDate+DateUtil.progressTimeFormat(time);	
	    	}
		
		}
		tvTime.setText(time);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{	
		super.onDraw(canvas);
	}

	public LMemberInfo getCurMemberInfo() 
	{
		return curMemberInfo;
	}

	/**
	 * A new member takes effect at the next updateData. The initial gauge chosen in initViews for
	 * the previous member stays until an update method rebuilds it, which the childWeight, height
	 * and blood paths never do.
	 */
	public void setCurMemberInfo(LMemberInfo curMemberInfo) 
	{
		this.curMemberInfo = curMemberInfo;
	}
	
	/**
	 * Loads the family's unit codes in the order weight, blood pressure, height, using the family
	 * id stored through SharePreUtil; the returned array needs at least three entries. It runs on
	 * every updateData, so a changed family setting shows on the next refresh.
	 */
	public void updateUnit()
	{
		String unit[] =LFamilyInfoDao.getInstance().getFamilyUnit(new SharePreUtil(ctx).getFamilyId());
		weightUnit = unit[0];
		bloodUnit = unit[1];
		heightUnit = unit[2];		
	}
	/**
	 * Acts only for the weight and childWeight types; for any other type the texts stay as
	 * updateData cleared them.
	 */
	private void updateWeightData(LWeightInfo weightInfo)
	{
		double weight; 
		switch(type)
		{
		    case weight:
			    if (weightUnit.equals("kg")) 
			    {
			    	weight = weightInfo.getWeight();
					tvData.setText(""+FormatUtil.decimalsFromat(1,weight));
					tvUnit.setText("kg");
				} 
			    else 
				{
					weight = weightInfo.getWeight_pound();
					tvData.setText(""+FormatUtil.decimalsFromat(1,weight));
					tvUnit.setText("lb");
				}
			    // The measurement timestamp is parsed so that age is taken at the time of the
			    // reading, not today. If parsing fails, dataDate keeps the current time.
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		           				
			    Date dataDate=new Date();
			    try 
			    {
				    dataDate = sdf.parse(weightInfo.getCreateDate());
			    } catch (ParseException e) 
			    {
				    e.printStackTrace();
			    }
			    WeightCategory weightLevel;
			    if (curMemberInfo.getMonthsAgeByData(dataDate) <= 24) 
			    {
				    weightLevel = CalculateWeight4Infant.getWeightLevel(CalculateWeightManager.getArea(), curMemberInfo.getSex()==1?Gender.Male:Gender.Female, 
				    		weightInfo.getWeight(), curMemberInfo.getHeight(), curMemberInfo.getMonthsAgeByData(dataDate));
				    // getAngles is treated as running boundaries and turned into segment widths by
				    // subtracting neighbours, so {60,120,180} would become {60,60,60}.
				    float[] angles = weightLevel.getAngles();
			    	mHalfCircleView.reset(new float[]{angles[0],angles[1]-angles[0],angles[2]-angles[1]},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()});
				    mHalfCircleView.postInvalidate();
			    }
			    else if (curMemberInfo.getAgeByData(dataDate) < 18) 
			    {
			    	weightLevel = CalculateWeight4Juvenile.getWeightLevel(CalculateWeightManager.getArea(), curMemberInfo.getSex()==1?Gender.Male:Gender.Female, 
			    			weightInfo.getWeight(), curMemberInfo.getHeight(), curMemberInfo.getAgeByData(dataDate));
			    	float[] angles = weightLevel.getAngles();
			    	mHalfCircleView.reset(new float[]{angles[0],angles[1]-angles[0],angles[2]-angles[1]},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()});
				    mHalfCircleView.postInvalidate();
			    } 
			    else 
			    {
				    CalculateWeight4Adult.getWeightLevel(CalculateWeightManager.getArea(), weightInfo.getBmi());
				    // Adults get a fixed four-segment gauge; only the needle angle depends on the
				    // category computed from member info and weight.
				    weightLevel = CalculateWeight4Adult.getWeightLevel(CalculateWeightManager.getArea(), curMemberInfo, weightInfo.getWeight());
				    mHalfCircleView.reset(new float[]{23.4F,102.6F,30.6F,23.4F},new int[]{WeightCategory.Underweight.getColor(),WeightCategory.Normal.getColor(), WeightCategory.Overweight.getColor(),WeightCategory.Obesity.getColor()});
				    mHalfCircleView.postInvalidate();
	    		}
			    if(iv_needle!=null)
			    {
					float tempAngle = (float)weightLevel.getHalfroundAngle();
			        iv_needle.startAnimation(setNeedleAnimation(tempAngle));
			    }
			    break;
		    case childWeight:
			    if (weightUnit.equals("kg")) 
			    {
				    weight = weightInfo.getWeight();
				    tvData.setText(""+FormatUtil.decimalsFromat(1,weight));
					tvUnit.setText("kg");
				}
			    else 
				{
					weight = weightInfo.getWeight_pound();
					tvData.setText(""+FormatUtil.decimalsFromat(1,weight));
					tvUnit.setText("lb");
				}	
			    if(iv_needle!=null)
			    {
			        // Child weight keeps the gauge from initViews and only moves the needle. The
			        // angle comes from birthday, measurement date, sex and weight.
			        float tempAngle = ChildWeightCalculator.getCircleAngle(curMemberInfo.getBirthday(), weightInfo.getCreateDate(), curMemberInfo.getSex(), weightInfo.getWeight()).getArrowAngle();		
			        iv_needle.startAnimation(setNeedleAnimation(tempAngle));
				}
			    break;
	    }
	}
	
	/**
	 * BMI is shown with two decimals and no unit. The calculator supplies both the segment widths
	 * and colours and the needle angle, so the gauge is rebuilt on every update.
	 */
	private void updateBmiData(LBmiInfo bmiInfo)
	{
		tvData.setText(""+FormatUtil.decimalsFromat(2,bmiInfo.getBmi()));
		tvUnit.setText("");
		AngleObj obj = ChildBmiCalculator.getCircleAngle(curMemberInfo.getBirthday(), bmiInfo.getCreateDate(), curMemberInfo.getSex(), bmiInfo.getBmi());
        mHalfCircleView.reset(obj.getAngleFloats(),obj.getColors());
        if(iv_needle!=null)
		{	
            iv_needle.startAnimation(setNeedleAnimation(obj.getArrowAngle()));	
		}
	}
	
	/**
	 * Unit "m" shows getHeight with a "cm" label and unit "ft" shows getHeight_ft; any other unit
	 * leaves the text blank. The needle is set in every case.
	 */
	private void updateHeightData(LHeightInfo heightInfo)
	{
	    if (heightUnit.equals("m")) 
	    {   
	    	tvUnit.setText(heightUnitCm);
	    	tvData.setText(""+FormatUtil.decimalsFromat(2,heightInfo.getHeight()));
		} 
	    else  if (heightUnit.equals("ft")) 
		{
	    	tvUnit.setText(heightUnit);
	    	tvData.setText(""+FormatUtil.decimalsFromat(2,heightInfo.getHeight_ft()));
		}
	    if(iv_needle!=null)
		{
	        // The calculator receives getHeight() multiplied by 100, so 1.05 becomes 105.
	        float angle = ChildHeightCalculator.getCircleAngle(curMemberInfo.getBirthday(), heightInfo.getCreateDate(), curMemberInfo.getSex(), heightInfo.getHeight()*100).getArrowAngle();
	        iv_needle.startAnimation(setNeedleAnimation(angle));	
		}
			    

	}
	
	/**
	 * Shows the stored body-fat percentage and picks gauge segments from a weight category at the
	 * measurement age. The needle is then placed from sex and body fat through getFatMassAngle,
	 * independently of that category. The adult category comes from the record's BMI and is used
	 * only in the log line.
	 */
	private void updateFatmassData(LWeightInfo weightInfo)
	{
		tvData.setText(weightInfo.getPbf()+"");
		tvUnit.setText("%");
		double weight =weightInfo.getWeight();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		           				
    	Date dataDate=new Date();
    	try 
    	{
    		dataDate = sdf.parse(weightInfo.getCreateDate());
    	} catch (ParseException e) 
    	{
    		e.printStackTrace();
    	}
    		
    	if (curMemberInfo.getMonthsAgeByData(dataDate) <= 24) 
    	{
    		WeightCategory weightLevel = CalculateWeight4Infant.getWeightLevel(CalculateWeightManager.getArea(), curMemberInfo.getSex()==1?Gender.Male:Gender.Female, 
    				weight, curMemberInfo.getHeight(), curMemberInfo.getMonthsAgeByData(dataDate));
    		float[] angles = weightLevel.getAngles();
    		mHalfCircleView.reset(new float[]{angles[0],angles[1]-angles[0],angles[2]-angles[1]},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()});
    		mHalfCircleView.postInvalidate();
    		Log.e("重新计算半圆角度", "1  1  "+weightLevel.getHalfroundAngle()+"  "+weight);
    	}
    	else if (curMemberInfo.getAgeByData(dataDate) < 18) 
    	{
    		WeightCategory weightLevel = CalculateWeight4Juvenile.getWeightLevel(CalculateWeightManager.getArea(), curMemberInfo.getSex()==1?Gender.Male:Gender.Female, 
    				weight, curMemberInfo.getHeight(), curMemberInfo.getAgeByData(dataDate));
    		float[] angles = weightLevel.getAngles();
    		mHalfCircleView.reset(new float[]{angles[0],angles[1]-angles[0],angles[2]-angles[1]},new int[]{WeightCategory.Kids_Underweight.getColor(),WeightCategory.Kids_Normal.getColor(), WeightCategory.Kids_Overweight.getColor()});
    		mHalfCircleView.postInvalidate();
    		Log.e("重新计算半圆角度", "2  2  "+weightLevel.getHalfroundAngle()+"  "+weight);
    	} 
    	else 
    	{
    		WeightCategory weightLevel = CalculateWeight4Adult.getWeightLevel(CalculateWeightManager.getArea(), weightInfo.getBmi());
    	    mHalfCircleView.reset(new float[]{23.4F,102.6F,30.6F,23.4F},new int[]{WeightCategory.Underweight.getColor(),WeightCategory.Normal.getColor(), WeightCategory.Overweight.getColor(),WeightCategory.Obesity.getColor()});
    	    mHalfCircleView.postInvalidate();
    	    Log.e("重新计算半圆角度", "3  3  "+weightLevel.getHalfroundAngle()+"  "+weightInfo.getBmi());
    	}
    	if(iv_needle!=null)
	    {
    	    float tempAngle = WeightCategory.getFatMassAngle(curMemberInfo.getSex(), weightInfo.getPbf());
	        iv_needle.startAnimation(setNeedleAnimation(tempAngle));
		}
	}
	
	/**
	 * mmHg shows both pressures truncated to whole numbers; kPa shows one decimal. Any other unit
	 * leaves the text blank.
	 */
	private void updateBloodData(LBloodPressureInfo bloodInfo)
	{
		if (bloodUnit.equals("mmHg")) 
		{
			tvData.setText(""+(int)bloodInfo.getSystolicPressure()+"/"+(int)bloodInfo.getDiastolicPressure());
	    	tvUnit.setText("mmHg");
		} 
		else if(bloodUnit.equals("kPa"))
		{
			tvData.setText(""+FormatUtil.decimalsFromat(1,bloodInfo.getSystolicPressure_kpa())+"/"+
					FormatUtil.decimalsFromat(1,bloodInfo.getDiastolicPressure_kpa()));
	    	tvUnit.setText("kPa");
		}
		BloodPressureCategory bloodPressureCategory;
	    // The category is always computed in mmHg: any unit other than mmHg converts the stored
	    // kPa readings back before classifying. The gauge is not rebuilt for blood pressure; only
	    // the needle moves.
	    if (bloodUnit.equals("mmHg")) 
	    {
		    bloodPressureCategory = CalculateBloodPressure.getBPCategory(CalculateWeightManager.getArea(), bloodInfo.getSystolicPressure(), bloodInfo.getDiastolicPressure());
	    } 
	    else 
	    {
		    bloodPressureCategory = CalculateBloodPressure.getBPCategory(CalculateWeightManager.getArea(), UnitConverUtil.kPa2mmHg(bloodInfo.getSystolicPressure_kpa()), UnitConverUtil.kPa2mmHg(bloodInfo.getDiastolicPressure_kpa()));
	    }
	    if(iv_needle!=null)
	    {
		    float tempAngle = (float)bloodPressureCategory.getHalfroundAngle();
	        iv_needle.startAnimation(setNeedleAnimation(tempAngle));
	    }			    
	}
    
	/**
	 * A zero-length rotation from angle to the same angle, kept after it ends, makes the needle
	 * snap to angle and stay there. The pivot is half the parent's width horizontally and half the
	 * needle's own height vertically.
	 */
	private RotateAnimation setNeedleAnimation(float angle)
	{
		RotateAnimation amin = new RotateAnimation(angle,angle,Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		amin.setDuration(0);
		amin.setFillAfter(true);
		return amin;
	}
}
