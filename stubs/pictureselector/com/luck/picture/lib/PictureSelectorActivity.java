// Stand-in for PictureSelector 2.2's picker screen: hands picking on to the system (ACTION_GET_CONTENT, or a chooser
// that also offers ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE), copies what comes back into local files and answers
// with a LocalMedia list in the result Intent (PictureConfig.EXTRA_RESULT_SELECTION).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike PictureSelector, whose picker screen shows its own grid of albums and media read from
 * MediaStore, this stub shows no screen of its own and hands picking to the system picker or a
 * capture chooser.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "ps.mimeType";
    static final String EXTRA_MULTIPLE = "ps.multiple";
    static final String EXTRA_CAMERA = "ps.camera";
    static final String EXTRA_COMPRESS = "ps.compress";
    static final String EXTRA_MIN_COMPRESS_KB = "ps.minCompressKb";
    static final String EXTRA_VIDEO_MAX_SECOND = "ps.videoMaxSecond";
    static final String EXTRA_SELECTION = "ps.selection";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(pickIntent(), PICK);
        }
    }

    private Intent pickIntent() {
        Intent in = getIntent();
        int kind = in.getIntExtra(EXTRA_MIME_TYPE, 0);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (kind == 1) {
            pick.setType("image/*");
        } else if (kind == 2) {
            pick.setType("video/*");
        } else if (kind == 3) {
            pick.setType("audio/*");
        } else {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, in.getBooleanExtra(EXTRA_MULTIPLE, false));
        if (!in.getBooleanExtra(EXTRA_CAMERA, false) || kind == 3) {
            return pick;
        }
        // Capture intents here carry no EXTRA_OUTPUT, so a photo comes back only as the small
        // bitmap in the data extra, unlike PictureSelector, which has the camera write a full-size
        // file.
        List<Intent> capture = new ArrayList<>();
        if (kind != 2) {
            capture.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
        if (kind != 1) {
            Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            int max = in.getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0);
            if (max > 0) {
                video.putExtra(MediaStore.EXTRA_DURATION_LIMIT, max);
            }
            capture.add(video);
        }
        return Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, capture.toArray(new Intent[0]));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        Object selected = getIntent().getSerializableExtra(EXTRA_SELECTION);
        if (selected instanceof List) {
            result.addAll((List<LocalMedia>) selected);
        }
        try {
            for (Uri uri : returnedUris(data)) {
                result.add(toLocalMedia(uri));
            }
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                // A photo capture without EXTRA_OUTPUT answers with a bitmap only
                File file = newFile("jpg");
                writeJpeg((Bitmap) thumbnail, file, 90);
                result.add(new LocalMedia(file.getAbsolutePath(), "image/jpeg", 1));
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    private static List<Uri> returnedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private LocalMedia toLocalMedia(Uri uri) throws IOException {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        if (type == null) {
            type = "image/jpeg";
        }
        File file;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            file = new File(uri.getPath());
        } else {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            file = newFile(ext == null ? "bin" : ext);
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        // Compression here is one JPEG re-encode at quality 80, kept only if smaller than the
        // source, unlike PictureSelector, which runs its own compressor.
        int kind = PictureMimeType.pictureToVideo(type);
        if (kind == 1 && getIntent().getBooleanExtra(EXTRA_COMPRESS, false)
                && file.length() > getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100) * 1024L) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                File compressed = newFile("jpg");
                writeJpeg(bitmap, compressed, 80);
                if (compressed.length() < file.length()) {
                    return new LocalMedia(compressed.getAbsolutePath(), "image/jpeg", kind);
                }
            }
        }
        return new LocalMedia(file.getAbsolutePath(), type, kind);
    }

    private File newFile(String ext) throws IOException {
        File dir = new File(getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return File.createTempFile("PS_", "." + ext, dir);
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
