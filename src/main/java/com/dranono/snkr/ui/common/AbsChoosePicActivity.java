/*
 * requestStoragePermission and takePhoto each check a permission, then either launch the gallery
 * or camera at once or ask for the permission. onRequestPermissionsResult resumes the same launch
 * once the permission is granted. The chosen picture arrives in onActivityResult, which ends in
 * onCropResult. Each request code serves as both the permission code and the activity-result code,
 * so both callbacks route by it alone.
 */
package com.dranono.snkr.ui.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that take a picture from the gallery or the camera. The picture is kept in
 * one temporary file whose path goes to onCropResult.
 */
public abstract class AbsChoosePicActivity extends AbstractActivity {

    /**
     * Distinct from REQUEST_CAMERA so both callbacks can tell the two flows apart.
     */
    private static final int REQUEST_GALLERY = 0x301;
    private static final int REQUEST_CAMERA = 0x302;

    /**
     * 选好的图片文件路径
     */
    protected abstract void onCropResult(String path);

    /**
     * Always the same path, so each new pick overwrites the previous picture.
     */
    private File getTempFile() {
        return new File(getCacheDir(), "picture.jpg");
    }

    /**
     * 读取存储权限，已有权限则打开相册
     */
    public void requestStoragePermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
        }
    }

    /**
     * 相机权限，已有权限则拍照
     */
    public void takePhoto() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    protected void clearTempFile() {
        // The boolean from delete is ignored, so a file that is already gone is not an error.
        getTempFile().delete();
    }

    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    private void openCamera() {
        // getUriForFile throws unless a FileProvider with this authority covers the cache
        // directory. The camera app gets a content URI rather than a path, and the write-grant
        // flag lets it write there.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", getTempFile());
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal leaves the screen as it was.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            openGallery();
        } else if (requestCode == REQUEST_CAMERA) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo never reaches onCropResult.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked picture is copied into the temporary file, so both ways hand on a file.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(getTempFile())) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end and the loop stops. For example, a 20000-byte picture
                // is copied in chunks of 8192, 8192 and 3616 bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy skips onCropResult, so the subclass gets no path for this pick.
                return;
            }
            onCropResult(getTempFile().getAbsolutePath());
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera wrote the photo into the temporary file given as EXTRA_OUTPUT.
            onCropResult(getTempFile().getAbsolutePath());
        }
    }
}
