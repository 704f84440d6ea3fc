/*
 * Lets a user finish their profile after registering by entering a nickname, choosing a sex and
 * picking an avatar. The avatar comes from the camera or the gallery and always goes through a
 * 400x400 crop; saveCropAvator then rounds the corners, rotates camera shots and saves the bitmap,
 * and its path becomes iconLocalPath. Confirm first checks the three inputs, then uploads the file
 * to Qiniu with the upload token, stores the returned URL and other values on the local user, and
 * sends them to the server through modifyUserInfo. filePath, isFromCamera and degree carry state
 * between the camera request, the crop result and the save step.
 */
package com.dalsatro.zouqi.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BroadcastFinishActivity;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.constant.Config;
import com.dalsatro.zouqi.constant.ZouQiConstants;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.RegisterNetworkManager;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.util.LogUtil;
import com.dalsatro.zouqi.util.PhotoUtil;
import com.dalsatro.zouqi.view.ActionSheet;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册后设置用户信息
 * 
 */
public class RegistSetUserInfoActivity extends BroadcastFinishActivity
		implements ActionSheet.ActionSheetListener {

	/**
	 * Tag for LogUtil error logs when the token request fails or errors.
	 */
	private static final String TAG ="RegistSetUserInfoActivity";

	private EditText tvNick;
	private TextView tvSex;
	private ImageView ivIcon;

	/**
	 * Path of the saved, cropped avatar. It stays null until a crop result has been saved, and
	 * confirm refuses to upload while it is empty.
	 */
	private String iconLocalPath;

	/**
	 * Chosen sex as sent to the server: -1 means not chosen yet, 1 is 男 and 2 is 女.
	 */
	private int choice = -1;

	/**
	 * Entry mode from the intent's "from" extra, which defaults to 0. After a successful save, 1
	 * and 2 call onLogin and finish; any other value opens MainActivity instead.
	 */
	private int from = -1;

	/**
	 * Request code set on the sex action sheet, so onOtherButtonClick can tell which sheet a click
	 * came from.
	 */
	private int CODE_SEX = 200;

	/**
	 * Request code set on the avatar action sheet; it must differ from CODE_SEX for the dispatch
	 * in onOtherButtonClick to work.
	 */
	private int CODE_ICON = 300;

	/**
	 * Empty until a token request succeeds; uploadToQiniu checks for empty to decide whether to
	 * fetch a token first.
	 */
	private String uploadToken = "";

	/**
	 * Absolute path where the camera is told to write. takePhoto sets it and the camera result
	 * reads it back, because the capture result's data is not used.
	 */
	public String filePath = "";

	/**
	 * Set on each camera or gallery result; saveCropAvator rotates only when this is true and
	 * degree is not 0.
	 */
	boolean isFromCamera = false; // 区分拍照旋转
	int degree = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_set_info);
		from = getIntent().getIntExtra("from", 0);
		initTopBarForLeft("完善资料");
		initView();
		// The token is fetched early so that confirm can usually upload at once. A failure here is
		// only logged, which leaves the token empty and makes uploadToQiniu try again.
		getUploadToken();
	}

	/** 获取上传token */
	private void getUploadToken() {
		CommonNetworkManager.getInstance(this).GetUploadToken(
				new SimpleEventListener() {

					@Override
					public void onSucc(NetworkResult result) {
						uploadToken = result.getData();
					}

					@Override
					public void onFail(NetworkResult result) {
                        LogUtil.e(TAG, result.toString());	
					}

					@Override
					public void onError(VolleyError volleyError) {
                        LogUtil.e(TAG, volleyError.toString());	
					}
				});
	}

	private void initView() {
		tvNick = (EditText) findViewById(R.id.edt_nick);
		ivIcon = (ImageView) findViewById(R.id.iv_user_icon);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		setTheme(R.style.DefaultLightTheme);
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 *            控件
	 */
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm: { // 确定
			String nick = tvNick.getText().toString();
			// Checks run in order nickname, avatar, sex, and only the first missing one is
			// reported. For example, with a nickname but no avatar the user sees 请选择头像 even if no
			// sex was chosen; the upload starts only when all three are set.
			if (TextUtils.isEmpty(nick)) {
				ShowToast("请输入昵称");
			} else if (TextUtils.isEmpty(iconLocalPath)) {
				
				ShowToast("请选择头像");	
			} else if (choice == -1) {
				ShowToast("请选择性别");
			} else {
				uploadAvatar(iconLocalPath, nick, choice);
			}
			break;
		}
		case R.id.layout_sex: // 选择性别
			showChooseSexDialog();
			break;
		case R.id.iv_user_icon: // 选择头像
			showIconActionSheet();
			break;
		}
	}

	/**
	 * 性别选择层
	 */
	private void showChooseSexDialog() {
		// The theme is switched before each sheet is built, in the same way as in
		// showIconActionSheet.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("选择性别")
				.setOtherButtonTitles("男", "女").setCode(CODE_SEX)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * 头像选择弹出层
	 */
	private void showIconActionSheet() {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "选择照片").setCode(CODE_ICON)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index, int code) {
		// index counts only the other buttons. On the avatar sheet, 0 is the camera and any other
		// index is the gallery.
		if (code == CODE_ICON) {
			if (index == 0) { // 拍照
				takePhoto();
			} else { // 相册
				selectPicture();
			}
		} else if (code == CODE_SEX) {
			// The label starts as 男 so that index 0 only has to set choice to 1. Index 1 sets
			// choice to 2 and the label to 女.
			String sexStr = "男";
			if (index == 0) { // 男
				choice = 1;
			} else if (index == 1) { // 女
				choice = 2;
				sexStr = "女";
			}
			tvSex.setText(sexStr);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

	}

	private void takePhoto() {
		// 创建拍照路径
		File dir = new File(ZouQiConstants.MyAvatarDir);
		// mkdirs is called only when the directory is missing, so the camera always has a folder
		// to write into.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named by its time to the second (yyMMddHHmmss), so two photos taken in the
		// same second get the same name.
		File file = new File(dir, new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date()));
		filePath = file.getAbsolutePath();
		Uri imageUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CAMERA);

	}

	private void selectPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_LOCATION);
	}

	/**
	 * Builds the image intent: isCrop picks the system crop action, otherwise GET_CONTENT is used.
	 * Both carry the same extras: a 1:1 aspect, the given output size, a crop output file and
	 * return-data. Because of return-data, the cropped bitmap comes back in the "data" extra that
	 * saveCropAvator reads.
	 */
	private void startImageAction(Uri uri, int outputX, int outputY,
			int requestCode, boolean isCrop) {
		Intent intent = null;
		if (isCrop) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The crop writes to the app's own file, never onto the picked picture.
		File cropFile = new File(ZouQiConstants.MyAvatarDir, "crop");
		cropFile.getParentFile().mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("return-data", true);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CAMERA: // 拍照
			// A camera result other than RESULT_OK is ignored without a message.
			if (resultCode == RESULT_OK) {
				// External storage must be mounted before the photo is read. Otherwise the user
				// sees a toast and no crop starts.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					ShowToast("SD不可用");
					return;
				}
				isFromCamera = true;
				File file = new File(filePath);
				// The rotation is read from the photo file before cropping and kept in degree for
				// saveCropAvator.
				degree = PhotoUtil.readPictureDegree(file
						.getAbsolutePath()); // 这里实际上得到的就是camera的角度 0 90 180等
				Log.i("life", "拍照后的角度：" + degree);
				startImageAction(Uri.fromFile(file), 400, 400, ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CROP, true);
			}
			break;
		case ZouQiConstants.REQUESTCODE_UPLOADAVATAR_LOCATION: // 相册选择
			// A gallery result with null data does nothing. A non-OK result that still has data
			// shows a failure toast.
			if (data != null) {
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
			}
			break;
		case ZouQiConstants.REQUESTCODE_UPLOADAVATAR_CROP: // 裁剪
			// A crop with null data counts as a cancel and keeps any earlier avatar path.
			// Otherwise the path is replaced, and it can become null if the result carries no
			// "data" bitmap.
			if (data == null) {
				Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
				return;
			} else {
				iconLocalPath = saveCropAvator(data);
			}

			break;
		}
	}

	/**
	 * 上传头像到七牛，成功后更新
	 * 
	 * @param path
	 * @param nick
	 * @param sex
	 */
	private void uploadToQiniu(final String path, final String nick,
			final int sex) {
		// A token that is already stored is reused. Otherwise a new one is requested and the
		// upload goes on in its success callback with the same path, nick and sex.
		if (!TextUtils.isEmpty(uploadToken)) {
			upload(path, nick, sex);
		} else {
			CommonNetworkManager.getInstance(RegistSetUserInfoActivity.this)
					.GetUploadToken(new SimpleEventListener() {
						@Override
						public void onSucc(NetworkResult result) {
							uploadToken = result.getData();
							upload(path, nick, sex);
						}

						@Override
						public void onFail(NetworkResult result) {
							ShowToast("上传头像失败,请重新尝试!");
						}

						@Override
						public void onError(VolleyError volleyError) {
                            LogUtil.e(TAG, volleyError.toString());	
							ShowToast("上传头像失败,请重新尝试!");
						}
					});
		}

	}

	private void upload(final String path, final String nick, final int sex) {
		Map<String, String> params = new HashMap<String, String>();
		// These x: fields are attached to the upload through UploadOptions.
		params.put("x:refID", "test1");
		params.put("x:refType", "user");
		params.put("x:refInfo", "avatar");
		UploadOptions opt = new UploadOptions(params, null, false, null,
				null);
		UploadManager uploadManager = Config.newUploadManager();
		// The key is passed as null; the stored key is read back from the response instead.
		uploadManager.put(path, null, uploadToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				// The response must have a true "success" and an "info" string that holds JSON
				// with "key". That key is added to the base URL below to build the avatar URL.
				boolean isSucc = JsonUtil.getBoolean(response, "success");
				if (isSucc) {
					String responseInfo = JsonUtil.getString(response, "info");
					JSONObject infoJson;
					try {
						infoJson = new JSONObject(responseInfo);
						String path = JsonUtil.getString(infoJson, "key");
						final String pathUrl = "http://cdn.example/"
								+ path;

						// 更新个人信息
						User user = userManager.getCurrentUser();
						// The local user is saved before the server call, so the local copy holds
						// the new values even if modifyUserInfo then fails.
						user.setUserAvatar(pathUrl);
						user.setNickName(nick);
						user.setSex(sex);
						userManager.saveCurrentUser(user);
						modifyUserInfo(nick, pathUrl, sex);

					} catch (JSONException e) {
						e.printStackTrace();
						ShowToast("头像上传失败");
					}
				} else {
					ShowToast("上传图片失败,请稍后重试!");
				}
			}
		}, opt);
	}

	/**
	 * 保存头像并返回头像路径
	 * 
	 * @param picdata
	 * @return
	 */
	private String saveCropAvator(Intent picdata) {
		// Returns null when the result has no extras or no "data" bitmap, and in that case nothing
		// is shown or saved.
		String avatar_path = null;
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Log.i("life", "avatar - bitmap = " + photo);
			if (photo != null) {
				// Order of steps: round the corners with radius 10, rotate camera shots by degree,
				// show the bitmap, then save it under a time-stamped name in MyAvatarDir.
				photo = PhotoUtil.toRoundCorner(photo, 10);
				if (isFromCamera && degree != 0) {
					photo = PhotoUtil.rotaingImageView(degree, photo);
				}
				ivIcon.setImageBitmap(photo);
				String filename = new SimpleDateFormat("yyMMddHHmmss")
						.format(new Date());
				// The returned path is MyAvatarDir and the filename joined with no separator
				// added.
				avatar_path = ZouQiConstants.MyAvatarDir + filename;
				PhotoUtil.saveBitmap(ZouQiConstants.MyAvatarDir, filename,
						photo, true);
				if (photo != null && photo.isRecycled()) {
					photo.recycle();
				}
			}
		}
		return avatar_path;
	}
	Bitmap newBitmap;

	/**
	 * 头像上传
	 */
	private void uploadAvatar(String selectPath, final String nick,
	    	final int sex) {
		// Logs and shows a toast, then hands the work to uploadToQiniu, which deals with the
		// token.
		LogUtil.i("头像地址：" + selectPath);
		
		ShowToast("正在上传图片...");
		uploadToQiniu(selectPath, nick, sex);

	}

	/**
	 * 修改用户资料
	 * 
	 * @param nick
	 *            昵称
	 * @param avatar_path
	 *            头像路径
	 */
	private void modifyUserInfo(final String nick, final String avatar_path,
			final int sex) {
		RegisterNetworkManager.getInstance(getApplicationContext())
				.setUserDetailInfo(nick, avatar_path, sex, new GetListener() {

					@Override
					public void onSucc(NetworkResult result) {
						// A successful network call can still carry a failed result. That case
						// shows the server message and leaves the screen open.
						if (result.isSucceeded()) {
							ShowToast("设置成功");
							// Modes 1 and 2 behave the same way: broadcast, onLogin, finish. Any
							// other mode broadcasts, opens MainActivity and finishes without
							// calling onLogin.
							if (from == 1) {
								Intent i = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
								sendBroadcast(i);
								
								CustomApplcation.getInstance().onLogin();

								finish();
							} else if (from == 2) {

								Intent i = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
								sendBroadcast(i);
								
								CustomApplcation.getInstance().onLogin();

								finish();
								
							}else {
								
								Intent i = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
								sendBroadcast(i);
								
								startAnimActivity(MainActivity.class);
								finish();
							}
						} else {
							ShowToast("设置失败  " + result.getMsg());
						}
					}

					@Override
					public void onFail(NetworkResult result) {
						ShowToast("设置失败  " + result.getMsg());
					}

					@Override
					public void onError(VolleyError volleyError) {
						ShowToast("修改失败  服务异常");
					}
				});

	}

}
