/*
 * Reads a text file bundled in the app's assets into one string, used as the config template for
 * hot-loaded pages.
 */
package com.alritec.commonlib.utils.hoturl;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetsUtils {


    /**
     * Throwing here blocks instantiation even through reflection, since the class only offers
     * static helpers.
     */
    private AssetsUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getString(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // readLine drops line breaks, so lines are joined with no separator; on an IOException the
        // text read so far, possibly empty, is returned.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
