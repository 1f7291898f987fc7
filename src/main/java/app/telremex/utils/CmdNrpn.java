/*
 * Keeps the static tables and conversions that tie a mixer's NRPN ids and biquad command addresses
 * to the values shown in the app. Constant groups (model ids, NRPN_SLIDER, BIQUAD_CMD, PEQ_VALUE)
 * feed maps that give each PEQ block its F/Q/G/T command bases and its enable switch, plus
 * per-model lists of controls. initListData starts background builds of label/raw picker lists
 * into the static List_* fields, which getListValue and searchValueFormList later look up by NRPN
 * id. getValueDisplay picks a mode with getMODE and converts between raw register values and
 * slider positions through getValueSlider. getValueCmd reads current values from dictNrpn, which
 * must be assigned before use, and GetHashNRPN hashes a map of id/value pairs so two states can be
 * compared.
 */
package app.telremex.utils;

import android.content.Context;

import app.telremex.MyLog.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every member is static, so the lists, maps and fields here form one shared state for the whole
 * process. The nested types are static and can be built without a CmdNrpn instance.
 */
public class CmdNrpn {
    /**
     * Log tag passed as the first argument of every MyLog.d call in this class.
     */
    static private final String TAB = "CmdNrpn";
    static private Context context;
    /**
     * Stores the given Context in the static field; each call replaces the one stored before.
     */
    public static void initContext(Context innitContext){
        context = innitContext;
    }
    /**
     * Requests 24 list builds, each on its own thread through GenerateValuesBox, and returns
     * without waiting for any of them, so the lists fill in no fixed order. FBC_DETECT,
     * INPUT_SWITCH_MODE and ECHO_LONG_DELAY_HALF are not requested here, so after this call
     * List_FBC_DetectMode and List_Switch_Input still hold what they held before, which is an
     * empty list at class load.
     */
    public static void initListData(){
        GenerateValuesBox(TEXTBOX_MODE.LINEAR_100_PERCENT);
        GenerateValuesBox(TEXTBOX_MODE.LINEAR_200_PERCENT);
        GenerateValuesBox(TEXTBOX_MODE.LIMITER_COMPR_RATIO);
        GenerateValuesBox(TEXTBOX_MODE.LIMITER_THRESHOLD);
        GenerateValuesBox(TEXTBOX_MODE.COMPRESSOR_THRESHOLD);
        GenerateValuesBox(TEXTBOX_MODE.LIMITER_ATTACK);
        GenerateValuesBox(TEXTBOX_MODE.LIMITER_RELEASE);
        GenerateValuesBox(TEXTBOX_MODE.LIMIT_VOLUME);
        GenerateValuesBox(TEXTBOX_MODE.NG_THRESHOLD);
        GenerateValuesBox(TEXTBOX_MODE.NG_ATTACK);
        GenerateValuesBox(TEXTBOX_MODE.NG_RELEASE);
        GenerateValuesBox(TEXTBOX_MODE.FBC_RANGE);
        GenerateValuesBox(TEXTBOX_MODE.FBC_ATTENUATION);
        GenerateValuesBox(TEXTBOX_MODE.FBC_RELEASE_STEP);
        GenerateValuesBox(TEXTBOX_MODE.TIME_PRE_LONG_DELAY);
        GenerateValuesBox(TEXTBOX_MODE.REVERB_PRESET);
        GenerateValuesBox(TEXTBOX_MODE.LINEAR_FULL_SCALE);
        GenerateValuesBox(TEXTBOX_MODE.LINEAR_HALF_SCALE);
        GenerateValuesBox(TEXTBOX_MODE.LINEAR_50_PERCENT);
        GenerateValuesBox(TEXTBOX_MODE.LINEAR_400_PERCENT);
        GenerateValuesBox(TEXTBOX_MODE.TIME_DELAY_OUT);
        // ECHO_SHORT_DELAY fills List_EchoDelay with 20 to 170 ms. The ECHO_LONG_DELAY_HALF case
        // writes the same field with a 250 ms limit, so whichever of the two runs last decides
        // what MIKE1_ECHO_DELAY offers.
        GenerateValuesBox(TEXTBOX_MODE.ECHO_SHORT_DELAY);
        // GenerateValuesBox has no case for MIKE_GUITAR or MIKE_EFFECT_MODE, so these two calls
        // start threads that reach the default branch and build nothing.
        GenerateValuesBox(TEXTBOX_MODE.MIKE_GUITAR);
        GenerateValuesBox(TEXTBOX_MODE.MIKE_EFFECT_MODE);
    }
    /**
     * Per-NRPN record kept in dictNrpn: a tab index, a position and the current raw value, which
     * getValueCmd reads through getivalue. The no-argument constructor leaves all three at 0.
     */
    public static class iNRPN{
        public iNRPN(){}
        public iNRPN(int index, int position, int ivalue){
            setiTabIndex(index);
            setiPosition(position);
            setivalue(ivalue);
        }
        public void setiTabIndex(int iTabIndex){this.iTabIndex = iTabIndex;}
        public void setiPosition(int iPosition){this.iPosition = iPosition;}
        public void setivalue(int ivalue){this.ivalue = ivalue;}

        public int getiPosition(){return iPosition;}
        public int getiTabIndex(){return iTabIndex;}
        public int getivalue(){return ivalue;}

        private  int iPosition;
        private  int iTabIndex;
        private int ivalue;
    }
    /**
     * Model id 0. getModelName returns "Invalid" for it in both naming styles.
     */
    public static final int Invalid = 0;
    //--------------------------------GUI MIXER------------------------------
    public static final int Mixer_M1 = 1;
    public static final int Mixer_K1 = 2;
    public static final int Mixer_M1OPT = 3;
    public static final int Mixer_M1_MM8 = 4;

    /**
     * The second model family starts at 100 and the third at 200, after the first family's 1 to 4.
     * getModelName maps each id in these ranges to its own name.
     */
    public static final int Mixer_M2 = 100;
    public static final int Mixer_K2S = 101;
    public static final int Mixer_M2CB = 102;
    public static final int Mixer_M2OPT = 103;
    /**
     * Same value as Mixer_M2OPT, so any switch or comparison on model id treats the two alike.
     * getModelName names 103 as M2OPT.
     */
    public static final int Mixer_M2_WIFIOPT = 103;
    public static final int Mixer_M2_MM8OPT_4MIC = 104;
    public static final int Mixer_M2_MM8OPT_2MIC = 105;

    public static final int Mixer_M3 = 200;
    public static final int Mixer_K3 = 201;
    public static final int Mixer_K3S = 202;

    //--------------------------------GUI MIXER------------------------------
    //--------------------------------BLE MIXER------------------------------
    public static final int Model_BLE_CB = 300;
    /**
     * BLE ids 300 to 304 come after the mixer ids. checkModel_BLE_KS groups this id with
     * Model_362, the two have identical rows in CMDControlG, and getModelName reports KS, AK and
     * 362 as M1. Model_BLE_CB and Model_BLE_446 have no case there and get an empty name.
     */
    public static final int Model_BLE_KS = 301;
    public static final int Model_BLE_AK = 302;
    public static final int Model_362 = 303;
    public static final int Model_BLE_446 = 304;
    //--------------------------------BLE MIXER------------------------------

    public static int TAB_EFFECT_NumPoint;
    public static int TAB_Home_NumPoint;
    public static int TAB_MIC_NumPoint;
    public static int TAB_MUSIC_NumPoint;
    public static int TAB_OUTPUT_FULL_NumPoint;
    public static int TAB_OUTPUT_SUB_NumPoint;

    /*variable common*/
    static public float maxVoltageOutput = 13.0f;
    /**
     * Lower bound of the editable frequency range. The dictPEQfreq*Auto maps read it as the start
     * frequency for several blocks when the class loads, so changing it later does not move those
     * entries.
     */
    static public int Freq_Range_Min = 20;
    static public int Freq_Range_Max = 20000;
    static public int FreqDraw_Range_Min = 10;
    static public int FreqDraw_Range_Max = 24000;
    static public int stepHz = 1;

    static public float Q_Range_Min = 0.5f;
    static public float Q_Range_Max = 99.9f;
    static public float Q_HLpass_Range_Max = 2.0f;
    static public float Q_Offset = 100.0f;
    static public float stepQ = 0.1f;

    static public float Freq_Default = 20.0f;
    static public float Gain_Default = 0.0f;
    static public float Q_Default = 0.71f;

    /**
     * Gain limits in dB. CreateList_Band_PEQ multiplies Gain_Range_Max by 10 and adds Gain_Offset
     * to get its top raw step: 24 gives 740.
     */
    static public int Gain_Range_Min = -24;
    static public int Gain_Range_Max = 24;

    static public int Gain_Min_Draw = -30;
    static public int Gain_Max_Draw = 30;
    static public int Gain_Step_Draw = 6;
    static public int Gain_HLpass_Range_Max = 12;

    static public int Default_Value_min = 0;
    static public int Default_Value_max100 = 100;
    static public int Default_Value_max200 = 200;
    static public int Default_Value_max400 = 400;

    /**
     * getValueSlider passes these as start and end of the ECHO_LONG_DELAY_HALF mapping, which
     * spreads 20 to 250 ms over raw 0 to 32767. CreateList_EchoShortDelay uses the same spread.
     */
    static public int Echo_Delay_min = 20;
    static public int Echo_Delay_max = 250;
    /**
     * getValueSlider passes this to CreateList_PreDelay as endValue for TIME_PRE_LONG_DELAY. 340
     * is also the limit GenerateValuesBox gives CreateList_PreShortDelay.
     */
    static public int Echo_Reverb_PreDelay_max = 340;

    /**
     * Clamp bounds in dB for the raw-to-dB noise-gate threshold conversion: raw 0 gives -128 and
     * raw 32767 gives 0.
     */
    static public int Threshold_max = 0;
    static public int Threshold_min = -128;

    /**
     * Raw gain value that stands for 0 dB in CreateList_Band_PEQ, with 10 raw steps per dB, so raw
     * 612 is labelled 11.2 dB.
     */
    static public float Gain_Offset = 500;
    static public float stepGain = 0.2f;
    static public int def_Gain = 500;

    static public int defaultValueQ_Peak = 140;
    static public int defaultValueQ_HPF_LPF = 70;
    static public int defaultValueQ_LSF_HSF = 100;

    /**
     * TreeMap, so its integer keys iterate in ascending order. Each value is an array of TotalPEQ
     * band records.
     */
    public static Map<Integer, TotalPEQ[]> tabPEQfreq = new TreeMap<>();
    /**
     * Stays null until something assigns it. Until then getValueCmd hits a NullPointerException,
     * catches it and returns 0.
     */
    public static Map<Integer, iNRPN> dictNrpn = null;

    /**
     * Mode ids shared by GenerateValuesBox, getMODE and getValueSlider. They are compile-time
     * constants so they can be switch case labels, and each value from 0 to 43 is used once. Mode
     * 0 (PEQ_FREQ) is also what getMODE returns for an id it does not know.
     */
    public static class TEXTBOX_MODE{
        public static final int PEQ_FREQ = 0;
        public static final int PEQ_GAIN = 1;
        public static final int PEQ_Q = 2;
        public static final int PEQ_TYPE_BIQ = 3;
        public static final int VALUE = 4;
        public static final int NG_VOLUME = 5;
        public static final int NG_THRESHOLD = 6;
        public static final int NG_ATTACK = 7;
        public static final int NG_RELEASE = 8;
        public static final int FBC_DETECT = 9;
        public static final int FBC_RANGE = 10;
        public static final int FBC_ATTENUATION = 11;
        public static final int FBC_MODE = 12;
        public static final int FBC_RELEASE_STEP = 13;
        public static final int TIME_PRE_LONG_DELAY = 14;
        public static final int TIME_PRE_SHORT_DELAY = 15;
        public static final int ECHO_LONG_DELAY_FULL = 16;
        public static final int ECHO_LONG_DELAY_HALF = 17;
        public static final int ECHO_SHORT_DELAY = 18;
        public static final int REVERB_PRESET = 19;
        public static final int LOG_UPTO_0dB = 20;
        public static final int LOG_UPTO_3dB = 21;
        public static final int LOG_UPTO_6dB = 22;
        public static final int LOG_UPTO_12dB = 23;

        public static final int LINEAR_FULL_SCALE = 24;
        public static final int LINEAR_HALF_SCALE = 25;
        public static final int LINEAR_50_PERCENT = 26;
        public static final int LINEAR_100_PERCENT = 27;
        public static final int LINEAR_200_PERCENT = 28;
        public static final int LINEAR_400_PERCENT = 29;
        public static final int LINEARNEW_100_PERCENT = 30;

        public static final int LIMIT_VOLUME = 31;

        public static final int INPUT_SWITCH_MODE = 32;
        public static final int LIMIT_BAND = 33;
        public static final int MIDI_PRESET = 34;
        public static final int TIME_DELAY_OUT = 35;
        public static final int LIMITER_COMPR_RATIO = 36;
        public static final int LIMITER_THRESHOLD = 37;
        public static final int LIMITER_ATTACK = 38;
        public static final int LIMITER_RELEASE = 39;
        public static final int COMPRESSOR_THRESHOLD = 40;
        public static final int MIKE_GUITAR = 41;
        public static final int MUSIC_SELECT_INPUT = 42;
        public static final int MIKE_EFFECT_MODE = 43;
    }
    /**
     * One picker entry. valstr is the text shown, valint is the raw register value sent for it,
     * and valstrEx is an optional second text that only CreateList_DelayOut fills. The builders in
     * this class write the private fields directly, which Java allows from the enclosing class.
     */
    public static class TEXTBOX_ARR_VALUES{
        private String valstr;
        private int valint;
        private String valstrEx;
        public void setvalstr(String valstr) {this.valstr = valstr;}
        public void setvalint(int valint) {this.valint = valint;}
        public void setvalstrEx(String valstrEx) {this.valstrEx = valstrEx;}
        public String getvalstr() {return valstr;}
        public int getvalint() {return valint;}
        public String getvalstrEx() {return valstrEx;}
    }
    /**
     * One PEQ band: a shown flag, frequency, Q and gain as floats, the type as an int, and four id
     * fields set through the setid* setters. A new band is shown and all of its numbers are 0.
     */
    public static class TotalPEQ{
        public void setiShow(Boolean valstr) {this.iShow = valstr;}
        public void setfvalue(float valfreq) {this.fvalue = valfreq;}
        public void setqvalue(float valQ) {this.qvalue = valQ;}
        public void setgvalue(float valGain) {this.gvalue = valGain;}
        public void settvalue(int valtype) {this.tvalue = valtype;}
        public void setidfvalue(int vaModeFreq) {this.idfvalue = vaModeFreq;}
        public void setidqvalue(int valModeQ) {this.idqvalue = valModeQ;}
        public void setidgvalue(int valModeGain) {this.idgvalue = valModeGain;}
        public void setidtvalue(int valModePEQ_Type) {this.idtvalue = valModePEQ_Type;}

        public boolean getiShow() {return iShow;}
        public float getfvalue() {return fvalue;}
        public float getqvalue() {return qvalue;}
        public float getgvalue() {return gvalue;}
        public int gettvalue() {return tvalue;}
        public int getidfvalue(){return idfvalue;}
        public int getidgvalue(){return idgvalue;}
        public int getidqvalue(){return idqvalue;}
        public int getidtvalue(){return idtvalue;}

        private boolean iShow = true;
        private float fvalue = 0;
        private float qvalue = 0;
        private float gvalue = 0;
        private int tvalue = 0;
        private int idfvalue = 0;
        private int idqvalue = 0;
        private int idgvalue = 0;
        private int idtvalue = 0;
    }
    /**
     * Band type names by index: index 0 is "Peak" and index 4 is "LPF".
     */
    public static String[ ] modePEQ = new String[] { "Peak", "LSF", "HPF", "HSF", "LPF"};
    /**
     * Seven mic reverb presets. CreateList_MikeReverbPreset gives entry i the raw value i + 1, so
     * "Room.A" is raw 1 and "Hall.D" is raw 7.
     */
    public static String[ ] ModeReverb_PresetLevel = new String[] { "Room.A", "Room.B", "Room.C", "Hall.A", "Hall.B", "Hall.C", "Hall.D" };
    /**
     * Fixed-size list from Arrays.asList: set works, but add or remove throws
     * UnsupportedOperationException. Of its eight home-tab ids, getListValue has a case for the
     * six limit and start volumes. CMD_LOCK_FRONT_PANEL and CMD_SWITCH_INPUT_MUSIC fall to its
     * empty default.
     */
    public static List<Integer> Cmd_TabHome = Arrays.asList(NRPN_SLIDER.CMD_LOCK_FRONT_PANEL, NRPN_SLIDER.CMD_SWITCH_INPUT_MUSIC, NRPN_SLIDER.CMD_LIMIT_MUSIC_VOLUME, NRPN_SLIDER.CMD_START_MUSIC_VOLUME,
            NRPN_SLIDER.CMD_LIMIT_MIKE_VOLUME, NRPN_SLIDER.CMD_START_MIKE_VOLUME, NRPN_SLIDER.CMD_LIMIT_EFFECT_VOLUME, NRPN_SLIDER.CMD_START_EFFECT_VOLUME );
    //list
    public static List<TEXTBOX_ARR_VALUES> List_NG_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
    /**
     * These list fields start empty, and GenerateValuesBox replaces each one whole on a background
     * thread. The old list is cleared just before, so a caller still holding it sees it turn
     * empty. getListValue hands out these same objects.
     */
    public static List<TEXTBOX_ARR_VALUES> List_NG_Attack = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_NG_Release = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_DetectMode = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_Range = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_Attenuation = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_ReleaseStep = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_Mode = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_PreLongDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_EchoDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_MikeReverbPreset = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_FULL_SCALE = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_HALF_SCALE = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_050_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_100_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_200_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_400_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Limit_Volume = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Switch_Input = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_DelayOut = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Compress_Ratio = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Compressor_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Attack = new ArrayList<TEXTBOX_ARR_VALUES>();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Release = new ArrayList<TEXTBOX_ARR_VALUES>();

