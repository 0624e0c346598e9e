/*
 * Keeps one shared list of health advices and returns, for a given member, a new list filtered to
 * that member and sorted for display. getSortedList copies out that member's advices and drops all
 * but show level 2 when the flag passed to setAdvices was true. It then sorts by show level
 * descending and by creation time ascending. The stored list itself is left unchanged, because
 * filtering starts from a fresh list.
 */
package com.velrotro.lifesensen.network.utils;

import com.velrotro.lifesense.database.vo.LHealthAdvices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class HealthAdviceHolder {
	/**
	 * Held by reference: setAdvices stores the caller's list and getAdvices hands it back, so
	 * changes made outside show up here.
	 */
	ArrayList<LHealthAdvices> advices = new ArrayList<LHealthAdvices>();

	boolean level2Flag = false;


	private static HealthAdviceHolder holder = null;

	/**
	 * Creates the single instance lazily on the first call, and all callers share its list and
	 * flag.
	 */
	public static HealthAdviceHolder getInstance() {
		if (holder == null)
			holder = new HealthAdviceHolder();

		return holder;
	}


	public int getSize() {
		return advices.size();
	}

	public ArrayList<LHealthAdvices> getAdvices() {
		return advices;
	}

	public void setAdvices(ArrayList<LHealthAdvices> advices,
						   boolean flag) {
		this.advices = advices;
		level2Flag = flag;
	}

	public ArrayList<LHealthAdvices> getSortedList(String memberId) {
		ArrayList<LHealthAdvices> tmpAdvice = advices;

		tmpAdvice = memberFilter(tmpAdvice, memberId);
		if (level2Flag) {
			tmpAdvice = level2Felter(tmpAdvice);
		}

		MComparator comparator = new MComparator();
		Collections.sort(tmpAdvice, comparator);
		if(tmpAdvice == null)
			tmpAdvice = new ArrayList<LHealthAdvices>();
		return tmpAdvice;
	}

	

	/**
	 * Removes entries in place from the list it is given, which getSortedList always supplies
	 * fresh from memberFilter.
	 */
	private ArrayList<LHealthAdvices> level2Felter(
			ArrayList<LHealthAdvices> adviceList) {
		ArrayList<LHealthAdvices> tmpList = adviceList;
		if(adviceList.size()>0)
		{
			// keep only advices with show level 2
			Iterator<LHealthAdvices> iterator = tmpList.iterator();
			while(iterator.hasNext())
			{
				if(iterator.next().getShowLevel() !=2 )
					iterator.remove();
			}
			return tmpList;
		}
		return tmpList;
	}

	/**
	 * Keeps advices whose member id equals memberId exactly, and empty input gives a new empty
	 * list.
	 */
	private ArrayList<LHealthAdvices> memberFilter(
			ArrayList<LHealthAdvices> advices, String memberId) {
		ArrayList<LHealthAdvices> tmpList = new ArrayList<LHealthAdvices>();
		if(advices.size()>0)
		{
			for(LHealthAdvices advice : advices)
			{
				if(advice.getMemberId().equals(memberId))
					tmpList.add(advice);
			}
			return tmpList;
		}
		return tmpList;
	}

	/**
	 * Higher show level sorts first, and equal levels fall back to createDate, oldest first. An
	 * unparsable date sorts after a parsable one, and two unparsable dates compare equal: with
	 * date0 null and date1 set, flag is 1 - 0 = 1.
	 */
	class MComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			int flag = 0;

			LHealthAdvices advice0 = (LHealthAdvices) lhs;
			LHealthAdvices advice1 = (LHealthAdvices) rhs;

			int showLevel0 = advice0.getShowLevel();
			int showLevel1 = advice1.getShowLevel();

			if(showLevel0>showLevel1)
				flag = -1;
			else if(showLevel0<showLevel1)
				flag = 1;
			else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date date0 = parseDate(sdf, advice0.getCreateDate());
				Date date1 = parseDate(sdf, advice1.getCreateDate());
				if (date0 == null || date1 == null)
					flag = (date0 == null ? 1 : 0) - (date1 == null ? 1 : 0);
				else
					flag = date0.compareTo(date1);
			}

			return flag;
		}

		private Date parseDate(SimpleDateFormat sdf, String text) {
			try {
				return sdf.parse(text);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

}
