package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.bean.BaseFileInfo;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.fileloader.BaseFileLoader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFileLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheFilteredEntriesOfAFolderWithTypeSizeAndLargeFlag() throws Exception {
        File dir = folder.newFolder("docs");
        folder.newFolder("docs", "sub");
        Files.write(new File(dir, "Notes.PDF").toPath(), new byte[1536]);
        Files.write(new File(dir, ".hidden").toPath(), new byte[1]);
        try (RandomAccessFile big = new RandomAccessFile(new File(dir, "lesson.mp4"), "rw")) {
            big.setLength(150L * 1024 * 1024);
        }
        BaseFileLoader loader = new BaseFileLoader() {
            @Override
            protected boolean fileFilter(File file) {
                return !file.isHidden();
            }

            @Override
            protected String getOriginTag() {
                return "sd";
            }
        };
        List<String> rows = new ArrayList<>();
        for (BaseFileInfo info : loader.load(dir)) {
            assertEquals("sd", info.getBelongto());
            assertEquals(new File(dir, info.getName()).getAbsolutePath(), info.getPath());
            assertFalse(info.getTime().isEmpty());
            rows.add(info.getName() + " " + info.getDocFileType() + " " + info.getExt() + " " + info.getSize() + " "
                    + info.isDirectory() + " " + info.isLargeFile());
        }
        rows.sort(null);
        assertEquals("[Notes.PDF pdf pdf 1.5KB false false, lesson.mp4 video mp4 150.0MB false true, sub folder  null true false]",
                rows.toString());
        assertTrue(loader.load(new File(dir, "Notes.PDF")).isEmpty());
    }
}
