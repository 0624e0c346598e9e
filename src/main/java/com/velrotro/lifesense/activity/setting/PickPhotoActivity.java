/*
 * Lets the user give a member a new head image from the camera or gallery, or reset it to the
 * default, then stores the member record and opens UserSettingActivity. The member comes from the
 * "setting_memberId" extra and every handler works on it through lMemberInfo. Camera shots are
 * written to temp.jpg and sent through a crop activity, while gallery picks return directly, and
 * both end in setAvatar. Both setAvatar and the delete button set isChange, which makes back ask
 * whether to save before leaving, and savePic is the one path here that writes lMemberInfo to the
 * database.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesense.utils.PxUtil;
import com.velrotro.lifesense.utils.RLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PickPhotoActivity extends BaseActivity
{

	TextView tv1;
	ImageView iv1;
	ImageView ivPhoto;
	ImageView ivCamera;
	ImageView ivGallary;
	ImageView ivDelete;
	Button btn1;
	Button btn2;
	/**
	 * Buttons of the exit dialog built in showExitDialog: index 0 leaves without writing to the
	 * database, index 1 saves.
	 */
	private List<Button> btnsList;

	/**
	 * Request codes matched in onActivityResult; CROP_SMALL_PICTURE is used for the crop started
	 * after a camera shot, so the cropped image is handled apart from the raw shot.
	 */
	private static final int ACTIVITY_PICKLOCAL = 0;
	private static final int ACTIVITY_PICKCAMERA = 1;
	private static final int CROP_SMALL_PICTURE = 4;
	Bitmap bp;
	String photopathString;
	LMemberInfoDao lMemberInfoDao;
	LMemberInfo lMemberInfo;
	/**
	 * Static, so its value is kept across instances; only setAvatar changes it here, to false.
	 */
	public static boolean isDefault = true;
	/**
	 * Uri of temp.jpg on external storage; the camera writes its photo there and cropImageUri
	 * later reads it back.
	 */
	private Uri imageUri;

	DialogUtil dialogUtil;
	/**
	 * Set when the image is replaced or cleared; onBackPressed then asks before leaving.
	 */
	boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initDaoData();
		dialogUtil = DialogUtil.instance();
		// ivPhoto must already be assigned here, and only findViews assigns it, so the layout has
		// to be built before this line; the 90 dp square is converted to pixels by PxUtil.
		ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
		layoutParams.height = PxUtil.dip2px(getApplicationContext(), 90f);
		layoutParams.width = PxUtil.dip2px(getApplicationContext(), 90f);

		ivPhoto.setLayoutParams(layoutParams);
		HeadIconUtil.loadHeadImage(this, ivPhoto, lMemberInfo);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/temp.jpg");
		imageUri = Uri.fromFile(file);
	}

	public void initDaoData()
	{
		String memberId = getIntent().getStringExtra("setting_memberId");
		// The rest of the screen expects a member, so callers must pass a non-empty extra that
		// matches a stored member.
		if (memberId != null && !memberId.equals(""))
		{
			lMemberInfoDao = LMemberInfoDao.getInstance();
			lMemberInfo = lMemberInfoDao.findLMemInfoById(memberId);
		}

	}

	@Override
	protected void initUI()
	{
		super.initUI();
		setCenterView(R.layout.activity_signup4);
		findViews();

		setRightButton(R.drawable.selector_save, 0, saveListener);
		setLeftButton(R.drawable.lifesense_button_back, 0,
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						onBackPressed();
					}
				});
		setTopText(R.string.head_icon);

	}

	/**
	 * save button listener
	 */
	View.OnClickListener saveListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			savePic();

		}
	};

	private void findViews()
	{
		tv1 = (TextView) findViewById(R.id.tv_create1);
		iv1 = (ImageView) findViewById(R.id.iv_step);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		ivCamera = (ImageView) findViewById(R.id.iv_camera);
		ivGallary = (ImageView) findViewById(R.id.iv_gallary);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		btn1 = (Button) findViewById(R.id.btn_previous);
		btn2 = (Button) findViewById(R.id.btn_confirm);

		tv1.setVisibility(View.INVISIBLE);
		iv1.setVisibility(View.INVISIBLE);
		btn1.setVisibility(View.INVISIBLE);
		btn2.setVisibility(View.INVISIBLE);

		ivCamera.setOnClickListener(this);
		ivGallary.setOnClickListener(this);
		ivDelete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ivPhoto.setImageDrawable(null);
				ivPhoto.setImageBitmap(null);
				ivDelete.setVisibility(View.GONE);
				// "Default_Image" is the marker updatDeleteIcon checks to hide this button; the
				// change stays in memory until savePic writes it.
				lMemberInfo.setFacePicture("Default_Image");
				lMemberInfo.setFacePictureUrl("");
				isChange = true;
				int resId = HeadIconUtil.getDefaultRes(lMemberInfo);
				// The default drawable goes in as the background, which is why setAvatar clears
				// the background when a real image is set.
				ivPhoto.setBackgroundResource(resId);

			}
		});
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.iv_camera:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes to temp.jpg instead of returning a bitmap, so
			// the camera result handler crops from imageUri and never reads the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, ACTIVITY_PICKCAMERA);
			break;
		case R.id.iv_gallary:
			// 激活系统图库，选择一张图片
			Intent i = new Intent();
			i.setAction(android.content.Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			// These extras ask the picker for a 200 by 200 JPEG returned inline; a picker that
			// ignores them returns only a Uri, which onActivityResult also handles.
			i.putExtra("crop", "true");  
			i.putExtra("aspectX", 2);  
			i.putExtra("aspectY", 2);  
			i.putExtra("outputX", 200);  
			i.putExtra("outputY", 200);  
			i.putExtra("scale", true);  
			i.putExtra("return-data", true);  
			i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
			i.putExtra("noFaceDetection", true);
			startActivityForResult(i, ACTIVITY_PICKLOCAL);
			break;
		}
	}
	 /**
	  * Opens the system crop action on uri with a square aspect; with return-data the cropped
	  * bitmap comes back as the "data" extra, delivered to onActivityResult under requestCode.
	  */
	 public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", outputX);
	        intent.putExtra("outputY", outputY);
	        intent.putExtra("return-data", true);
	        startActivityForResult(intent, requestCode);
	    }
	  /**
	   * Reads uri through the ContentResolver and returns null when the source is missing or
	   * BitmapFactory cannot decode it; the stream is closed in finally either way.
	   */
	  public Bitmap decodeUriAsBitmap( Uri uri){
	        Bitmap bitmap = null; 
	        InputStream in = null;
	        try {
	            in = getContentResolver().openInputStream(uri);
	            bitmap = BitmapFactory.decodeStream(in);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            return null;
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return bitmap;
	 }

	 @Override
	 protected void onResume()
	 {
	 	super.onResume();
	 	// Runs on every return to the screen, so the delete icon matches the current face picture
	 	// after each change.
	 	updatDeleteIcon();
	 }

	 public void updatDeleteIcon()
	 {
	 	if (!lMemberInfo.getFacePicture().equals("Default_Image"))
	 	{
	 	    ivDelete.setVisibility(View.VISIBLE);
	 	}
	 	else
	 	{
	 	    ivDelete.setVisibility(View.GONE);
	 	}

	 }

	 @Override
	 public void onBackPressed()
	 {
	 	// Neither branch calls super, so the back key never finishes this activity directly; it
	 	// goes to UserSettingActivity, with a confirmation first if the image changed.
	 	if (isChange)
	 	{

	 		showExitDialog();
	 	}
	 	else
	 	{
	 	    Intent intent = new Intent(this, UserSettingActivity.class);
	 	    intent.putExtra("memberId", lMemberInfo.getMemberId());
	 	    startActivity(intent);

	 	}

	 }

	 public void showExitDialog()
	 {

	 	// Skips building a second dialog while one is already on screen.
	 	if (!DialogUtil.getIsShowing())
	 	{

	 	    btnsList = DialogUtil.showDialogTwoBtn(this,
	 		    R.string.head_exit_tips, R.string.cancel, R.string.yes);
	 	    btnsList.get(0).setOnClickListener(new View.OnClickListener()
	 	    {
	 		@Override
	 		public void onClick(View v)
	 		{
	 		    DialogUtil.dismissDialog();
	 		    Intent intent = new Intent(PickPhotoActivity.this,
	 			    UserSettingActivity.class);
	 		    intent.putExtra("memberId", lMemberInfo.getMemberId());

	 		    startActivity(intent);
	 		}
	 	    });
	 	    btnsList.get(1).setOnClickListener(new View.OnClickListener()
	 	    {

	 		@Override
	 		public void onClick(View v)
	 		{
	 			DialogUtil.dismissDialog();
	 			savePic();
	 		}
	 	    });
	 	}
	 }

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
	 	super.onActivityResult(requestCode, resultCode, data);
	 	// Cancelled results are ignored, leaving the current image as it is.
	 	if (resultCode == RESULT_OK)
	 	{
	 	    switch (requestCode)
	 	    {
	 	    case ACTIVITY_PICKLOCAL:
	 	    	// A returned Uri is preferred; otherwise the inline "data" bitmap is used, and if
	 	    	// neither is present nothing changes.
	 	    	if (data.getData()!=null) {
					setAvatar(getBitmap(data.getData()));
				} else {
					if (data.getParcelableExtra("data") != null) {
						setAvatar((Bitmap) data.getParcelableExtra("data"));
					}
					
				}
	 	    	 break;
	 	    case ACTIVITY_PICKCAMERA:
	 	    	// The raw shot is not shown directly; it goes through the crop first, and the
	 	    	// cropped result returns under CROP_SMALL_PICTURE.
	 	    	cropImageUri(imageUri, 200, 200,
				CROP_SMALL_PICTURE);
	 		break;
	 	    case CROP_SMALL_PICTURE:
	 	    	if (data.getData()!=null) {
					setAvatar(getBitmap(data.getData()));
				} else {
					if (data.getParcelableExtra("data") != null) {
						setAvatar((Bitmap) data.getParcelableExtra("data"));
					}
					
				}
	 	    	break;
	 	    default:
	 	    	  
	 		break;
	 	    }
	 	}
	 }
	 
	 /**
	  * Returns null when the Uri cannot be opened or read, and setAvatar then leaves the image
	  * unchanged.
	  */
	 private Bitmap getBitmap(Uri imageUri){
		 Bitmap bitmap = null; 
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					imageUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 return bitmap;
	 }
	 private void setAvatar(Bitmap bitmap) {
		 
		 if (imageUri == null || bitmap==null) {
			 return;
		}
		 // extractThumbnail scales and centre-crops to fill 200 by 200: a 400 by 300 image becomes
		 // about 267 by 200, then loses its side margins.
		 bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
			ivPhoto.setImageDrawable(null);
			ivPhoto.setImageBitmap(bitmap);
			ivPhoto.setBackgroundDrawable(null); //设置背景
			isDefault = false;
			// The bitmap is saved for the member first, and ivPhoto is then reloaded through
			// HeadIconUtil after that save.
			HeadIconUtil.saveImage(getApplicationContext(),bitmap,lMemberInfo);
			
			HeadIconUtil.loadHeadImage(this, ivPhoto, lMemberInfo);
			isChange = true;
	 }
	 
		 public void savePic()
		 {

		 	RLog.i("getFacePicture", "保存后的路径:"
		 		+ lMemberInfo.getFacePicture());
		 	// pendingSync 1 marks the record for a later sync, and the update time is stored as
		 	// epoch milliseconds in a string.
		 	lMemberInfo.setPendingSync(1);
		 	lMemberInfo.setUpdateTime((System.currentTimeMillis()) + "");
		 	lMemberInfoDao.update(lMemberInfo);

		    Intent result = new Intent();
		    result.putExtra("memberId", lMemberInfo.getMemberId());
		    result.setClass(PickPhotoActivity.this, UserSettingActivity.class);
		    // Opens the settings screen for the same member and finishes this one, so it does not
		    // stay on the back stack.
		    startActivity(result);

		    this.finish();
		 }
}
