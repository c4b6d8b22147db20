package com.zxy.studentapp.business.media.ui.filechooser;

import android.content.Intent;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.bean.BaseFileInfo;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.fileloader.SDCardFileLoader;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.impl.FileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;

// 文件选择: 列出设备存储的文件夹, 点文件夹打开, 点文件返回其路径(outputList); 大文件不返回
public class FileChooserActivity extends BaseActivity {
    @InjectView(R.id.file_list)
    ListView fileList;
    private FileLoader fileLoader = new SDCardFileLoader();
    private List<BaseFileInfo> files;

    @Override
    protected int getLayout() {
        return R.layout.activity_file_chooser;
    }

    @Override
    protected void initContent() {
        fileList.setOnItemClickListener((parent, view, position, id) -> {
            BaseFileInfo info = files.get(position);
            if (info.isDirectory()) {
                showFolder(new File(info.getPath()));
            } else if (info.isLargeFile()) {
                ToastUtils.show(this, getString(R.string.file_too_large));
            } else {
                ArrayList<String> outputList = new ArrayList<>();
                outputList.add(info.getPath());
                setResult(RESULT_OK, new Intent().putExtra("outputList", outputList));
                finish();
            }
        });
        showFolder(Environment.getExternalStorageDirectory());
    }

    // 每行: 名称 + 大小, 文件夹标为"文件夹"
    private void showFolder(File folder) {
        files = fileLoader.load(folder);
        List<String> rows = new ArrayList<>();
        for (BaseFileInfo info : files) {
            rows.add(info.getName() + "  " + (info.isDirectory() ? getString(R.string.file_folder) : info.getSize()));
        }
        fileList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
