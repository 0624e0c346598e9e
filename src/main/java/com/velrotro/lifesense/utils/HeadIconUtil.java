/*
 * Picks, shows and stores member head pictures. Sex and age map to six default picture codes: 1 to
 * 3 for male and 4 to 6 for female, by the age bands below 15, 15 to 59, and 60 or over.
 * getDefaultRes turns a code into a drawable, and dealDefaultPic stores the code as the member's
 * face picture. loadHeadImage shows either that default drawable or an image loaded from the
 * member's picture URL. saveImage writes a bitmap to external storage through saveBitmap and
 * points the member's picture fields at the file.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.setting.PickPhotoActivity;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesensen.network.utils.FileUtil;
import com.velrotro.lifesensen.network.utils.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 该类处理头像相关信息<br>
 * 包括默认头像获取, bitmap获取、 默认头像加载等等
 */
public class HeadIconUtil {

	/**
	 * 该方法根据成员信息数据返回默认头像资源
	 * @param memberInfo
	 * @return
	 */
	public static int getDefaultRes(LMemberInfo memberInfo) {
		int result = R.drawable.lifesense_register_newuser_photo_male;
		int value = 1;// 默认值
		//得到年龄
		int age = memberInfo.getAge();

		// Sex 0 is female and any other value takes the male bands; for example, sex 0 at age 30
		// gives code 5, the adult female picture.
		if (memberInfo.getSex() == 0) {// 女性
			if (age < 15) {
				value = 4;
			} else if (age >= 15 && age < 60) {
				value = 5;
			} else if (age >= 60) {
				value = 6;
			}
		} else {// 男性

			if (age < 15) {
				value = 1;
			} else if (age >= 15 && age < 60) {
				value = 2;
			} else if (age >= 60) {
				value = 3;
			}
		}

		switch (value) {
			case 1:
				result = R.drawable.lifesense_register_newuser_photo_young_male;// 青年的
				break;
			case 2:
				result = R.drawable.lifesense_register_newuser_photo_male;
				break;
			case 3:
				result = R.drawable.lifesense_register_newuser_photo_old_male;// 老人的
				break;
			case 4:
				result = R.drawable.lifesense_register_newuser_photo_young_female;// 女的
				break;
			case 5:
				result = R.drawable.lifesense_register_newuser_photo_female;// 成年的
				break;
			case 6:
				result = R.drawable.lifesense_register_newuser_photo_old_female;// 老年的
				break;
			default:
				result = R.drawable.lifesense_register_newuser_photo_male;// 默认中年男性图片
				break;
		}

		return result;
	}

	/**
	 * 根据地址,图片的宽高获取得到图片的Bitmap
	 * @param picAddress
	 * @param picHeight
	 * @param picWidth
	 * @return
	 */
	public static Bitmap getHeadPicBitmap(String picAddress, int picHeight, int picWidth) {
		// The decoded file is scaled and centre-cropped to picWidth by picHeight, and
		// OPTIONS_RECYCLE_INPUT frees the full-size bitmap; any exception yields null.
		Bitmap tempBp = null;
		try {
			tempBp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(picAddress), picWidth, picHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempBp;
	}

	/**
	 * 处理头像的地址信息的 存储 :
	 * 根据性别和出生年份填充默认头像信息
	 * 
	 * @param lMemberInfo 
	 */
	public static void dealDefaultPic( LMemberInfo lMemberInfo ) {
		// The year is the text before the first hyphen of the birthday, so age is a plain
		// difference of years that ignores month and day; a non-numeric year makes parseInt throw
		// NumberFormatException.
		String ageStr =lMemberInfo.getBirthday().split("-")[0].trim();
		int year = Integer.parseInt( ageStr );
		int age = Calendar.getInstance().get( Calendar.YEAR ) - year;

		// 获取默认头像图片的标签
		if (lMemberInfo.getSex() == 0) {// 女性
			if (age < 15) {
				lMemberInfo.setFacePicture( "4" );
			} else if (age >= 15 && age < 60) {
				lMemberInfo.setFacePicture( "5" );
			} else if (age >= 60) {
				lMemberInfo.setFacePicture( "6" );
			}
		} else {// 男性
			if (age < 15) {
				lMemberInfo.setFacePicture( "1" );
			} else if (age >= 15 && age < 60) {
				lMemberInfo.setFacePicture( "2" );
			} else if (age >= 60) {
				lMemberInfo.setFacePicture( "3" );
			}
		}
	}

	/**
	 * 加载头像资源，首先根据FacePictureUrl的路径， 若路径为空则默认路径
	 * @param context
	 * @param v
	 * @param memberInfo
	 */
	public static void loadHeadImage(Context context,ImageView v,LMemberInfo memberInfo){
		// An empty URL or the literal text null means no picture: the default drawable is shown
		// and the shared PickPhotoActivity.isDefault flag is set, which this method never sets
		// back to false.
		String url = memberInfo.getFacePictureUrl();
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			int resId = HeadIconUtil.getDefaultRes(memberInfo);

			v.setImageResource(resId);
			PickPhotoActivity.isDefault = true;
		} else {
			ImageLoader loader = Util.getImageLoader(context);
			//新的从服务器下载的地址, 则添加下载目录
			if (url.startsWith("/")) {
				url = FileUtil.getDownloadPath() + url;
				loader.displayImage(url, v);
			}else{
				loader.displayImage(url, v);
			}
		}
	}

	/**
	 * 保存图片，保存成功后更新LMemberInfo的头像信息
	 * @param context 
	 * @param b Bitmap类型
	 * @param memberInfo 输入相关用户的对象
	 */
	public static void saveImage(Context context, Bitmap b, LMemberInfo memberInfo) {// 图片名称

		// The millisecond timestamp gives each saved picture its own file name.
		String name = "lifesense_icon" + System.currentTimeMillis()
			+ ".jpg";
		// 本地存储路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lifesenses/" + name;
		// The member's fields change only when the write succeeds; the member object itself is not
		// persisted here.
		if (saveBitmap(b, path)) {
			memberInfo.setFacePicture(name);// 下次加载图片路径
			Uri uri = Uri.fromFile(new File(path));
			memberInfo.setFacePictureUrl(uri.toString());
		}
	}

	/**
	 * 保存Bitmap
	 * @param bmp 要保存的图片
	 * @param saveUrl 保存的位置
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bmp, String saveUrl) {
		//保存的图片地址
		File f_bmp = new File(saveUrl);
		BufferedOutputStream bos = null;
		
		try {
			
			bos = new BufferedOutputStream(
					new FileOutputStream(f_bmp));
			// Saved as JPEG at quality 80; the stream is flushed and closed before success is
			// reported.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			// Opening failed, for example because the target directory does not exist, so no
			// stream was created and nothing is deleted.
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			// Any other write failure closes the stream and deletes the partial file before
			// returning false.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ignored) {
				}
			}
			f_bmp.delete();
			return false;
		}
		return true;
	}
}
