/*
 * Holds JavaScript source, as Java strings, that draws a watermark over a web page; each script
 * starts with "javascript:" so it has the form of a javascript: URL. The three token constants are
 * written into the scripts as plain text, so a real content, opacity or type reaches the page only
 * if each token is replaced in the string before the script runs. The four image and text scripts
 * only define a function named setMask, which still has to be called, while jsExecel ends by
 * calling its own runLoop. The scripts share no state with each other.
 */
package com.zxy.studentapp.business.epub.util;

/**
 * js 文本
 */
public class JsText {
    /**
     * Token for the watermark content. In jsImg and newJsImg it becomes the src of an Image, so it
     * has to be an image URL or data URI, and drawing waits for that image to load. In jsText and
     * newJsText it is the text drawn on the canvas. In jsExecel it fills both config.text and
     * config.imgSrc, and the type token decides which of the two is used. Every use sits inside
     * single quotes, so the value that replaces it ends up as a JS string literal.
     */
    public static final String WATER_MASK_TEXT = "WATER_MASK_TEXT";
    /**
     * Token for the opacity, written without quotes, so the value that replaces it is read as a JS
     * number. The canvas scripts assign it straight to globalAlpha, which takes 0 to 1: 0.3 draws
     * the pattern at 30% strength, and a value outside that range is ignored by the canvas,
     * leaving the default alpha of 1. jsExecel reads it as a percent of transparency instead, (100
     * - value) / 100, so 70 gives CSS opacity 0.3 and 0 gives fully opaque. Each script therefore
     * needs a value on its own scale.
     */
    public static final String WATER_MASK_OPACITY = "WATER_MASK_OPACITY";
    /**
     * Token used only by jsExecel, where it becomes config.type inside quotes. Watermark.draw
     * compares it with === as a string. '1' runs drawImg, which is bound to drawImgByImg2. '2'
     * runs drawText. Any other value only runs resetContainer and draws nothing, so a number
     * substituted without the matching digit leaves the page without a watermark.
     */
    public static final String EXECUEL_WATER_MASK_TYPE = "EXECUEL_WATER_MASK_TYPE";


    //***************** 图片水印 ***************************

    public static String newJsImg ="javascript: function setMask(){" +
            "    var body = document.body; " +
            "    var canvas = document.createElement('canvas'); " +
            "    var outterCanvas = document.createElement('canvas');" +
            "    var outterCtx = outterCanvas.getContext('2d'); " +
            "    outterCanvas.style.position = 'absolute'; " +
            "    outterCanvas.style.top = '0px';" +
            "    outterCanvas.style.left = '0px'; " +
            "    outterCanvas.style.right = '0px'; " +
            "    outterCanvas.style.bottom = '0px';" +
            "    outterCanvas.width = body.offsetWidth;" +
            "    outterCanvas.height = body.offsetHeight;" +
            "    body.insertAdjacentElement('beforeend',outterCanvas); " +
            "    var img = new Image();" +
            "    img.src = '" + WATER_MASK_TEXT + "';" +
            "    img.onload=function(){" +
            "        var ctx = canvas.getContext('2d'); " +
            "        var canvasWidth = Math.sqrt(Math.pow(body.offsetWidth,2)*2);" +
            "        canvas.width = canvasWidth;" +
            "        canvas.height = canvasWidth;" +
            "        var imgwidth = body.offsetWidth/4;" +
            "        var offset = imgwidth/4 ;" +
            "        var imgheight = imgwidth/img.width*img.height;" +
            "        ctx.rotate(-45*Math.PI/180);" +
            "        ctx.translate(-canvasWidth/2,0);" +
            "        ctx.drawImage(img, 0, 0, img.width, img.height, (imgheight/2+offset),(canvasWidth/2-imgheight/2), imgwidth, imgheight);" +
            "        ctx.drawImage(img, 0, 0, img.width, img.height, (canvasWidth-imgheight/2-imgwidth-offset),(canvasWidth/2-imgheight/2), imgwidth, imgheight);" +
            "        var pattern =  outterCtx.createPattern(canvas,\"repeat\");" +
            "        outterCtx.fillStyle = pattern;" +
            "        outterCtx.globalAlpha =  " + WATER_MASK_OPACITY + ";" +
            "        outterCtx.fillRect(0,0,body.offsetWidth,body.offsetHeight);" +
            "    }" +
            "    }";

