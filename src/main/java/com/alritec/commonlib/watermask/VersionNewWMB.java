/*
 * Applies the watermark configuration to the current page. init parses the JSON into NewWaterMask,
 * keeps the host and starts bitmap loading on the UI thread. The display methods check the route
 * and open flags, then send the bitmap or text to an IWaterMask with the opacity subtracted from
 * 100. The provide methods expose the document watermark as a data URI, a 0–1 opacity and text.
 * Bitmaps arrive asynchronously, so a display call made before loading finishes passes a null
 * bitmap.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.ImgUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;

class VersionNewWMB extends BaseWaterMaskBusiness {
    /**
     * Both bitmaps stay null until their load succeeds.
     */
    private Bitmap videoMaskBitmap;    // 视频显示图片
    private Bitmap docMaskBitmap;
    /**
     * Written on a pool thread and read by provideFileUrl, so the field is volatile.
     */
    private volatile String epubBitmapBase64;
    private NewWaterMask newWaterMask;
    private String hostUrl;

    public VersionNewWMB(Activity context) {
        super(context);
    }

    // 文档是否显示
    @Override
    public void docDisplayOrNot(IWaterMask iWaterMask) {
        try{
            if (newWaterMask == null) {
                return;
            }
            // An "offline" route bypasses the influence list. Any other route must appear in that
            // list.
            if (("offline".equals(curRoutePath) || newWaterMask.getInfluence().contains(curRoutePath)) && newWaterMask.getFileBookImag().isOpen()) {
                if ("1".equals(newWaterMask.getFileBookImag().getType())) {
                    iWaterMask.imgCallBack(docMaskBitmap, 100 - Float.parseFloat(newWaterMask.getFileBookImag().getOpacityImg()));
                } else {
                    iWaterMask.textCallBack(newWaterMask.getFileBookImag().getText(), 100 - Float.parseFloat(newWaterMask.getFileBookImag().getOpacityText()));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 视频弹幕和图片是否显示
    @Override
    public void videoDisplayOrNot(IWaterMask iWaterMask) {
        try{
            if (newWaterMask == null) {
                return;
            }
            // The image callback depends on its own select flag. The danmu callback is sent
            // whenever the video section is open and no earlier step threw.
            if (("offline".equals(curRoutePath) || newWaterMask.getInfluence().contains(curRoutePath)) && newWaterMask.getVideo().isOpen()) {
                if (newWaterMask.getVideo().getImageWatermark().isSelect()) {
                    iWaterMask.imgCallBack(videoMaskBitmap, 100 - Float.parseFloat(newWaterMask.getVideo().getImageWatermark().getOpacity()));
                }
                iWaterMask.danmuCallBack(newWaterMask.getVideo().getBarrage().getText(), newWaterMask.getVideo().getHorseRaceLamp().getText(),
                        newWaterMask.getVideo().getBarrage().isSelect(), newWaterMask.getVideo().getHorseRaceLamp().isSelect());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void init(String data, String host, Activity context) {
        this.newWaterMask = GsonInstance.getIntance().fromJson(data, NewWaterMask.class);
        this.hostUrl = host;
        // Picasso's into() requires the main thread, so loading is posted to the UI thread.
        context.runOnUiThread(() -> loadAllBimap());
    }

    private void loadAllBimap() {
        try{
            if (newWaterMask != null && newWaterMask.getFileBookImag() != null && !TextUtils.isEmpty(newWaterMask.getFileBookImag().getFile())) {
                loadBimap(newWaterMask.getFileBookImag().getFile(), hostUrl, bitmap -> {
                    docMaskBitmap = bitmap;
                    // Base64 encoding runs off the UI thread. Until it finishes, provideFileUrl
                    // returns "".
                    ZXYThreadPools.getInstance().submit(() -> {
                        epubBitmapBase64 = ImgUtils.bitmapToBase64(bitmap);
                    });
                });
            }

            if (newWaterMask != null && newWaterMask.getVideo() != null && newWaterMask.getVideo().getImageWatermark() != null && !TextUtils.isEmpty(newWaterMask.getVideo().getImageWatermark().getFile())) {
                loadBimap(newWaterMask.getVideo().getImageWatermark().getFile(), hostUrl, bitmap -> {
                    videoMaskBitmap = bitmap;
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String provideFileUrl() {
        // The prefix turns the encoded bitmap into an inline image URI.
        return epubBitmapBase64 == null ? "" : "data:image/png;base64," + epubBitmapBase64;
    }

    @Override
    public float provideOpacity() {
        float opacity;
        try{
            if (newWaterMask == null) return 0;
            // A missing fileBookImag or an unparsable value throws here, and 0f is returned.
            opacity = Float.parseFloat("1".equals(newWaterMask.getFileBookImag().getType()) ? newWaterMask.getFileBookImag().getOpacityImg() : newWaterMask.getFileBookImag().getOpacityText());
        }catch(Exception e){
            return 0f;
        }
        return (100 - opacity) / 100f;
    }

    @Override
    public String provideText() {
        try{
            if (newWaterMask == null) return "";
            return newWaterMask.getFileBookImag().getText();
        }catch (Exception e){
            return "";
        }
    }
}
