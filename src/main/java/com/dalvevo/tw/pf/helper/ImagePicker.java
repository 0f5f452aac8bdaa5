/*
 * Launches the system image picker for one of three purposes and turns the result into data for a
 * callback. Each pick method stores its callback in its own field and starts an ACTION_PICK
 * activity with a request code: 2020 for one feedback image, 2021 for the user icon, 2022 for
 * several feedback images. The host activity must forward onActivityResult here. Codes 2020 and
 * 2021 decode the chosen image, shrink it and deliver a name plus the JPEG bytes as a lowercase
 * hex string, and 2021 passes through a crop dialog first. Code 2022 returns only the chosen URIs.
 */
package com.dalvevo.tw.pf.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.crop.CropCallback;
import com.dalvevo.tw.pf.crop.CropDialog;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择 + 裁剪 + 压缩 <p>
 */
public class ImagePicker {

    private static final String LOG_TAG = "ImagePicker";

    /**
     * Created lazily by getInstance, so every caller shares the same activity and callback fields.
     */
    private static ImagePicker picker;

    private PlatformActivity mPlatformActivity;

    /**
     * Each field holds the callback from the latest csPick or userIconPick call and is overwritten
     * on the next one. onActivityResult reads it when the matching request code returns.
     */
    private Callback csCallback, userIconCallback;

    //多张客服图片选择器
    private ImgCallback mImgCallback;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (picker == null) {
            picker = new ImagePicker();
        }
        return picker;
    }

    /**
     * 初始化
     *
     * @param platformActivity Activity
     */
    public void init(PlatformActivity platformActivity, Bundle bundle) {
        // Must run before any pick method: while the activity is null, those methods store the
        // callback but launch nothing.
        this.mPlatformActivity = platformActivity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because && binds tighter than ||, this branch is taken when the code is neither 2020 nor
        // 2021, or when the result is not OK. Inside it only an OK 2022 result is handled, and
        // everything else, including a cancelled pick, returns with no callback.
        if (requestCode != 2020 && requestCode != 2021 || resultCode != Activity.RESULT_OK) {
            if (requestCode == 2022 && resultCode == Activity.RESULT_OK){
                List<Uri> photoList = new ArrayList<>();
                if (data != null) {
                    ClipData currentClipData = data.getClipData();
                    // A multi-select pick returns its URIs in ClipData, while a single choice may
                    // come back only through getData(), so both forms end up in one list. With no
                    // Intent the callback receives an empty list.
                    if (currentClipData != null) {
                        for (int i = 0; i < currentClipData.getItemCount(); i++) {
                            // 获取图片路径
                            photoList.add(currentClipData.getItemAt(i).getUri());
                        }
                    } else {
                        photoList.add(data.getData());
                    }
                }
                mImgCallback.onSuccess(photoList);
            }
            return;
        }
        if (data == null) return;
        Uri uri = data.getData();
        LogUtil.i("test", "uri : " + uri);

        Bitmap bmp = null;
        try {
            // Loads the full image through the content resolver. A failure throws into the catch
            // blocks below, which print the trace and call no callback.
            bmp = MediaStore.Images.Media.getBitmap(mPlatformActivity.getContentResolver(), uri);
            if (bmp == null) return;
            LogUtil.i(LOG_TAG, "压缩前，大小：" + bmp.getByteCount() / 1024 + "K " + "，宽：" + bmp.getWidth() + " ，高：" +
                    bmp.getHeight());
            //压缩处理
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            //尺寸压缩
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Shrinks both sides by 10% per round, truncating each time, until width plus height
            // is at most 2000. Example: 3000x2000 takes ten rounds to reach 1160x773, a sum of
            // 1933.
            while (width + height > 2000) {
                width = (int) (width * 0.9);
                height = (int) (height * 0.9);
            }
            //比例过小就不压缩直接原图
            if (width < bmp.getWidth() && height < bmp.getHeight()) {
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            }
            LogUtil.i(LOG_TAG, "压缩后，大小：" + bmp.getByteCount() / 1024 + "K " + "，宽：" + bmp.getWidth() + " ，高：" +
                    bmp.getHeight());

            // If the callback for this code is null, the image is still decoded and scaled, but
            // nothing is delivered.
            if (requestCode == 2020 && csCallback != null) {
                // The name comes from StringUtil.getMD5 applied to the bitmap's toString text, not
                // its pixel data.
                String name = StringUtil.getMD5(bmp.toString());
                LogUtil.d(LOG_TAG, "name:" + name);
                String content = byte2hex(bitmap2Bytes(bmp));
                csCallback.onSuccess(name, content);
            } else if (requestCode == 2021 && userIconCallback != null) {
                // The icon reaches userIconCallback only once the crop dialog calls success with
                // its bitmap.
                new CropDialog(mPlatformActivity, bmp, new CropCallback() {
                    @Override
                    public void success(Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Same 10% shrink loop with a limit of 600. Example: a 500x500 crop
                        // becomes 450, 405, 364, 327 and then 294x294, a sum of 588.
                        while (width + height > 600) {
                            width = (int) (width * 0.9);
                            height = (int) (height * 0.9);
                        }
                        //比例过小就不压缩
                        if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        }
                        String name = StringUtil.getMD5(bitmap.toString());
                        Log.d(LOG_TAG, "name:" + name);
                        String content = byte2hex(bitmap2Bytes(bitmap));
                        userIconCallback.onSuccess(name, content);
                    }
                }).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(PlatformActivity platformActivity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 客服反馈图片选择
     *
     * @param callback 结果回调
     */
    public void csPick(Callback callback) {
        this.csCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, 2020);
        }
    }

    /**
     * 客服反馈多张图片选择
     *
     * @param callback 结果回调
     */
    public void csBatchPick(ImgCallback callback) {
        this.mImgCallback = callback;
        if (mPlatformActivity != null) {
            Intent imgIntent = new Intent(Intent.ACTION_PICK);
            imgIntent.setType("image/*");
            imgIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(imgIntent, 2022);
        }
    }

    /**
     * 用户上传图片
     *
     * @param callback 结果回调
     */
    public void userIconPick(Callback callback) {
        this.userIconCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, 2021);
        }
    }

    /**
     * Encodes each byte as two lowercase hex digits, so the output is twice the input length. The
     * & 0xFF removes sign extension: byte -16 becomes 240, which gives digits[15] and digits[0],
     * "f0".
     */
    public static String byte2hex(byte[] b) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        StringBuilder sb = new StringBuilder();

        for (byte b2 : b) {
            int bt = b2 & 0xFF;
            sb.append(digits[bt >> 4]).append(digits[bt & 0xF]);
        }
        return sb.toString();
    }

    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writes the bitmap as JPEG at quality 80 into memory. These bytes, hex-encoded, are the
        // content that callbacks receive.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * Receives a name and the hex-encoded JPEG for codes 2020 and 2021.
     */
    public interface Callback {
        void onSuccess(String name, String content);
    }

    public interface ImgCallback {
        void onSuccess(List<Uri> data);
    }
}