    /**
     * setMask appends an absolutely positioned canvas at the end of the body, as wide as the body
     * and as tall as the larger of twice the body width and the body height: a 360×640 body gives
     * 720, since 720 > 640. Drawing happens only in img.onload. The tile is a square with side w,
     * half the body width (180). The image is scaled so its longer side is w/3 (60), keeping its
     * ratio: a 200×100 image becomes 60×30, placed at (60, 75) so it is centred. The translate,
     * rotate, translate steps turn it -45° about the tile centre. The tile is then repeated over
     * the canvas.
     */
    public static String jsImg = "javascript: function setMask(){" +
            "            console.log('mask');" +
            "            var canvas = document.createElement('canvas');" +
            "            var body = document.body;" +
            "            body.insertAdjacentElement('beforeend',canvas);" +
            "            canvas.style.position = 'absolute';" +
            "            canvas.style.top = '0px';" +
            "            canvas.style.left = '0px';" +
            "            canvas.style.right = '0px';" +
            "            canvas.style.bottom = '0px';" +
            "            canvas.height = (body.offsetWidth * 2) > body.offsetHeight?(body.offsetWidth * 2):body.offsetHeight;" +
            "            canvas.width = body.offsetWidth;" +
            "            console.log('1');"+
            "            var img = new Image();" +
            "            console.log('2');"+
            "            img.src = '" + WATER_MASK_TEXT + "';" +
            "            var ctx = canvas.getContext('2d');" +
            "            console.log('3');"+
            "            img.onload = function(){" +
            "                var w = body.offsetWidth/2;" +
            "                var h = body.offsetWidth/2;" +
            "                var innerCanvas = document.createElement('canvas');" +
            "                innerCanvas.width = w;" +
            "                innerCanvas.height = h;" +
            "                var innerCxt = innerCanvas.getContext('2d');" +

            "                var div_width = w;" +
            "                var old_width = img.width;" +
            "                var old_height = img.height;" +
            "                var new_width = 0;" +
            "                var new_height = 0;" +
            "                var scale_factor = 1/3;" +

            "                if((old_width/old_height)<1.0){" +
            "                   new_height = div_width*scale_factor;" +
            "                   console.log('new_height');"+
            "                   new_width = div_width*scale_factor*old_width/old_height;" +
            "                }else{" +
            "                   new_width = div_width*scale_factor;" +
            "                   console.log('new_width');"+
            "                   new_height = div_width*scale_factor*old_height/old_width;" +
            "                }" +

            "                innerCxt.translate(w/2, w/2);" +
            "                innerCxt.rotate(-45 * Math.PI / 180);" +
            "                innerCxt.translate(-w / 2, - w / 2);" +

            "                innerCxt.drawImage(img, 0, 0, old_width, old_height, (div_width-new_width)/2,(div_width-new_height)/2, new_width, new_height);" +

            "                var patten = ctx.createPattern(innerCanvas,'repeat');" +
            "                ctx.globalAlpha = " + WATER_MASK_OPACITY + ";" +
            "                ctx.fillStyle = patten;" +
            "                ctx.fillRect(10, 0,body.offsetWidth,(body.offsetWidth * 2) > body.offsetHeight?(body.offsetWidth * 2):body.offsetHeight);"+
            "            }" +
            "        }";

    //***************** 文字水印 ***************************

