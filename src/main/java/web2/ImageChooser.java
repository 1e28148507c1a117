/*
 * Builds a chooser intent for a web file request that offers an image content picker and, when a
 * photo file can be made, a camera capture into that file, then hands the chosen URI back.
 * createPhotoIntent stores the callback and the camera file path. onPhotoResult must follow it,
 * since it answers that stored callback with the result and then clears it.
 */
package web2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ImageChooser {

    private String cameraPhotoPath;
    private ValueCallback<Uri[]> filePathCallback;
    private PackageManager packageManager;
    private Context context;

    public ImageChooser(PackageManager packageManager, Context context) {
        this.packageManager = packageManager;
        this.context = context;
    }

    /**
     * Names the file JPEG_ plus a local-time stamp plus an underscore, inside the public DCIM
     * directory. createTempFile adds a unique part before .jpg, so two shots taken in the same
     * second do not collide.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",   /* suffix */
                storageDir      /* directory */
        );
    }

    public Intent createPhotoIntent(ValueCallback<Uri[]> filePathCallback) {

        // A callback still pending from an earlier request is answered with null first, so it is
        // not left waiting.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;

        // Camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera part runs only when some activity can handle image capture.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException ex) {
                // A failed file creation is logged and leaves photoFile null, which removes the
                // camera option below.
                Timber.e(ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The "file:" prefix lets onPhotoResult turn the path straight into a file URI
                // with Uri.parse. The camera app is handed the file through the app's FileProvider.
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                // getUriForFile builds a content URI under the authority packageName.provider, and
                // it throws IllegalArgumentException if no FileProvider with that authority covers
                // the path.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        context, context.getPackageName() + ".provider", photoFile));
            } else {
                takePictureIntent = null;
            }
        }

        // Filesystem
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // Choose
        Intent[] intentArray;
        // The camera intent is added as an initial intent, so the chooser lists it alongside the
        // apps that handle the image content request. Without it, only those apps appear.
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        return chooserIntent;
    }

    public void onPhotoResult(int resultCode, Intent data) {
        Uri[] results = null;
        // Any result other than RESULT_OK passes null to the callback.
        if (resultCode == Activity.RESULT_OK) {
            if (cameraPhotoPath != null) {
                results = new Uri[]{Uri.parse(cameraPhotoPath)};
                cameraPhotoPath = null;
            }
            // Returned data overrides the camera path. A gallery pick with a content URI yields
            // that URI, while a camera shot that returns no data yields the file URI.
            if (data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so the next createPhotoIntent call finds no earlier callback to answer.
        filePathCallback = null;
    }
}
