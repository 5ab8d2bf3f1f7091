/*
 * Reads a QR code either live from the camera, through an embedded capture fragment, or from an
 * image picked from storage, then returns the result to its caller. Both paths end in
 * scanCallback, which finishes with RESULT_OK and an extras bundle: result_type 1 with the decoded
 * text in result_string, or result_type 2 with an empty string. For a picked image, the returned
 * URI is first turned into a file path by querying the media, downloads or content providers. From
 * API 23 on, storage permissions are checked before the picker opens.
 */
package com.dranono.snkr.ui.wallet.tokens;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dranono.realy.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import app.util.StatusBarUtils;

public class ScanQrCodeAty extends AppCompatActivity {

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the DATA column of the first row, or null when there is no cursor or no row; any
     * cursor obtained is closed before returning.
     */
    private String queryImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Returns null for a missing URI, for a document URI from any other authority, and for schemes
     * other than content or file, because path stays null in those cases.
     */
    private String resolveImagePath(Intent data) {
        String path = null;
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }

        // document类型、content类型的Uri，要通过不同的方法处理才能得到真实路径
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的uri，通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 解析出数字格式的id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Recent platforms give "raw:" and a file path, or "msf:" and a media id
                if (docId.startsWith("raw:")) {
                    // For example, "raw:/storage/a.png" gives "/storage/a.png".
                    path = docId.substring(4);
                } else if (docId.startsWith("msf:")) {
                    // For example, "msf:17" looks up row 17 of the external images table.
                    path = queryImagePath(ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(docId.substring(4))), null);
                } else {
                    // Any other id is parsed as a number and appended to the public downloads URI.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = queryImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            path = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片对应的路径
            path = uri.getPath();
        }
        return path;
    }

    private void openImagePicker() {
        // Limits the picker to openable images; request code 5 is matched in onActivityResult.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        startActivityForResult(intent, 5);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onChoosePhotoClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both storage permissions must be held; otherwise both are requested together under
            // code 2.
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openImagePicker();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            openImagePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (data != null) {
                // The resolved path, which may be null, is decoded by the library, and the result
                // goes to the same callback the camera fragment uses.
                CodeUtils.analyzeBitmap(resolveImagePath(data), scanCallback);
            }
        }
    }

    /**
     * Shared by the capture fragment and the picked-image path, so both return the same extras
     * format.
     */
    CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Type 2 with an empty string means nothing was decoded; BusdWithdrawAty shows its
            // no-QR prompt for any type other than 1.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            // RESULT_OK is used even on failure, so the caller tells the outcomes apart only by
            // result_type.
            ScanQrCodeAty.this.setResult(RESULT_OK, resultIntent);
            ScanQrCodeAty.this.finish();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            ScanQrCodeAty.this.setResult(RESULT_OK, resultIntent);
            ScanQrCodeAty.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.sacn_qr_code_activity);

        ImageView backView = findViewById(R.id.backImg);
        ImageView choosePhotoView = findViewById(R.id.choosePhotoIV);

        backView.setOnClickListener(v -> onBackClick(v));
        choosePhotoView.setOnClickListener(v -> onChoosePhotoClick(v));

        /*
          二维码扫描界面
         */
        CaptureFragment zxingFragment = new CaptureFragment();
        // The fragment's layout is passed to it through its arguments.
        CodeUtils.setFragmentArgs(zxingFragment, R.layout.scan_qr_code_fragment);
        zxingFragment.setAnalyzeCallback(scanCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace keeps a single capture fragment in the container.
        transaction.replace(R.id.fl_my_container, zxingFragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // Opens the picker when the first requested permission, READ_EXTERNAL_STORAGE, was
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                Toast.makeText(this, R.string.prompt_external_store_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