    public static String newJsText = "javascript: function setMask(){" +
            "                console.log('mask');" +
            "                 var body = document.body;" +
            "                 var canvas = document.createElement('canvas');" +
            "                 var outterCanvas = document.createElement('canvas');" +
            "                var outterCtx = outterCanvas.getContext('2d');" +
            "                 outterCanvas.style.position = 'absolute';" +
            "                 outterCanvas.style.top = '0px';" +
            "                outterCanvas.style.left = '0px';" +
            "                 outterCanvas.style.right = '0px';" +
            "                 outterCanvas.style.bottom = '0px';" +
            "                outterCanvas.width = body.offsetWidth;" +
            "                outterCanvas.height = body.offsetHeight;" +
            "                body.insertAdjacentElement('beforeend',outterCanvas);" +
            "                 canvas.style.position = 'absolute';" +
            "                 canvas.style.top = '0px';" +
            "                canvas.style.left = '0px';" +
            "                 canvas.style.right = '0px';" +
            "                 canvas.style.bottom = '0px';" +
            "                var windowWidth = body.offsetWidth;" +
            "                 var windowHeight = body.offsetHeight/5*7;" +
            "                 var ctx = canvas.getContext('2d');" +
            "                 var recwidth = Math.sqrt(windowWidth*windowWidth/2)+Math.sqrt(windowHeight*windowHeight/2);" +
            "                var cY = recwidth;" +
            "                var cX = recwidth;" +
            "                canvas.height = cY;" +
            "                canvas.width = cX ;" +
            "                console.log('newY',cY);" +
            "                console.log('newX',cX);" +
            "                var content = '" + WATER_MASK_TEXT + "';" +
            "                ctx.font='14px 黑体';" +
            "                var contentWidth =  ctx.measureText(content).width;" +
            "                console.log('contentWidth',contentWidth);" +
            "                var rows = cY/100;" +
            "                var colums = Math.ceil(cX / contentWidth);" +
            "                console.log('colums',colums);" +
            "                var angle = 45;" +
            "                console.log('angle',angle);" +
            "                var rowsheight = cY/rows;" +
            "                ctx.rotate(-angle*Math.PI/180);" +
            "                ctx.translate(-Math.sqrt(windowHeight*windowHeight/2),0);" +
            "                ctx.globalAlpha = " + WATER_MASK_OPACITY + ";" +
            "                for(var i=0;i<rows;i++){" +
            "                    console.log('rows',i);" +
            "                    for(var j=0;j<colums;j++){" +
            "                        ctx.fillText(content,(contentWidth+20)*j,rowsheight*(i+1));" +
            "                    }" +
            "                }" +
            "                var pattern =  outterCtx.createPattern(canvas,'no-repeat');" +
            "                outterCtx.fillStyle = pattern;" +
            "                outterCtx.fillRect(0,0,body.offsetWidth,body.offsetHeight);" +
            "}";


    /**
     * Uses the same outer canvas size as jsImg: body width by the larger of twice the width and
     * the body height. There is no image to wait for, so the pattern is drawn at once when setMask
     * runs. The square tile has side w, half the body width. The text is drawn in black 14px 黑体
     * after a -40° rotation about the tile origin, at (0, w/5*3) in the rotated coordinates; w =
     * 180 gives y = 108. Anything that falls outside the tile is clipped, so long text is cut off
     * in every tile. The tile is repeated over the outer canvas at the token's globalAlpha.
     */
    public static String jsText = "javascript: function setMask(){" +
            "            console.log('mask');" +
            "            var body = document.body;" +
            "            var canvas = document.createElement('canvas');" +
            "            body.insertAdjacentElement('beforeend',canvas);" +
            "            canvas.style.position = 'absolute';" +
            "            canvas.style.top = '0px';" +
            "            canvas.style.left = '0px';" +
            "            canvas.style.right = '0px';" +
            "            canvas.style.bottom = '0px';" +
            "            canvas.height = (body.offsetWidth * 2) > body.offsetHeight?(body.offsetWidth * 2):body.offsetHeight;" +
            "            canvas.width = body.offsetWidth;" +
            "            var ctx = canvas.getContext('2d');" +
            "            var w = body.offsetWidth/2;" +
            "            var h = body.offsetWidth/2;" +
            "            var innerCanvas = document.createElement('canvas');" +
            "            innerCanvas.width = w;" +
            "            innerCanvas.height = h;" +
            "            var innerCtx = innerCanvas.getContext('2d');" +
            "            innerCtx.clearRect(0,0,w,h);" +
            "            innerCtx.font='14px 黑体';" +
            "            innerCtx.rotate(-40*Math.PI/180);" +
            "            innerCtx.fillStyle = 'rgba(0,0,0,1)';" +
            "            innerCtx.fillText('" + WATER_MASK_TEXT + "', 0, w/5*3);" +
            "            innerCtx.rotate('40*Math.PI/180');" +
            "            var patten = ctx.createPattern(innerCanvas,'repeat');" +
            "            ctx.globalAlpha = " + WATER_MASK_OPACITY + ";" +
            "            ctx.fillStyle = patten;" +
            "            ctx.fillRect(0, 0,body.offsetWidth,(body.offsetWidth * 2) > body.offsetHeight?(body.offsetWidth * 2):body.offsetHeight);"+
            "        }";



