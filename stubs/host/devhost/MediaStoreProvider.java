package devhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host part: a plain stand-in of the system's media store (the provider of the authority "media"),
 * which Robolectric lacks. It keeps each inserted image as a file in the device's Pictures folder
 * and answers what MediaStore.Images.Media.insertImage (insert, write, update, delete on failure),
 * a query for the image's file (_data) and MediaScannerConnection.scanFile ("scan_file") ask. It
 * prints a line for each image it keeps: the file and its size.
 */
public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, File> images = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId.getAndIncrement();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        images.put(id, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "_" + id + ".jpg"));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File image = images.get(ContentUris.parseId(uri));
        if (image == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
    }

    /** The image is written (no longer pending). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        File image = images.get(ContentUris.parseId(uri));
        if (image == null) {
            return 0;
        }
        System.out.println("media-store keeps " + image + " (" + image.length() + " bytes)");
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File image = images.remove(ContentUris.parseId(uri));
        if (image == null) {
            return 0;
        }
        image.delete();
        return 1;
    }

    /** The image's row: its file (_data). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        File image = images.get(ContentUris.parseId(uri));
        if (image != null) {
            cursor.addRow(new Object[]{image.getPath()});
        }
        return cursor;
    }

    /** "scan_file": the uri of the kept image at that path (EXTRA_STREAM), none for another file. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle answer = new Bundle();
        if (MediaStore.SCAN_FILE_CALL.equals(method)) {
            for (Map.Entry<Long, File> image : images.entrySet()) {
                try {
                    if (image.getValue().getCanonicalPath().equals(new File(arg).getCanonicalPath())) {
                        answer.putParcelable(Intent.EXTRA_STREAM,
                                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getKey()));
                    }
                } catch (IOException e) {
                    // not that file
                }
            }
        }
        return answer;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
