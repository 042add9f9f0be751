/*
 * Turns a source photo into a "film" look, with a recipe chosen by a film code. The constructor
 * gets filter, texture and burn lists from the application object (which must be a FilmCommon) and
 * sets the recipe flags. Each render runs the same chain on the filtered image: texture overlay,
 * vignette, anaglyph shift, grain, burn overlay, then an optional date stamp. ApplyFilter picks
 * the filter, texture and burn at random. OnlyFilterChanged and OnlyBurnChanged step the shared
 * index fields in order and reuse the other picks, so the user can cycle one part while the rest
 * stays fixed.
 */
package com.quaravio.calla.old_calla;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.quaravio.calla.new_calla.NewFilmDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ApplyEffect {
    private boolean isLoadImage;
    private String FILM;
    private boolean isBurnUseFilm;



    /**
     * Filled by the constructor from FilmCommon and read by index. Every pick uses
     * Random.nextInt(size) or get(index), so each list must be non-empty before any render.
     */
    private ArrayList<Bitmap> textureList;
    private ArrayList<Bitmap> burnList;
    private List<FilterSelection> effectItems=new LinkedList<FilterSelection>();

    private boolean isTexture;
    private boolean isBurn;
    private boolean isVignette;
    private boolean isGraphic;
    private boolean isGrain;

    /**
     * Current picks, public so callers can read them. They start at 0, get random values in
     * ApplyFilter and step by one in the Only* methods. The "st"/"sb" overlay modes read them
     * back.
     */
    public int curFilterIdx ;
    public int curTextureIdx ;
    public int curBurnIdx ;

    private String currentFilm;

    private Activity mActivity;
    private static final String TAG = NewFilmDetailActivity.class.getSimpleName();
    private FilterSelection lastFilterSelection;
    private Handler delayHandler;
    private Bitmap originalBitmap;
    private Bitmap filterBitmap;
    private ImageView ivImage;
    private final boolean fullRes = false;
    private FilmCommon filmCommon = null;

    /**
     * Builds all lists and flags for the given film in order. The lists must exist before any
     * render, and makeFilmRecipe must set the flags. The film string must not be null, because the
     * recipe switch is on a String.
     */
    public ApplyEffect(Activity activity,String film) {

        filmCommon = (FilmCommon)activity.getApplication();

        this.mActivity=activity;

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);


        this.curFilterIdx=0;
        this.curBurnIdx=0;
        this.curTextureIdx=0;

        this.currentFilm =film;

        Log.d("ApplyClass","currentFilm "+this.currentFilm);

        // 필터리스트 만들기
        makeFilterList(currentFilm);
        Log.d("effect",effectItems.toString());

        // 텍스쳐 리스트 만들기
        makeTextureList(currentFilm);
        Log.d("texture",textureList.toString());


        // 번 액자 리스트 만들기
        makeBurnList(currentFilm);
        Log.d("burn",burnList.toString());


        // 필름별로 효과 레시피 가져오기
        makeFilmRecipe(currentFilm);
    }


    /**
     * Builds a short label from the current indices, shown 1-based. For example, curFilterIdx 2
     * with isBurn true and curBurnIdx 0 gives "(F3+T1)". With isBurn false, the burn part is the
     * fixed "TX".
     */
    public String GetCurrentSet(){
        String newStr="";

        if(isBurn==false){
            newStr = "(F"+(curFilterIdx+1)+"+TX)";
        }else{
            newStr = "(F"+(curFilterIdx+1)+"+T"+(curBurnIdx+1)+")";
        }
        return newStr;
    }

    /**
     * Clears the list object held now, then points effectItems at whatever FilmCommon returns for
     * this film.
     */
    public void makeFilterList(String film){
        effectItems.clear();
        effectItems=filmCommon.makeFilterList(film);
    }

    public void makeTextureList(String film){
        textureList=filmCommon.makeTextureList(film);
    }
    public void makeBurnList(String film){
        burnList=filmCommon.makeBurnList(film);
    }



    /**
     * Sets which effect stages the render methods run. The four optional flags are reset first.
     * isTexture is not reset, but every case and the default set it, so no value carries over from
     * an earlier film. For example, "A3" gives texture, vignette and grain but no burn. "M4" gives
     * burn only, and an unknown code gives texture only.
     */
    public void makeFilmRecipe(String film){
        // 특수효과 초기화
        isBurnUseFilm=false;
        isBurn=false;
        isVignette=false;
        isGraphic=false;
        isGrain=false;

        // 필름별로 효과를 다르게 넣어주기
        switch (film) {
            case "W1":
                isTexture=true;
                isBurn=false;
                break;

            case "X1":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                isGraphic=true;
                break;


            case "Y1":
                isTexture=true;
                isBurn=false;
                break;

            case "Y2":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                isGraphic=true;
                break;

            case "A1":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                break;

            case "A2":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                break;


            case "A3":
                isTexture=true;
                isBurn=false;
                isVignette=true;
                isGraphic=false;
                isGrain=true;
                break;

            case "B2":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                break;


            case "C1":
                isTexture=true;
                isBurn=false;
                isVignette=true;
                break;

            case "C2":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                isGraphic=false;
                isGrain=true;
                break;

            case "D2":
                isTexture=true;
                isBurn=false;
                isGraphic=true;
                isVignette=true;
                break;

            case "H1":
                isTexture=true;
                isBurn=true;
                isGraphic=false;
                isVignette=false;
                break;

            case "M2":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                break;

            case "M4":
                isTexture=false;
                isBurn=true;
                isGraphic=false;
                isVignette=false;
                break;

            case "O1":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                break;

            case "P1":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                isGraphic=true;
                break;

            case "P2":
                isTexture=true;
                isBurn=false;
                isVignette=true;
                isGraphic=true;
                break;

            case "P4":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                isGraphic=false;
                isVignette=false;
                break;

            case "V2":
                isBurnUseFilm=true;
                isTexture=true;
                isBurn=true;
                isGraphic=true;
                break;
            default:
                isTexture=true;
                isBurn=false;
                break;
        }


    }


    /*
    *
    * function apply for taget image
    *
    * */

    public Bitmap ApplyFilter (Bitmap orgImage){

        // Picks a filter index uniformly in [0, size). Later calls to OnlyFilterChanged and
        // OnlyBurnChanged step on from this value.
        this.curFilterIdx=new Random().nextInt(this.effectItems.size());
        Bitmap bmp = this.effectItems.get(this.curFilterIdx).filter.apply(orgImage);

        //texture image append
        if(isTexture){
            Log.d("filter","isTexture");
             // Mode "t" draws a random texture and stores its index in curTextureIdx for the "st"
             // mode to reuse.
             bmp = overlayImages(bmp,"t");
        }else{
            Log.d("filter","isNotTexture");
        }

        //vignette apply
        if(isVignette){
            Log.d("filter","isVig");
            // Each stage takes the previous stage's bitmap. Their order is fixed, so the burn
            // overlay and the date sit on top of the vignette, shift and grain.
            bmp = vignette(bmp, 30);
        }

        //graphic appling
        if(isGraphic){
            Log.d("filter","isGra");
            bmp = maskAnaglyph(bmp, 5);
        }

        //짝눈이  appling
        if(isGrain){
            Log.d("filter","isGrain");
            bmp = fleaEffect(bmp, 50);
        }

        //if is burn make burn
        if(isBurn){
            Log.d("filter","isBurn");
            // Mode "b" picks a random burn and stores curBurnIdx.
            bmp=overlayImages(bmp,"b");
        }else{
            Log.d("filter","isNotBurn");
        }




        // The date stamp is on when the "isDate" key is missing, so a fresh install stamps photos.
        boolean isDate=mActivity.getSharedPreferences("PRFS",Context.MODE_PRIVATE).getBoolean("isDate",true);

        if(isDate)  bmp = maskDate(bmp);//날짜하기

        return bmp;

    }






    /*
    * overlay two bitmap and return bitmap
    *
    * */
    public Bitmap  overlayImages (Bitmap orgImage,String type) {

        Bitmap bmOverlay = null;


        Log.d("OVERLAY","type"+type);
        switch (type) {

            case "t":
                bmOverlay = this.getTexture();
                break;
            case "b":
                bmOverlay = this.getBurn();
                break;

            //selected texture
            case "st":
                bmOverlay = this.getSelectTexture();
                break;

            //selected burn
            case "sb":
                bmOverlay = this.getSelectBurn();
                break;

        }


        //first image

        int w = orgImage.getWidth();
        int h = orgImage.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, orgImage.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        // SCREEN onto the fresh transparent bitmap leaves the source pixels as they are, so this
        // first draw is a copy of orgImage.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(orgImage, new Matrix(), paint);

        Paint op = new Paint();


        //if burn
        if (type.equals("sb") || type.equals("b")){

            // For films "M4" and "H1", each burn call picks one of five blend setups from
            // nextInt(5) (values 0 to 4). Alpha 60 is about 24 percent opacity and 130 about 51
            // percent. The same film can look different on every render, even in the "sb" path.
            if(this.currentFilm.equals("M4") || this.currentFilm.equals("H1")){
                int rIdx= new Random().nextInt(5);
                Log.d("rIdx",rIdx+" // ");

                if(rIdx==0){

                    op.setAlpha(60);
                    op.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.OVERLAY));

                }else if(rIdx==1){
                    op.setAlpha(60);
                    op.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.LIGHTEN));

                }else if(rIdx==2){
                    op.setAlpha(130);
                    op.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.SCREEN));

                }else if(rIdx==3){
                    op.setAlpha(130);
                    op.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.LIGHTEN));

                }else if(rIdx==4){
                    op.setAlpha(130);
                    op.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.OVERLAY));
                }else{
                    op.setAlpha(130);
                    op.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.SCREEN));
                }

            }else{
                op.setAlpha(130);
                op.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.SCREEN));
            }


            // The overlay is stretched to exactly w by h with filtering, whatever its own size or
            // aspect ratio.
            canvas.drawBitmap(Bitmap.createScaledBitmap(bmOverlay, w,
                    h, true), 0, 0, op);


        }else{

                // Textures always use SCREEN at alpha 130, which can only lighten the image.
                op.setAlpha(130);
                op.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.SCREEN));

            canvas.drawBitmap(Bitmap.createScaledBitmap(bmOverlay, w,
                    h, true), 0, 0, op);

        }

        return bmp;
    }

    // 그래픽화 3차원
    public Bitmap maskAnaglyph(Bitmap bitmap, int width) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        // LightingColorFilter with multiply Color.RED keeps only the red channel (green and blue
        // become 0 before the tiny add). The cyan filter below keeps green and blue and drops red.
        paint.setColorFilter(new LightingColorFilter( Color.RED, 1));
        paint.setAlpha(100);
        paint.setXfermode(new PorterDuffXfermode(
        PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, w+width, h, true), 0, 0, paint);

        Paint paint2 = new Paint();
        paint2.setColorFilter(new LightingColorFilter(Color.CYAN, 1));
        paint2.setAlpha(100);
        paint2.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, w+width, h, true), -width, 0, paint2);

        Paint paint3 = new Paint();
        paint3.setAlpha(220);
        paint3.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(bitmap, new Matrix(), paint3);

        return bmp;
    }

    // 날짜 스탬프
    public Bitmap maskDate(Bitmap bitmap) {

        Context context=this.mActivity.getBaseContext();

        float canvasSx=bitmap.getWidth();
        float canvasSy= bitmap.getHeight();

        Typeface myFont=Typeface.createFromAsset(context.getAssets(),"fonts/ds-digi.ttf");

        long mNow = System.currentTimeMillis();
        Date mDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("yy    MM    dd", Locale.KOREA );

        String getTime = mFormat.format(mDate);

        getTime="'"+getTime;

        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(bitmap, new Matrix(), paint);

        // 날자로써 붙이기
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setColor also sets the alpha, so the faint alpha comes after it.
        mPaint.setColor(Color.parseColor("#e6ba75"));
        mPaint.setAlpha(50);


        mPaint.setShadowLayer(3, 0, 0, Color.parseColor("#d47726"));

        mPaint.setTypeface(myFont);


        // For example, a 1500-pixel-wide image gives scale 4, text size 52, margin 72 and a right
        // inset of the text width plus 100.
        float scale = (canvasSx / 375);
        mPaint.setTextSize(13*scale);

        Rect bounds = new Rect();
        mPaint.getTextBounds(getTime, 0, getTime.length(), bounds);

        float margin = scale*18;

        float textSx=bounds.width()+(25*scale);
        float textSy=bounds.height()+margin;

        // In landscape, the text baseline is placed textSx from the right edge and textSy above
        // the bottom. getTextBounds gives the glyph box measured for this paint, font and size.
        if(canvasSx>canvasSy){
            canvas.drawText(getTime,canvasSx - textSx, canvasSy - textSy, mPaint);
        }else{
            // portrait: draw the date rotated by 90 degrees
            float rotateCenterX = (canvasSx - textSx)/2;
            float rotateCenterY = (canvasSy - textSy)/2;
            float rotateX = rotateCenterX - textSx;
            float rotateY = rotateCenterY - textSy;

            // The portrait branch rotates the canvas 90 degrees about a point near the centre, so
            // the stamp reads down the long side. save and restore keep the rotation from touching
            // later drawing on this canvas.
            canvas.save();
            canvas.rotate(90, rotateCenterX, rotateCenterY);
            canvas.drawText(getTime,canvasSy/2 + rotateX, canvasSx/2 - margin*2 + rotateY, mPaint);
            canvas.restore();

            Log.d("rotate x  : ",Float.toString(rotateX));
            Log.d("rotate y  : ",Float.toString(rotateY));

        }

        return bmp;
    }


    // 텍스쳐
    public Bitmap getTexture (){

        this.curTextureIdx=new Random().nextInt(this.textureList.size());
        return this.textureList.get(this.curTextureIdx);
    }

    public Bitmap getSelectTexture(){
        return this.textureList.get(this.curTextureIdx);
    }

    // 버닝
    public  Bitmap getBurn(){

        // Same pattern as getTexture, for burn frames. An empty burnList fails here, because
        // nextInt needs a positive bound.
        this.curBurnIdx=new Random().nextInt(this.burnList.size());
        return this.burnList.get(this.curBurnIdx);
    }

    public Bitmap getSelectBurn (){
        return this.burnList.get(this.curBurnIdx);
    }


    // scales down so that the longer side is at most limitSize
    public Bitmap resizeBitmap(Bitmap bitmap, int limitSize) {
        int width;
        int height;

        int width_tmp = bitmap.getWidth();
        int height_tmp = bitmap.getHeight();
        if (width_tmp > height_tmp) {
            if (limitSize < width_tmp) {
                width = limitSize;
                height = (int) (height_tmp * ((float) limitSize / width_tmp));
            } else {
                width = width_tmp;
                height = height_tmp;
            }
        } else if (limitSize < height_tmp) {
            height = limitSize;
            width = (int) (width_tmp * ((float) limitSize / height_tmp));
        } else {
            width = width_tmp;
            height = height_tmp;
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Darkens the edges with a radial gradient drawn over a copy of the source. It is transparent
     * from the centre out to 10 percent of the radius, fades to black at the radius, and stays
     * black beyond it (CLAMP).
     */
    public Bitmap vignette(Bitmap source, int strength) {
        int w = source.getWidth();
        int h = source.getHeight();

        // Create a new image which we will put on top.
        Bitmap nullMapOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(nullMapOverlay);
        c.drawBitmap(source, 0,0,new Paint());

        int rad = 0;

        // The radius comes from the longer side (the width when the sides are equal), using
        // integer division. For h=2000 and strength 30: 4000/100=40, 40*30/3=400, so rad is 1600.
        // A larger strength shrinks the radius, which reaches zero near strength 150.
        if(w<h){
            rad = ((h*2)/100)*strength/3;
            rad = h-rad;
        }


        else{
            rad = ((w*2)/100)*strength/3;
            rad = w-rad;
        }

        Rect rect = new Rect(0,0,source.getWidth(), source.getHeight());
        RectF rectf = new RectF(rect);

        // Create your shader
        int[] colors = {Color.TRANSPARENT,Color.TRANSPARENT,Color.BLACK};
        float[] pos = {0,0.1f,1};
        RadialGradient gradient = new RadialGradient(rect.centerX(), rect.centerY(), rad, colors, pos,
                Shader.TileMode.CLAMP);

        Paint p = new Paint();
        p.setShader(gradient);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setAlpha(255);

        // Render to the canvas that was created before
        c.drawRect(rectf, p);

        return nullMapOverlay;
    }


    /**
     * Adds random grain to a new bitmap with the same size and config. It needs width*height ints
     * of memory at once.
     */
    public static Bitmap fleaEffect(Bitmap bitmap, int threshold)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int [] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Random rand = new Random();
        // modify the color
        for(int i=0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // nextInt(101) gives 0 to 100, so threshold 50 lets 51 of the 101 values through,
                // touching about half the pixels.
                int randInt = rand.nextInt(101);

                if(randInt >= threshold) {
                    int index = i * width + j;
                    int bright = rand.nextInt(22);
                    int randCol = Color.rgb(bright, bright, bright);

                    // OR-ing Color.rgb(bright, ...) sets alpha to fully opaque and turns on some
                    // of the low five bits of each channel, because bright is below 22. This only
                    // brightens, by at most 21 per channel.
                    pixels[index] |= randCol;
                }
            }
        }

        Bitmap bmOut = Bitmap.createBitmap(width, height, bitmap.getConfig());
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmOut;
    }

    /**
     * Steps to the next filter, wrapping around, and keeps the selected texture and burn through
     * the "st" and "sb" modes. For example, with 4 filters, index 3 wraps to 0. The rest of the
     * chain matches ApplyFilter, so vignette, shift, grain and date are applied again from the raw
     * image.
     */
    public Bitmap OnlyFilterChanged(Bitmap ogImage) {
        if(this.curFilterIdx+1 < this.effectItems.size()){
            this.curFilterIdx+=1;
        }else{
            this.curFilterIdx=0;
        }

        Bitmap bmp = this.effectItems.get(this.curFilterIdx).filter.apply(ogImage);

        //texture image append
        if(isTexture){
            Log.d("filter","isTexture");
            bmp = overlayImages(bmp,"st");
        }else{
            Log.d("filter","isNotTexture");
        }

        //vignette apply
        if(isVignette){
            Log.d("filter","isVig");
            bmp = vignette(bmp, 30);
        }

        //graphic appling
        if(isGraphic){
            Log.d("filter","isGra");
            bmp = maskAnaglyph(bmp, 5);
        }

        //짝눈이  appling
        if(isGrain){
            Log.d("filter","isGrain");
            bmp = fleaEffect(bmp, 50);
        }

        //if is burn make burn
        if(isBurn){
            Log.d("filter","isBurn");

            bmp=overlayImages(bmp,"sb");
        }else{
            Log.d("filter","isNotBurn");
        }



        boolean isDate=mActivity.getSharedPreferences("PRFS",Context.MODE_PRIVATE).getBoolean("isDate",true);
        if(isDate)  bmp = maskDate(bmp);//날짜하기

return bmp;

}


    /**
     * Keeps the current filter and steps curTextureIdx and curBurnIdx forward by one, wrapping to
     * 0 at the end. Each index moves only when its flag is on, so a film without texture leaves
     * curTextureIdx unchanged. The steps run before the "st"/"sb" overlays that read them.
     */
    public Bitmap OnlyBurnChanged(Bitmap ogImage) {


        // 필터적용하기
        Bitmap bmp = this.effectItems.get(this.curFilterIdx).filter.apply(ogImage);

        //texture image append
        if(isTexture){
            Log.d("filter","isTexture");

            if(this.curTextureIdx+1 < this.textureList.size()){
                this.curTextureIdx+=1;
            }else{
                this.curTextureIdx=0;
            }

            bmp = overlayImages(bmp,"st");
        }else{
            Log.d("filter","isNotTexture");
        }

        //vignette apply
        if(isVignette){
            Log.d("filter","isVig");
            bmp = vignette(bmp, 30);
        }

        //graphic appling
        if(isGraphic){
            Log.d("filter","isGra");
            bmp = maskAnaglyph(bmp, 5);
        }

        //짝눈이  appling
        if(isGrain){
            Log.d("filter","isGrain");
            bmp = fleaEffect(bmp, 50);
        }

        // 번인필름일경우 액자바꿔주기
        if(isBurn){
            Log.d("filter","isBurn");
            if(this.curBurnIdx+1 < this.burnList.size()){
                this.curBurnIdx+=1;
            }else{
                this.curBurnIdx=0;
            }

            bmp=overlayImages(bmp,"sb");
        }else{
            Log.d("filter","isNotBurn");
        }


        boolean isDate=mActivity.getSharedPreferences("PRFS",Context.MODE_PRIVATE).getBoolean("isDate",true);
        if(isDate)  bmp = maskDate(bmp);//날짜하기

return bmp;

}

    /**
     * Reports the isBurn flag that makeFilmRecipe set for the current film.
     */
    public boolean  FilmCanBurn (){
        return this.isBurn;
    }

}
