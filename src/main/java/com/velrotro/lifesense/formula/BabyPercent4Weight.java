/*
 * Turns a child's weight into an integer score by evaluating a cubic polynomial in the weight,
 * with one cubic per gender group for each month of age from 0 to 24 and for each year from 2 to
 * 18. Both static methods follow the same path: round the weight to one decimal, choose a cubic by
 * gender and age, evaluate it, round that value to two decimals, then map it to an integer as
 * round(per * 100) - 1. The methods share no state and can be called in any order, because each
 * result depends only on its three arguments.
 */
package com.velrotro.lifesense.formula;

import java.math.BigDecimal;

/**
 * Holds only static methods and no fields, so instances carry nothing and each call stands alone.
 */
public class BabyPercent4Weight {
	// Weight percentile for 0-24 months, from a cubic fit per gender and month;
	// unknown months leave the fit at 0.
	public static int getBabyPercentFor0_24(int gender, int months,
			double weight) {
		// per stays 0 unless a case below matches, and a 0 here ends as -1. Worked trace for
		// gender 1, month 0, weight 3.3: the cubic gives about 0.2954 - 1.3689 + 3.2329 - 1.6675 =
		// 0.4919, which rounds to 0.49, and Math.round(49.0) - 1 returns 48.
		double per = 0;
		// BigDecimal.valueOf(double) uses the decimal form of the weight, so a weight whose
		// second decimal is 5 rounds up. Every fit below uses this rounded
		// weight, not the raw input.
		BigDecimal bigDecimal = BigDecimal.valueOf(weight);
		// The parameter is overwritten, so the raw weight is not used again. A NaN or infinite
		// weight makes BigDecimal.valueOf throw NumberFormatException here, before any fit is
		// evaluated. Because of the rounding, inputs of 3.25 and 3.3 give the same result.
		weight = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		// Only gender 1 takes this table. Any other value, including 0, 2 or a negative number,
		// falls to the else table. The 2-18 method tests gender == 0 instead.
		if (gender == 1) {
			// Each case has the form a*w^3 + b*w^2 + c*w + d and uses the rounded weight. The
			// months run from 0 to 24 with no gaps, and a negative month or one above 24 reaches
			// default.
			switch (months) {
			case 0:
				per = 0.00822081836575 * Math.pow(weight, 3)
						+ -0.12570267896355 * Math.pow(weight, 2)
						+ 0.97966872928466 * weight + -1.66754516964516;
				break;
			case 1:
				per = 0.00344207412519 * Math.pow(weight, 3)
						+ -0.07292856047600 * Math.pow(weight, 2)
						+ 0.75832901505341 * weight + -1.75082675494443;
				break;
			case 2:
				per = 0.00209770442926 * Math.pow(weight, 3)
						+ -0.05321515921718 * Math.pow(weight, 2)
						+ 0.65232685632045 * weight + -1.87525077061403;
				break;
			case 3:
				per = 0.00130117082013 * Math.pow(weight, 3)
						+ -0.03972098889173 * Math.pow(weight, 2)
						+ 0.57225167627113 * weight + -1.94462761809800;
				break;
			case 4:
				per = 0.00118697159023 * Math.pow(weight, 3)
						+ -0.03875107856398 * Math.pow(weight, 2)
						+ 0.57561499641515 * weight + -2.12834655036016;
				break;
			case 5:
				per = 0.00059027367865 * Math.pow(weight, 3)
						+ -0.02441274933827 * Math.pow(weight, 2)
						+ 0.46269634591381 * weight + -1.94336243961264;
				break;
			case 6:
				per = 0.00064741901807 * Math.pow(weight, 3)
						+ -0.02617824383550 * Math.pow(weight, 2)
						+ 0.47953267480216 * weight + -2.06674257847710;
				break;
			case 7:
				per = 0.00062802292780 * Math.pow(weight, 3)
						+ -0.02596279046210 * Math.pow(weight, 2)
						+ 0.48070713761605 * weight + -2.14088545612778;
				break;
			case 8:
				per = 0.00062928172999 * Math.pow(weight, 3)
						+ -0.02616504883375 * Math.pow(weight, 2)
						+ 0.48409202195606 * weight + -2.20460568710618;
				break;
			case 9:
				per = 0.00048926361063 * Math.pow(weight, 3)
						+ -0.02219553354865 * Math.pow(weight, 2)
						+ 0.44762072140112 * weight + -2.14301937750241;
				break;
			case 10:
				per = 0.00047294467626 * Math.pow(weight, 3)
						+ -0.02178747415178 * Math.pow(weight, 2)
						+ 0.44474933875768 * weight + -2.17845393450636;
				break;
			case 11:
				per = 0.00054553851267 * Math.pow(weight, 3)
						+ -0.02419425394622 * Math.pow(weight, 2)
						+ 0.47075334573469 * weight + -2.30861128336089;
				break;
			case 12:
				per = 0.00043702212857 * Math.pow(weight, 3)
						+ -0.02074525848240 * Math.pow(weight, 2)
						+ 0.43455149647949 * weight + -2.21720704840071;
				break;
			case 13:
				per = 0.00047715591839 * Math.pow(weight, 3)
						+ -0.02224690986774 * Math.pow(weight, 2)
						+ 0.45334350139206 * weight + -2.32772238515643;
				break;
			case 14:
				per = 0.00043128233829 * Math.pow(weight, 3)
						+ -0.02078299715729 * Math.pow(weight, 2)
						+ 0.43775563332300 * weight + -2.30297024635746;
				break;
			case 15:
				per = 0.00043482316633 * Math.pow(weight, 3)
						+ -0.02105547341645 * Math.pow(weight, 2)
						+ 0.44252798304816 * weight + -2.35516279795972;
				break;
			case 16:
				per = 0.00035626678396 * Math.pow(weight, 3)
						+ -0.01843803194728 * Math.pow(weight, 2)
						+ 0.41411046560436 * weight + -2.28372842435334;
				break;
			case 17:
				per = 0.00040498598538 * Math.pow(weight, 3)
						+ -0.02012922481560 * Math.pow(weight, 2)
						+ 0.43361124869418 * weight + -2.38680821463988;
				break;
			case 18:
				per = 0.00026676521798 * Math.pow(weight, 3)
						+ -0.01554702325878 * Math.pow(weight, 2)
						+ 0.38358628756591 * weight + -2.23487578654124;
				break;
			case 19:
				per = 0.00042583388871 * Math.pow(weight, 3)
						+ -0.02094897108222 * Math.pow(weight, 2)
						+ 0.44395743619577 * weight + -2.48358193605201;
				break;
			case 20:
				per = 0.00030125896757 * Math.pow(weight, 3)
						+ -0.01639462517373 * Math.pow(weight, 2)
						+ 0.38938165682679 * weight + -2.29743768507255;
				break;
			case 21:
				per = 0.00032488795041 * Math.pow(weight, 3)
						+ -0.01760139541444 * Math.pow(weight, 2)
						+ 0.40823476210154 * weight + -2.41822873128173;
				break;
			case 22:
				per = 0.00037371158663 * Math.pow(weight, 3)
						+ -0.01970448640793 * Math.pow(weight, 2)
						+ 0.43705871363563 * weight + -2.57069721108923;
				break;
			case 23:
				per = 0.00023850763333 * Math.pow(weight, 3)
						+ -0.01427750401598 * Math.pow(weight, 2)
						+ 0.36706827892930 * weight + -2.30727446278336;
				break;
			case 24:
				per = 0.00021917759875 * Math.pow(weight, 3)
						+ -0.01365842577300 * Math.pow(weight, 2)
						+ 0.36074935302142 * weight + -2.30928920393708;
				break;
			// No fit is computed, so per stays 0 and the method returns -1. A cubic value that
			// rounds to 0.00 also returns -1, so -1 alone does not show that the month was out of
			// range.
			default:
				break;
			}
		} else {
			// Same layout as the gender-1 switch, with its own coefficients for each month from 0
			// to 24.
			switch (months) {
			case 0:
				per = 0.01608992188702 * Math.pow(weight, 3)
						+ -0.23686513969123 * Math.pow(weight, 2)
						+ 1.45681928726131 * weight + -2.27074781144781;
				break;
			case 1:
				per = 0.00790614051263 * Math.pow(weight, 3)
						+ -0.14877771945061 * Math.pow(weight, 2)
						+ 1.16694127982370 * weight + -2.36526587845677;
				break;
			case 2:
				per = 0.00363986277299 * Math.pow(weight, 3)
						+ -0.08925217532028 * Math.pow(weight, 2)
						+ 0.91081017788446 * weight + -2.33987819892150;
				break;
			case 3:
				per = 0.00249615346795 * Math.pow(weight, 3)
						+ -0.06994058211269 * Math.pow(weight, 2)
						+ 0.81542667613417 * weight + -2.44638396235391;
				break;
			case 4:
				per = 0.00193787351512 * Math.pow(weight, 3)
						+ -0.05954220078410 * Math.pow(weight, 2)
						+ 0.75978912089037 * weight + -2.53093845205044;
				break;
			case 5:
				per = 0.00146446189259 * Math.pow(weight, 3)
						+ -0.04964667947283 * Math.pow(weight, 2)
						+ 0.69735249937298 * weight + -2.52835067916530;
				break;
			case 6:
				per = 0.00131303932636 * Math.pow(weight, 3)
						+ -0.04636088107231 * Math.pow(weight, 2)
						+ 0.67758078235324 * weight + -2.58288156559183;
				break;
			case 7:
				per = 0.00109084450924 * Math.pow(weight, 3)
						+ -0.04105571732756 * Math.pow(weight, 2)
						+ 0.63899837625708 * weight + -2.56615012507286;
				break;
			case 8:
				per = 0.00104526005559 * Math.pow(weight, 3)
						+ -0.04001614804239 * Math.pow(weight, 2)
						+ 0.63335074547726 * weight + -2.61963982745682;
				break;
			case 9:
				per = 0.00093362888067 * Math.pow(weight, 3)
						+ -0.03721721256955 * Math.pow(weight, 2)
						+ 0.61236977974358 * weight + -2.62590787606080;
				break;
			case 10:
				per = 0.00090296189464 * Math.pow(weight, 3)
						+ -0.03638880109732 * Math.pow(weight, 2)
						+ 0.60623699297205 * weight + -2.65859750477755;
				break;
			case 11:
				per = 0.00082402874650 * Math.pow(weight, 3)
						+ -0.03432203408227 * Math.pow(weight, 2)
						+ 0.59001673858489 * weight + -2.66337833134524;
				break;
			case 12:
				per = 0.00072087092843 * Math.pow(weight, 3)
						+ -0.03137961361454 * Math.pow(weight, 2)
						+ 0.56354430789652 * weight + -2.62518048477177;
				break;
			case 13:
				per = 0.00077592045511 * Math.pow(weight, 3)
						+ -0.03320392266347 * Math.pow(weight, 2)
						+ 0.58408690264681 * weight + -2.73608180806558;
				break;
			case 14:
				per = 0.00060494577639 * Math.pow(weight, 3)
						+ -0.02837382749539 * Math.pow(weight, 2)
						+ 0.54171323497221 * weight + -2.65712316604972;
				break;
			case 15:
				per = 0.00064210563266 * Math.pow(weight, 3)
						+ -0.02922405137139 * Math.pow(weight, 2)
						+ 0.54694761631275 * weight + -2.69441157451165;
				break;
			case 16:
				per = 0.00064718058500 * Math.pow(weight, 3)
						+ -0.02938453694029 * Math.pow(weight, 2)
						+ 0.54885177958205 * weight + -2.73369637783179;
				break;
			case 17:
				per = 0.00046330539360 * Math.pow(weight, 3)
						+ -0.02336295897089 * Math.pow(weight, 2)
						+ 0.48470690076871 * weight + -2.54047631891786;
				break;
			case 18:
				per = 0.00054120046277 * Math.pow(weight, 3)
						+ -0.02602874755594 * Math.pow(weight, 2)
						+ 0.51549841346542 * weight + -2.69350590360786;
				break;
			case 19:
				per = 0.00066951960643 * Math.pow(weight, 3)
						+ -0.03101864550254 * Math.pow(weight, 2)
						+ 0.57893245618762 * weight + -2.98559254909938;
				break;
			case 20:
				per = 0.00034062427718 * Math.pow(weight, 3)
						+ -0.01929399062780 * Math.pow(weight, 2)
						+ 0.44332003664512 * weight + -2.50849222128022;
				break;
			case 21:
				per = 0.00045824026367 * Math.pow(weight, 3)
						+ -0.02337727918556 * Math.pow(weight, 2)
						+ 0.48905113430070 * weight + -2.70414932917774;
				break;
			case 22:
				per = 0.00039363859780 * Math.pow(weight, 3)
						+ -0.02116814412506 * Math.pow(weight, 2)
						+ 0.46454559520945 * weight + -2.64423957687895;
				break;
			case 23:
				per = 0.00037917803175 * Math.pow(weight, 3)
						+ -0.02066363421720 * Math.pow(weight, 2)
						+ 0.46008712829978 * weight + -2.66530261186211;
				break;
			// The month-24 cubic for this group is used again in getBabyPercentFor2_18, as the
			// gender-0 age-2 case and as the default in both of that method's switches.
			case 24:
				per = 0.00037035339669 * Math.pow(weight, 3)
						+ -0.02027031358043 * Math.pow(weight, 2)
						+ 0.45390164399033 * weight + -2.65946178564574;
				break;
			default:
				break;
			}
		}
		// Fit value rounded to two decimals, then scaled to a percentage
		bigDecimal = new BigDecimal(per);
		// new BigDecimal(double) keeps the exact binary value, unlike the BigDecimal.valueOf used
		// on the weight. So a value that looks like a half in decimal can round down: 2.675 is
		// stored just below 2.675 and becomes 2.67, not 2.68.
		per = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		// The scaled value is rounded to the nearest integer. Per 0.50 gives 49 and per 0 gives -1.
		// Although 0.29 * 100 evaluates to 28.999999999999996 in double arithmetic, per 0.29 gives 28.
		int result = (int) Math.round(per * 100) - 1;
		return result;
	}

