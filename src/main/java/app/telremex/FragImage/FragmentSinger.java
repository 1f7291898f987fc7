/*
 * Singer version of the image-grid fragment. LoadDatabase runs a mixed-mode, all-language singer
 * search and stores the result in singerList, which it also hands to a SingerAdapter.
 * setFocusDataOld, setFocusDataNew, getIDObject and getNameObject all read that list, so they
 * match the grid's current search. A blank condition yields an empty list and skips the query.
 */
package app.telremex.FragImage;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.params.Singer;
import app.telremex.utils.AppConfig;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSinger extends FragmentImage {

    private String TAB = "FragmentSinger";

    private ArrayList<Singer> singerList;
    private SingerAdapter adapter;

    @Override
    protected AdapterImage LoadDatabase(String condition, int SetupTab) {
        MyLog.d(TAB, "==LoadDatabase FragmentSinger==");
        AppConfig.LANG_INDEX lang = AppConfig.LANG_INDEX.ALL_LANGUAGE;
        if (condition != null && !condition.trim().equals("") && !condition.trim().equals(" ")) {
            // The adapter built below receives this same list. A focus flag changed here appears
            // when its cell is bound again.
            singerList = DBInterface.DBSearchSinger(condition, lang, DBInstance.SearchMode.MODE_MIXED, 0, 0, getActivity());
        } else {
            singerList = new ArrayList<Singer>();
        }

        adapter = new SingerAdapter(getActivity().getApplicationContext(), condition, singerList);
        return adapter;
    }

    @Override
    protected void setFocusDataOld(int position) {
        // Positions at or beyond the list size are ignored. For example, with 4 singers, position
        // 4 is skipped.
        if (singerList != null && singerList.size() != 0) {
            if (position < singerList.size())
            singerList.get(position).setIsfocus(false);
        }
    }

    @Override
    protected void setFocusDataNew(int position) {
        if (singerList != null && singerList.size() != 0) {
            if (position < singerList.size())
            singerList.get(position).setIsfocus(true);
        }
    }

    @Override
    protected String getIDObject(int position) {
        // Returns "" for positions past the end. For example, with a size of 1, position 1 gives
        // "". Otherwise the numeric id is returned as text.
        if (singerList != null && singerList.size() > 0 && singerList.size() - 1 >= position) {
            return singerList.get(position).getID() + "";
        } else {
            return "";
        }
    }

    @Override
    protected String getNameObject(int position) {
        if (singerList != null && singerList.size() > 0 && singerList.size() - 1 >= position) {
            return singerList.get(position).getName();
        } else {
            return "";
        }
    }

    @Override
    public void OnEnterBack() {
    }

    @Override
    public void OnUpdateStatusSetting() {
    }

    @Override
    protected String getNameFragment() {
        // Used as the SaveDataFragment key and compared with "SINGER" in showGuideline to choose
        // the singer guide.
        return "SINGER";
    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.frag_image_singer);
    }

    @Override
    protected int getNoTotalList() {
        // String resource id for the "no singer found" message.
        return R.string.text_thong_bao_1b;
    }

}