    /**
     * Maps each PEQ block index to its four biquad command bases, in the order F, Q, G, T.
     * Double-brace initialization builds an anonymous HashMap subclass. The puts read PEQ_VALUE
     * and BIQUAD_CMD fields, which loads those nested classes first, so the values are already
     * set. Example: MIKE1 gets F 0x3100, Q 0x3140, G 0x3040, T 0x3000.
     */
    public static Map<Integer, PEQ_START> dictPEQaddr = new HashMap<Integer, PEQ_START>(){{
        put(PEQ_VALUE.MIKE1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE1_F, BIQUAD_CMD.BIQUAD_CMD_MIKE1_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE1_G, BIQUAD_CMD.BIQUAD_CMD_MIKE1_T));
        put(PEQ_VALUE.MIKE2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE2_F, BIQUAD_CMD.BIQUAD_CMD_MIKE2_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE2_G, BIQUAD_CMD.BIQUAD_CMD_MIKE2_T));
        put(PEQ_VALUE.MIKE3, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE3_F, BIQUAD_CMD.BIQUAD_CMD_MIKE3_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE3_G, BIQUAD_CMD.BIQUAD_CMD_MIKE3_T));
        put(PEQ_VALUE.MIKE4, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE4_F, BIQUAD_CMD.BIQUAD_CMD_MIKE4_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE4_G, BIQUAD_CMD.BIQUAD_CMD_MIKE4_T));
        put(PEQ_VALUE.ECHO1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_ECHO1_F, BIQUAD_CMD.BIQUAD_CMD_ECHO1_Q, BIQUAD_CMD.BIQUAD_CMD_ECHO1_G, BIQUAD_CMD.BIQUAD_CMD_ECHO1_T));
        put(PEQ_VALUE.REVERB1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_REVERB1_F, BIQUAD_CMD.BIQUAD_CMD_REVERB1_Q, BIQUAD_CMD.BIQUAD_CMD_REVERB1_G, BIQUAD_CMD.BIQUAD_CMD_REVERB1_T));
        put(PEQ_VALUE.ECHO2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_ECHO2_F, BIQUAD_CMD.BIQUAD_CMD_ECHO2_Q, BIQUAD_CMD.BIQUAD_CMD_ECHO2_G, BIQUAD_CMD.BIQUAD_CMD_ECHO2_T));
        put(PEQ_VALUE.REVERB2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_REVERB2_F, BIQUAD_CMD.BIQUAD_CMD_REVERB2_Q, BIQUAD_CMD.BIQUAD_CMD_REVERB2_G, BIQUAD_CMD.BIQUAD_CMD_REVERB2_T));
        put(PEQ_VALUE.MUSIC1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MUSIC1_F, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_Q, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_T));
        put(PEQ_VALUE.MUSIC2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MUSIC2_F, BIQUAD_CMD.BIQUAD_CMD_MUSIC2_Q, BIQUAD_CMD.BIQUAD_CMD_MUSIC2_G, BIQUAD_CMD.BIQUAD_CMD_MUSIC2_T));
        put(PEQ_VALUE.MUSIC3, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MUSIC3_F, BIQUAD_CMD.BIQUAD_CMD_MUSIC3_Q, BIQUAD_CMD.BIQUAD_CMD_MUSIC3_G, BIQUAD_CMD.BIQUAD_CMD_MUSIC3_T));
        put(PEQ_VALUE.MIDI, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIDI_F, BIQUAD_CMD.BIQUAD_CMD_MIDI_Q, BIQUAD_CMD.BIQUAD_CMD_MIDI_G, BIQUAD_CMD.BIQUAD_CMD_MIDI_T));
        put(PEQ_VALUE.MIX, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIX_F, BIQUAD_CMD.BIQUAD_CMD_MIX_Q, BIQUAD_CMD.BIQUAD_CMD_MIX_G, BIQUAD_CMD.BIQUAD_CMD_MIX_T));
        put(PEQ_VALUE.MASTER0, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER0_F, BIQUAD_CMD.BIQUAD_CMD_MASTER0_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER0_G, BIQUAD_CMD.BIQUAD_CMD_MASTER0_T));
        put(PEQ_VALUE.MASTER1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER1_F, BIQUAD_CMD.BIQUAD_CMD_MASTER1_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER1_G, BIQUAD_CMD.BIQUAD_CMD_MASTER1_T));
        put(PEQ_VALUE.MASTER2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER2_F, BIQUAD_CMD.BIQUAD_CMD_MASTER2_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER2_G, BIQUAD_CMD.BIQUAD_CMD_MASTER2_T));
        put(PEQ_VALUE.MASTER3, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER3_F, BIQUAD_CMD.BIQUAD_CMD_MASTER3_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER3_G, BIQUAD_CMD.BIQUAD_CMD_MASTER3_T));
        put(PEQ_VALUE.MASTER4, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER4_F, BIQUAD_CMD.BIQUAD_CMD_MASTER4_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER4_G, BIQUAD_CMD.BIQUAD_CMD_MASTER4_T));
        put(PEQ_VALUE.MASTER5, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER5_F, BIQUAD_CMD.BIQUAD_CMD_MASTER5_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER5_G, BIQUAD_CMD.BIQUAD_CMD_MASTER5_T));
        put(PEQ_VALUE.MASTER6, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER6_F, BIQUAD_CMD.BIQUAD_CMD_MASTER6_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER6_G, BIQUAD_CMD.BIQUAD_CMD_MASTER6_T));
        put(PEQ_VALUE.MASTER7, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER7_F, BIQUAD_CMD.BIQUAD_CMD_MASTER7_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER7_G, BIQUAD_CMD.BIQUAD_CMD_MASTER7_T));
    } };

    /**
     * Maps a block index to the NRPN id of that block's PEQ enable switch. getEnableWidthType
     * looks blocks up here and reads the switch's current value through getValueCmd. All 21
     * blocks, 0 to 20, have an entry.
     */
    public static Map<Integer, Integer> dictPEQenable = new HashMap<Integer, Integer>(){{
        put(PEQ_VALUE.MIKE1, NRPN_SLIDER.MIKE1_PEQ_ENABLE);
        put(PEQ_VALUE.MIKE2, NRPN_SLIDER.MIKE2_PEQ_ENABLE);
        put(PEQ_VALUE.MIKE3, NRPN_SLIDER.MIKE3_PEQ_ENABLE);
        put(PEQ_VALUE.MIKE4, NRPN_SLIDER.MIKE4_PEQ_ENABLE);
        put(PEQ_VALUE.ECHO1, NRPN_SLIDER.MIKE_ECHO1_PEQ_ENABLE);
        put(PEQ_VALUE.REVERB1, NRPN_SLIDER.MIKE_REVERB1_PEQ_ENABLE);
        put(PEQ_VALUE.ECHO2, NRPN_SLIDER.MIKE_ECHO2_PEQ_ENABLE);
        put(PEQ_VALUE.REVERB2, NRPN_SLIDER.MIKE_REVERB2_PEQ_ENABLE);
        put(PEQ_VALUE.MUSIC1, NRPN_SLIDER.MUSIC1_PEQ_ENABLE);
        put(PEQ_VALUE.MUSIC2, NRPN_SLIDER.MUSIC2_PEQ_ENABLE);
        put(PEQ_VALUE.MUSIC3, NRPN_SLIDER.MUSIC3_PEQ_ENABLE);
        put(PEQ_VALUE.MIDI, NRPN_SLIDER.MIDI_PEQ_ENABLE);
        put(PEQ_VALUE.MIX, NRPN_SLIDER.MIX_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER0, NRPN_SLIDER.MASTER_OUT0_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER1, NRPN_SLIDER.MASTER_OUT1_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER2, NRPN_SLIDER.MASTER_OUT2_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER3, NRPN_SLIDER.MASTER_OUT3_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER4, NRPN_SLIDER.MASTER_OUT4_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER5, NRPN_SLIDER.MASTER_OUT5_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER6, NRPN_SLIDER.MASTER_OUT6_PEQ_ENABLE);
        put(PEQ_VALUE.MASTER7, NRPN_SLIDER.MASTER_OUT7_PEQ_ENABLE);
    } };

    /**
     * Maps effect and output volume ids to their enable id. Example: MASTER_OUT0_VOLUME 24834 maps
     * to MASTER_OUT0_CHANNEL_ENABLE 24833.
     */
    public static Map<Integer, Integer> dictVolumeBlockStatus = new HashMap<Integer, Integer>(){{
        put(NRPN_SLIDER.EFFECT_ECHO1_VOL, NRPN_SLIDER.MIKE1_ECHO_ENABLE);
        put(NRPN_SLIDER.EFFECT_ECHO2_VOL, NRPN_SLIDER.MIKE2_ECHO_ENABLE);
        put(NRPN_SLIDER.EFFECT_REVERB1_VOL, NRPN_SLIDER.MIKE1_REVERB_ENABLE);
        put(NRPN_SLIDER.EFFECT_REVERB2_VOL, NRPN_SLIDER.MIKE2_REVERB_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT0_VOLUME, NRPN_SLIDER.MASTER_OUT0_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT1_VOLUME, NRPN_SLIDER.MASTER_OUT1_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT2_VOLUME, NRPN_SLIDER.MASTER_OUT2_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT3_VOLUME, NRPN_SLIDER.MASTER_OUT3_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT4_VOLUME, NRPN_SLIDER.MASTER_OUT4_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT5_VOLUME, NRPN_SLIDER.MASTER_OUT5_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT6_VOLUME, NRPN_SLIDER.MASTER_OUT6_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_OUT7_VOLUME, NRPN_SLIDER.MASTER_OUT7_CHANNEL_ENABLE);
        put(NRPN_SLIDER.MASTER_SPDIF_VOLUME, NRPN_SLIDER.MASTER_SPDIF_CHANNEL_ENABLE);
    } };

    /**
     * Holds 13 control addresses per BLE model, mixing NRPN ids with biquad gain addresses formed
     * as a gain base plus an offset. BIQUAD_CMD_MIKE1_G + 2 is 0x3042 and BIQUAD_CMD_MUSIC1_G + 4
     * is 0x3C44. Every row has exactly 13 entries.
     */
    public static Map<Integer, int[]> CMDControlG = new HashMap<Integer, int[]>(){{
        put(Model_BLE_KS, new int[]{NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.MIKE2_PREAMP_PEQ, BIQUAD_CMD.BIQUAD_CMD_MIKE1_G + 2, BIQUAD_CMD.BIQUAD_CMD_MIKE1_G + 8,
                NRPN_SLIDER.MUSIC1_PREAMP_PEQ, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G + 1, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G + 4, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G + 6,
                NRPN_SLIDER.MASTER_INPUT_VOLUME, NRPN_SLIDER.CMD_MASTER_ENABLE, NRPN_SLIDER.EFFECT_VOLUME_MAX, NRPN_SLIDER.MIKE1_ECHO_ENABLE, NRPN_SLIDER.MIKE1_ECHO_DELAY});
        // The AK row puts 0 in three slots and noise-gate ids where the KS row has biquad gain
        // addresses. The KS and 362 rows are identical.
        put(Model_BLE_AK, new int[]{NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.MIKE2_PREAMP_PEQ, NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MIKE1_ATTACK,
                NRPN_SLIDER.MUSIC1_PREAMP_PEQ, NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD, 0, NRPN_SLIDER.NOISEGATE_MUSIC1_RELEASE,
                NRPN_SLIDER.MASTER_INPUT_VOLUME, 0, NRPN_SLIDER.EFFECT_ECHO1_VOL, 0, NRPN_SLIDER.MIKE1_ECHO_DELAY});
        put(Model_362, new int[]{NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.MIKE2_PREAMP_PEQ, BIQUAD_CMD.BIQUAD_CMD_MIKE1_G + 2, BIQUAD_CMD.BIQUAD_CMD_MIKE1_G + 8,
                NRPN_SLIDER.MUSIC1_PREAMP_PEQ, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G + 1, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G + 4, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G + 6,
                NRPN_SLIDER.MASTER_INPUT_VOLUME, NRPN_SLIDER.CMD_MASTER_ENABLE, NRPN_SLIDER.EFFECT_VOLUME_MAX, NRPN_SLIDER.MIKE1_ECHO_ENABLE, NRPN_SLIDER.MIKE1_ECHO_DELAY});
    } };

    /**
     * A TreeMap, so iteration runs in ascending NRPN id. GetHashNRPN collects bytes in iteration
     * order, so the same ids and values always give the same byte sequence to hash.
     */
    public static Map<Integer, Integer> dictCurrentNrpnForCheckSync = new TreeMap<>();
    /**
     * Fixed-size list of the NRPN ids handled as other controls for M1 mixers. It covers mic 1 and
     * music 1 processing plus outputs 0, 1 and 3.
     */
    public static List<Integer> M1_Cmd_OtherControl = Arrays.asList(NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.MIKE2_PREAMP_PEQ,
            NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MIKE1_ATTACK, NRPN_SLIDER.NOISEGATE_MIKE1_RELEASE,
            NRPN_SLIDER.MIKE1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MIKE1_COMPRESSOR_ATTACK, NRPN_SLIDER.MIKE1_COMPRESSOR_RELEASE, NRPN_SLIDER.MIKE1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MIKE1_FBC_DETECT, NRPN_SLIDER.MIKE1_FBC_ATTENUATION, NRPN_SLIDER.MIKE1_FBC_RANGE,
            NRPN_SLIDER.EFFECT_ECHO1_VOL, NRPN_SLIDER.EFFECT_REVERB1_VOL, NRPN_SLIDER.EFFECT_ECHO1_DIRECT,
            NRPN_SLIDER.MIKE1_ECHO_DELAY, NRPN_SLIDER.MIKE1_ECHO_REPEAT, NRPN_SLIDER.MIKE1_ECHO_LDAMP, NRPN_SLIDER.MIKE1_ECHO_HDAMP,
            NRPN_SLIDER.MIKE1_REVERB_TIME, NRPN_SLIDER.MIKE1_REVERB_HDAMP, NRPN_SLIDER.MUSIC1_PREAMP_PEQ,
            NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MUSIC1_ATTACK, NRPN_SLIDER.NOISEGATE_MUSIC1_RELEASE,
            NRPN_SLIDER.MUSIC1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MUSIC1_COMPRESSOR_ATTACK, NRPN_SLIDER.MUSIC1_COMPRESSOR_RELEASE, NRPN_SLIDER.MUSIC1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MASTER_OUT0_VOLUME, NRPN_SLIDER.MASTER_OUT0_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT1_VOLUME, NRPN_SLIDER.MASTER_OUT1_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT3_VOLUME, NRPN_SLIDER.MASTER_OUT3_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_ECHO_VOL,
            NRPN_SLIDER.MIKE1_FBC_RELEASE_STEP
            );
    /**
     * Four-mic MM8OPT variant. It adds the MIKE3 and MIKE4 preamp and guitar ids, output 2,
     * limiter and delay ids for outputs 0 to 3, and EFF_ECHOREV_MODE. It leaves out
     * MIKE1_FBC_DETECT.
     */
    public static List<Integer> M2_MM8OPT_4MIC_Cmd_OtherControl = Arrays.asList(NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.MIKE2_PREAMP_PEQ, NRPN_SLIDER.MIKE3_PREAMP_PEQ, NRPN_SLIDER.MIKE4_PREAMP_PEQ,
            NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MIKE1_ATTACK, NRPN_SLIDER.NOISEGATE_MIKE1_RELEASE,
            NRPN_SLIDER.MIKE1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MIKE1_COMPRESSOR_ATTACK, NRPN_SLIDER.MIKE1_COMPRESSOR_RELEASE, NRPN_SLIDER.MIKE1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MIKE1_FBC_ATTENUATION, NRPN_SLIDER.MIKE1_FBC_RANGE,
            NRPN_SLIDER.EFFECT_ECHO1_VOL, NRPN_SLIDER.EFFECT_REVERB1_VOL, NRPN_SLIDER.EFFECT_ECHO1_DIRECT,
            NRPN_SLIDER.MIKE1_ECHO_DELAY, NRPN_SLIDER.MIKE1_ECHO_REPEAT, NRPN_SLIDER.MIKE1_ECHO_LDAMP, NRPN_SLIDER.MIKE1_ECHO_HDAMP,
            NRPN_SLIDER.MIKE1_REVERB_TIME, NRPN_SLIDER.MIKE1_REVERB_HDAMP, NRPN_SLIDER.MUSIC1_PREAMP_PEQ,
            NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MUSIC1_ATTACK, NRPN_SLIDER.NOISEGATE_MUSIC1_RELEASE,
            NRPN_SLIDER.MUSIC1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MUSIC1_COMPRESSOR_ATTACK, NRPN_SLIDER.MUSIC1_COMPRESSOR_RELEASE, NRPN_SLIDER.MUSIC1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MASTER_OUT0_VOLUME, NRPN_SLIDER.MASTER_OUT0_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT1_VOLUME, NRPN_SLIDER.MASTER_OUT1_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT2_VOLUME, NRPN_SLIDER.MASTER_OUT2_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT2_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT2_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT3_VOLUME, NRPN_SLIDER.MASTER_OUT3_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_ECHO_VOL,
            NRPN_SLIDER.MIKE1_FBC_RELEASE_STEP,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT1_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT2_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT3_LIMITER_THRESHOLD,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT1_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT2_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT3_LIMITER_ATTACK,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT1_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT2_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT3_LIMITER_RELEASE,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT1_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT2_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT3_LIMITER_COMPR_RATIO,
            NRPN_SLIDER.MASTER_OUT0_DELAY, NRPN_SLIDER.MASTER_OUT1_DELAY, NRPN_SLIDER.MASTER_OUT2_DELAY, NRPN_SLIDER.MASTER_OUT3_DELAY,
            NRPN_SLIDER.MIKE1_GUITAR, NRPN_SLIDER.MIKE2_GUITAR, NRPN_SLIDER.MIKE3_GUITAR, NRPN_SLIDER.MIKE4_GUITAR, NRPN_SLIDER.EFF_ECHOREV_MODE
    );
    /**
     * Two-mic variant: the four-mic list without the MIKE3 and MIKE4 preamp and guitar ids.
     */
    public static List<Integer> M2_MM8OPT_2MIC_Cmd_OtherControl = Arrays.asList(NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.MIKE2_PREAMP_PEQ,
            NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MIKE1_ATTACK, NRPN_SLIDER.NOISEGATE_MIKE1_RELEASE,
            NRPN_SLIDER.MIKE1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MIKE1_COMPRESSOR_ATTACK, NRPN_SLIDER.MIKE1_COMPRESSOR_RELEASE, NRPN_SLIDER.MIKE1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MIKE1_FBC_ATTENUATION, NRPN_SLIDER.MIKE1_FBC_RANGE,
            NRPN_SLIDER.EFFECT_ECHO1_VOL, NRPN_SLIDER.EFFECT_REVERB1_VOL, NRPN_SLIDER.EFFECT_ECHO1_DIRECT,
            NRPN_SLIDER.MIKE1_ECHO_DELAY, NRPN_SLIDER.MIKE1_ECHO_REPEAT, NRPN_SLIDER.MIKE1_ECHO_LDAMP, NRPN_SLIDER.MIKE1_ECHO_HDAMP,
            NRPN_SLIDER.MIKE1_REVERB_TIME, NRPN_SLIDER.MIKE1_REVERB_HDAMP, NRPN_SLIDER.MUSIC1_PREAMP_PEQ,
            NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MUSIC1_ATTACK, NRPN_SLIDER.NOISEGATE_MUSIC1_RELEASE,
            NRPN_SLIDER.MUSIC1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MUSIC1_COMPRESSOR_ATTACK, NRPN_SLIDER.MUSIC1_COMPRESSOR_RELEASE, NRPN_SLIDER.MUSIC1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MASTER_OUT0_VOLUME, NRPN_SLIDER.MASTER_OUT0_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT1_VOLUME, NRPN_SLIDER.MASTER_OUT1_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT2_VOLUME, NRPN_SLIDER.MASTER_OUT2_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT2_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT2_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT3_VOLUME, NRPN_SLIDER.MASTER_OUT3_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_ECHO_VOL,
            NRPN_SLIDER.MIKE1_FBC_RELEASE_STEP,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT1_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT2_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT3_LIMITER_THRESHOLD,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT1_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT2_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT3_LIMITER_ATTACK,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT1_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT2_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT3_LIMITER_RELEASE,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT1_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT2_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT3_LIMITER_COMPR_RATIO,
            NRPN_SLIDER.MASTER_OUT0_DELAY, NRPN_SLIDER.MASTER_OUT1_DELAY, NRPN_SLIDER.MASTER_OUT2_DELAY, NRPN_SLIDER.MASTER_OUT3_DELAY,
            NRPN_SLIDER.MIKE1_GUITAR, NRPN_SLIDER.MIKE2_GUITAR, NRPN_SLIDER.EFF_ECHOREV_MODE
    );
    /**
     * M2 list. Both mics have their own noise gate, the echo and reverb pre-delays are included,
     * and outputs 0 to 5 each carry volume, mix, limiter and delay ids.
     */
    public static List<Integer> M2_Cmd_OtherControl = Arrays.asList(NRPN_SLIDER.MIKE1_PREAMP_PEQ, NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MIKE1_ATTACK,
            NRPN_SLIDER.NOISEGATE_MIKE1_RELEASE, NRPN_SLIDER.MIKE2_PREAMP_PEQ, NRPN_SLIDER.NOISEGATE_MIKE2_THRESHOLD,
            NRPN_SLIDER.NOISEGATE_MIKE2_ATTACK, NRPN_SLIDER.NOISEGATE_MIKE2_RELEASE,
            NRPN_SLIDER.EFFECT_ECHO1_VOL, NRPN_SLIDER.EFFECT_ECHO1_DIRECT, NRPN_SLIDER.MIKE1_ECHO_PRE_DELAY, NRPN_SLIDER.MIKE1_ECHO_DELAY,
            NRPN_SLIDER.MIKE1_ECHO_REPEAT, NRPN_SLIDER.MIKE1_ECHO_LDAMP, NRPN_SLIDER.MIKE1_ECHO_HDAMP, NRPN_SLIDER.EFFECT_REVERB1_VOL,
            NRPN_SLIDER.MIKE1_REVERB_PRE_DELAY, NRPN_SLIDER.MIKE1_REVERB_TIME, NRPN_SLIDER.MIKE1_REVERB_HDAMP,
            NRPN_SLIDER.MIKE1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MIKE1_COMPRESSOR_ATTACK, NRPN_SLIDER.MIKE1_COMPRESSOR_RELEASE, NRPN_SLIDER.MIKE1_COMPRESSOR_COMPR_RATIO,
            NRPN_SLIDER.MIKE1_FBC_DETECT, NRPN_SLIDER.MIKE1_FBC_ATTENUATION, NRPN_SLIDER.MIKE1_FBC_RANGE,
            NRPN_SLIDER.MUSIC1_PREAMP_PEQ, NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD, NRPN_SLIDER.NOISEGATE_MUSIC1_ATTACK, NRPN_SLIDER.NOISEGATE_MUSIC1_RELEASE,
            NRPN_SLIDER.MUSIC1_COMPRESSOR_THRESHOLD, NRPN_SLIDER.MUSIC1_COMPRESSOR_ATTACK, NRPN_SLIDER.MUSIC1_COMPRESSOR_RELEASE, NRPN_SLIDER.MUSIC1_COMPRESSOR_COMPR_RATIO,

            NRPN_SLIDER.MASTER_OUT0_VOLUME, NRPN_SLIDER.MASTER_OUT0_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT0_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT0_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT0_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT0_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT0_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT0_DELAY,
            NRPN_SLIDER.MASTER_OUT1_VOLUME, NRPN_SLIDER.MASTER_OUT1_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT1_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT1_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT1_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT1_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT1_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT1_DELAY,
            NRPN_SLIDER.MASTER_OUT2_VOLUME, NRPN_SLIDER.MASTER_OUT2_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT2_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT2_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT2_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT2_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT2_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT2_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT2_DELAY,
            NRPN_SLIDER.MASTER_OUT3_VOLUME, NRPN_SLIDER.MASTER_OUT3_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT3_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT3_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT3_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT3_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT3_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT3_DELAY,
            NRPN_SLIDER.MASTER_OUT4_VOLUME, NRPN_SLIDER.MASTER_OUT4_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT4_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT4_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT4_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT4_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT4_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT4_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT4_DELAY,
            NRPN_SLIDER.MASTER_OUT5_VOLUME, NRPN_SLIDER.MASTER_OUT5_MUSIC_VOL, NRPN_SLIDER.MASTER_OUT5_MIKE_DIRECT_VOL, NRPN_SLIDER.MASTER_OUT5_MIKE_ECHO_VOL,
            NRPN_SLIDER.MASTER_OUT5_LIMITER_THRESHOLD, NRPN_SLIDER.MASTER_OUT5_LIMITER_ATTACK, NRPN_SLIDER.MASTER_OUT5_LIMITER_RELEASE, NRPN_SLIDER.MASTER_OUT5_LIMITER_COMPR_RATIO, NRPN_SLIDER.MASTER_OUT5_DELAY);
    /**
     * Front panel mode per block, all starting at 0 for blocks MIKE1 to MUSIC3 (indexes 0 to 10).
     * MIDI, MIX and the master blocks have no entry, so get returns null for them.
     */
    public static Map<Integer, Integer> dictPEQFrontPanelMode = new TreeMap<Integer, Integer>(){{
        put(PEQ_VALUE.MIKE1, 0);
        put(PEQ_VALUE.MIKE2, 0);
        put(PEQ_VALUE.MIKE3, 0);
        put(PEQ_VALUE.MIKE4, 0);
        put(PEQ_VALUE.ECHO1, 0);
        put(PEQ_VALUE.REVERB1, 0);
        put(PEQ_VALUE.ECHO2, 0);
        put(PEQ_VALUE.REVERB2, 0);
        put(PEQ_VALUE.MUSIC1, 0);
        put(PEQ_VALUE.MUSIC2, 0);
        put(PEQ_VALUE.MUSIC3, 0);
    } };

    /**
     * BLE command codes. The values 1 to 19 are distinct, and GMODE is 0x64 (100).
     */
    public static class CMD_BLE {
        public static final int GMODE = 0x64;
        public static final int CMD = 9;
        public static final int CMM = 8;
        public static final int CFG = 7;
        public static final int CRC = 6;
        public static final int SET_EQ = 5;
        public static final int GREETING_MODE = 4;
        public static final int GET_INFO = 3;
        public static final int GET_KEY2 = 2;
        public static final int GET_KEY1 = 1;
        public static final int RECV = 10;
        public static final int SAVE = 11;
        public static final int CFA = 12;
        public static final int CFB = 13;
        public static final int CFC = 14;
        public static final int CFM = 15;
        public static final int RESET_F = 16;
        public static final int PANEL_KEY = 17;
        public static final int NOTHING = 18;
        public static final int CMEQ = 19;

    }

    /**
     * NRPN ids as compile-time constants, so they can label switch cases in getListValue and
     * getMODE. NRPN_MIN 24576 (0x6000) is the lowest. Most CMD_ ids sit from 25088 up, and
     * CMD_MASTER_ENABLE is 65535.
     */
    public static class NRPN_SLIDER {
        public static final int CMD_EFFECT_FADE_IN = 25091;
        public static final int CMD_EFFECT_FADE_OUT = 25092;
        public static final int CMD_HARDWARE_AUTOTEST = 25093;
        public static final int CMD_LIMIT_EFFECT_BAND_HIGH = 25167;
        public static final int CMD_LIMIT_EFFECT_BAND_LOW = 25166;
        public static final int CMD_LIMIT_EFFECT_VOLUME = 25157;
        public static final int CMD_LIMIT_MIKE_BAND_HIGH = 25165;
        public static final int CMD_LIMIT_MIKE_BAND_LOW = 25162;
        public static final int CMD_LIMIT_MIKE_BAND_MIDHIGH = 25164;
        public static final int CMD_LIMIT_MIKE_BAND_MIDLOW = 25163;
        public static final int CMD_LIMIT_MIKE_VOLUME = 25156;
        public static final int CMD_LIMIT_MUSIC_BAND_HIGH = 25171;
        public static final int CMD_LIMIT_MUSIC_BAND_LOW = 25168;
        public static final int CMD_LIMIT_MUSIC_BAND_MIDHIGH = 25170;
        public static final int CMD_LIMIT_MUSIC_BAND_MIDLOW = 25169;
        public static final int CMD_LIMIT_MUSIC_VOLUME = 25155;
        public static final int CMD_LOCK_FRONT_PANEL = 25158;
        public static final int CMD_MASTER_ENABLE = 65535;
        public static final int CMD_MONITOR_FBC1_FREQ = 25090;
        public static final int CMD_MONITOR_FBC2_FREQ = 25095;
        public static final int CMD_MONITOR_ONOFF = 25089;
        public static final int CMD_MONITOR_PACKAGE_PEAK = 25088;
        public static final int CMD_MONITOR_SEND_DEBUG = 25096;
        public static final int CMD_NEXT = 25344;
        public static final int CMD_SAM_CONFIG_INIT_DONE = 25094;
        public static final int CMD_SEND_SYSTEM_PRESETS = 25152;
        public static final int CMD_START_EFFECT_VOLUME = 25161;
        public static final int CMD_START_MIKE_VOLUME = 25160;
        public static final int CMD_START_MUSIC_VOLUME = 25159;
        public static final int CMD_SWITCH_INPUT_MUSIC = 25154;
        public static final int CMD_SYSTEM_LIMIT_ENABLE = 25153;
        public static final int EFFECT_ECHO1_DIRECT = 24587;
        public static final int EFFECT_ECHO1_VOL = 24586;
        public static final int EFFECT_ECHO2_DIRECT = 24611;
        public static final int EFFECT_ECHO2_VOL = 24610;
        public static final int EFFECT_REVERB1_DIRECT = 24596;
        public static final int EFFECT_REVERB1_VOL = 24595;
        public static final int EFFECT_REVERB2_DIRECT = 24620;
        public static final int EFFECT_REVERB2_VOL = 24619;
        public static final int EFFECT_VOLUME_MAX = 24636;
        public static final int EFF_ECHOREV_MODE = 24685;
        public static final int MASTER_INPUT_VOLUME = 24637;
        /**
         * Each output OUTn uses 13 consecutive ids starting at 24832 + 13 * n. The order is PEQ
         * enable, channel enable, volume, music, MIDI, mic direct, mic echo, mic reverb, delay,
         * compression ratio, threshold, attack, release. So OUT1 starts at 24845 and its volume is
         * 24847. The SPDIF block keeps the same order from 24658.
         */
        public static final int MASTER_OUT0_CHANNEL_ENABLE = 24833;
        public static final int MASTER_OUT0_DELAY = 24840;
        public static final int MASTER_OUT0_LIMITER_ATTACK = 24843;
        public static final int MASTER_OUT0_LIMITER_COMPR_RATIO = 24841;
        public static final int MASTER_OUT0_LIMITER_RELEASE = 24844;
        public static final int MASTER_OUT0_LIMITER_THRESHOLD = 24842;
        public static final int MASTER_OUT0_MIDI_VOL = 24836;
        public static final int MASTER_OUT0_MIKE_DIRECT_VOL = 24837;
        public static final int MASTER_OUT0_MIKE_ECHO_VOL = 24838;
        public static final int MASTER_OUT0_MIKE_REVERB_VOL = 24839;
        public static final int MASTER_OUT0_MUSIC_VOL = 24835;
        public static final int MASTER_OUT0_PEQ_ENABLE = 24832;
        public static final int MASTER_OUT0_VOLUME = 24834;
        public static final int MASTER_OUT1_CHANNEL_ENABLE = 24846;
        public static final int MASTER_OUT1_DELAY = 24853;
        public static final int MASTER_OUT1_LIMITER_ATTACK = 24856;
        public static final int MASTER_OUT1_LIMITER_COMPR_RATIO = 24854;
        public static final int MASTER_OUT1_LIMITER_RELEASE = 24857;
        public static final int MASTER_OUT1_LIMITER_THRESHOLD = 24855;
        public static final int MASTER_OUT1_MIDI_VOL = 24849;
        public static final int MASTER_OUT1_MIKE_DIRECT_VOL = 24850;
        public static final int MASTER_OUT1_MIKE_ECHO_VOL = 24851;
        public static final int MASTER_OUT1_MIKE_REVERB_VOL = 24852;
        public static final int MASTER_OUT1_MUSIC_VOL = 24848;
        public static final int MASTER_OUT1_PEQ_ENABLE = 24845;
        public static final int MASTER_OUT1_VOLUME = 24847;
        public static final int MASTER_OUT2_CHANNEL_ENABLE = 24859;
        public static final int MASTER_OUT2_DELAY = 24866;
        public static final int MASTER_OUT2_LIMITER_ATTACK = 24869;
        public static final int MASTER_OUT2_LIMITER_COMPR_RATIO = 24867;
        public static final int MASTER_OUT2_LIMITER_RELEASE = 24870;
        public static final int MASTER_OUT2_LIMITER_THRESHOLD = 24868;
        public static final int MASTER_OUT2_MIDI_VOL = 24862;
        public static final int MASTER_OUT2_MIKE_DIRECT_VOL = 24863;
        public static final int MASTER_OUT2_MIKE_ECHO_VOL = 24864;
        public static final int MASTER_OUT2_MIKE_REVERB_VOL = 24865;
        public static final int MASTER_OUT2_MUSIC_VOL = 24861;
        public static final int MASTER_OUT2_PEQ_ENABLE = 24858;
        public static final int MASTER_OUT2_VOLUME = 24860;
        public static final int MASTER_OUT3_CHANNEL_ENABLE = 24872;
        public static final int MASTER_OUT3_DELAY = 24879;
        public static final int MASTER_OUT3_LIMITER_ATTACK = 24882;
        public static final int MASTER_OUT3_LIMITER_COMPR_RATIO = 24880;
        public static final int MASTER_OUT3_LIMITER_RELEASE = 24883;
        public static final int MASTER_OUT3_LIMITER_THRESHOLD = 24881;
        public static final int MASTER_OUT3_MIDI_VOL = 24875;
        public static final int MASTER_OUT3_MIKE_DIRECT_VOL = 24876;
        public static final int MASTER_OUT3_MIKE_ECHO_VOL = 24877;
        public static final int MASTER_OUT3_MIKE_REVERB_VOL = 24878;
        public static final int MASTER_OUT3_MUSIC_VOL = 24874;
        public static final int MASTER_OUT3_PEQ_ENABLE = 24871;
        public static final int MASTER_OUT3_VOLUME = 24873;
        public static final int MASTER_OUT4_CHANNEL_ENABLE = 24885;
        public static final int MASTER_OUT4_DELAY = 24892;
        public static final int MASTER_OUT4_LIMITER_ATTACK = 24895;
        public static final int MASTER_OUT4_LIMITER_COMPR_RATIO = 24893;
        public static final int MASTER_OUT4_LIMITER_RELEASE = 24896;
        public static final int MASTER_OUT4_LIMITER_THRESHOLD = 24894;
        public static final int MASTER_OUT4_MIDI_VOL = 24888;
        public static final int MASTER_OUT4_MIKE_DIRECT_VOL = 24889;
        public static final int MASTER_OUT4_MIKE_ECHO_VOL = 24890;
        public static final int MASTER_OUT4_MIKE_REVERB_VOL = 24891;
        public static final int MASTER_OUT4_MUSIC_VOL = 24887;
        public static final int MASTER_OUT4_PEQ_ENABLE = 24884;
        public static final int MASTER_OUT4_VOLUME = 24886;
        public static final int MASTER_OUT5_CHANNEL_ENABLE = 24898;
        public static final int MASTER_OUT5_DELAY = 24905;
        public static final int MASTER_OUT5_LIMITER_ATTACK = 24908;
        public static final int MASTER_OUT5_LIMITER_COMPR_RATIO = 24906;
        public static final int MASTER_OUT5_LIMITER_RELEASE = 24909;
        public static final int MASTER_OUT5_LIMITER_THRESHOLD = 24907;
        public static final int MASTER_OUT5_MIDI_VOL = 24901;
        public static final int MASTER_OUT5_MIKE_DIRECT_VOL = 24902;
        public static final int MASTER_OUT5_MIKE_ECHO_VOL = 24903;
        public static final int MASTER_OUT5_MIKE_REVERB_VOL = 24904;
        public static final int MASTER_OUT5_MUSIC_VOL = 24900;
        public static final int MASTER_OUT5_PEQ_ENABLE = 24897;
        public static final int MASTER_OUT5_VOLUME = 24899;
        public static final int MASTER_OUT6_CHANNEL_ENABLE = 24911;
        public static final int MASTER_OUT6_DELAY = 24918;
        public static final int MASTER_OUT6_LIMITER_ATTACK = 24921;
        public static final int MASTER_OUT6_LIMITER_COMPR_RATIO = 24919;
        public static final int MASTER_OUT6_LIMITER_RELEASE = 24922;
        public static final int MASTER_OUT6_LIMITER_THRESHOLD = 24920;
        public static final int MASTER_OUT6_MIDI_VOL = 24914;
        public static final int MASTER_OUT6_MIKE_DIRECT_VOL = 24915;
        public static final int MASTER_OUT6_MIKE_ECHO_VOL = 24916;
        public static final int MASTER_OUT6_MIKE_REVERB_VOL = 24917;
        public static final int MASTER_OUT6_MUSIC_VOL = 24913;
        public static final int MASTER_OUT6_PEQ_ENABLE = 24910;
        public static final int MASTER_OUT6_VOLUME = 24912;
        public static final int MASTER_OUT7_CHANNEL_ENABLE = 24924;
        public static final int MASTER_OUT7_DELAY = 24931;
        public static final int MASTER_OUT7_LIMITER_ATTACK = 24934;
        public static final int MASTER_OUT7_LIMITER_COMPR_RATIO = 24932;
        public static final int MASTER_OUT7_LIMITER_RELEASE = 24935;
        public static final int MASTER_OUT7_LIMITER_THRESHOLD = 24933;
        public static final int MASTER_OUT7_MIDI_VOL = 24927;
        public static final int MASTER_OUT7_MIKE_DIRECT_VOL = 24928;
        public static final int MASTER_OUT7_MIKE_ECHO_VOL = 24929;
        public static final int MASTER_OUT7_MIKE_REVERB_VOL = 24930;
        public static final int MASTER_OUT7_MUSIC_VOL = 24926;
        public static final int MASTER_OUT7_PEQ_ENABLE = 24923;
        public static final int MASTER_OUT7_VOLUME = 24925;
        public static final int MASTER_SPDIF_CHANNEL_ENABLE = 24659;
        public static final int MASTER_SPDIF_DELAY = 24666;
        public static final int MASTER_SPDIF_LIMITER_ATTACK = 24669;
        public static final int MASTER_SPDIF_LIMITER_COMPR_RATIO = 24667;
        public static final int MASTER_SPDIF_LIMITER_RELEASE = 24670;
        public static final int MASTER_SPDIF_LIMITER_THRESHOLD = 24668;
        public static final int MASTER_SPDIF_MIDI_VOL = 24662;
        public static final int MASTER_SPDIF_MIKE_DIRECT_VOL = 24663;
        public static final int MASTER_SPDIF_MIKE_ECHO_VOL = 24664;
        public static final int MASTER_SPDIF_MIKE_REVERB_VOL = 24665;
        public static final int MASTER_SPDIF_MUSIC_VOL = 24661;
        public static final int MASTER_SPDIF_PEQ_ENABLE = 24658;
        public static final int MASTER_SPDIF_VOLUME = 24660;
        public static final int MIDI_PEQ_ENABLE = 24631;
        public static final int MIDI_REVERB_ENABLE = 24633;
        public static final int MIDI_REVERB_PRESET = 24634;
        public static final int MIDI_REVERB_VOLUME = 24635;
        public static final int MIDI_VOLUME = 24632;
        /**
         * MIKE1 compressor ids run 24649 ratio, 24650 threshold, 24651 attack, 24652 release.
         * MUSIC1, MIKE2 and MUSIC2 repeat that order starting at 24653, 24671 and 24675.
         */
        public static final int MIKE1_COMPRESSOR_ATTACK = 24651;
        public static final int MIKE1_COMPRESSOR_COMPR_RATIO = 24649;
        public static final int MIKE1_COMPRESSOR_RELEASE = 24652;
        public static final int MIKE1_COMPRESSOR_THRESHOLD = 24650;
        public static final int MIKE1_ECHO_DELAY = 24590;
        public static final int MIKE1_ECHO_ENABLE = 24588;
        public static final int MIKE1_ECHO_HDAMP = 24593;
        public static final int MIKE1_ECHO_LDAMP = 24592;
        public static final int MIKE1_ECHO_PRE_DELAY = 24589;
        public static final int MIKE1_ECHO_REPEAT = 24591;
        public static final int MIKE1_FBC_ATTENUATION = 24582;
        public static final int MIKE1_FBC_DETECT = 24580;
        public static final int MIKE1_FBC_ENABLE = 24579;
        public static final int MIKE1_FBC_MODE = 24583;
        public static final int MIKE1_FBC_RANGE = 24581;
        public static final int MIKE1_FBC_RELEASE_STEP = 24679;
        public static final int MIKE1_GUITAR = 24681;
        public static final int MIKE1_PEQ_ENABLE = 24577;
        public static final int MIKE1_PREAMP_PEQ = 24638;
        public static final int MIKE1_REVERB_ENABLE = 24597;
        public static final int MIKE1_REVERB_HDAMP = 24600;
        public static final int MIKE1_REVERB_PRESET = 24598;
        public static final int MIKE1_REVERB_PRE_DELAY = 24584;
        public static final int MIKE1_REVERB_TIME = 24599;
        public static final int MIKE1_VOL_OUTPEQ = 24578;
        public static final int MIKE2_COMPRESSOR_ATTACK = 24673;
        public static final int MIKE2_COMPRESSOR_COMPR_RATIO = 24671;
        public static final int MIKE2_COMPRESSOR_RELEASE = 24674;
        public static final int MIKE2_COMPRESSOR_THRESHOLD = 24672;
        public static final int MIKE2_ECHO_DELAY = 24614;
        public static final int MIKE2_ECHO_ENABLE = 24612;
        public static final int MIKE2_ECHO_HDAMP = 24617;
        public static final int MIKE2_ECHO_LDAMP = 24616;
        public static final int MIKE2_ECHO_PRE_DELAY = 24613;
        public static final int MIKE2_ECHO_REPEAT = 24615;
        public static final int MIKE2_FBC_ATTENUATION = 24606;
        public static final int MIKE2_FBC_DETECT = 24604;
        public static final int MIKE2_FBC_ENABLE = 24603;
        public static final int MIKE2_FBC_MODE = 24607;
        public static final int MIKE2_FBC_RANGE = 24605;
        public static final int MIKE2_FBC_RELEASE_STEP = 24680;
        public static final int MIKE2_GUITAR = 24682;
        public static final int MIKE2_PEQ_ENABLE = 24601;
        public static final int MIKE2_PREAMP_PEQ = 24639;
        public static final int MIKE2_REVERB_ENABLE = 24621;
        public static final int MIKE2_REVERB_HDAMP = 24624;
        public static final int MIKE2_REVERB_PRESET = 24622;
        public static final int MIKE2_REVERB_PRE_DELAY = 24608;
        public static final int MIKE2_REVERB_TIME = 24623;
        public static final int MIKE2_VOL_OUTPEQ = 24602;
        public static final int MIKE3_GUITAR = 24683;
        public static final int MIKE3_PEQ_ENABLE = 24645;
        public static final int MIKE3_PREAMP_PEQ = 24640;
        public static final int MIKE3_VOL_OUTPEQ = 24646;
        public static final int MIKE4_GUITAR = 24684;
        public static final int MIKE4_PEQ_ENABLE = 24647;
        public static final int MIKE4_PREAMP_PEQ = 24641;
        public static final int MIKE4_VOL_OUTPEQ = 24648;
        public static final int MIKE_ECHO1_PEQ_ENABLE = 24585;
        public static final int MIKE_ECHO2_PEQ_ENABLE = 24609;
        public static final int MIKE_REVERB1_PEQ_ENABLE = 24594;
        public static final int MIKE_REVERB2_PEQ_ENABLE = 24618;
        public static final int MIX_PEQ_ENABLE = 24657;
        public static final int MUSIC1_COMPRESSOR_ATTACK = 24655;
        public static final int MUSIC1_COMPRESSOR_COMPR_RATIO = 24653;
        public static final int MUSIC1_COMPRESSOR_RELEASE = 24656;
        public static final int MUSIC1_COMPRESSOR_THRESHOLD = 24654;
        public static final int MUSIC1_PEQ_ENABLE = 24625;
        public static final int MUSIC1_PREAMP_PEQ = 24642;
        public static final int MUSIC1_VOLUME_BOTH = 24626;
        public static final int MUSIC2_COMPRESSOR_ATTACK = 24677;
        public static final int MUSIC2_COMPRESSOR_COMPR_RATIO = 24675;
        public static final int MUSIC2_COMPRESSOR_RELEASE = 24678;
        public static final int MUSIC2_COMPRESSOR_THRESHOLD = 24676;
        public static final int MUSIC2_PEQ_ENABLE = 24627;
        public static final int MUSIC2_PREAMP_PEQ = 24643;
        public static final int MUSIC2_VOLUME_BOTH = 24628;
        public static final int MUSIC3_PEQ_ENABLE = 24629;
        public static final int MUSIC3_PREAMP_PEQ = 24644;
        public static final int MUSIC3_VOLUME_BOTH = 24630;
        /**
         * Noise gates take three ids each, in the order threshold, attack, release. They run in
         * steps of 3 from 24936 for MIKE1, through MIKE2 to MIKE4 and MUSIC1 to MUSIC3, up to MIDI
         * at 24957.
         */
        public static final int NOISEGATE_MIDI_ATTACK = 24958;
        public static final int NOISEGATE_MIDI_RELEASE = 24959;
        public static final int NOISEGATE_MIDI_THRESHOLD = 24957;
        public static final int NOISEGATE_MIKE1_ATTACK = 24937;
        public static final int NOISEGATE_MIKE1_RELEASE = 24938;
        public static final int NOISEGATE_MIKE1_THRESHOLD = 24936;
        public static final int NOISEGATE_MIKE2_ATTACK = 24940;
        public static final int NOISEGATE_MIKE2_RELEASE = 24941;
        public static final int NOISEGATE_MIKE2_THRESHOLD = 24939;
        public static final int NOISEGATE_MIKE3_ATTACK = 24943;
        public static final int NOISEGATE_MIKE3_RELEASE = 24944;
        public static final int NOISEGATE_MIKE3_THRESHOLD = 24942;
        public static final int NOISEGATE_MIKE4_ATTACK = 24946;
        public static final int NOISEGATE_MIKE4_RELEASE = 24947;
        public static final int NOISEGATE_MIKE4_THRESHOLD = 24945;
        public static final int NOISEGATE_MUSIC1_ATTACK = 24949;
        public static final int NOISEGATE_MUSIC1_RELEASE = 24950;
        public static final int NOISEGATE_MUSIC1_THRESHOLD = 24948;
        public static final int NOISEGATE_MUSIC2_ATTACK = 24952;
        public static final int NOISEGATE_MUSIC2_RELEASE = 24953;
        public static final int NOISEGATE_MUSIC2_THRESHOLD = 24951;
        public static final int NOISEGATE_MUSIC3_ATTACK = 24955;
        public static final int NOISEGATE_MUSIC3_RELEASE = 24956;
        public static final int NOISEGATE_MUSIC3_THRESHOLD = 24954;
        /**
         * Lowest id of the slider group. MIKE1_PEQ_ENABLE is NRPN_MIN + 1.
         */
        public static final int NRPN_MIN = 24576;
    }

    /**
     * Block indexes 0 to 20 for PEQ blocks, with MAX 21 one past the last. The values from 100 up
     * are separate codes that cannot collide with block indexes. These fields are not final, so
     * switch cases cannot use them, and the maps above read them when the class loads.
     */
    public static class PEQ_VALUE {
        public static int MIKE1 = 0;
        public static int MIKE2 = 1;
        public static int MIKE3 = 2;
        public static int MIKE4 = 3;
        public static int ECHO1 = 4;
        public static int REVERB1 = 5;
        public static int ECHO2 = 6;
        public static int REVERB2 = 7;
        public static int MUSIC1 = 8;
        public static int MUSIC2 = 9;
        public static int MUSIC3 = 10;
        public static int MIDI = 11;
        public static int MIX = 12;
        /**
         * Output blocks MASTER0 to MASTER7 take indexes 13 to 20.
         */
        public static int MASTER0 = 13;
        public static int MASTER1 = 14;
        public static int MASTER2 = 15;
        public static int MASTER3 = 16;
        public static int MASTER4 = 17;
        public static int MASTER5 = 18;
        public static int MASTER6 = 19;
        public static int MASTER7 = 20;
        public static int MAX = 21;
        public static int TabHOME = 101;
        public static int cmdNoUsing = 100;
        public static int cmdBottomControl = 102;
        public static int cmdEnableEQ = 103;
        public static int cmdOtherControl = 104;
        public static int cmdEnableControl = 108;
    }
    /**
     * Response status codes 0, 1 and 2.
     */
    public static class STATUS_RESPONSE {
        public static final int FAIL = 0;
        public static final int OK = 1;
        public static final int CRC_FAIL = 2;
    }
    /**
     * The four command bases of one PEQ block; dictPEQaddr holds one per block. The constructor
     * has package access, so only code in this package can build one.
     */
    public static class PEQ_START {
        PEQ_START(int _fStart, int _qStart, int _gStart, int _tStart) {
            setfStart(_fStart);
            setqStart(_qStart);
            setgStart(_gStart);
            settStart(_tStart);
        }
        public void setfStart(int fStart) {this.fStart = fStart;}
        public void setqStart(int qStart) {this.qStart = qStart;}
        public void setgStart(int gStart) {this.gStart = gStart;}
        public void settStart(int tStart) {this.tStart = tStart;}
        public int getfStart(){return fStart;}
        public int getqStart(){return qStart;}
        public int getgStart(){return gStart;}
        public int gettStart(){return tStart;}
        private int fStart;
        private int qStart;
        private int gStart;
        private int tStart;
    }
    /**
     * Biquad command addresses. Every block has a T base and an F base 0x100 above it. Blocks step
     * by 0x200 from MIKE1 at 0x3000 to MASTER7 at 0x5400, then come MIKE3 and MIKE4.
     * BIQUAD_CMD_MAX 0x5A00 is the first address after MIKE4.
     */
    public static class BIQUAD_CMD {

        /**
         * Offset added to the T and F bases to get the G and Q bases below.
         */
        public static int BIQUAD_CMD_SIZE = 64;

        ///------------------------------------------
        public static int BIQUAD_CMD_MIKE1_F = 0x3100;
        public static int BIQUAD_CMD_MIKE1_T = 0x3000;
        public static int BIQUAD_CMD_MIKE2_F = 0x3300;
        public static int BIQUAD_CMD_MIKE2_T = 0x3200;
        public static int BIQUAD_CMD_ECHO1_F = 0x3500;
        public static int BIQUAD_CMD_ECHO1_T = 0x3400;
        public static int BIQUAD_CMD_REVERB1_F = 0x3700;
        public static int BIQUAD_CMD_REVERB1_T = 0x3600;
        public static int BIQUAD_CMD_ECHO2_F = 0x3900;
        public static int BIQUAD_CMD_ECHO2_T = 0x3800;
        public static int BIQUAD_CMD_REVERB2_F = 0x3B00;
        public static int BIQUAD_CMD_REVERB2_T = 0x3A00;
        public static int BIQUAD_CMD_MUSIC1_F = 0x3D00;
        public static int BIQUAD_CMD_MUSIC1_T = 0x3C00;
        public static int BIQUAD_CMD_MUSIC2_F = 0x3F00;
        public static int BIQUAD_CMD_MUSIC2_T = 0x3E00;
        public static int BIQUAD_CMD_MUSIC3_F = 0x4100;
        public static int BIQUAD_CMD_MUSIC3_T = 0x4000;
        public static int BIQUAD_CMD_MIDI_F = 0x4300;
        public static int BIQUAD_CMD_MIDI_T = 0x4200;
        public static int BIQUAD_CMD_MIX_F = 0x4500;
        public static int BIQUAD_CMD_MIX_T = 0x4400;

        public static int BIQUAD_CMD_MASTER0_F = 0x4700;
        public static int BIQUAD_CMD_MASTER0_T = 0x4600;
        public static int BIQUAD_CMD_MASTER1_F = 0x4900;
        public static int BIQUAD_CMD_MASTER1_T = 0x4800;
        public static int BIQUAD_CMD_MASTER2_F = 0x4B00;
        public static int BIQUAD_CMD_MASTER2_T = 0x4A00;
        public static int BIQUAD_CMD_MASTER3_F = 0x4D00;
        public static int BIQUAD_CMD_MASTER3_T = 0x4C00;
        public static int BIQUAD_CMD_MASTER4_F = 0x4F00;
        public static int BIQUAD_CMD_MASTER4_T = 0x4E00;
        public static int BIQUAD_CMD_MASTER5_F = 0x5100;
        public static int BIQUAD_CMD_MASTER5_T = 0x5000;
        public static int BIQUAD_CMD_MASTER6_F = 0x5300;
        public static int BIQUAD_CMD_MASTER6_T = 0x5200;
        public static int BIQUAD_CMD_MASTER7_F = 0x5500;
        public static int BIQUAD_CMD_MASTER7_T = 0x5400;
        /**
         * MIKE3 and MIKE4 come after the masters, at 0x5600 and 0x5800, not after MIKE2.
         */
        public static int BIQUAD_CMD_MIKE3_F = 0x5700;
        public static int BIQUAD_CMD_MIKE3_T = 0x5600;
        public static int BIQUAD_CMD_MIKE4_F = 0x5900;
        public static int BIQUAD_CMD_MIKE4_T = 0x5800;
        public static int BIQUAD_CMD_MAX = 0x5A00;
        /**
         * G is T + 64 and Q is F + 64, for example MUSIC1 G 0x3C40 and Q 0x3D40. These non-final
         * statics are set in textual order, so they must stay below the bases they read. Moved
         * above them, they would be computed from 0.
         */
        public static int BIQUAD_CMD_MIKE1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE1_T;
        public static int BIQUAD_CMD_MIKE1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE1_F;
        public static int BIQUAD_CMD_MIKE2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE2_T;
        public static int BIQUAD_CMD_MIKE2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE2_F;
        public static int BIQUAD_CMD_ECHO1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO1_T;
        public static int BIQUAD_CMD_ECHO1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO1_F;
        public static int BIQUAD_CMD_REVERB1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB1_T;
        public static int BIQUAD_CMD_REVERB1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB1_F;
        public static int BIQUAD_CMD_ECHO2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO2_T;
        public static int BIQUAD_CMD_ECHO2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO2_F;
        public static int BIQUAD_CMD_REVERB2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB2_T;
        public static int BIQUAD_CMD_REVERB2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB2_F;
        public static int BIQUAD_CMD_MUSIC1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC1_T;
        public static int BIQUAD_CMD_MUSIC1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC1_F;
        public static int BIQUAD_CMD_MUSIC2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC2_T;
        public static int BIQUAD_CMD_MUSIC2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC2_F;
        public static int BIQUAD_CMD_MUSIC3_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC3_T;
        public static int BIQUAD_CMD_MUSIC3_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC3_F;
        public static int BIQUAD_CMD_MIDI_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIDI_T;
        public static int BIQUAD_CMD_MIDI_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIDI_F;
        public static int BIQUAD_CMD_MIX_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIX_T;
        public static int BIQUAD_CMD_MIX_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIX_F;
        public static int BIQUAD_CMD_MASTER0_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER0_T;
        public static int BIQUAD_CMD_MASTER0_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER0_F;
        public static int BIQUAD_CMD_MASTER1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER1_T;
        public static int BIQUAD_CMD_MASTER1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER1_F;
        public static int BIQUAD_CMD_MASTER2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER2_T;
        public static int BIQUAD_CMD_MASTER2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER2_F;
        public static int BIQUAD_CMD_MASTER3_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER3_T;
        public static int BIQUAD_CMD_MASTER3_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER3_F;
        public static int BIQUAD_CMD_MASTER4_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER4_T;
        public static int BIQUAD_CMD_MASTER4_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER4_F;
        public static int BIQUAD_CMD_MASTER5_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER5_T;
        public static int BIQUAD_CMD_MASTER5_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER5_F;
        public static int BIQUAD_CMD_MASTER6_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER6_T;
        public static int BIQUAD_CMD_MASTER6_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER6_F;
        public static int BIQUAD_CMD_MASTER7_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER7_T;
        public static int BIQUAD_CMD_MASTER7_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER7_F;
        public static int BIQUAD_CMD_MIKE3_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE3_T;
        public static int BIQUAD_CMD_MIKE3_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE3_F;
        public static int BIQUAD_CMD_MIKE4_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE4_T;
        public static int BIQUAD_CMD_MIKE4_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE4_F;
    }
    /**
     * Band count plus start and end frequency for one block, as held in the dictPEQfreq*Auto maps.
     */
    public static class EQ_AUTO_ITEM{
        EQ_AUTO_ITEM(int _count, int _startFreq, int _endFreq){
            setcount(_count);
            setstartFreq(_startFreq);
            setendFreq(_endFreq);
        }
        public void setcount(int count) {this.count = count;}
        public void setstartFreq(int startFreq) {this.startFreq = startFreq;}
        public void setendFreq(int endFreq) {this.endFreq = endFreq;}
        public int getcount() {return count;}
        public int getstartFreq() {return startFreq;}
        public int getendFreq() {return endFreq;}
        private int count;
        private int startFreq;
        private int endFreq;
    }
    /**
     * Band counts per model and block, read by the dictPEQfreq*Auto maps. MIKE_FBC (13) is used
     * for the extra MIKE3 and MIKE4 blocks of M2CB and K3S.
     */
    public static class PEQ_BANDS {

        public static int M1_MIKE = 10;
        public static int M1_MUSIC = 8;
        public static int M1_EFF = 4;
        public static int M1_MASTER_FULL = 6;
        public static int M1_MASTER_SUB = 4;

        public static int MIKE_FBC = 13;

        public static int M2_MIKE = 18;
        public static int M2_MUSIC = 12;
        public static int M2_EFF = 7;
        public static int M2_MASTER_FULL = 12;
        public static int M2_MASTER_SUB = 8;

        public static int K2S_MIKE = 15;
        public static int K2S_MUSIC = 10;
        public static int K2S_MIDI = 10;
        public static int K2S_EFF = 6;
        public static int K2S_MASTER_FULL = 5;

        public static int M2CB_MIKE = 41;
        public static int M2CB_MUSIC = 17;
        public static int M2CB_EFF = 12;
        public static int M2CB_MASTER = 10;

        public static int M2OPT_MIKE = 24;
        public static int M2OPT_MUSIC = 10;
        public static int M2OPT_EFF = 8;
        public static int M2OPT_MASTER_FULL = 10;
        public static int M2OPT_MASTER_SUB = 8;

        public static int M1OPT_MIKE = 4;
        public static int M1OPT_MUSIC = 2;
        public static int M1OPT_MIX = 2;
        public static int M1OPT_ECHO = 4;
        public static int M1OPT_MASTER_FULL = 2;
        public static int M1OPT_MASTER_SUB = 2;

        public static int M2_MM8OPT4MIC_MIKE = 12;
        public static int M2_MM8OPT4MIC_MUSIC = 10;
        public static int M2_MM8OPT4MIC_ENHANCE = 4;
        public static int M2_MM8OPT4MIC_ECHO = 5;
        public static int M2_MM8OPT4MIC_REVERB = 5;
        public static int M2_MM8OPT4MIC_MIX = 4;
        public static int M2_MM8OPT4MIC_MASTER_FULL = 5;
        public static int M2_MM8OPT4MIC_MASTER_SUB = 5;

        public static int M2_MM8OPT2MIC_MIKE = 17;
        public static int M2_MM8OPT2MIC_MUSIC = 10;
        public static int M2_MM8OPT2MIC_ENHANCE = 4;
        public static int M2_MM8OPT2MIC_ECHO = 8;
        public static int M2_MM8OPT2MIC_REVERB = 8;
        public static int M2_MM8OPT2MIC_MIX = 4;
        public static int M2_MM8OPT2MIC_MASTER_FULL = 5;
        public static int M2_MM8OPT2MIC_MASTER_SUB = 5;

        public static int K1_MIKE = 5;
        public static int K1_ECHO = 4;
        public static int K1_MUSIC = 4;
        public static int K1_MIDI = 4;
        public static int K1_MASTER_FULL = 3;

        public static int M3_MIKE = 32;
        public static int M3_MUSIC = 15;
        public static int M3_EFF = 15;
        public static int M3_MASTER_FULL = 12;
        public static int M3_MASTER_SUB = 7;

        public static int K3_MIKE = 44;
        public static int K3_MUSIC = 20;
        public static int K3_MIDI = 20;
        public static int K3_EFF = 6;
        public static int K3_MASTER = 10;

        public static int K3S_MIKE = 41;
        public static int K3S_MUSIC = 16;
        public static int K3S_MIDI = 16;
        public static int K3S_EFF = 8;
        public static int K3S_MASTER = 16;
    }

    /**
     * Converts pre-delay both ways. With getvalueforreal, value is rounded and multiplied by 48,
     * so 10.4 becomes 480. Otherwise value is divided by 48, clamped to [realvalue, range] and
     * rounded: to two decimals below 10, so raw 100 gives 2.08, or to a whole number from 10 up,
     * so raw 4800 gives 100. A value of exactly 0 skips both branches and returns startValue.
     */
    public static float CreateList_PreDelay(int startValue, int endValue, int range, int realvalue, float value, boolean getvalueforreal) {
        float realValue = startValue;
        if(value != 0) {
            if (getvalueforreal) {
                realValue = Math.round(value) * 48;
            } else {
                float step = value / (48.0f);
                // The clamp compares the divided result against range, which is 16380 when called
                // from getValueSlider.
                if(step < realvalue){
                    step = realvalue;
                }
                else if(step > range){
                    step = range;
                }
                if(step < 10){
                    float tmp = Math.round(step * 100.0f);
                    MyLog.d(TAB, "=CreateList_PreDelay=realvalue="+step+"=tmp="+tmp);
                    realValue = tmp / 100.0f;
                }
                else{
                    realValue = Math.round(step);
                }

            }
            MyLog.d(TAB, "CreateList_PreDelay==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realValue+"=value="+value+"=getvalueforreal="+getvalueforreal);
        }
        return realValue;
    }

    /**
     * Noise-gate threshold conversion. With getvalueforreal, a dB value becomes value * 256 +
     * range. With range 32768, -30 gives 25088 and -128 gives 0. Results are clamped to
     * [realvalue, 32767], which turns 0 dB into 32767. Otherwise the raw value is turned back into
     * dB as the comment below states.
     */
    public static int CreateList_NG_Threshold(int startValue, int endValue, int range, int realvalue, float value, boolean getvalueforreal) {
        int realValue = realvalue;
        if(getvalueforreal){
            realValue = (int)(value * 256 + range);
            if(realValue < realvalue){
                realValue = realvalue;
            }
            else if(realValue > 32767){
                realValue = 32767;
            }
        }
        else{
            if(value == 32767){
                value = 32768;
            }
            // The result is (value - 32768)/256, clamped to [startValue, endValue]. For example,
            // 25088 gives -30.
            realValue = ((int)value - 32768) / 256;
            // The division above truncates toward zero, so raw 25100 gives -29, not -30. The
            // result is then clamped to [startValue, endValue], which is -128 to 0 from
            // getValueSlider.
            if(realValue < startValue){
                realValue = startValue;
            }
            else if(realValue > endValue){
                realValue = endValue;
            }
        }
        MyLog.d(TAB, "CreateList_NG_Threshold==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realValue+"=value="+value+"=real="+getvalueforreal);
        return realValue;
    }

    /**
     * Uses the same arithmetic as the numeric CreateList_NG_Threshold. One way it computes value *
     * 256 + range, clamped to [realvalue, 32767]. The other way it computes (raw - 32768) / 256,
     * clamped to [startValue, endValue], with raw 32767 read as 32768.
     */
    public static int CreateList_NG_Attack(int startValue, int endValue, int range, int realvalue, float value, boolean getvalueforreal) {
        int realValue = realvalue;
        if(getvalueforreal){
            realValue = (int)(value * 256 + range);
            if(realValue < realvalue){
                realValue = realvalue;
            }
            else if(realValue > 32767){
                realValue = 32767;
            }
        }
        else{
            if(value == 32767){
                value = 32768;
            }
            realValue = ((int)value - 32768) / 256;
            if(realValue < startValue){
                realValue = startValue;
            }
            else if(realValue > endValue){
                realValue = endValue;
            }
        }
        MyLog.d(TAB, "CreateList_NG_Attack==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realValue+"=value="+value+"=real="+getvalueforreal);
        return realValue;
    }

    /**
     * Builds the noise-gate threshold picker. It first makes 129 entries for raw 0 to 32768 in
     * steps of 256, labelled -128dB to 0dB. It then finds the labels "-90dB" and "-30dB" and keeps
     * only the span between them, led by an OFF entry. With these labels the result has 62
     * entries: minValueStr at raw 0, then -90dB at 9728 up to -30dB at 25088.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Threshold(String minValueStr) {
        MyLog.d(TAB, "=CreateList_NG_Threshold=minValueStr="+minValueStr);
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int value = 0; value <= 32768; value += 256){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            // The minus applies before the division: raw 9728 gives -(23040) / 256 = -90.
            int db = -(32768 - value) / 256;
            item.valint = value;
            // Only raw 32768 reaches this, so the 0dB entry stores 32767.
            if(item.valint >= 32767){
                item.valint = 32767;
            }
            // Raw 0 is labelled with minValueStr instead of -128dB. The trimming below removes it
            // anyway.
            if(value == 0){
                item.valstr = minValueStr;
            }
            else{
                item.valstr = String.format("%ddB", db);
            }
            list.add(item);
        }
        // If a label is not found, its position keeps this default. A missing "-90dB" would leave
        // minPos at 0, and after the decrement subList(0, -1) throws IndexOutOfBoundsException, so
        // the label text format must stay as it is.
        int maxPos = list.size();
        int minPos = 0;
        int index = 0;
        for(TEXTBOX_ARR_VALUES item : list){
            if(item.valstr.equals("-90dB")){
                minPos = index;
            }
            else if(item.valstr.equals("-30dB")){
                maxPos = index;
            }
            index++;
        }
        // Steps back one entry so that one slot below -90dB survives; it becomes the OFF entry.
        // With -90dB at index 38 and -30dB at 98, minPos is 37 and endPos is 99.
        minPos--;
        int endPos = maxPos + 1;
        MyLog.d(TAB, "CreateList_NG_Threshold=minPos="+minPos+"=maxPos="+endPos+"=="+list.size());
        // The tail is removed first so the head indexes stay valid. subList(...).clear() removes
        // from the backing list itself.
        list.subList(endPos, list.size()).clear();
        list.subList(0, minPos).clear();
        // the first entry of the cut range becomes the "off" entry
        TEXTBOX_ARR_VALUES first = new TEXTBOX_ARR_VALUES();
        // OFF is sent as raw 0, the bottom of the raw scale, below the 9728 of -90dB.
        first.valint = 0;
        first.valstr = minValueStr;
        list.set(0, first);
        return list;
    }

    /**
     * Builds the noise-gate attack picker. Every raw value 0 to 32767 is turned into a time with
     * the power formula below and labelled. An entry is added only when its label differs from the
     * previous raw value's, so each entry carries the lowest raw value of a run with the same
     * label. Raw 0 works out to about 0.078 ms and raw 32767 to about 98 ms.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Attack() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        String previous = "";
        for(int value = 0; value <= 32767; value++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            // The base (55552 - value) / 65534 falls as value rises, and the power -8 turns that
            // into a growing time. At value 0 the base is about 0.848 and the power about 3.75.
            double seconds = Math.pow((55552.0 - value) / 65534.0, -8.0) * 2.0833333333333333e-05;
            int tenthMs = (int)(10000.0 * seconds);
            // Below 9 tenths of a millisecond the label shows tenths, so 0.5 ms reads "0.5ms".
            // From there labels are rounded whole milliseconds, so 0.9 ms already reads "1ms".
            if(tenthMs < 9){
                item.valstr = String.format("%.1fms", Math.floor(tenthMs) / 10.0);
            }
            else{
                item.valstr = String.format("%dms", (int)Math.round(seconds * 1000.0));
            }
            item.valint = value;
            // Only consecutive repeats are dropped. The time rises with the raw value, so equal
            // labels always sit next to each other and each label appears once.
            if(!item.valstr.equals(previous)){
                list.add(item);
            }
            previous = item.valstr;
        }
        // The end labels are replaced by fixed texts, but their valint stays. The first keeps 0,
        // and the last keeps the lowest raw value of its label, which need not be 32767.
        TEXTBOX_ARR_VALUES first = list.get(0);
        first.valstr = "FAST (80us)";
        list.set(0, first);
        TEXTBOX_ARR_VALUES last = list.get(list.size() - 1);
        last.valstr = "SLOW (100ms)";
        list.set(list.size() - 1, last);
        return list;
    }

    /**
     * Builds the noise-gate release picker the same way as the attack picker. The time is 256
     * divided by 48000 times a factor that falls from about 0.533 at raw 0 to about 0.0005 at raw
     * 32767. That gives 10 ms at the bottom and about 10.28 s at the top.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Release() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        String previous = "";
        for(int value = 0; value <= 32767; value++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            double seconds = 256.0 / ((Math.pow(1.0 - value / 32767.0, 4.0) * 0.5328 + 0.0005188) * 48000.0);
            // Below one second labels are truncated to 10 ms steps, so 0.257 s reads "250ms". From
            // one second on they show tenths of a second.
            if(seconds < 1.0){
                item.valstr = String.format("%dms", (int)(seconds * 100.0) * 10);
            }
            else{
                item.valstr = String.format("%.1fs", seconds);
            }
            item.valint = value;
            if(!item.valstr.equals(previous)){
                list.add(item);
            }
            previous = item.valstr;
        }
        // Unlike the attack list, both ends also get fixed raw values, 0 and 32767.
        TEXTBOX_ARR_VALUES first = list.get(0);
        first.valstr = "FAST (10ms)";
        first.valint = 0;
        list.set(0, first);
        TEXTBOX_ARR_VALUES last = list.get(list.size() - 1);
        last.valstr = "SLOW (10.28s)";
        last.valint = 32767;
        list.set(list.size() - 1, last);
        return list;
    }

    /**
     * Three detect modes labelled Fast, Standard and Slow, with raw values 0, 1 and 2.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_DetectMode_old() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        String[] names = new String[]{"Fast", "Standard", "Slow"};
        for(int i = 0; i < 3; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = i;
            item.valstr = names[i];
            list.add(item);
        }
        return list;
    }

    /**
     * Builds ranges 100 / (d * 0.7), truncated, for d = 2, 3 and so on, skipping a value equal to
     * the previous one. It stops at the first value below 2. This gives 71, 47, 35, 28, 23, 20 and
     * so on in falling order. d = 72 yields 1 and ends the loop, so 1 is never added.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Range_old() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        List<Integer> ranges = new ArrayList<>();
        int divider = 2;
        while(true){
            int range = (int)(100 / (divider * 0.7f));
            divider++;
            if(range < 2.0f){
                for(int i = 0; i < ranges.size(); i++){
                    TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
                    item.valint = ranges.get(i);
                    item.valstr = String.format("%d", ranges.get(i));
                    list.add(item);
                }
                return list;
            }
            // The value never rises, so repeats can only sit next to each other and comparing with
            // the last element is enough.
            if(ranges.size() != 0 && range == ranges.get(ranges.size() - 1)){
                continue;
            }
            ranges.add(range);
        }
    }

    /**
     * Sixteen steps from -60 to -3 dB. valint is the magnitude, so "-60dB" is sent as 60.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Attenuation_old() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int[] attenuations = {-60, -57, -54, -48, -42, -36, -30, -27, -24, -21, -18, -15, -12, -9, -6, -3};
        for(int i = 0; i < 16; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = -attenuations[i];
            item.valstr = String.format("%ddB", attenuations[i]);
            list.add(item);
        }
        return list;
    }

    /**
     * Five detect settings labelled 1x to 5x, whose raw values fall as the label rises: 6, 5, 3,
     * 2, 0. Raw 1 and 4 have no entry, so searchValueFormList returns such a raw value unchanged
     * instead of an index.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_DetectMode() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int[] values = {6, 5, 3, 2, 0};
        String[] names = new String[]{"1x", "2x", "3x", "4x", "5x"};
        for(int i = 0; i < 5; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = values[i];
            item.valstr = names[i];
            list.add(item);
        }
        return list;
    }

    /**
     * Ten range settings labelled 1 to 10 for raw 42, 35, 28, 21, 14, 7, 4, 3, 2, 1. The first six
     * step down by 7.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Range() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int[] values = {42, 35, 28, 21, 14, 7, 4, 3, 2, 1};
        String[] names = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        for(int i = 0; i < 10; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = values[i];
            item.valstr = names[i];
            list.add(item);
        }
        return list;
    }

    /**
     * Five attenuations from -18 to -6 dB in 3 dB steps, sent as their magnitudes 18 to 6.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Attenuation() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int[] attenuations = {-18, -15, -12, -9, -6};
        for(int i = 0; i < 5; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = -attenuations[i];
            item.valstr = String.format("%ddB", attenuations[i]);
            list.add(item);
        }
        return list;
    }

    /**
     * Nineteen release steps: 0.1 s to 0.9 s, then 1 s to 10 s. valint is hundredths of a second
     * in both runs, so "0.3s" is 30 and "4s" is 400.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_ReleaseStep() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int i = 1; i <= 9; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = i * 10;
            item.valstr = String.format("%.1fs", i / 10.0f);
            list.add(item);
        }
        for(int i = 1; i <= 10; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = i * 100;
            item.valstr = String.format("%ds", i);
            list.add(item);
        }
        return list;
    }

    /**
     * Builds a pre-delay picker over counts 0 to 16380, where count / 48000 is taken as seconds,
     * up to maxMs. Below 10 ms an entry is added whenever the tenth-of-ms count grows, labelled
     * with one decimal. From 10 ms on, an entry is added whenever the whole-ms count grows. valint
     * is the first count that reaches the label: count 5 gives 0.1 ms, and about 480 gives 10 ms.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_PreLongDelay(int maxMs) {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int lastTenth = -1;
        int lastMs = 0;
        for(int sample = 0; sample <= 16380; sample++){
            double seconds = sample / 48000.0;
            double ms = 1000.0 * seconds;
            int msInt = (int)ms;
            int tenth = (int)(seconds * 10000.0);
            if(ms > maxMs){
                break;
            }
            // && binds tighter than ||, so the test reads (tenth == 0 && lastTenth < 0) || tenth >
            // lastTenth. The first half lets count 0 in once as "0.0ms" while lastTenth is still
            // -1.
            if(msInt < 10 && (tenth == 0 && lastTenth < 0 || tenth > lastTenth)){
                TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
                item.valstr = String.format("%.1fms", ms);
                item.valint = sample;
                list.add(item);
                lastTenth = tenth;
            }
            else if(msInt >= 10 && msInt > lastMs){
                TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
                item.valstr = String.format("%.0fms", ms);
                item.valint = sample;
                list.add(item);
                lastMs = msInt;
            }
        }
        return list;
    }

    /**
     * One entry per whole millisecond from 0 to maxMs, each at the first count whose truncated ms
     * reaches it, about 48 counts apart. The first entry passes because lastMs starts at -1.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_PreShortDelay(int maxMs) {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int lastMs = -1;
        for(int sample = 0; sample <= 16380; sample++){
            double ms = sample / 48000.0 * 1000.0;
            int msInt = (int)ms;
            if(ms > maxMs){
                break;
            }
            if(msInt <= maxMs && (msInt == 0 && lastMs < 0 || msInt > lastMs)){
                TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
                item.valstr = String.format("%.0fms", ms);
                item.valint = sample;
                list.add(item);
                lastMs = msInt;
            }
        }
        return list;
    }

    /**
     * Builds the echo delay picker: labels from 20 ms up to the smaller of maxMs and 250 ms in 1
     * ms steps, with step 0 to 230 spread linearly over raw 0 to 32767. Integer math truncates, so
     * 100 ms (step 80) is 80 * 32767 / 230 = 11397, and 250 ms is exactly 32767. maxMs 170 gives
     * 151 entries.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_EchoShortDelay(int maxMs) {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int step = 0; step <= 230; step++){
            int ms = step + 20;
            if(ms > maxMs){
                break;
            }
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valstr = String.format("%dms", ms);
            item.valint = step * 32767 / 230;
            list.add(item);
        }
        return list;
    }

    /**
     * Entries for ModeReverb_PresetLevel in order, with raw values from 1 up. getValueSlider's
     * REVERB_PRESET case subtracts 1 from such a raw value.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_MikeReverbPreset() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int i = 0; i < ModeReverb_PresetLevel.length; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = i + 1;
            item.valstr = ModeReverb_PresetLevel[i];
            list.add(item);
        }
        return list;
    }

    /**
     * Builds count + 1 entries labelled i plus unit for i = 0 to count, each at (end - start) * i
     * / count + start with integer truncation. Entry 0 uses zeroValue instead of start. With start
     * 0, end 32766 and count 100, entry 1 is 327 and entry 50 is 16383. count must not be 0, since
     * integer division by zero throws ArithmeticException.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Value(int start, int end, int count, int zeroValue, String unit) {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int i = 0; i <= count; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            int value = (end - start) * i / count + start;
            item.valstr = String.format("%d%s", i, unit);
            if(i == 0){
                item.valint = zeroValue;
            }
            else{
                item.valint = value;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Builds a percent picker with linear + 1 entries labelled 0% to linear%. The range is chosen
     * so every scale moves 81.92 raw per percent (4096 / 50, 8192 / 100, and so on). Entry i gets
     * i * 81.92 truncated, so 37% gives 3031. Entry 0 is "Mute". Entries 50, 100, 200, 300 and 400
     * take fixed values equal to the formula, except 400, which is 32766 rather than 32768.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_LinearValue(int linear) {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        float range = 4096.0f;
        // Any linear other than 100, 200 or 400 keeps 4096, the range for 50.
        switch (linear) {
            case 100:
                range = 8192.0f;
                break;
            case 200:
                range = 16384.0f;
                break;
            case 400:
                range = 32768.0f;
                break;
            default:
                break;
        }
        for(int i = 0; i <= linear; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            float value = i * range / linear;
            Math.log10(value / 32768.0f);
            switch (i) {
                case 0:
                    item.valstr = "Mute";
                    item.valint = 0;
                    break;
                case 50:
                    item.valint = 4096;
                    item.valstr = String.format("%d%%", i);
                    break;
                case 100:
                    item.valint = 8192;
                    item.valstr = String.format("%d%%", i);
                    break;
                case 200:
                    item.valint = 16384;
                    item.valstr = String.format("%d%%", i);
                    break;
                case 300:
                    item.valint = 24576;
                    item.valstr = String.format("%d%%", i);
                    break;
                case 400:
                    item.valint = 32766;
                    item.valstr = String.format("%d%%", i);
                    break;
                default:
                    item.valint = (int)value;
                    item.valstr = String.format("%d%%", i);
                    break;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Percent picker from 0% to 100% where the raw value is the percent itself.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limit_Volume() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int i = 0; i <= 100; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valstr = String.format("%d%%", i);
            item.valint = i;
            list.add(item);
        }
        return list;
    }

    /**
     * Three music sources with raw values 0, 1 and 2 in label order.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Switch_Input() {
        String[] names = new String[]{"Music 1", "Music 2", "Bluetooth"};
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int i = 0; i < 3; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valstr = names[i];
            item.valint = i;
            list.add(item);
        }
        return list;
    }

    /**
     * Four MIDI reverb presets with raw values 1 to 4.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_MidiReverbPreset() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        String[] names = new String[]{"Room", "Hall.A", "Hall.B", "Stage"};
        for(int i = 0; i < 4; i++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valint = i + 1;
            item.valstr = names[i];
            list.add(item);
        }
        return list;
    }

    /**
     * Builds the output delay picker over counts 0 to 16320, which is up to 340 ms at 48 counts
     * per ms. Below 10 ms every count becomes an entry with a two-decimal label, such as 0.02ms
     * for count 1. From 10 ms on, only the first count of each whole ms is added, labelled with
     * the rounded ms. valstrEx shows the ms divided by 2.933 as meters.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_DelayOut() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int lastHundredth = 0;
        int lastMs = 0;
        for(int sample = 0; sample <= 16320; sample++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            double seconds = sample / 48000.0;
            double ms = 1000.0 * seconds;
            int msInt = (int)ms;
            int hundredth = (int)(seconds * 100000.0);
            // Each count raises the hundredth-of-ms index by 2 or 3, so below 10 ms this branch
            // takes every count. hundredth == 0 holds only at count 0, which starts the list as
            // 0.00ms.
            if(msInt < 10 && (hundredth == 0 || hundredth > lastHundredth)){
                item.valstr = String.format("%.2fms", ms);
                item.valstrEx = String.format("%.2f meters", ms / 2.933000087738037);
                item.valint = sample;
                list.add(item);
                lastHundredth = hundredth;
            }
            else if(msInt > lastMs){
                item.valstr = String.format("%dms", (int)Math.round(ms));
                item.valstrEx = String.format("%.2f meters", ms / 2.933000087738037);
                item.valint = sample;
                list.add(item);
                lastMs = msInt;
            }
        }
        return list;
    }

    /**
     * Builds the compression ratio picker. For each raw value the ratio is 32768 / (32768 -
     * value), truncated, and an entry is made at the first raw value that reaches the next target
     * in ratios. That gives 1:1 at 0, 2:1 at 16384, 3:1 at 21846, 16:1 at 30720 and 128:1 at
     * 32512. The last target, 32767, is reached only at raw 32767 and is labelled "Limiter".
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Compress_Ratio() {
        int[] ratios = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 32, 64, 128, 32767};
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        int index = 0;
        for(int value = 0; value <= 32767; value++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            int ratio = (int)(32768.0 / (32768.0 - value));
            if(ratio >= ratios[index]){
                // Index 19 is the last target. It is hit on the loop's final value, so index never
                // reads past the 20-element array.
                if(index == 19){
                    item.valstr = "Limiter";
                }
                else{
                    // The label uses the computed ratio, which equals the target at each of these
                    // first crossings.
                    item.valstr = String.format("%d:1", ratio);
                }
                item.valint = value;
                index++;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds a threshold picker in 1 dB steps. It makes raw 0 to 32768 in steps of 256 as db -128
     * to 0, and labels each as 60 + db dB. With showVoltage it adds the voltage 10^(db / 20) times
     * maxVoltageOutput. It then keeps only the last 61 entries, db -60 to 0, labelled 0dB to 60dB.
     * Example: db -20 gives 1.3 V and reads "40dB (1.3V)"; db -30 gives about 0.41 V and reads
     * "30dB (411mV)".
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Threshold(boolean showVoltage) {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(int value = 0; value <= 32768; value += 256){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            int db = -(32768 - value) / 256;
            item.valint = value;
            if(item.valint >= 32767){
                item.valint = 32767;
            }
            double pow = Math.pow(10.0, db / 20.0f);
            // maxVoltageOutput is read while the list is built, so changing it later does not
            // alter labels already made.
            float voltage = (float)(pow * maxVoltageOutput);
            // Above 1 V the voltage shows one decimal in volts; otherwise it shows whole
            // millivolts.
            if(voltage > 1.0f){
                if(showVoltage){
                    item.valstr = String.format("%ddB (%.1fV)", 60 + db, voltage);
                }
                else{
                    item.valstr = String.format("%ddB", 60 + db);
                }
            }
            else if(showVoltage){
                item.valstr = String.format("%ddB (%.0fmV)", 60 + db, voltage * 1000.0f);
            }
            else{
                item.valstr = String.format("%ddB", 60 + db);
            }
            list.add(item);
        }
        // Drops the first 68 of the 129 entries, those below db -60.
        list.subList(0, list.size() - 61).clear();
        // The first kept entry, labelled 0dB at raw 17408, is given raw 8192 instead; its label
        // stays.
        TEXTBOX_ARR_VALUES first = list.get(0);
        first.valint = 8192;
        list.set(0, first);
        return list;
    }

    /**
     * Same scan and deduplication as CreateList_NG_Attack, with a larger time factor. Raw 0 comes
     * to about 96 us and raw 32767 to about 120 ms, which the fixed end labels show.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Attack() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        String previous = "";
        for(int value = 0; value <= 32767; value++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            double seconds = Math.pow((55552.0 - value) / 65534.0, -8.0) * 2.5625000397364297e-05;
            int tenthMs = (int)(10000.0 * seconds);
            if(tenthMs < 9){
                item.valstr = String.format("%.1fms", Math.floor(tenthMs) / 10.0);
            }
            else{
                item.valstr = String.format("%dms", (int)Math.round(seconds * 1000.0));
            }
            item.valint = value;
            if(!item.valstr.equals(previous)){
                list.add(item);
            }
            previous = item.valstr;
        }
        TEXTBOX_ARR_VALUES first = list.get(0);
        first.valstr = "FAST (96us)";
        list.set(0, first);
        TEXTBOX_ARR_VALUES last = list.get(list.size() - 1);
        last.valstr = "SLOW (120ms)";
        list.set(list.size() - 1, last);
        return list;
    }

    /**
     * Builds a release picker. The time is (e^(value * 8.53257 / 32767) * 56.87 + 688.36) times
     * 2.0833e-05 seconds, rising from about 0.0155 s at raw 0 to about 6.03 s at raw 32767.
     * Labels, deduplication and the fixed end entries work as in CreateList_NG_Release.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Release() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        String previous = "";
        for(int value = 0; value <= 32767; value++){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            double seconds = (Math.pow(2.718281828459045, value * 8.53257 / 32767.0) * 56.869998931884766 + 688.36)
                    * 2.0833333110203966e-05;
            if(seconds < 1.0){
                item.valstr = String.format("%dms", (int)(seconds * 100.0) * 10);
            }
            else{
                item.valstr = String.format("%.1fs", seconds);
            }
            item.valint = value;
            if(!item.valstr.equals(previous)){
                list.add(item);
            }
            previous = item.valstr;
        }
        TEXTBOX_ARR_VALUES first = list.get(0);
        first.valstr = "FAST (15ms)";
        first.valint = 0;
        list.set(0, first);
        TEXTBOX_ARR_VALUES last = list.get(list.size() - 1);
        last.valstr = "SLOW (6.03s)";
        last.valint = 32767;
        list.set(list.size() - 1, last);
        return list;
    }

    /**
     * PEQ gain picker from raw 500 to 740 in steps of 1, giving 241 entries labelled 0.0 dB to
     * 24.0 dB. The loop counts in float, which is exact for whole numbers this small.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Band_PEQ() {
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        for(float gain = Gain_Offset; gain <= (int)(Gain_Offset + Gain_Range_Max * 10); gain += 1.0f){
            TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
            item.valstr = String.format("%.1f dB", (gain - Gain_Offset) / 10.0f);
            item.valint = (int)gain;
            list.add(item);
        }
        return list;
    }

    /**
     * Starts a new thread for one mode and returns at once. The thread empties the mode's current
     * list, builds a fresh one and assigns it to the static field, so a read in between gets an
     * empty list. When two calls for the same mode overlap, the one that assigns last stays.
     */
    public static void GenerateValuesBox(int mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case TEXTBOX_MODE.NG_THRESHOLD:
                        // clear() empties the list object that earlier callers may still hold,
                        // before the field is pointed at the new list.
                        if(List_NG_Threshold.size() > 0){
                            List_NG_Threshold.clear();
                        }
                        // "OFF" becomes the label of the raw-0 entry.
                        List_NG_Threshold = CreateList_NG_Threshold("OFF");
                        break;
                    case TEXTBOX_MODE.NG_ATTACK:
                        if(List_NG_Attack.size() > 0){
                            List_NG_Attack.clear();
                        }
                        List_NG_Attack = CreateList_NG_Attack();
                        break;
                    case TEXTBOX_MODE.NG_RELEASE:
                        if(List_NG_Release.size() > 0){
                            List_NG_Release.clear();
                        }
                        List_NG_Release = CreateList_NG_Release();
                        break;
                    case TEXTBOX_MODE.FBC_DETECT:
                        if(List_FBC_DetectMode.size() > 0){
                            List_FBC_DetectMode.clear();
                        }
                        List_FBC_DetectMode = CreateList_FBC_DetectMode();
                        break;
                    case TEXTBOX_MODE.FBC_RANGE:
                        if(List_FBC_Range.size() > 0){
                            List_FBC_Range.clear();
                        }
                        List_FBC_Range = CreateList_FBC_Range();
                        break;
                    case TEXTBOX_MODE.FBC_ATTENUATION:
                        if(List_FBC_Attenuation.size() > 0){
                            List_FBC_Attenuation.clear();
                        }
                        List_FBC_Attenuation = CreateList_FBC_Attenuation();
                        break;
                    case TEXTBOX_MODE.FBC_RELEASE_STEP:
                        if(List_FBC_ReleaseStep.size() > 0){
                            List_FBC_ReleaseStep.clear();
                        }
                        List_FBC_ReleaseStep = CreateList_FBC_ReleaseStep();
                        break;
                    case TEXTBOX_MODE.TIME_PRE_LONG_DELAY:
                        if(List_PreLongDelay.size() > 0){
                            List_PreLongDelay.clear();
                        }
                        // Built with CreateList_PreShortDelay, in whole ms from 0 to 340, not with
                        // the tenth-of-ms builder CreateList_PreLongDelay.
                        List_PreLongDelay = CreateList_PreShortDelay(340);
                        break;
                    case TEXTBOX_MODE.ECHO_LONG_DELAY_HALF:
                        if(List_EchoDelay.size() > 0){
                            List_EchoDelay.clear();
                        }
                        // Both echo modes write List_EchoDelay: this one up to 250 ms (231
                        // entries), ECHO_SHORT_DELAY up to 170 ms.
                        List_EchoDelay = CreateList_EchoShortDelay(250);
                        break;
                    case TEXTBOX_MODE.ECHO_SHORT_DELAY:
                        if(List_EchoDelay.size() > 0){
                            List_EchoDelay.clear();
                        }
                        List_EchoDelay = CreateList_EchoShortDelay(170);
                        break;
                    case TEXTBOX_MODE.REVERB_PRESET:
                        if(List_MikeReverbPreset.size() > 0){
                            List_MikeReverbPreset.clear();
                        }
                        List_MikeReverbPreset = CreateList_MikeReverbPreset();
                        break;
                    case TEXTBOX_MODE.LINEAR_FULL_SCALE:
                        if(List_LINEAR_FULL_SCALE.size() > 0){
                            List_LINEAR_FULL_SCALE.clear();
                        }
                        // LINEAR_FULL_SCALE and LINEAR_HALF_SCALE use CreateList_Value with 100
                        // steps and no unit. Their labels are plain 0 to 100, over raw 0 to 32766
                        // or 0 to 16384.
                        List_LINEAR_FULL_SCALE = CreateList_Value(0, RANGE_VALUE.linear_Full, 100, 0, "");
                        break;
                    case TEXTBOX_MODE.LINEAR_HALF_SCALE:
                        if(List_LINEAR_HALF_SCALE.size() > 0){
                            List_LINEAR_HALF_SCALE.clear();
                        }
                        List_LINEAR_HALF_SCALE = CreateList_Value(0, RANGE_VALUE.linear_Half, 100, 0, "");
                        break;
                    case TEXTBOX_MODE.LINEAR_50_PERCENT:
                        if(List_LINEAR_050_PERCENT.size() > 0){
                            List_LINEAR_050_PERCENT.clear();
                        }
                        List_LINEAR_050_PERCENT = CreateList_LinearValue(50);
                        break;
                    case TEXTBOX_MODE.LINEAR_100_PERCENT:
                        if(List_LINEAR_100_PERCENT.size() > 0){
                            List_LINEAR_100_PERCENT.clear();
                        }
                        List_LINEAR_100_PERCENT = CreateList_LinearValue(100);
                        break;
                    case TEXTBOX_MODE.LINEAR_200_PERCENT:
                        if(List_LINEAR_200_PERCENT.size() > 0){
                            List_LINEAR_200_PERCENT.clear();
                        }
                        List_LINEAR_200_PERCENT = CreateList_LinearValue(200);
                        break;
                    case TEXTBOX_MODE.LINEAR_400_PERCENT:
                        if(List_LINEAR_400_PERCENT.size() > 0){
                            List_LINEAR_400_PERCENT.clear();
                        }
                        List_LINEAR_400_PERCENT = CreateList_LinearValue(400);
                        break;
                    case TEXTBOX_MODE.LIMIT_VOLUME:
                        if(List_Limit_Volume.size() > 0){
                            List_Limit_Volume.clear();
                        }
                        List_Limit_Volume = CreateList_Limit_Volume();
                        break;
                    case TEXTBOX_MODE.INPUT_SWITCH_MODE:
                        if(List_Switch_Input.size() > 0){
                            List_Switch_Input.clear();
                        }
                        List_Switch_Input = CreateList_Switch_Input();
                        break;
                    case TEXTBOX_MODE.TIME_DELAY_OUT:
                        if(List_DelayOut.size() > 0){
                            List_DelayOut.clear();
                        }
                        List_DelayOut = CreateList_DelayOut();
                        break;
                    case TEXTBOX_MODE.LIMITER_COMPR_RATIO:
                        if(List_Limiter_Compress_Ratio.size() > 0){
                            List_Limiter_Compress_Ratio.clear();
                        }
                        List_Limiter_Compress_Ratio = CreateList_Limiter_Compress_Ratio();
                        break;
                    case TEXTBOX_MODE.LIMITER_THRESHOLD:
                        if(List_Limiter_Threshold.size() > 0){
                            List_Limiter_Threshold.clear();
                        }
                        // Limiter threshold labels include the voltage. The compressor list below
                        // is built the same way without it.
                        List_Limiter_Threshold = CreateList_Limiter_Threshold(true);
                        break;
                    case TEXTBOX_MODE.LIMITER_ATTACK:
                        if(List_Limiter_Attack.size() > 0){
                            List_Limiter_Attack.clear();
                        }
                        List_Limiter_Attack = CreateList_Limiter_Attack();
                        break;
                    case TEXTBOX_MODE.LIMITER_RELEASE:
                        if(List_Limiter_Release.size() > 0){
                            List_Limiter_Release.clear();
                        }
                        List_Limiter_Release = CreateList_Limiter_Release();
                        break;
                    case TEXTBOX_MODE.COMPRESSOR_THRESHOLD:
                        if(List_Compressor_Threshold.size() > 0){
                            List_Compressor_Threshold.clear();
                        }
                        List_Compressor_Threshold = CreateList_Limiter_Threshold(false);
                        break;
                    // Modes with no case here, such as FBC_MODE or MIKE_GUITAR, leave every list
                    // untouched.
                    default:
                        break;
                }
            }
        }).start();
    }

    // returns the list index of the value, or the value itself when it is not found
    public static int searchValueFormList(int nrpn, int value){
        // Looks the value up in the list that getListValue picks. An id with no list gets a new
        // empty list and falls through to the return below.
        List<TEXTBOX_ARR_VALUES> listValue = getListValue(nrpn);
        if(listValue != null && listValue.size() > 0){
            for(int i = 0; i < listValue.size(); i++){
                // Only an exact raw match counts, and the first one wins. In the 100% list, raw
                // 8200 lies between 8192 and 8273 and is not found.
                if(listValue.get(i).getvalint() == value){
                    return i;
                }
            }
        }
        // The caller cannot tell a returned raw value from an index: an unmatched raw 5 and a
        // match at index 5 both return 5.
        return value;
    }

    /**
     * Maps an NRPN id to its picker list by returning the static list field itself, not a copy, so
     * callers share it with GenerateValuesBox. The field is read at call time, so a later rebuild
     * leaves the caller holding the old, cleared list. Unknown ids get a new empty list.
     */
    public static List<TEXTBOX_ARR_VALUES> getListValue(int nrpn){
        List<TEXTBOX_ARR_VALUES> list = new ArrayList<>();
        switch (nrpn) {
            case NRPN_SLIDER.MIKE1_VOL_OUTPEQ:
            case NRPN_SLIDER.MIKE2_VOL_OUTPEQ:
            case NRPN_SLIDER.MUSIC1_VOLUME_BOTH:
            case NRPN_SLIDER.EFFECT_VOLUME_MAX:
            case NRPN_SLIDER.MUSIC1_PREAMP_PEQ:
            case NRPN_SLIDER.MUSIC2_PREAMP_PEQ:
            case NRPN_SLIDER.EFFECT_ECHO1_DIRECT:
            case NRPN_SLIDER.EFFECT_REVERB1_DIRECT:
                // Ids on the 0 to 100% scale.
                return List_LINEAR_100_PERCENT;

            case NRPN_SLIDER.EFFECT_ECHO1_VOL:
            case NRPN_SLIDER.EFFECT_REVERB1_VOL:
            case NRPN_SLIDER.MASTER_INPUT_VOLUME:
            case NRPN_SLIDER.MIKE1_PREAMP_PEQ:
            case NRPN_SLIDER.MIKE2_PREAMP_PEQ:
            case NRPN_SLIDER.MIKE3_PREAMP_PEQ:
            case NRPN_SLIDER.MIKE4_PREAMP_PEQ:
                // Ids on the 0 to 200% scale.
                return List_LINEAR_200_PERCENT;

            case NRPN_SLIDER.MASTER_OUT0_VOLUME:
            case NRPN_SLIDER.MASTER_OUT0_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT0_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT0_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT0_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT1_VOLUME:
            case NRPN_SLIDER.MASTER_OUT1_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT1_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT1_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT1_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT2_VOLUME:
            case NRPN_SLIDER.MASTER_OUT2_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT2_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT2_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT2_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT3_VOLUME:
            case NRPN_SLIDER.MASTER_OUT3_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT3_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT3_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT3_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT4_VOLUME:
            case NRPN_SLIDER.MASTER_OUT4_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT4_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT4_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT4_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT5_VOLUME:
            case NRPN_SLIDER.MASTER_OUT5_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT5_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT5_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT5_MIKE_REVERB_VOL:
                // Level ids for outputs 0 to 5 use the 0 to 400% scale. Outputs 6 and 7 have no
                // case for these ids and get the empty default.
                return List_LINEAR_400_PERCENT;

            case NRPN_SLIDER.MIKE1_REVERB_PRE_DELAY:
            case NRPN_SLIDER.MIKE1_ECHO_PRE_DELAY:
                // Both pre-delays share List_PreLongDelay, which is filled in whole-ms steps up to
                // 340 ms.
                return List_PreLongDelay;
            case NRPN_SLIDER.MIKE1_ECHO_DELAY:
                // Gets whichever echo list GenerateValuesBox built last.
                return List_EchoDelay;
            case NRPN_SLIDER.MIKE1_FBC_RELEASE_STEP:
                return List_FBC_ReleaseStep;
            case NRPN_SLIDER.MIKE1_FBC_DETECT:
                return List_FBC_DetectMode;
            case NRPN_SLIDER.MIKE1_FBC_RANGE:
                return List_FBC_Range;
            case NRPN_SLIDER.MIKE1_FBC_ATTENUATION:
                return List_FBC_Attenuation;
            case NRPN_SLIDER.MIKE1_REVERB_PRESET:
                return List_MikeReverbPreset;

            case NRPN_SLIDER.MIKE1_ECHO_REPEAT:
            case NRPN_SLIDER.MIKE1_ECHO_LDAMP:
            case NRPN_SLIDER.MIKE1_ECHO_HDAMP:
            case NRPN_SLIDER.MIKE1_REVERB_TIME:
            case NRPN_SLIDER.MIKE1_REVERB_HDAMP:
                return List_LINEAR_FULL_SCALE;

            case NRPN_SLIDER.MASTER_OUT0_DELAY:
            case NRPN_SLIDER.MASTER_OUT1_DELAY:
            case NRPN_SLIDER.MASTER_OUT2_DELAY:
            case NRPN_SLIDER.MASTER_OUT3_DELAY:
            case NRPN_SLIDER.MASTER_OUT4_DELAY:
            case NRPN_SLIDER.MASTER_OUT5_DELAY:
            case NRPN_SLIDER.MASTER_OUT6_DELAY:
            case NRPN_SLIDER.MASTER_OUT7_DELAY:
                // All eight output delays share the 0 to 340 ms delay list.
                return List_DelayOut;

            case NRPN_SLIDER.MIKE1_COMPRESSOR_COMPR_RATIO:
            case NRPN_SLIDER.MUSIC1_COMPRESSOR_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT0_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT1_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT2_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT3_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT4_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT5_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT6_LIMITER_COMPR_RATIO:
            case NRPN_SLIDER.MASTER_OUT7_LIMITER_COMPR_RATIO:
                // Compressor and limiter ratios share one list.
                return List_Limiter_Compress_Ratio;

            case NRPN_SLIDER.MIKE1_COMPRESSOR_THRESHOLD:
            case NRPN_SLIDER.MUSIC1_COMPRESSOR_THRESHOLD:
                // Compressor thresholds use the list without voltages; the limiter thresholds
                // below use the one with them.
                return List_Compressor_Threshold;

            case NRPN_SLIDER.MASTER_OUT0_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT1_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT2_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT3_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT4_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT5_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT6_LIMITER_THRESHOLD:
            case NRPN_SLIDER.MASTER_OUT7_LIMITER_THRESHOLD:
                return List_Limiter_Threshold;

            case NRPN_SLIDER.MIKE1_COMPRESSOR_ATTACK:
            case NRPN_SLIDER.MUSIC1_COMPRESSOR_ATTACK:
            case NRPN_SLIDER.MASTER_OUT0_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT1_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT2_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT3_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT4_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT5_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT6_LIMITER_ATTACK:
            case NRPN_SLIDER.MASTER_OUT7_LIMITER_ATTACK:
                return List_Limiter_Attack;

            case NRPN_SLIDER.MIKE1_COMPRESSOR_RELEASE:
            case NRPN_SLIDER.MUSIC1_COMPRESSOR_RELEASE:
            case NRPN_SLIDER.MASTER_OUT0_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT1_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT2_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT3_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT4_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT5_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT6_LIMITER_RELEASE:
            case NRPN_SLIDER.MASTER_OUT7_LIMITER_RELEASE:
                return List_Limiter_Release;

            case NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MIKE2_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MUSIC2_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MUSIC3_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MIDI_THRESHOLD:
                // NRPN_SLIDER also has noise-gate ids for MIKE3 and MIKE4, but they have no case
                // here and get the empty default.
                return List_NG_Threshold;

            case NRPN_SLIDER.NOISEGATE_MIKE1_ATTACK:
            case NRPN_SLIDER.NOISEGATE_MIKE2_ATTACK:
            case NRPN_SLIDER.NOISEGATE_MUSIC1_ATTACK:
            case NRPN_SLIDER.NOISEGATE_MUSIC2_ATTACK:
            case NRPN_SLIDER.NOISEGATE_MUSIC3_ATTACK:
            case NRPN_SLIDER.NOISEGATE_MIDI_ATTACK:
                return List_NG_Attack;

            case NRPN_SLIDER.NOISEGATE_MIKE1_RELEASE:
            case NRPN_SLIDER.NOISEGATE_MIKE2_RELEASE:
            case NRPN_SLIDER.NOISEGATE_MUSIC1_RELEASE:
            case NRPN_SLIDER.NOISEGATE_MUSIC2_RELEASE:
            case NRPN_SLIDER.NOISEGATE_MUSIC3_RELEASE:
            case NRPN_SLIDER.NOISEGATE_MIDI_RELEASE:
                return List_NG_Release;

            case NRPN_SLIDER.CMD_LIMIT_MUSIC_VOLUME:
            case NRPN_SLIDER.CMD_LIMIT_MIKE_VOLUME:
            case NRPN_SLIDER.CMD_LIMIT_EFFECT_VOLUME:
            case NRPN_SLIDER.CMD_START_MUSIC_VOLUME:
            case NRPN_SLIDER.CMD_START_MIKE_VOLUME:
            case NRPN_SLIDER.CMD_START_EFFECT_VOLUME:
                // The home tab's limit and start volumes use the plain 0 to 100% list.
                return List_Limit_Volume;

            default:
                return list;
        }
    }

    /**
     * Linear mapping between raw values and slider positions 0 to endPoint, with step = (end -
     * start) / endPoint. With getvalueforreal, a position becomes start + value * step, truncated
     * and not clamped. Otherwise a raw value becomes round((value - start) / step), clamped to
     * [realvalue, endPoint]. Example for start 0, end 32766, endPoint 100: position 50 gives
     * 16383, and raw 16383 gives 50.
     */
    public static int CreateValueReal(int start, int end, int endPoint, int realvalue, float value, boolean getvalueforreal){
        int realValue = realvalue;
        // A value of exactly 0 returns realvalue in either direction. So on the LOG scales (start
        // 0x5000), position 0 returns 0, not 20480, while position 1 gives 20602.
        if(value != 0){
            double step = (float)(end - start) / (float)endPoint;
            if(getvalueforreal){
                realValue = (int)(start + value * step);
            }
            else{
                realValue = (int)Math.round((value - start) / step);
                if(realValue < realvalue){
                    realValue = realvalue;
                }
                else if(realValue > endPoint){
                    realValue = endPoint;
                }
            }
        }
        return realValue;
    }

    /**
     * Same idea with step = endPoint / (end - start). With getvalueforreal, value - start is
     * scaled up and floored. Otherwise value is scaled down, start is added, and the sum is
     * rounded and clamped to [realvalue, endPoint]. For the echo delay (20 to 250 over 0 to
     * 32767), 100 ms gives floor(80 * 142.465) = 11397, and raw 11397 gives back 100. A value of
     * exactly 0 returns start.
     */
    public static int CreateValueRealOther(int start, int end, int endPoint, int realvalue, float value, boolean getvalueforreal){
        int realValue = start;
        if(value != 0){
            float step = (endPoint) / ((float)(end - start));
            if(getvalueforreal){
                realValue = (int)Math.floor((value - start) * step);
            }
            else{
                float tmp = value / step;
                realValue = Math.round(start + tmp);
                if(realValue < realvalue){
                    realValue = realvalue;
                }
                else if(realValue > endPoint){
                    realValue = endPoint;
                }
            }
            MyLog.d(TAB, "CreateValueRealOther==endValue="+end+"=startValue="+start+"=range="+endPoint+"=step="+step+"=realvalue="+realValue+"=value="+value+"=="+getvalueforreal);
        }
        return realValue;
    }

    /**
     * Converts between percent and raw for the 50 to 400% scales, all at 81.92 raw per percent.
     * With getvalueforreal the percent is cast to int for the switch, so 50.7 hits the 50 case and
     * gives 4096, while 37.5 falls to the formula and gives 3072. The fixed cases apply whatever
     * linear is. Otherwise raw / 81.92 is rounded and clamped to [0, linear]: 8192 gives 100 and
     * 32766 gives 400.
     */
    public static int CreateList_LinearValue(int linear, float value, boolean getvalueforreal){
        float range = 0;
        switch (linear) {
            case 50:
                range = 4096.0f;
                break;
            case 100:
                range = 8192.0f;
                break;
            case 200:
                range = 16384.0f;
                break;
            case 400:
                range = 32768.0f;
                break;
            default:
                range = 4096.0f;
                break;
        }
        int realvalue = 0;
        if(getvalueforreal){
            float step = range / (float)linear;
            switch ((int)value) {
                case 0:
                    realvalue = 0;
                    break;
                case 50:
                    realvalue = 4096;
                    break;
                case 100:
                    realvalue = 8192;
                    break;
                case 200:
                    realvalue = 16384;
                    break;
                case 300:
                    realvalue = 24576;
                    break;
                case 400:
                    realvalue = 32766;
                    break;
                default:
                    realvalue = (int)(value * step);
                    break;
            }
        }
        else{
            float step = range / (float)linear;
            realvalue = Math.round(value / step);
            if(realvalue < 0){
                realvalue = 0;
            }
            else if(realvalue > linear){
                realvalue = linear;
            }
        }
        return realvalue;
    }

    /**
     * Reads the current value of the PEQ enable switch of block key. For a key missing from
     * dictPEQenable, get returns null, unboxing it throws, and the default 1 is returned. A
     * missing dictNrpn entry instead yields 0 from getValueCmd.
     */
    public static int getEnableWidthType(int key){
        int value = 1;
        try {
            value = getValueCmd(dictPEQenable.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Converts between raw value and slider or display value for one mode, delegating to the
     * helpers above. A mode with no branch returns 0. Example: LINEAR_200_PERCENT with raw 12000
     * and getvalueforreal false returns 146.
     */
    public static float getValueSlider(int mode, float value, boolean getvalueforreal){
        float realValue = 0;
        if(mode == TEXTBOX_MODE.LOG_UPTO_12dB){
            // The three LOG modes share the bottom 0x5000 and 100 positions; they differ only in
            // the top raw value.
            realValue = CreateValueReal(RANGE_VALUE.dB_minus_36dB, RANGE_VALUE.dB_plus_12dB, 100, 0, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.LOG_UPTO_6dB){
            realValue = CreateValueReal(RANGE_VALUE.dB_minus_36dB, RANGE_VALUE.dB_plus_6dB, 100, 0, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.LOG_UPTO_0dB){
            realValue = CreateValueReal(RANGE_VALUE.dB_minus_36dB, RANGE_VALUE.dB_0dB, 100, 0, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.LINEAR_FULL_SCALE){
            realValue = CreateValueReal(0, RANGE_VALUE.linear_Full, 100, 0, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.ECHO_LONG_DELAY_HALF){
            realValue = CreateValueRealOther(Echo_Delay_min, Echo_Delay_max, 32767, 0, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.LINEAR_100_PERCENT){
            realValue = CreateList_LinearValue(100, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.LINEAR_200_PERCENT){
            realValue = CreateList_LinearValue(200, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.LINEAR_400_PERCENT){
            realValue = CreateList_LinearValue(400, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.TIME_PRE_LONG_DELAY){
            realValue = CreateList_PreDelay(0, Echo_Reverb_PreDelay_max, 16380, 0, value, getvalueforreal);
        }
        else if(mode == TEXTBOX_MODE.REVERB_PRESET){
            // Applies value - 1 whichever way getvalueforreal points, so raw preset 1 becomes 0.
            realValue = value - 1;
        }
        else if(mode == TEXTBOX_MODE.NG_THRESHOLD){
            // Offset 32768 and a clamp of -128 to 0 dB, so -30 becomes raw 25088 and converts back
            // to -30.
            realValue = CreateList_NG_Threshold(Threshold_min, Threshold_max, 32768, 0, value, getvalueforreal);
        }
        MyLog.d(TAB, "=getValueSlider=mode="+mode+"=value="+value+"=getvalueforreal="+getvalueforreal+"=realvalue="+realValue);
        return realValue;
    }

    /**
     * Finds the mode for register id RegBase and converts. An id that getMODE does not know gives
     * mode 0, which getValueSlider answers with 0.
     */
    public static float getValueDisplay(float value, int RegBase, boolean getvalueforreal){
        int mode = getMODE(RegBase);
        return getValueSlider(mode, value, getvalueforreal);
    }

    /**
     * Maps an NRPN id to a TEXTBOX_MODE. Its groups match getListValue's for the 100, 200 and 400%
     * scales, the pre-delays, the noise-gate thresholds and the LINEAR_FULL_SCALE ids. Compressor,
     * limiter, output delay and noise-gate time ids fall to the default 0.
     */
    public static int getMODE(int RegBase){
        int value = 0;
        switch(RegBase) {
            case NRPN_SLIDER.MIKE1_VOL_OUTPEQ:
            case NRPN_SLIDER.EFFECT_ECHO1_DIRECT:
            case NRPN_SLIDER.EFFECT_REVERB1_DIRECT:
            case NRPN_SLIDER.MIKE2_VOL_OUTPEQ:
            case NRPN_SLIDER.MUSIC1_VOLUME_BOTH:
            case NRPN_SLIDER.EFFECT_VOLUME_MAX:
            case NRPN_SLIDER.MUSIC1_PREAMP_PEQ:
            case NRPN_SLIDER.MUSIC2_PREAMP_PEQ:
                value = TEXTBOX_MODE.LINEAR_100_PERCENT; break;

            case NRPN_SLIDER.MIKE1_REVERB_PRE_DELAY:
            case NRPN_SLIDER.MIKE1_ECHO_PRE_DELAY:
                value = TEXTBOX_MODE.TIME_PRE_LONG_DELAY; break;

            case NRPN_SLIDER.EFFECT_ECHO1_VOL:
            case NRPN_SLIDER.EFFECT_REVERB1_VOL:
            case NRPN_SLIDER.MASTER_INPUT_VOLUME:
            case NRPN_SLIDER.MIKE1_PREAMP_PEQ:
            case NRPN_SLIDER.MIKE2_PREAMP_PEQ:
            case NRPN_SLIDER.MIKE3_PREAMP_PEQ:
            case NRPN_SLIDER.MIKE4_PREAMP_PEQ:
                value = TEXTBOX_MODE.LINEAR_200_PERCENT; break;

            case NRPN_SLIDER.MIKE1_ECHO_DELAY:
                // Converted with the 20 to 250 ms mapping, which gives the same raw values as the
                // entries of CreateList_EchoShortDelay: 100 ms is 11397 in both.
                value = TEXTBOX_MODE.ECHO_LONG_DELAY_HALF; break;

            case NRPN_SLIDER.MIKE1_ECHO_REPEAT:
            case NRPN_SLIDER.MIKE1_ECHO_LDAMP:
            case NRPN_SLIDER.MIKE1_ECHO_HDAMP:
            case NRPN_SLIDER.MIKE1_REVERB_TIME:
            case NRPN_SLIDER.MIKE1_REVERB_HDAMP:
                value = TEXTBOX_MODE.LINEAR_FULL_SCALE; break;

            case NRPN_SLIDER.MIKE1_REVERB_PRESET:
                value = TEXTBOX_MODE.REVERB_PRESET; break;

            case NRPN_SLIDER.MASTER_OUT0_VOLUME:
            case NRPN_SLIDER.MASTER_OUT0_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT0_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT0_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT0_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT1_VOLUME:
            case NRPN_SLIDER.MASTER_OUT1_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT1_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT1_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT1_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT2_VOLUME:
            case NRPN_SLIDER.MASTER_OUT2_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT2_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT2_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT2_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT3_VOLUME:
            case NRPN_SLIDER.MASTER_OUT3_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT3_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT3_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT3_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT4_VOLUME:
            case NRPN_SLIDER.MASTER_OUT4_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT4_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT4_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT4_MIKE_REVERB_VOL:
            case NRPN_SLIDER.MASTER_OUT5_VOLUME:
            case NRPN_SLIDER.MASTER_OUT5_MUSIC_VOL:
            case NRPN_SLIDER.MASTER_OUT5_MIKE_DIRECT_VOL:
            case NRPN_SLIDER.MASTER_OUT5_MIKE_ECHO_VOL:
            case NRPN_SLIDER.MASTER_OUT5_MIKE_REVERB_VOL:
                value = TEXTBOX_MODE.LINEAR_400_PERCENT; break;

            case NRPN_SLIDER.NOISEGATE_MIKE1_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MIKE2_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MUSIC1_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MUSIC2_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MUSIC3_THRESHOLD:
            case NRPN_SLIDER.NOISEGATE_MIDI_THRESHOLD:
                value = TEXTBOX_MODE.NG_THRESHOLD; break;

            default:
                break;
        }
        MyLog.d(TAB, "getMODE==id="+RegBase+"=value="+value);
        return value;
    }

    /**
     * Computes the step for moving Q by a factor of 2^(1/8), about 1.0905. The step is q * ratio -
     * q going up, or q - q / ratio going down. It is truncated to one decimal and raised to a
     * floor of 1.0 with minStepOne, otherwise 0.2. Examples: q 10 up gives 0.9 (1.0 with
     * minStepOne), q 50 down gives 4.1, and q 0.71 up gives 0.0, raised to 0.2.
     */
    public static float GetQStep(double q, boolean increase, boolean minStepOne){
        float ratio = (float)Math.pow(2.0, 0.125);
        float step;
        if(increase){
            double next = (float)q * ratio;
            step = (float)(next - q);
        }
        else{
            double previous = (float)q / ratio;
            step = (float)(q - previous);
        }
        float result = (int)(step * 10.0f) / 10.0f;
        if(minStepOne){
            if(result < 1.0f){
                result = 1.0f;
            }
        }
        else if(result < 0.2f){
            result = 0.2f;
        }
        return result;
    }

    /**
     * True for the two models that share the KS row in CMDControlG.
     */
    public static boolean checkModel_BLE_KS(int modelId){
        return modelId == Model_BLE_KS || modelId == Model_362;
    }

    /**
     * Returns a display name for a model id. isModel chooses the "Model_" or "Mixer_" prefix.
     * Mixer_M1_MM8 and the KS, AK and 362 BLE ids report M1. Ids with no case, such as
     * Model_BLE_CB, return the empty string.
     */
    public static String getModelName(int modelsetup, boolean isModel){
        String modelname = "";
        switch (modelsetup){
            case Invalid: modelname = "Invalid"; break;
            case Mixer_M1:
            case Mixer_M1_MM8:
            case Model_BLE_KS:
            case Model_BLE_AK:
            case Model_362: modelname = isModel ? "Model_M1" : "Mixer_M1"; break;
            case Mixer_K1: modelname = isModel ? "Model_K1" : "Mixer_K1";break;
            case Mixer_M1OPT: modelname = isModel ? "Model_M1OPT" : "Mixer_M1OPT";break;
            case Mixer_M2: modelname = isModel ? "Model_M2" : "Mixer_M2";break;
            case Mixer_K2S: modelname = isModel ? "Model_K2S" : "Mixer_K2S";break;
            case Mixer_M2CB: modelname = isModel ? "Model_M2CB" : "Mixer_M2CB"; break;
            case Mixer_M2OPT: modelname = isModel ? "Model_M2OPT" : "Mixer_M2OPT"; break;
            case Mixer_M2_MM8OPT_4MIC: modelname = isModel ? "Model_M2_MM8OPT4MIC" : "Mixer_M2_MM8OPT4MIC"; break;
            case Mixer_M2_MM8OPT_2MIC: modelname = isModel ? "Model_M2_MM8OPT2MIC" : "Mixer_M2_MM8OPT2MIC"; break;
            case Mixer_M3: modelname = isModel ? "Model_M3" : "Mixer_M3";break;
            case Mixer_K3: modelname = isModel ? "Model_K3" : "Mixer_K3"; break;
            case Mixer_K3S: modelname = isModel ? "Model_K3S" : "Mixer_K3S"; break;
        }
        return modelname;
    }

    /**
     * An X/Y pair with a display text for one point.
     */
    public static class DataPoint {
        private float X;
        private float Y;
        private String positionDisplay;
        public void setX(float x) {X = x;}
        public void setY(float y) {Y = y;}
        public void setPositionDisplay(String positionDisplay) {this.positionDisplay = positionDisplay;}

        public float getX() {return X;}
        public float getY() {return Y;}
        public String getPositionDisplay() {return positionDisplay;}

        public DataPoint(){}
        public DataPoint(float x, float y, String display)
        {
            X = x;
            Y = y;
            positionDisplay = display;
        }
    }
    /**
     * Pairs an NRPN id with a raw value.
     */
    public static class CmdValue {
        public void setnrpn(int nrpn) {this.nrpn = nrpn;}
        public void setvalue(int value) {this.value = value;}

        public int getnrpn() {return nrpn;}
        public int getvalue() {return value;}

        private int nrpn;
        private int value;
        public CmdValue(int nrpn, int value){this.nrpn = nrpn;this.value = value;}
    }

    /**
     * Returns the current raw value for key from dictNrpn. A null dictNrpn or an absent key throws
     * inside the try; the trace is printed and 0 comes back, which the caller cannot tell from a
     * real 0.
     */
    public static int getValueCmd(int key){
        int value = 0;
        try {
            value = dictNrpn.get(key).getivalue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * Per-model tables of band count and frequency span for each block, keyed by PEQ_VALUE block
     * index. They read Freq_Range_Min and PEQ_BANDS when the class loads. That works because
     * Freq_Range_Min is declared earlier and PEQ_BANDS is a nested class loaded on first use. M1
     * example: MIKE1 gets 10 bands from 20 to 16000.
     */
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM1Auto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_EFF, 80, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MUSIC, 50, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_SUB, 50, 16000));
    }};

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK1Auto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_ECHO, 70, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MUSIC, 50, 16000));
        put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MIDI, 80, 10000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MASTER_FULL, 50, 16000));
    }};

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM1OPTAuto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_ECHO, 70, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MUSIC, 50, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MASTER_SUB, 50, 16000));
    }};

    /**
     * In M2 both mics start at 30 instead of Freq_Range_Min, effects span 100 to 10000, and output
     * 3 uses the smaller sub band count.
     */
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2Auto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MIKE, 30, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MIKE, 30, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_EFF, 100, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_EFF, 100, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MUSIC, 50, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_SUB, 50, 16000));
        put(PEQ_VALUE.MASTER4, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER5, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
    }};

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK2SAuto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_EFF, 80, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MUSIC, 50, 16000));
        put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MIDI, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MASTER_FULL, 50, 16000));
    }};

    /**
     * M2CB adds a MIKE3 block with the 13-band MIKE_FBC count.
     */
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2CBAuto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MIKE, 30, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MIKE, 30, 16000));
        put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC, 30, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_EFF, 100, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MUSIC, 50, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
    }};

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2OPTAuto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_EFF, 80, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MUSIC, 50, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MASTER_SUB, 50, 16000));
    }};

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM3Auto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 80, 10000));
        put(PEQ_VALUE.ECHO2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 80, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MUSIC, 50, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_SUB, 50, 16000));
        put(PEQ_VALUE.MASTER4, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER5, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER6, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        put(PEQ_VALUE.MASTER7, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
    }};

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK3Auto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_EFF, 80, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MUSIC, 50, 16000));
        put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIDI, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER4, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER5, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER6, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER7, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
    }};

    /**
     * K3S gives MIKE3 and MIKE4 the MIKE_FBC count, starting at 30.
     */
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK3SAuto = new TreeMap<Integer, EQ_AUTO_ITEM>(){{
        put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MIKE, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC, 30, 16000));
        put(PEQ_VALUE.MIKE4, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC, 30, 16000));
        put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF, 80, 10000));
        put(PEQ_VALUE.ECHO2, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF, 70, 10000));
        put(PEQ_VALUE.REVERB2, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF, 80, 10000));
        put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MUSIC, 50, 16000));
        put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MIDI, Freq_Range_Min, 16000));
        put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MASTER, 50, 16000));
        put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MASTER, 50, 16000));
    }};

    /**
     * Raw levels for dB points. From -90 dB at 0x1A00 to +6 dB at 0x7A00 they lie 256 apart per dB
     * around 0 dB at 0x7400 (29696). For example, -36 dB is 29696 - 36 * 256 = 20480 (0x5000). +12
     * dB is 0x7FFE, the same value as linear_Full and maxRange, 32766.
     */
    public static class RANGE_VALUE{
        public static int dB_minus_90dB = 0x1A00;
        public static int dB_minus_48dB = 0x4400;
        public static int dB_minus_36dB = 0x5000;
        public static int dB_minus_24dB = 0x5C00;
        public static int dB_minus_12dB = 0x6800;

        public static int dB_minus_6dB = 0x6E00;
        public static int dB_0dB = 0x7400;
        public static int dB_plus_3dB = 0x7700;
        public static int dB_plus_6dB = 0x7A00;
        public static int dB_plus_12dB = 0x7FFE;

        public static int linear_Half = 0x4000;
        public static int linear_Full = 0x7FFE;
        public static int maxRange = 32766;

    }

    /**
     * Makes a hex dump: each byte becomes two uppercase digits plus a space. So {0x0A, 0xFF} gives
     * "0A FF " with a trailing space, and an empty array gives "".
     */
    public static String bytesToHex2(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // & 0xFF turns a negative byte into 0 to 255 before it is split into its high and low
            // digit.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String buff = new String(hexChars);
        String output = "";
        for(int i=0;i<buff.length();i++) {
            output += buff.charAt(i);
            // Adds a space after every second character, which is after each byte.
            if(i % 2 == 1) {
                output += " ";
            }
        }
        return output;
    }
    final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * True only when both arrays give the same hex text, which means the same length and bytes.
     * Any exception, such as from a null array, leaves the result false, so two nulls compare as
     * false.
     */
    public static boolean CompareTwoHashArray(byte[] hash1, byte[] hash2){
        boolean bComparedOk = false;
        try{
            if(bytesToHex2(hash1).equals(bytesToHex2(hash2))){
                bComparedOk = true;
            }
        }
        catch (Exception e) {

        }
        return bComparedOk;
    }
    /**
     * Hashes a map of id/value pairs. Each key and value goes through Sha256x.ToBytes with
     * arguments false and 2. The bytes are collected in the map's iteration order, copied into one
     * array and passed to Sha256x.sha256_hash. Since order matters, a TreeMap such as
     * dictCurrentNrpnForCheckSync gives the same bytes for the same content. A null or empty map
     * skips hashing and returns a new 32-byte array left at its zero default.
     */
    public static byte[] GetHashNRPN(Map<Integer, Integer> default_map){
        if (default_map != null) {
            if (default_map.size() > 0) {
                byte[] result;
                ArrayList<Byte> DataToHash = new ArrayList<>();
                byte[] tmp1;
                byte[] tmp2;
                for (Map.Entry<Integer, Integer> entry : default_map.entrySet()) {
                    tmp1 = Sha256x.ToBytes(entry.getKey(), false, 2);
                    tmp2 = Sha256x.ToBytes(entry.getValue(), false, 2);
                    addByteArrayToArrayList(tmp1, DataToHash, true);
                    addByteArrayToArrayList(tmp2, DataToHash, true);
                }
                // src is sized to the collected count, so the copy-back fills it exactly.
                byte[] src = new byte[DataToHash.size()];
                addByteArrayToArrayList(src, DataToHash, false);
                result = Sha256x.sha256_hash(src);
                return result;
            }
        }
        return new byte[32];
    }
    /**
     * With addToArray true, appends arr to arrl. With false, copies arrl into arr from index 0,
     * which needs arr to be at least arrl.size() long or ArrayIndexOutOfBoundsException is thrown.
     */
    public static void addByteArrayToArrayList(byte[] arr, ArrayList<Byte> arrl, boolean addToArray){
        if(addToArray){
            for(int i = 0; i < arr.length; i ++){
                arrl.add(arr[i]);
            }
        }
        else{
            for(int i = 0; i < arrl.size(); i ++){
                arr[i] = arrl.get(i);
            }
        }
    }
    /**
     * Returns the index of the first table entry at or above _volume, from 0 to 15: 13 gives 4, 50
     * gives 13, and 51 gives 14. A volume of 0 or below gives 0. So does any volume above 60,
     * since no entry matches and volumetab keeps its 0.
     */
    public static int GetVolumeLevelMusicBLE(int _volume)
    {
        int[] arrVolumeTabBT = new int[]{ 0,4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 48, 50, 56, 60 };
        int volumetab = 0;
        for (int i = 0; i < 16; i++)
        {
            if (_volume <= arrVolumeTabBT[i])
            {
                volumetab = i;
                break;
            }
        }
        return volumetab;
    }

}
