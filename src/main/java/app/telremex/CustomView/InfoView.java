/*
 * Draws a full-screen information page on a Canvas: a header bar with a back icon and title, the
 * app's name and installed version, and, while a device is connected, a second block with that
 * device's name and version details. onSizeChanged feeds setK, which turns the view height into
 * text sizes and anchor rectangles. onDraw then reads those rectangles together with connection
 * and device state held in static fields of MyApplication, MainActivity and MacAddressFormat, and
 * picks one of three layouts for the device block. A touch released near the left edge reports
 * back through OnInfoViewListener.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.CmdNrpn;
import app.telremex.utils.MacAddressFormat;

import vn.com.telremex.cloudkaraoke.R;

public class InfoView extends View {
    private String TAG = "InfoView";
    private Context context;
    /**
     * Callback for the back gesture; OnBackInfoView fires from onTouchEvent on ACTION_UP when a
     * listener is set.
     */
    public interface OnInfoViewListener{
        void OnBackInfoView();
    }
    private OnInfoViewListener listener;

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cached view size in pixels, set by setK; text sizes and rectangle positions are fractions of
     * heightLayout, while widthLayout is used only for right edges, centering and the separator
     * line.
     */
    private int widthLayout, heightLayout;
    private float smallTextSize, largeTextSize;

    private Drawable drawable;

    /**
     * Layout anchors filled by setK. For text, only left and top are read, and top is passed as
     * the text baseline, so glyphs sit above it.
     */
    private Rect rectIconTop = new Rect();
    private Rect rectIconBot = new Rect();
    private Rect rectIconBot_BLE = new Rect();
    private Rect rectTitle = new Rect();
    private Rect rectTitleTop = new Rect();
    private Rect rectTitleBot = new Rect();
    private Rect rectNameTop = new Rect();
    private Rect rectNameBot = new Rect();
    private Rect rectVersionTop = new Rect();
    private Rect rectVersionBot = new Rect();
    private Rect rectDateBot = new Rect();
    private Rect rectVersionBT = new Rect();
    private Rect rectDateBT = new Rect();
    private Rect rectVersionMic = new Rect();
    private Rect rectVersionModel = new Rect();
    private Rect rectIconBack = new Rect();
    public InfoView(Context context) {
        super(context);
        initView(context);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    public InfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initView(context);
    }
    private void initView(Context context){
        this.context = context;
    }
    /**
     * May be left unset or set to null; onTouchEvent then consumes the touch without reporting it.
     */
    public void setInfoViewListener(OnInfoViewListener listener){
        this.listener = listener;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds sizes and anchors before the next onDraw; until the first size change all
        // rectangles are empty and the text sizes are zero.
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Header image stretched over the full width and the top tenth of the height, e.g. 1080 x
        // 100 px on a 1080 x 1000 view.
        drawable = getResources().getDrawable(R.drawable.head_setting);
        drawable.setBounds(0, 0, widthLayout, (int)(heightLayout * 0.1));
        drawable.draw(canvas);

        textPaint.setARGB(0xff, 0xff, 78, 0);
        textPaint.setTextSize(largeTextSize);
        String title = getResources().getString(R.string.info_title);
        float textTitleWith = textPaint.measureText(title);
        // Centered horizontally by subtracting half the measured title width from the midpoint.
        canvas.drawText(title, (widthLayout / 2) - (textTitleWith / 2), rectTitle.top, textPaint);

        drawable = getResources().getDrawable(R.drawable.icon_backcontrolmicro);
        drawable.setBounds(rectIconBack);
        drawable.draw(canvas);

        drawable = getResources().getDrawable(R.drawable.ic_launcher);
        drawable.setBounds(rectIconTop);
        drawable.draw(canvas);

        textPaint.setARGB(0xff, 0xff, 78, 0);
        textPaint.setTextSize(largeTextSize);
        canvas.drawText(getResources().getString(R.string.info_title_top),
                rectTitleTop.left, rectTitleTop.top, textPaint);

        canvas.drawText(getResources().getString(R.string.app_name),
                rectNameTop.left, rectNameTop.top, textPaint);

        // Alpha 125 makes the smaller detail text about half transparent, in the same orange as
        // the titles.
        textPaint.setARGB(125, 0xff, 78, 0);
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(getResources().getString(R.string.info_version) + getPackageInfo(),
                rectVersionTop.left, rectVersionTop.top, textPaint);
        MyLog.d(TAG,"=onDraw=iSTATE_CONNECTED="+MainActivity.iSTATE_CONNECTED+"=model="+MyApplication.structBT_Info.getmodel()+"=flagBluetoothBLE="+MyApplication.flagBluetoothBLE+"=iDeviceParseMacSddress="+MacAddressFormat.iDeviceParseMacSddress);
        // The name falls back to an empty string when reading it throws, so the equals checks
        // below can't fail.
        String mName = "";
        try {
            mName = MyApplication.device.getName();
        }catch (Exception e){
            mName = "";
        }
        // With the BLE flag on but neither BLE transmit nor the SP flag enabled, drawing ends
        // after the app block, skipping the device block and the separator line.
        if(MyApplication.flagBluetoothBLE
                &&!MyApplication.model_Enable_transmit_BLE
                &&!MyApplication.flagBluetoothBLE_SP) return;
        // The device block is drawn only while connected and when at least one of these holds: a
        // nonzero model, unless it is model 4 paired with the one name excluded here; the SP flag;
        // or the parsed-MAC flag. For example, model 4 with that name shows the block only if one
        // of the two flags is set.
        if(MainActivity.iSTATE_CONNECTED
                &&((MyApplication.structBT_Info.getmodel() != 0 && (MyApplication.structBT_Info.getmodel() != 4||!mName.equals("ACNOS MIC")))
                    ||MyApplication.flagBluetoothBLE_SP || MacAddressFormat.iDeviceParseMacSddress)){
            textPaint.setARGB(0xff, 0xff, 78, 0);
            textPaint.setTextSize(largeTextSize);
            canvas.drawText(getResources().getString(R.string.info_title_bot),
                    rectTitleBot.left, rectTitleBot.top, textPaint);
            try {
                canvas.drawText(MyApplication.device.getName(),
                        rectNameBot.left, rectNameBot.top, textPaint);
            }catch (Exception e){

            }


            textPaint.setARGB(125, 0xff, 78, 0);
            textPaint.setTextSize(smallTextSize);
            // The same icon is used in all three layouts; only its bounds differ.
            drawable = getResources().getDrawable(R.drawable.icon_kb);

            // A parsed-MAC device reporting model 0 shows the release version and revision, each
            // cast to int, then the lines of a model-info file read from rootPath.
            if(MacAddressFormat.iDeviceParseMacSddress&&(MyApplication.structBT_Info.getmodel() == 0)){
                MyLog.d(TAG,"=onDraw2=");
                drawable.setBounds(rectIconBot_BLE);
                drawable.draw(canvas);
                canvas.drawText(getResources().getString(R.string.info_versionBT)+ " " + (int) MacAddressFormat.RELEASE_VERSION + " | " + (int) MacAddressFormat.RELEASE_REVISION,
                        rectVersionModel.left, rectVersionModel.top, textPaint);
                try {
                    // Any exception while reading, splitting or drawing is caught, leaving just
                    // the version line.
                    String  model_info = MyApplication.readModel_info(MyApplication.rootPath+"/"+MyApplication.fileModel_info);
                    if(!model_info.equals("")) {
                        String[] modelInfo_s = model_info.split("\n");
                        if(modelInfo_s.length>0){
                            // Lines start at the rectVersionBot baseline, one 4% step below the
                            // version line.
                            int height =  rectVersionBot.top;
                            for(int i=0;i<modelInfo_s.length;i++){
                                canvas.drawText(modelInfo_s[i],
                                        rectVersionModel.left, height, textPaint);
                                // Each step is the font height (descent minus ascent) plus 5 px;
                                // the += on an int truncates the float sum every time.
                                height += textPaint.descent() - textPaint.ascent()+5;
                            }
                        }
                    }

                }catch (Exception e){

                }

            }
            else
                if(MyApplication.flagBluetoothBLE||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP)){
                // BLE branch: taken when the BLE flag is on, or when the model passes
                // checkModel_BLE_KS while the SP flag is on.
                MyLog.d(TAG,"=onDraw3=");
                drawable.setBounds(rectIconBot_BLE);
                drawable.draw(canvas);
                    float verion = 0;
                    try {
                        // The firmware string is parsed as a float; unparseable text leaves verion
                        // at 0.
                        verion = Float.parseFloat(MyApplication.structBT_Info.getBLE_fw());
                    }catch (Exception e){

                    }
                    MyLog.d(TAG,"=onDraw="+"=verion="+verion);
                    // Model 300 shows three fixed lines (model, bin file, firmware with revision)
                    // for one name, or for the other name once its firmware reaches
                    // KB_BT_BLE_vNew. For example, version 1.5 against a threshold of 2.0 falls
                    // through to the free-text layout.
                    if(MyApplication.structBT_Info.getmodel() == 300 &&
                            (mName.equals("BEATBOX")||(mName.equals("KBEATBOX")&&verion>=MyApplication.KB_BT_BLE_vNew))){
                        MyLog.d(TAG,"=onDraw1=");
                        canvas.drawText(getResources().getString(R.string.info_versionModel)+" "+MyApplication.structBT_Info.getmodel(),
                                rectVersionModel.left, rectVersionModel.top, textPaint);
                        canvas.drawText(getResources().getString(R.string.info_BLE_FileBin)+" "+MyApplication.structBT_Info.getBLE_fileBin(),
                                rectVersionBot.left, rectVersionBot.top, textPaint);
                        canvas.drawText(getResources().getString(R.string.info_BLE_Firmware)+" "+MyApplication.structBT_Info.getBLE_fw()+" | "+MyApplication.structBT_Info.getBLE_fwRev(),
                                rectDateBot.left, rectDateBot.top, textPaint);
                    }else {
                        MyLog.d(TAG,"=onDraw2=");
                        // Otherwise the device's own info text is drawn line by line from the
                        // rectVersionModel baseline, with the same spacing as the model-info file.
                        String  model_info = MyApplication.structBT_Info.getBLE_info();
                        String  modelInfo_s[] = model_info.split("\n");
                        if(modelInfo_s.length > 0){
                            int height =  rectVersionModel.top;
                            for(int i=0; i<modelInfo_s.length; i++){
                                canvas.drawText(modelInfo_s[i],
                                        rectVersionModel.left, height, textPaint);
                                height += textPaint.descent() - textPaint.ascent() + 5;
                            }
                        }
                    }
            }
            else {
                // Classic layout: six lines at fixed baselines 4% of the height apart, from 45% to
                // 65%, with the icon in the taller rectIconBot.
                canvas.drawText(getResources().getString(R.string.info_versionModel)+" "+MyApplication.structBT_Info.getmodel(),
                        rectVersionModel.left, rectVersionModel.top, textPaint);
                drawable.setBounds(rectIconBot);
                drawable.draw(canvas);
                canvas.drawText(getResources().getString(R.string.info_versionSAM)+" "+MyApplication.structBT_Info.getSamVersion(),
                        rectVersionBot.left, rectVersionBot.top, textPaint);

                canvas.drawText(getResources().getString(R.string.info_date)+" "+MyApplication.structBT_Info.getSamTime(),
                        rectDateBot.left, rectDateBot.top, textPaint);

                canvas.drawText(getResources().getString(R.string.info_versionBT)+" "+MyApplication.structBT_Info.getBTVersion()+" | "+MyApplication.structBT_Info.getBTReversion(),
                        rectVersionBT.left, rectVersionBT.top, textPaint);

                canvas.drawText(getResources().getString(R.string.info_date)+" "+MyApplication.structBT_Info.getBTTime(),
                        rectDateBT.left, rectDateBT.top, textPaint);

                canvas.drawText(getResources().getString(R.string.info_versionMic)+" "+MyApplication.structBT_Info.getMic_Version(),
                        rectVersionMic.left, rectVersionMic.top, textPaint);

            }
            mainPaint.setARGB(125, 102, 102, 102);
            // The separator between the app block and the device block runs from 20 px in from
            // each side at 30% of the height, and ends 5 px lower than it starts.
            canvas.drawLine(20, (int)(heightLayout * 0.3) , widthLayout - 20, (int)(heightLayout * 0.3) + 5, mainPaint);
        }
    }
    /**
     * Returns the installed versionName for this package, or an empty string if the lookup throws
     * NameNotFoundException.
     */
    private String getPackageInfo(){
        String versionName="";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionName = packageInfo.versionName;
            MyLog.d("Info View","=getPackageInfo=packageName="+packageInfo.packageName+"=versionName="+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Derives every size from the height. For a 1000 px tall view: text sizes are 30 and 35 px,
     * the title baseline is at 65, the app icon spans x 20..100 and y 170..270, the app name sits
     * at x 120, y 210, and the device lines run from y 450 to 650.
     */
    private void setK(int width, int height){
        widthLayout = width;
        heightLayout = height;
        smallTextSize = heightLayout * 0.03f;
        largeTextSize = heightLayout * 0.035f;
        rectTitle.set(0, (int)(heightLayout * 0.065) ,
                widthLayout, heightLayout);
        rectTitleTop.set(20, (int)(heightLayout * 0.15),
                widthLayout, heightLayout);

        // The right edge is a fraction of the height, not an offset from left, so the icon is 0.1h
        // minus 20 px wide and 0.1h tall.
        rectIconTop.set(20, (int)(heightLayout * 0.17),
                (int)(heightLayout * 0.1), (int)(heightLayout * 0.17) + (int)(heightLayout * 0.1));
        rectNameTop.set(rectIconTop.right + 20, (int)(heightLayout * 0.21),
                widthLayout, heightLayout);
        rectVersionTop.set(rectNameTop.left, (int)(heightLayout * 0.25),
                widthLayout, heightLayout);


        rectTitleBot.set(20, (int)(heightLayout * 0.35),
                widthLayout, heightLayout);
        // Device icons are 1.2 times the 0.1h step tall; for h 1000, rectIconBot spans y 460..580
        // and rectIconBot_BLE spans y 400..520.
        rectIconBot.set(20, (int)(heightLayout * 0.46),
                (int)(heightLayout * 0.1), (int)((int)(heightLayout * 0.46) + (int)(heightLayout * 0.1)*1.2));
        rectIconBot_BLE.set(20, (int)(heightLayout * 0.40),
                (int)(heightLayout * 0.1), (int)((int)(heightLayout * 0.40) + (int)(heightLayout * 0.1)*1.2));
        // The device text column starts 20 px right of the device icon, matching the app block
        // above.
        rectNameBot.set(rectIconBot.right + 20, (int)(heightLayout * 0.41),
                widthLayout, heightLayout);
        rectVersionModel.set(rectNameBot.left, (int)(heightLayout * 0.45),
                widthLayout, heightLayout);

        rectVersionBot.set(rectNameBot.left, (int)(heightLayout * 0.49),
                widthLayout, heightLayout);

        rectDateBot.set(rectNameBot.left, (int)(heightLayout * 0.53),
                widthLayout, heightLayout);

        rectVersionBT.set(rectNameBot.left, (int)(heightLayout * 0.57),
                widthLayout, heightLayout);

        rectDateBT.set(rectNameBot.left, (int)(heightLayout * 0.61),
                widthLayout, heightLayout);

        rectVersionMic.set(rectNameBot.left, (int)(heightLayout * 0.65),
                widthLayout, heightLayout);
        int sizeIcon = (int)(heightLayout * 0.06);
        // The back icon is a square 6% of the height wide, placed at x 20 and y 2%; for h 1000 it
        // spans 20..80 both ways.
        rectIconBack.set(20, (int)(heightLayout * 0.02),
                20 + sizeIcon, (int)(heightLayout * 0.02 + sizeIcon));

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(),y = event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Any release with x up to three times the back icon's right edge counts as back,
                // whatever its y; for h 1000 that is x up to 240.
                if(x <= rectIconBack.right*3){
                    if(listener!=null) listener.OnBackInfoView();
                }
                break;
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view, so ACTION_UP arrives.
        return true;
    }
}
