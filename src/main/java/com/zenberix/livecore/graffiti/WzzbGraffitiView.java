/*
 * Lets the user draw freehand strokes or ovals with a finger, or erase existing ones, on a
 * transparent view layered over an optional background bitmap. Each touch goes to the erase
 * handler or the draw handler, depending on the current mode. Drawing builds one shape from
 * finger-down through finger-up and then appends it to the shape list, while erasing removes every
 * listed shape that meets a small square around the finger. Shapes are rendered into an offscreen
 * bitmap created at the first size change, and onDraw copies that bitmap to the screen. An
 * optional callback hears about added and deleted shapes.
 */
package com.zenberix.livecore.graffiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.listener.OnShapeChangeCallBack;
import com.zenberix.livecore.ppt.whiteboard.shape.DoodleShape;
import com.zenberix.livecore.ppt.whiteboard.shape.OvalShape;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WzzbGraffitiView extends View {
    private static final float ERASE_THRESHOLD = 50f;

    private float nowX;
    private float nowY;

    private Paint paint;
    private Bitmap canvasBg,graffitiBg;
    private Canvas mCanvas;

    /**
     * The shape currently being drawn. It starts as a doodle that uses the shared paint itself,
     * and each finger-down replaces it with a shape holding its own copy of the paint.
     */
    private Shape shape;
    private LPConstants.ShapeType shapeType;
    /**
     * Finished shapes in drawing order; erase mode redraws all of them and removes from it any
     * shape that is hit.
     */
    private LinkedList<Shape> shapes;
    private int eraseStartX,eraseStartY;
    /**
     * Hit area for erasing: a 20 by 20 pixel square centred on the latest touch point.
     */
    private Rect eraseRect;
    private int width,height;

    private OnShapeChangeCallBack callBack;
    /**
     * When false, onTouchEvent returns false at once, so touches pass to the views below and
     * neither mode reacts.
     */
    private boolean isInterceptAction = true;
    private LPConstants.GraffitiMode mode;
    private boolean hasDrawBg = false;

    public WzzbGraffitiView(Context context) {
        this(context,null);
    }

    public WzzbGraffitiView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WzzbGraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        //初始状态涂鸦
        mode = LPConstants.GraffitiMode.GRAFFITI;
        //初始状态随笔
        shapeType = LPConstants.ShapeType.Doodle;
        //shape列表
        shapes = new LinkedList<>();
        shape = new DoodleShape(paint);
        // nowX and nowY are still 0 here, so this first square spans -10 to 10 on both axes; every
        // erase event repositions it before it is used.
        eraseRect = new Rect((int) nowX - 10, (int) nowY - 10, (int) nowX + 10, (int) nowY + 10);
    }

    //添加涂鸦变化监听
    public void addShapeChangeCallback(OnShapeChangeCallBack callBack) {
        this.callBack = callBack;
    }

    private void createCanvas() {
        // Only the first call allocates, so a later size change keeps the bitmap made at the first
        // size.
        if(mCanvas == null){
            //新建一个bitmap画布
            canvasBg = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(canvasBg);
        }
    }

    private void clearCanvas(){
        // CLEAR mode sets every pixel to fully transparent; drawing transparency in the normal
        // blend mode would leave the old strokes unchanged.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void changePaintColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public void changeShapeType(LPConstants.ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public void changeStrokeWidth(float strokeWidth){
        paint.setStrokeWidth(strokeWidth);
    }

    //改变涂鸦模式
    public void changeGraffitiMode(LPConstants.GraffitiMode mode) {
        this.mode = mode;
    }
    public void setBackGround(final Bitmap bitmap){
        // A null bitmap is logged and ignored, and any previous background is kept.
        if (bitmap == null){
            Log.d("WzzbGraffitiView", "bitmap == null, please confirm");
            return;
        }
        hasDrawBg = false;
        graffitiBg = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first and the stroke bitmap on top, so strokes cover the
        // background.
        drawBackground(canvas);
        drawContent(canvas);
        // Erase mode repaints every remaining shape into the offscreen bitmap, which the erase
        // handler has just cleared. Draw mode adds only the shape in progress, so finished strokes
        // stay in the bitmap from earlier passes.
        if(mode == LPConstants.GraffitiMode.ERASE){
            for (Shape shape : shapes) {
                shape.onDraw(mCanvas);
            }
        } else if(mode == LPConstants.GraffitiMode.GRAFFITI){
            shape.onDraw(mCanvas);
        }
    }

    private void drawBackground(Canvas canvas){
        if (graffitiBg != null){
            hasDrawBg = true;
            canvas.drawBitmap(graffitiBg,0,0,paint);
        }
    }
    private void drawContent(Canvas canvas){
        // This uses the shared stroke paint, so the alpha of the chosen colour also applies when
        // the bitmap is copied.
        canvas.drawBitmap(canvasBg,0,0,paint);
    }

    private void drawEraseArea(Canvas canvas){
        paint.setStrokeWidth(10);
        canvas.drawPoint(eraseStartX,eraseStartY,paint);
        canvas.drawPoint(nowX,nowY,paint);
        canvas.drawPoint(eraseStartX,nowY,paint);
        canvas.drawPoint(nowX,eraseStartY,paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(eraseStartX,eraseStartY,nowX,eraseStartY,paint);
        canvas.drawLine(nowX,eraseStartY,nowX,nowY,paint);
        canvas.drawLine(nowX,nowY,eraseStartX,nowY,paint);
        canvas.drawLine(eraseStartX,nowY,eraseStartX,eraseStartY,paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for clamping touch coordinates in getWithinX and getWithinY.
        this.width = w;
        this.height = h;
        createCanvas();
    }

    /**
     * Clamps the touch x into the range 0 to width. For example, with width 720, -3.5 gives 0, 800
     * gives 720, and 312.8 truncates to 312.
     */
    private int getWithinX(MotionEvent event){
       if(event.getX() <= 0){
           return 0;
       } else if(event.getX() >= width){
           return width;
       } else {
           return (int) event.getX();
       }
    }

    private int getWithinY(MotionEvent event){
        if(event.getY() <= 0){
            return 0;
        } else if(event.getY() >= height){
            return height;
        } else {
            return (int) event.getY();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isInterceptAction){
            return false;
        }
        // These are raw, unclamped coordinates, so the erase square follows the finger even
        // outside the view bounds.
        nowX = event.getX();
        nowY = event.getY();
        if(mode == LPConstants.GraffitiMode.ERASE){
            handleEraseAction(event);
        } else {
            handleGraffitiAction(event);
        }
        if (callBack != null) {
            // Any touch, whether drawing or erasing, asks the listener to close its popup.
            callBack.dismissPopUpWindow();
        }
        // Returning true claims the whole gesture, so the move and up events keep arriving here.
        return true;
    }

    public void setInterceptAction(boolean isInterceptAction){
        this.isInterceptAction = isInterceptAction;
    }

    private void handleEraseAction(MotionEvent event) {
        if(eraseRect != null){
            // Example: a touch at (105.7, 40.2) truncates to (105, 40), giving left 95, top 30,
            // right 115 and bottom 50.
            eraseRect.left = (int)nowX - 10;
            eraseRect.top = (int)nowY - 10;
            eraseRect.right = (int)nowX + 10;
            eraseRect.bottom = (int)nowY + 10;
        } else {
            eraseRect = new Rect((int)nowX - 10, (int)nowY - 10, (int)nowX + 10, (int)nowY + 10);
        }
        // getAction is compared whole, without masking, so multi-touch pointer actions match no
        // case and are ignored.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The same list object is reused. It is cleared at the start of each down or move,
                // so it holds only the shapes removed by this one event.
                if(deleteShapes != null){
                    deleteShapes.clear();
                } else {
                    deleteShapes = new ArrayList<>();
                }
                  //擦除框
                for(int i = shapes.size()-1; i >= 0 ;i--){
                    Shape shape = shapes.get(i);
                    // The bounds are recomputed before each hit test rather than cached.
                    shape.measureRect();
                    if(shape.isEraseSelected(eraseRect)){
                        shapes.remove(shape);
                        deleteShapes.add(shape);
                        // If the shape in progress is erased, it is replaced with an empty doodle
                        // so that draw mode does not paint it back.
                        if (shape == this.shape) {
                            this.shape = new DoodleShape(paint);
                        }
                    }
                }
                // Wiping the bitmap and invalidating lets onDraw, still in erase mode, repaint
                // only the shapes left in the list.
                clearCanvas();
                invalidate();
                // The listener is told only when at least one shape was removed.
                if(callBack != null && deleteShapes.size() > 0){
                    callBack.shapeDelete(deleteShapes);
                }
                break;
            // Does the same work as finger-down, so shapes are erased continuously while the
            // finger drags.
            case MotionEvent.ACTION_MOVE:
                if(deleteShapes != null){
                    deleteShapes.clear();
                } else {
                    deleteShapes = new ArrayList<>();
                }
                //擦除框
                for(int i = shapes.size()-1; i >= 0 ;i--){
                    Shape shape = shapes.get(i);
                    shape.measureRect();
                    if(shape.isEraseSelected(eraseRect)){
                        shapes.remove(shape);
                        deleteShapes.add(shape);
                        if (shape == this.shape) {
                            this.shape = new DoodleShape(paint);
                        }
                    }
                }
                clearCanvas();
                invalidate();
                if(callBack != null && deleteShapes.size() > 0){
                    callBack.shapeDelete(deleteShapes);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }


    private void handleGraffitiAction(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                handleShapeActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleShapeActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleShapeActionUp(event);
                break;
        }
        // Redraws after every event so the stroke grows on screen as it is drawn.
        invalidate();
    }

    private void handleShapeActionDown(MotionEvent event) {
        // A fresh shape for each stroke, built from the current shape type and a copy of the
        // paint.
        shape = createNewShape();
        shape.getPath().reset();
        // The starting point uses raw coordinates, while the later points are clamped into the
        // view.
        shape.setSourcePoint(new Point((int) event.getX(), (int) event.getY()));
    }

    private void handleShapeActionMove(MotionEvent event) {
        shape.appendPoint(new Point(getWithinX(event), getWithinY(event)));
    }

    private void handleShapeActionUp(MotionEvent event) {
        // Only on finger-up does the shape join the list and reach the listener, so a stroke in
        // progress is never tested by the eraser or reported.
        shapes.add(shape);
        if (callBack != null) {
            callBack.shapeAdd(shape);
        }
    }

    /**
     * Unlisted shape types fall back to a doodle; every new shape gets its own copy of the paint,
     * so later colour or width changes do not reach it.
     */
    private Shape createNewShape() {  //根据笔型返回shape
        switch (shapeType) {
            case Doodle:
                return new DoodleShape(new Paint(paint));
            case Oval:
                return new OvalShape(new Paint(paint));
            default:
                return new DoodleShape(new Paint(paint));
        }
    }

    public void destroy() {

        hasDrawBg = false;
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    public Paint getPaint() {
        return paint;
    }

    public LPConstants.GraffitiMode getMode() {
        return mode;
    }

    /**
     * Shared by both erase branches and handed to shapeDelete.
     */
    private List<Shape> deleteShapes = new ArrayList<>();
    public void bindRoom(LiveRoom liveRoom) {
    }
}
