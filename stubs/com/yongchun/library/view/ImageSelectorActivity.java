// Stand-in for the ImageSelector picker library (com.yongchun.library), published in a form no registry here serves:
// lists the pictures (type 2: and mp4 videos) of the device's camera and pictures folders, lets the user tick up to the
// max (one in single mode) and returns the ticked paths as "outputList"; cameraOnly: starts the system camera on a file
// FileUtils names (shared through the app's FileProvider) and returns that photo's path as "outputList". It offers no
// camera entry in the list, preview or crop.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yongchun.library.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "outputList";
    private static final int MODE_SINGLE = 2;
    private File cameraFile;

    // mode: 1 multiple, 2 single; type: 1 pictures, 2 pictures and videos
    public static Intent getInitIntent(Activity activity, int maxSelectNum, int mode, boolean showCamera, boolean enablePreview,
                                       boolean enableCrop, int type, boolean cameraOnly) {
        return new Intent(activity, ImageSelectorActivity.class).putExtra("max", mode == MODE_SINGLE ? Math.min(1, maxSelectNum) : maxSelectNum)
                .putExtra("type", type).putExtra("cameraOnly", cameraOnly);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("cameraOnly", false)) {
            cameraFile = FileUtils.createCameraFile(this);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile)), 1);
            return;
        }
        int max = getIntent().getIntExtra("max", 1);
        boolean withVideo = getIntent().getIntExtra("type", 1) == 2;
        ArrayList<String> paths = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM + "/Camera", Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (name.matches(".+\\.(jpe?g|png|gif|webp)") || withVideo && name.endsWith(".mp4")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<String> result = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    result.add(paths.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    // the camera's answer: on OK the photo is in cameraFile
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cameraFile.getAbsolutePath());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        }
        finish();
    }
}
