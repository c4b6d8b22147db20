/*
 * Carries a watermark configuration. VersionNewWMB fills it with Gson from JSON and reads it to
 * decide what to draw. The configuration has three sections: video (barrage, a horse-race lamp and
 * an image), file/book images (either text or an image, chosen by type) and exam papers, which
 * have the same shape as file/book images. A route list limits which pages are affected. Opacity
 * values are kept as strings of a percentage, and every opacity getter returns "100" when the
 * value is empty. Callers parse these strings with Float.parseFloat, so a non-numeric value throws
 * in the caller.
 */
package com.alritec.commonlib.watermask;

import android.text.TextUtils;

import java.util.List;

public class NewWaterMask {

    private boolean appscreen;
    /**
     * When this is null, VersionNewWMB's video check throws and catches the error, so no video
     * watermark is shown.
     */
    private VideoBean video;
    /**
     * Read by VersionNewWMB for document display, the epub image, the opacity and the text.
     */
    private FileBookImagBean fileBookImag;
    private ExamPaperBean examPaper;
    /**
     * 应用于哪些页面的路由
     */
    private List<String> influence;

    /**
     * Video overlay settings. When open is false, videoDisplayOrNot sends no callbacks at all.
     */
    public static class VideoBean {

        private boolean open;
        private BarrageBean barrage;
        private HorseRaceLampBean horseRaceLamp;
        private ImageWatermarkBean imageWatermark;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * The text and select values are passed to danmuCallBack as the barrage text and its
         * on/off flag.
         */
        public static class BarrageBean {
            private boolean select;
            private String preType;
            private String text;

            public String getPreType() {
                return preType;
            }

            public void setPreType(String preType) {
                this.preType = preType;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        /**
         * The text and select values are passed to danmuCallBack as the second text and its flag,
         * after the barrage values.
         */
        public static class HorseRaceLampBean {
            private boolean select;
            private String preType;
            private String text;

            public String getPreType() {
                return preType;
            }

            public void setPreType(String preType) {
                this.preType = preType;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        /**
         * Image drawn over video. The file is loaded once by VersionNewWMB.loadAllBimap, and
         * select decides whether imgCallBack is sent.
         */
        public static class ImageWatermarkBean {

            private boolean select;
            private String opacity;
            private String file;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            /**
             * The caller subtracts the value from 100. The default "100" therefore becomes 0, and
             * "30" becomes 70.
             */
            public String getOpacity() {
                return TextUtils.isEmpty(opacity) ? "100" : opacity;
            }

            public void setOpacity(String opacity) {
                this.opacity = opacity;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public BarrageBean getBarrage() {
            return barrage;
        }

        public void setBarrage(BarrageBean barrage) {
            this.barrage = barrage;
        }

        public HorseRaceLampBean getHorseRaceLamp() {
            return horseRaceLamp;
        }

        public void setHorseRaceLamp(HorseRaceLampBean horseRaceLamp) {
            this.horseRaceLamp = horseRaceLamp;
        }

        public ImageWatermarkBean getImageWatermark() {
            return imageWatermark;
        }

        public void setImageWatermark(ImageWatermarkBean imageWatermark) {
            this.imageWatermark = imageWatermark;
        }
    }

    /**
     * Document watermark. The type value "1" selects the image branch, which uses file and
     * opacityImg. Any other type, null included, selects the text branch, which uses text and
     * opacityText.
     */
    public static class FileBookImagBean {

        private boolean open;
        private String type;
        private String text;
        private String preType;
        private String file;
        private String opacityText;
        private String opacityImg;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * Compared with "1" using equals on the literal, so a null type falls through to the text
         * branch without throwing.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPreType() {
            return preType;
        }

        public void setPreType(String preType) {
            this.preType = preType;
        }

        /**
         * Image path, resolved against the host by completeHttp. The loaded image is also encoded
         * to base64 for provideFileUrl.
         */
        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        /**
         * provideOpacity computes (100 - value) / 100. The default "100" gives 0f, and "40" gives
         * 0.6f.
         */
        public String getOpacityText() {
            return TextUtils.isEmpty(opacityText) ? "100" : opacityText;
        }

        public void setOpacityText(String opacityText) {
            this.opacityText = opacityText;
        }

        /**
         * docDisplayOrNot passes 100 minus this value, so "25" becomes 75.
         */
        public String getOpacityImg() {
            return TextUtils.isEmpty(opacityImg) ? "100" : opacityImg;
        }

        public void setOpacityImg(String opacityImg) {
            this.opacityImg = opacityImg;
        }
    }

    /**
     * Same fields and the same "100" opacity defaults as FileBookImagBean.
     */
    public static class ExamPaperBean {

        private boolean open;
        private String type;
        private String text;
        private String preType;
        private String file;
        private String opacityText;
        private String opacityImg;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPreType() {
            return preType;
        }

        public void setPreType(String preType) {
            this.preType = preType;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getOpacityText() {
            return TextUtils.isEmpty(opacityText) ? "100" : opacityText;
        }

        public void setOpacityText(String opacityText) {
            this.opacityText = opacityText;
        }

        public String getOpacityImg() {
            return TextUtils.isEmpty(opacityImg) ? "100" : opacityImg;
        }

        public void setOpacityImg(String opacityImg) {
            this.opacityImg = opacityImg;
        }
    }

    public boolean isAppscreen() {
        return appscreen;
    }

    public void setAppscreen(boolean appscreen) {
        this.appscreen = appscreen;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public FileBookImagBean getFileBookImag() {
        return fileBookImag;
    }

    public void setFileBookImag(FileBookImagBean fileBookImag) {
        this.fileBookImag = fileBookImag;
    }

    public ExamPaperBean getExamPaper() {
        return examPaper;
    }

    public void setExamPaper(ExamPaperBean examPaper) {
        this.examPaper = examPaper;
    }

    public List<String> getInfluence() {
        return influence;
    }

    public void setInfluence(List<String> influence) {
        this.influence = influence;
    }
}