	// Weight percentile for 2-18 years, from a cubic fit per gender and age
	public static int getBabyPercentFor2_18(int gender, int age, double weight) {
		// per is always overwritten below, because both switches in this method compute a cubic
		// even in their default branch.
		double per = 0;
		BigDecimal bigDecimal = BigDecimal.valueOf(weight);
		// Same one-decimal HALF_UP rounding as the 0-24 method, so a weight of 12.34 is evaluated
		// as 12.3. A NaN or infinite weight throws NumberFormatException here.
		weight = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		// Here gender 0 selects the first table and every other value, including 1, goes to the
		// else table. In the 0-24 method the test is gender == 1, so the tables line up only if
		// gender 0 there lands in its else branch.
		if (gender == 0) {
			// age is in whole years, with cases from 2 to 18 and no gaps.
			switch (age) {
			// These coefficients match the month-24 cubic of the non-1 gender table in
			// getBabyPercentFor2_18's sibling method, so for the same rounded weight a gender-0
			// child gets the same score at 24 months and at age 2.
			case 2:
				per = 0.00037035339669 * Math.pow(weight, 3) + -0.02027031358043
						* Math.pow(weight, 2) + 0.45390164399033 * weight
						+ -2.65946178564574;
				break;
			case 3:
				per = 0.00021894905855 * Math.pow(weight, 3) + -0.01419052233066
						* Math.pow(weight, 2) + 0.37527701861367 * weight
						+ -2.58904540864157;
				break;
			case 4:
				per = 0.00014016485827 * Math.pow(weight, 3) + -0.01050730588264
						* Math.pow(weight, 2) + 0.31948174743014 * weight
						+ -2.51381011884488;
				break;
			case 5:
				per = 0.00009690843789 * Math.pow(weight, 3) + -0.00815048113307
						* Math.pow(weight, 2) + 0.27619645931948 * weight
						+ -2.41755174674931;
				break;
			case 6:
				per = 0.00006333395653 * Math.pow(weight, 3) + -0.00603803792891
						* Math.pow(weight, 2) + 0.23046613013227 * weight
						+ -2.22699179782368;
				break;
			case 7:
				per = 0.00004216727312 * Math.pow(weight, 3) + -0.00452064149177
						* Math.pow(weight, 2) + 0.19265200768292 * weight
						+ -2.03646154417194;
				break;
			case 8:
				per = 0.00002710532741 * Math.pow(weight, 3) + -0.00329629198842
						* Math.pow(weight, 2) + 0.15825799351515 * weight
						+ -1.83335307037176;
				break;
			case 9:
				per = 0.00001687146171 * Math.pow(weight, 3) + -0.00234999582409
						* Math.pow(weight, 2) + 0.12823119982914 * weight
						+ -1.62820320193507;
				break;
			case 10:
				per = 0.00001002269885 * Math.pow(weight, 3) + -0.00162279913986
						* Math.pow(weight, 2) + 0.10212146894358 * weight
						+ -1.43098699205940;
				break;
			case 11:
				per = 0.00000630271859 * Math.pow(weight, 3) + -0.00117595246967
						* Math.pow(weight, 2) + 0.08498570385750 * weight
						+ -1.33588216789612;
				break;
			case 12:
				per = 0.00000536718633 * Math.pow(weight, 3) + -0.00106179564494
						* Math.pow(weight, 2) + 0.08211431177700 * weight
						+ -1.45025267424332;
				break;
			case 13:
				per = 0.00000509810710 * Math.pow(weight, 3) + -0.00105738363543
						* Math.pow(weight, 2) + 0.08596342523740 * weight
						+ -1.69031732815271;
				break;
			case 14:
				per = 0.00000485478690 * Math.pow(weight, 3) + -0.00106214974828
						* Math.pow(weight, 2) + 0.09102802369814 * weight
						+ -1.95813550656088;
				break;
			case 15:
				per = 0.00000470817959 * Math.pow(weight, 3) + -0.00107368964512
						* Math.pow(weight, 2) + 0.09567781055853 * weight
						+ -2.18672232873723;
				break;
			case 16:
				per = 0.00000450208570 * Math.pow(weight, 3) + -0.00106157161100
						* Math.pow(weight, 2) + 0.09745822814551 * weight
						+ -2.30435296663736;
				break;
			case 17:
				per = 0.00000428314299 * Math.pow(weight, 3) + -0.00103525299074
						* Math.pow(weight, 2) + 0.09709627795912 * weight
						+ -2.33479881876865;
				break;
			case 18:
				per = 0.00000427562324 * Math.pow(weight, 3) + -0.00103826882628
						* Math.pow(weight, 2) + 0.09779376216736 * weight
						+ -2.36684477206479;
				break;
			// Unlike the 0-24 method, an age outside 2-18 (for example 1 or 19) is not left at 0.
			// It is evaluated with the age-2 cubic of this table, so the method returns a score
			// rather than -1.
			default:
				per = 0.00037035339669 * Math.pow(weight, 3) + -0.02027031358043
						* Math.pow(weight, 2) + 0.45390164399033 * weight
						+ -2.65946178564574;
				break;
			}
		} else {
			// Table for every gender other than 0. Its age-2 cubic differs from the month-24 cubic
			// of the gender-1 table in the 0-24 method, so for this group the same weight can
			// score differently at 24 months and at age 2.
			switch (age) {
			case 2:
				per = 0.00027593608226 * Math.pow(weight, 3) + -0.01590654657585
						* Math.pow(weight, 2) + 0.38966999996382 * weight
						+ -2.43123659128342;
				break;
			case 3:
				per = 0.00018613619507 * Math.pow(weight, 3) + -0.01250230081138
						* Math.pow(weight, 2) + 0.34937369822348 * weight
						+ -2.52252363497684;
				break;
			case 4:
				per = 0.00013374105119 * Math.pow(weight, 3) + -0.01015629058974
						* Math.pow(weight, 2) + 0.31556083382374 * weight
						+ -2.55703973461013;
				break;
			case 5:
				per = 0.00008887246743 * Math.pow(weight, 3) + -0.00774895912903
						* Math.pow(weight, 2) + 0.27149449223115 * weight
						+ -2.47142803094279;
				break;
			case 6:
				per = 0.00005830350208 * Math.pow(weight, 3) + -0.00578158726465
						* Math.pow(weight, 2) + 0.22703043122188 * weight
						+ -2.27608525379003;
				break;
			case 7:
				per = 0.00003469209360 * Math.pow(weight, 3) + -0.00398934112001
						* Math.pow(weight, 2) + 0.17896688034234 * weight
						+ -1.98241640967745;
				break;
			case 8:
				per = 0.00001900504653 * Math.pow(weight, 3) + -0.00258256000001
						* Math.pow(weight, 2) + 0.13553714293297 * weight
						+ -1.66653321715297;
				break;
			case 9:
				per = 0.00001137850046 * Math.pow(weight, 3) + -0.00177772634079
						* Math.pow(weight, 2) + 0.10711235018800 * weight
						+ -1.43866036146335;
				break;
			case 10:
				per = 0.00000723309371 * Math.pow(weight, 3) + -0.00127369282096
						* Math.pow(weight, 2) + 0.08728954436281 * weight
						+ -1.27681157995410;
				break;
			case 11:
				per = 0.00000458942346 * Math.pow(weight, 3) + -0.00090700317054
						* Math.pow(weight, 2) + 0.07133024407283 * weight
						+ -1.14899050110553;
				break;
			case 12:
				per = 0.00000285436657 * Math.pow(weight, 3) + -0.00063450226347
						* Math.pow(weight, 2) + 0.05795386847579 * weight
						+ -1.03865317045042;
				break;
			case 13:
				per = 0.00000187182717 * Math.pow(weight, 3) + -0.00046996429008
						* Math.pow(weight, 2) + 0.04947427906999 * weight
						+ -1.00286172996927;
				break;
			case 14:
				per = 0.00000159446958 * Math.pow(weight, 3) + -0.00043652908176
						* Math.pow(weight, 2) + 0.04943766736763 * weight
						+ -1.13992105197580;
				break;
			case 15:
				per = 0.00000166262135 * Math.pow(weight, 3) + -0.00047565043116
						* Math.pow(weight, 2) + 0.05485710657989 * weight
						+ -1.39338156693635;
				break;
			case 16:
				per = 0.00000181932954 * Math.pow(weight, 3) + -0.00052988612682
						* Math.pow(weight, 2) + 0.06112704645551 * weight
						+ -1.64451046260991;
				break;
			case 17:
				per = 0.00000194723195 * Math.pow(weight, 3) + -0.00057139906468
						* Math.pow(weight, 2) + 0.06580650441775 * weight
						+ -1.82700994994855;
				break;
			case 18:
				per = 0.00000200294738 * Math.pow(weight, 3) + -0.00059180076732
						* Math.pow(weight, 2) + 0.06833082194628 * weight
						+ -1.93109127987716;
				break;
			// These coefficients are the gender-0 age-2 ones, not this branch's age-2 cubic. An
			// unmatched age for a non-zero gender is therefore evaluated with the gender-0 fit.
			default:
				per = 0.00037035339669 * Math.pow(weight, 3) + -0.02027031358043
						* Math.pow(weight, 2) + 0.45390164399033 * weight
						+ -2.65946178564574;
				break;
			}
		}
		bigDecimal = new BigDecimal(per);
		// Same exact-binary rounding of per to two decimals as in the 0-24 method, with the same
		// HALF_UP rule.
		per = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Same rounding conversion as the 0-24 method: per 0.50 gives 49 and per 1.00 gives 99.
		int result = (int) Math.round(per * 100) - 1;
		return result;
	}
}