    /**
     * runLoop looks for '.tab-nav' and, while it is missing, schedules itself again with
     * setTimeout, so it polls until the page has built its tabs. It then builds a Watermark for
     * container '.cur' over '.cur table'. mount sets '.cur' to position relative so that the
     * absolute overlay div, sized to the table's offset size, lines up with the table. Text mode
     * fills the div with 300 rotated copies of the text. Image mode builds 10 rotated rows of 11
     * images and hides body overflow. Each click on '.tab-nav' redraws in a setTimeout callback,
     * after the click's own handlers have run.
     */
    public static String jsExecel ="javascript:"+
            "const runLoop = function() {" +
            "    const tabNav = document.querySelector('.tab-nav');" +
            "    console.log('tabNav',tabNav);" +
            "    if (tabNav) {" +
            "        var getShortHash = function() {" +
            "            var self = getShortHash;" +
            "            var now = Date.now();" +
            "            if (now === self.last) {" +
            "                now = now + 1;" +
            "            }" +
            "            self.last = now.toString(36).toLocaleUpperCase();" +
            "            return self.last;" +
            "        };" +
            "        var Watermark = function(containerSelector, coveredSelector, config) {" +
            "            this.containerSelector = containerSelector;" +
            "            this.coveredSelector = coveredSelector;" +
            "            this.config = config;" +
            "            this.element = document.createElement('div');" +
            "            this.className = 'watermark-for-excel-' + getShortHash();" +
            "        };" +
            "        Watermark.prototype.mount = function() {" +
            "            var container = document.querySelector(this.containerSelector);" +
            "            container.style.position = 'relative';" +
            "            this.element.classList.add(this.className);" +
            "            container.appendChild(this.element);" +
            "        };" +
            "        Watermark.prototype.resetContainer = function() {" +
            "            var container = document.querySelector(this.containerSelector);" +
            "            var target = container.querySelector(this.className);" +
            "            target && target.remove();" +
            "        };" +
            "        Watermark.prototype.draw = function() {" +
            "            var type = this.config.type;" +
            "            this.resetContainer();" +
            "            if (type === '1') {" +
            "                this.drawImg();" +
            "            } else if (type === '2') {" +
            "                this.drawText();" +
            "            }" +
            "        };" +
            "        Watermark.prototype.drawImgByBackground = function () {" +
            "            var that = this;" +
            "            var config = this.config;" +
            "            var opacity = (100 - config.opacityImg) / 100;" +
            "            var img = new Image();" +
            "            img.setAttribute('crossOrigin', 'Anonymous');" +
            "            img.src = this.config.imgSrc;" +
            "            img.onload = function () {" +
            "                var imgCanvas = document.createElement('canvas');" +
            "                var imgContext = imgCanvas.getContext('2d');" +
            "                imgCanvas.width = 170;" +
            "                imgCanvas.height = 170;" +
            "                imgContext.rotate(-45 * Math.PI / 180);" +
            "                imgContext.translate(0, 80);" +
            "                imgContext.drawImage(img, 0, 0, 80, 80);" +
            "                var coveredElement = document.querySelector(that.coveredSelector);" +
            "                var width = coveredElement.offsetWidth;" +
            "                var height = coveredElement.offsetHeight;" +
            "                var backgroundImgUrl = imgCanvas.toDataURL('image/png');" +
            "                that.element.style.width = width + 'px';" +
            "                that.element.style.height = height + 'px';" +
            "                that.element.style.position = 'absolute';" +
            "                that.element.style.top = '0';" +
            "                that.element.style.left = '0';" +
            "                that.element.style.opacity = opacity;" +
            "                that.element.style['background-image'] = 'url(\"' + backgroundImgUrl + '\")';" +
            "                that.mount();" +
            "            };" +
            "        };" +
            "        Watermark.prototype.drawImgByImg = function () {" +
            "            var config = this.config;" +
            "            var opacity = (100 - config.opacityImg) / 100;" +
            "            this.element.style = 'position: absolute;'" +
            "                + 'top: 0; bottom: 0;'" +
            "                + 'z-index: 999;'" +
            "                + 'color: #ccc;'" +
            "                + 'overflow: hidden;'" +
            "                + 'opacity: ' + opacity + ';';" +
            "" +
            "            var cell = '<img style=\"transform: rotate(-45deg); width: 100px; position: static; margin: 20px 40px;\" src=\"'" +
            "                + config.imgSrc + '\"/>';" +
            "            this.element.innerHTML = '';" +
            "            for (let i = 0; i < 300; i++) {" +
            "                this.element.innerHTML += cell;" +
            "            }" +
            "" +
            "            var coveredSelector = document.querySelector(this.coveredSelector);" +
            "            var width = coveredSelector.offsetWidth;" +
            "            var height = coveredSelector.offsetHeight;" +
            "" +
            "            this.element.style.width = width + 'px';" +
            "            this.element.style.height = height + 'px';" +
            "" +
            "            this.mount();" +
            "        };" +
            "        Watermark.prototype.drawImgByImg2 = function () {" +
            "            var config = this.config;" +
            "            var opacity = (100 - config.opacityImg) / 100;" +
            "            var imgSrc = config.imgSrc;" +
            "            var container = document.createElement('div');" +
            "            document.body.style.overflow = 'hidden';" +
            "            for (var i = 0; i < 10; i++) {" +
            "                var childDiv = document.createElement('div');" +
            "                var imgStr = '<img style=\"width: 100px; margin-right: 200px; position: static;\" src=\"' + imgSrc + '\">';" +
            "                childDiv.innerHTML = imgStr" +
            "                    + imgStr + imgStr + imgStr + imgStr + imgStr + imgStr + imgStr + imgStr + imgStr" +
            "                    + imgStr;" +
            "                childDiv.style = 'transform-origin: left;'" +
            "                    + 'transform: translateX(100px) rotate(-45deg);'" +
            "                    + 'line-height: 324px;'" +
            "                    + 'height: 400px;'" +
            "                    + 'overflow: hidden;'" +
            "                    + 'height: 324px;'" +
            "                    + 'color: #000;'" +
            "                    + 'white-space: nowrap;'" +
            "                    + 'opacity:' + opacity;" +
            "                container.appendChild(childDiv);" +
            "            }" +
            "" +
            "            this.element.style = 'position: absolute;'" +
            "                + 'top: 0; bottom: 0;'" +
            "                + 'z-index: 999;'" +
            "                + 'color: #ccc;'" +
            "                + 'overflow: hidden;'" +
            "                + 'opacity: ' + opacity + ';';" +
            "" +
            "            this.element.innerHTML = '';" +
            "            this.element.appendChild(container);" +
            "" +
            "            var coveredSelector = document.querySelector(this.coveredSelector);" +
            "            var width = coveredSelector.offsetWidth;" +
            "            var height = coveredSelector.offsetHeight;" +
            "" +
            "            this.element.style.width = width + 'px';" +
            "            this.element.style.height = height + 'px';" +
            "" +
            "            this.mount();" +
            "        };" +
            "        Watermark.prototype.drawImg = Watermark.prototype.drawImgByImg2;" +
            "" +
            "        Watermark.prototype.drawText = function () {" +
            "            var coveredElement = document.querySelector(this.coveredSelector);" +
            "            var width = coveredElement.offsetWidth;" +
            "            var height = coveredElement.offsetHeight;" +
            "            var config = this.config;" +
            "            var opacity = (100 - config.opacityText) / 100;" +
            "" +
            "            var cell = ' <p style=\"transform: rotate(-45deg);transform-origin: left;margin: 20px 40px; display: inline-block;\">'" +
            "                + config.text" +
            "                + '</p>';" +
            "            this.element.innerHTML = '';" +
            "            for (var i = 0; i < 300; i++) {" +
            "                this.element.innerHTML += cell;" +
            "            }" +
            "" +
            "            this.element.style = 'position: absolute;'" +
            "                + 'top: 0; bottom: 0;'" +
            "                + 'z-index: 999;'" +
            "                + 'line-height: 9rem;'" +
            "                + 'color: #000;'" +
            "                + 'overflow: hidden;'" +
            "                + 'opacity: ' + opacity + ';';" +
            "" +
            "            this.element.style.width = width + 'px';" +
            "            this.element.style.height = height + 'px';" +
            "" +
            "            this.mount();" +
            "        };" +
            "        var addEvents = function (watermark) {" +
            "            document.querySelector('.tab-nav').addEventListener('click', function () {" +
            "" +
            "                    setTimeout(function () {" +
            "                        watermark.draw();" +
            "                    });" +
            "                });" +
            "        };" +
            "        var __main = function () {" +
            "            var config = {" +
            "                show: true, " +
            "                type: '" + EXECUEL_WATER_MASK_TYPE+"'," +
            "                text: '" + WATER_MASK_TEXT +"'," +
            "                imgSrc: '" + WATER_MASK_TEXT+"'," +
            "                opacityImg: "+ WATER_MASK_OPACITY +"," +
            "                opacityText: "+ WATER_MASK_OPACITY +"," +
            "            };" +
            "            if (config && config.show) {" +
            "                var watermark = new Watermark('.cur', '.cur table', config);" +
            "                watermark.draw();" +
            "                addEvents(watermark);" +
            "            }" +
            "        };" +
            "" +
            "        __main();" +
            "        } else {" +
            "        setTimeout(() => {" +
            "            runLoop();" +
            "        });" +
            "    }" +
            "};" +
            "runLoop();";


}
