/*
 * Shows the current user's profile (nickname, sex, region, phone, avatar) and lets the user edit
 * sex, region and avatar. initData refills the views from userManager on each resume. btnOnClick
 * either opens an ActionSheet whose code, 200 for sex or 300 for photo, is routed through
 * onOtherButtonClick, or starts another activity whose result arrives in onActivityResult. An
 * avatar goes from camera or album to a 400x400 crop, then saveCropAvator writes it to a file,
 * uploadToQiniu and upload send it to storage, and modifyUserInfo gives the resulting URL to the
 * server. The fields filePath, isFromCamera and degree are set before the crop and read after it,
 * and uploadToken is shared between the head-row prefetch and uploadToQiniu.
 */
package com.dalsatro.zouqi.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.setting.SelectProvinceActivity;
import com.dalsatro.zouqi.activity.user.ChangeNickNameActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.constant.Config;
import com.dalsatro.zouqi.constant.ZouQiConstants;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.AsyncFileUpload;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.RegisterNetworkManager;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;
import com.dalsatro.zouqi.util.CityUtil;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.util.LogUtil;
import com.dalsatro.zouqi.util.PhotoUtil;
import com.dalsatro.zouqi.view.ActionSheet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalInfoActivity extends FullTitleBarBaseActivity implements
		ActionSheet.ActionSheetListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initView();
		// The light theme is applied after the layout is set, and btnOnClick switches to the
		// ActionSheet style before building each sheet.
		setTheme(R.style.DefaultLightTheme);
	}

	protected static final String TAG = "PersonalInfoActivity";

	private TextView tvNickName, tvSex, tvErea, tvPhone;
	private CircleImageView ivIcon;
	/**
	 * Matched in onActivityResult to read the region picked in SelectProvinceActivity.
	 */
	private final int RequestCode_Select_EREA = 100;

	private void initView() {
		initTopBarForLeft("个人资料");
		tvNickName = (TextView) findViewById(R.id.tv_set_nick);
		tvSex = (TextView) findViewById(R.id.tv_set_sex);
		tvErea = (TextView) findViewById(R.id.tv_set_erea);
		tvPhone = (TextView) findViewById(R.id.tv_set_phone);
		ivIcon = (CircleImageView) findViewById(R.id.iv_set_avator);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refilling here, not only in onCreate, lets changes made on other screens, such as a new
		// nickname from ChangeNickNameActivity, show when the user comes back.
		initData();
	}

	/**
	 * 显示当前用户资料
	 */
	private void initData() {
		User user = userManager.getCurrentUser();
		if (user == null || userManager.getCurrentUser() == null) {
			// With no logged-in user every view keeps its layout text.
			return;
		}
		String nick = userManager.getCurrentUser().getNickName();
		// Any user for whom isMen is false is shown as 女.
		if (user.isMen()) {
			tvSex.setText("男");
		} else {
			tvSex.setText("女");
		}
		String phone = userManager.getCurrentUser().getPhoneNumber();

		// An empty or null nickname or phone leaves the view's current text in place, because
		// showTextView ignores it.
		showTextView(tvNickName, nick);
		showTextView(tvPhone, phone);
		if (userManager.getCurrentUser() == null
				|| TextUtils.isEmpty(userManager.getCurrentUser()
						.getUserAvatar())) {
			ivIcon.setImageResource(R.drawable.default_head);
		} else {
			ImageLoader.getInstance().displayImage(
					userManager.getCurrentUser().getUserAvatar(), ivIcon,
					ImageLoadOptions.getOptions());
		}

		// A location of 0 is treated as no region; any other id is turned into its decimal string
		// for the CityUtil lookup.
		if (userManager.getCurrentUser().getLocation() != 0) {
			String ereaStr = CityUtil.getCityNameById(this, userManager
					.getCurrentUser().getLocation()
					+ "");
			showTextView(tvErea, ereaStr + "");
		} else {
			// This call changes nothing, because showTextView skips empty text.
			showTextView(tvErea, "");
		}

	}

	/**
	 * 文本非空时才显示
	 */
	private void showTextView(TextView tv, String str) {
		// Empty or null text does not clear the view; the previous text stays.
		if (!TextUtils.isEmpty(str)) {
			tv.setText(str);
		}
	}

	/**
	 * 按钮点击事件
	 */
	public void btnOnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_head:// 修改头像
			// Prefetches the upload token when the head row is tapped, so it is usually cached by
			// the time a crop finishes. A failure here is only logged, and uploadToQiniu then
			// requests a token again.
			CommonNetworkManager.getInstance(this).GetUploadToken(
					new SimpleEventListener() {

						@Override
						public void onSucc(NetworkResult networkResult) {
							uploadToken = networkResult.getData();
						}

						@Override
						public void onFail(NetworkResult networkResult) {
						}

						@Override
						public void onError(VolleyError error) {
							LogUtil.e(TAG, error.toString());
						}
					});
			setTheme(R.style.ActionSheetStyleIOS7);
			// Code 300 sends the pick to the photo branch of onOtherButtonClick: index 0 opens the
			// camera and index 1 opens the album.
			ActionSheet.createBuilder(PersonalInfoActivity.this,
					getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "从手机相册选择").setCode(300)
					.setCancelableOnTouchOutside(true).setListener(this)
					.show();
			break;
		case R.id.layout_nick:// 昵称
			startAnimActivity(ChangeNickNameActivity.class);
			break;
		case R.id.layout_sex:// 性别
			setTheme(R.style.ActionSheetStyleIOS7);
			// Code 200 sends the pick to the sex branch: index 0 is 男 and index 1 is 女.
			ActionSheet.createBuilder(PersonalInfoActivity.this,
					getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("男", "女").setCode(200)
					.setCancelableOnTouchOutside(true).setListener(this)
					.show();
			break;
		case R.id.layout_erea:// 地区
			Intent intent = new Intent(this, SelectProvinceActivity.class);
			// SelectProvinceActivity is expected to return the extras "erea" (the name) and
			// "ereaCode" (a numeric code).
			startActivityForResult(intent, RequestCode_Select_EREA);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index, int code) {
		if (code == 200) {// 选性别
			final int sex;
			// Index 0 gives sex 1 (男); any other index gives 2 (女), matching the label set on
			// success.
			if (index == 0) {
				sex = 1;
			} else {
				sex = 2;
			}
			ShowToast("正在修改...");
			HashMap<String, Object> parma = new HashMap<String, Object>();
			parma.put("Sex", sex);
			parma.put("Token", userManager.getCurrentToken());
			UserNetworkManager.getInstance(PersonalInfoActivity.this)
					.changeSex(parma, new EventNotDataListener() {

						@Override
						public void onSucc() {
							dismissDefaultProgressDialog();
							ShowToast("修改成功");
							User user = userManager.getCurrentUser();
							user.setSex(sex);
							tvSex.setText(sex == 1 ? "男" : "女");
							userManager.saveCurrentUser(user);
						}

						@Override
						public void onFail(NetworkResult networkResult) {
							dismissDefaultProgressDialog();
							ShowToast("修改失败 " + networkResult.getMsg());
						}

						@Override
						public void onError(VolleyError error) {
							dismissDefaultProgressDialog();
							ShowToast("修改失败,服务异常");
						}
					});
		} else if (code == 300) {// 选择照片
			if (index == 0) {
				takePhoto();
			} else if (index == 1) {
				selectPicture();
			}
		}
	}

	/**
	 * 从相机获取
	 */
	private String filePath = "";
	/**
	 * filePath is set by takePhoto and read when the camera returns; isFromCamera and degree are
	 * set there and read by saveCropAvator to turn the cropped bitmap upright.
	 */
	private boolean isFromCamera = false;// 区分拍照旋转
	private int degree = 0;

	private void takePhoto() {
		File dir = new File(ZouQiConstants.MyAvatarDir);
		if (!dir.exists())
			dir.mkdirs();
		// The file is named by the current time, so a photo taken at 14:05:09 gets a name ending
		// in 140509.
		File file = new File(dir, new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date()));
		filePath = file.getAbsolutePath();// 获取相片的保存路径
		Uri imageUri = Uri.fromFile(file);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full photo to this file, so the result is found
		// through filePath rather than in the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(intent, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CAMERA);
	}

	/**
	 * 从相册获取
	 */
	private void selectPicture() {
		// The album result arrives as a content Uri in data.getData(), which is then sent to the
		// crop.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_LOCATION);
	}

	/**
	 * 裁剪
	 */
	private void startImageAction(Uri uri, int outputX, int outputY,
			int requestCode, boolean isCrop) {
		Intent intent = null;
		// Both calls in this class pass true, so the crop action is the one used.
		if (isCrop) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(uri, "image/*");
		// The extras ask for a square crop (aspect 1:1) scaled to outputX by outputY.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The crop writes to the app's own file, never onto the picked picture, and also returns
		// the bitmap in the "data" extra, which saveCropAvator reads.
		File cropFile = new File(ZouQiConstants.MyAvatarDir, "crop");
		cropFile.getParentFile().mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results, for every request code, stop here, so the branches below
		// only ever see RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CAMERA:// 拍照返回
			if (resultCode == RESULT_OK) {
				// Stops with a toast when external storage is not mounted, before any file under
				// MyAvatarDir is read.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					ShowToast("SD不可用");
					return;
				}

				isFromCamera = true;
				File f = new File(filePath);
				// 获取照片旋转的角度
				degree = PhotoUtil.readPictureDegree(f.getAbsolutePath());
				Log.i("life", "拍照后的角度：" + degree);

				Uri uri = Uri.fromFile(f);
				// The crop request code sends the cropped result to its case, at 400x400 with a 1:1 aspect.
				startImageAction(uri, 400, 400, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CROP, true);
			}
			break;
		case ZouQiConstants.REQUESTCODE_UPLOADAVATAR_LOCATION:
			// A null result from the album means there is no picture to crop.
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					ShowToast("SD不可用");
					return;
				}

				isFromCamera = false;
				Uri uri = data.getData();
				startImageAction(uri, 400, 400, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CROP, true);
			} else {
				ShowToast("照片获取失败");
			}
			break;
		case ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CROP:
			if (data == null) {
				Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// saveCropAvator returns null when the result carries no bitmap; then nothing is
				// uploaded.
				iconLocalPath=saveCropAvator(data);
				if (iconLocalPath != null)
					uploadToQiniu(iconLocalPath);
			}
			break;
		case RequestCode_Select_EREA: //选取地区
			// The region name is kept for display, and the code is what changeErea sends and
			// stores.
			String ereaName=data.getStringExtra("erea");
			String ereaCode=data.getStringExtra("ereaCode");
			changeErea(ereaName,ereaCode);
			break;
		default://正常情况下不会执行此分支
			break;
		}
	}

	/**
	 * 上传头像文件到七牛
	 */
	private String iconLocalPath = "";
	/**
	 * Starts empty, meaning no token yet; once any fetch succeeds the token is kept and reused for
	 * later uploads.
	 */
	private String uploadToken="";

	private void uploadToQiniu(final String path) {
		// Reuses the cached token; otherwise fetches one first, and if that fetch fails or errors,
		// nothing is uploaded and the user is told.
		if (!TextUtils.isEmpty(uploadToken)) {
			upload(path, uploadToken);
		} else {
			CommonNetworkManager.getInstance(PersonalInfoActivity.this)
					.GetUploadToken(new SimpleEventListener() {

						@Override
						public void onSucc(NetworkResult networkResult) {
							uploadToken = networkResult.getData();
							upload(path, uploadToken);
						}

						@Override
						public void onFail(NetworkResult networkResult) {
							ShowToast("上传图片失败,请稍后重试!");
						}

						@Override
						public void onError(VolleyError error) {
							LogUtil.e(TAG, error.toString());
							ShowToast("上传图片失败,请稍后重试!");
						}
					});
		}

	}

	private void upload(String path, String token) {
		Map<String, String> params = new HashMap<String, String>();
		// These custom x: parameters travel with the upload and tag the file as a user avatar.
		params.put("x:refID", "test1");
		params.put("x:refType", "user");
		params.put("x:refInfo", "avatar");
		UploadOptions options = new UploadOptions(params, null, false, null,
				null);
		UploadManager uploadManager = Config.newUploadManager();
		// With a null key the storage service picks the stored name, which is read back from the
		// response's "info" field.
		uploadManager.put(path, null, uploadToken,
				new UpCompletionHandler() {
					// 上传完成任务处理，key为存储在七牛上的名字，info为返回相关信息，具体参考七牛api，response为返回的json格式消息
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						// Success needs a "success" flag in the response; "info" is itself a JSON
						// string whose "key" is joined to the bucket's base URL to make the avatar
						// URL.
						boolean isSucc = JsonUtil.getBoolean(response,
								"success");
						if (isSucc) {
							String jsonInfo = JsonUtil.getString(
									response, "info");
							String path = JsonUtil.getString(jsonInfo, "key");

							String pathUrl = "http://avatar-bucket.example/"
									+ path;
							// 上传图片成功成功之后,调用服务器服务上传到服务器
							modifyUserInfo(pathUrl);

						} else {
							ShowToast("上传图片失败,请稍后重试!");
						}
					}
				}, options);
	}

	/**
	 * 保存剪切后的图片
	 */
	private String saveCropAvator(Intent data) {
		// With return-data set, the cropped bitmap comes back in the "data" extra.
		Bundle extras = data.getExtras();

		String avatarPath = null;
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			Log.i("life", "avatar - bitmap = " + bitmap);
			if (bitmap != null) {
				bitmap = PhotoUtil.toRoundCorner(bitmap, 0);
				// 若是拍照,判断照片旋转方向,并处理
				if (isFromCamera && degree != 0) {
					bitmap = PhotoUtil.rotaingImageView(degree, bitmap);
				}

				// The new avatar shows at once from the local bitmap, before any upload finishes.
				ivIcon.setImageBitmap(bitmap);

				String filename = new SimpleDateFormat("yyMMddHHmmss")
						.format(new Date());
				// The returned path joins MyAvatarDir and the file name directly, with nothing
				// inserted between them.
				avatarPath = ZouQiConstants.MyAvatarDir + filename;
				PhotoUtil.saveBitmap(ZouQiConstants.MyAvatarDir, filename,
						bitmap, true);

				if (bitmap != null && bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		// Stays null when the result has no extras or no bitmap.
		return avatarPath;
	}

	/**
	 * 上传头像
	 */

	private void uploadAvatar(String selectPath) {
		LogUtil.i("头像地址：" + selectPath);
		ShowToast("正在上传图片...");
		AsyncFileUpload fileUpload = new AsyncFileUpload();
		fileUpload.asynFileUploadToServer(selectPath,
				new AsyncFileUpload.FileCallback() {

					@Override
					public void fileUploadCallback(final String body) {
						LogUtil.i("头像地址：" + body);
						// An empty body counts as a failed upload.
						if (TextUtils.isEmpty(body)) {
							ShowToast("上传失败,请重新提交");
						} else {
							// A non-empty body is taken as the avatar URL and handed to
							// modifyUserInfo on the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShowToast("上传成功");
									modifyUserInfo(body);
								}
							});
						}
					}
				});
	}

	/**
	 * 修改地区
	 */
	private void changeErea(final String ereaName, final String ereaCode){

		HashMap<String, Object> parma = new HashMap<String, Object>();
		// The region code is sent as Address. On success it is parsed as an int for the stored
		// location, so it must be a numeric string.
		parma.put("Address", ereaCode);
		parma.put("Token", userManager.getCurrentToken());
		UserNetworkManager.getInstance(PersonalInfoActivity.this)
				.changeSex(parma, new EventNotDataListener() {

					@Override
					public void onSucc() {
						dismissDefaultProgressDialog();
						ShowToast("修改成功");
						User user = userManager.getCurrentUser();
						// The user object, the label and the saved copy change together, and only
						// after the server confirms.
						user.setLocation(Integer.parseInt(ereaCode));
						user.setRegionName(ereaName);
						tvErea.setText(ereaName);
						userManager.saveCurrentUser(user);
					}

					@Override
					public void onFail(NetworkResult networkResult) {
						dismissDefaultProgressDialog();
						ShowToast("修改失败 " + networkResult.getMsg());
					}

					@Override
					public void onError(VolleyError error) {
						dismissDefaultProgressDialog();
						ShowToast("修改失败,服务异常");
					}
				});
	}

	/**
	 * 调用服务器设置头像
	 */
	private void modifyUserInfo(final String iconUrl) {
		RegisterNetworkManager.getInstance(getApplicationContext())
				.setUserIcon(iconUrl, new GetListener() {
					@Override
					public void onSucc(NetworkResult networkResult) {
						// A successful response is still checked with isSucceeded, and a refusal
						// is shown with the server's message.
						if (networkResult.isSucceeded()) {
							ShowToast("修改成功");
							User user = userManager.getCurrentUser();
							// The new URL is stored on the user and saved before being shown, so
							// initData shows the same avatar on the next resume.
							user.setUserAvatar(iconUrl);
							userManager.saveCurrentUser(user);
							ImageLoader.getInstance().displayImage(iconUrl,
									ivIcon, ImageLoadOptions.getOptions());

						} else {
							ShowToast("设置失败  " + networkResult.getMsg());
						}
					}

					@Override
					public void onFail(NetworkResult networkResult) {
						ShowToast("设置失败  " + networkResult.getMsg());
					}

					@Override
					public void onError(VolleyError error) {
						ShowToast("修改失败  " + "服务异常");
					}
				});
	}

}
