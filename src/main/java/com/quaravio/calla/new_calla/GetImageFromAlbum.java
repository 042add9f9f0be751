package com.quaravio.calla.new_calla;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.IntentSenderRequest;

import com.quaravio.calla.old_calla.MediaScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Album helpers of the newer screens: saving into and loading from DCIM/<folder>, deleting, and
 * the orientation and size fixes for a picked image. DCIM is taken under
 * getExternalStorageDirectory(), the same folder the other screens save to and list.
 */
public class GetImageFromAlbum {
    private final Activity activity;

    public GetImageFromAlbum(Activity activity) {
        this.activity = activity;
    }

    // DCIM/<folder> 에 jpeg 로 저장하고 미디어 스캔
    public void SaveInDCIM(Bitmap bitmap, String folder, boolean showToast) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name sorts by time, so reverse name order is newest first.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.KOREA).format(new Date());
        File file = new File(dir, "calla_" + time + ".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e("GetImageFromAlbum", "IOException : " + e.getMessage());
            return;
        }

        MediaScanner.newInstance(activity.getApplicationContext()).mediaScanning(file.getPath());

        if (showToast) {
            Toast.makeText(activity, "앨범에 저장되었습니다", Toast.LENGTH_SHORT).show();
        }
    }

    // 긴 변이 limitSize 를 넘지 않도록 축소 (확대는 하지 않음)
    public Bitmap resizeBitmap(Bitmap bitmap, int limitSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height) {
            if (limitSize >= width) {
                return bitmap;
            }
            height = (int) (height * ((float) limitSize / width));
            width = limitSize;
        } else {
            if (limitSize >= height) {
                return bitmap;
            }
            width = (int) (width * ((float) limitSize / height));
            height = limitSize;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * EXIF orientation of the image behind the uri in degrees (0, 90, 180, 270), or 915 when it
     * cannot be read or is not one of those.
     */
    public int getOrientation(Uri uri) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(in);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            in.close();
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 915;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 915;
        }
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // DCIM/<folder> 안의 파일 목록 (폴더가 없으면 빈 목록)
    public List<File> LoadFromFolder(String folder) {
        List<File> list = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder).listFiles();
        if (files != null) {
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    // Android 11 미만: 파일을 직접 지우고 미디어 스캔으로 갤러리에서도 제거
    public void DeleteFile(File file) {
        file.delete();
        MediaScanner.newInstance(activity.getApplicationContext()).mediaScanning(file.getPath());
    }

    // Android 11 이상: 사용자 동의를 받아 삭제하는 요청 생성
    public IntentSenderRequest DeleteAfterAndroid11(List<String> paths) {
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{path},
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                }
                cursor.close();
            }
        }
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
        return new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build();
    }
}
