/*
 * Shows one entry at a time from a chosen list (word, pronunciation, text and an asset image),
 * with next and previous buttons, a jump-to-page dialog and a menu that switches between four text
 * files. onCreate reads the last chosen file name and that file's stored page from the
 * "AppSetting" preferences, builds the list with zwqFile.getWordsFromFile, looks up the views,
 * then loads that page. Each navigation path ends in loadDataAtIndex, which fills the views,
 * updates the counter and button states, and writes the index back under the file's name, so each
 * file keeps its own position. initUI must run before any load, because loading writes into the
 * views.
 */
package com.jaltara.bbixx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private GoogleApiClient client;
    Button m_pBtnPage;
    Button m_pBtnWord;
    Button m_pBtnSound;
    Button m_pBtnNext;
    Button m_pBtnLast;
    TextView m_pContent;

    ImageButton m_pImg;

    String m_pCurTxt;

    /**
     * Static, so these are shared by all instances of the class; initData resets the index to 0
     * and loadDataAtIndex sets it to the shown entry.
     */
    static int m_nCurIndex;
    static int m_nCount;
    static MainActivity g_pMainActivity;
    /**
     * Raw list whose entries loadDataAtIndex casts to zwqWord.
     */
    ArrayList m_pWordList;

    SharedPreferences m_pAppSetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The preferences hold a string under "m_pCurTxt" for the chosen file, plus one int index
        // per file, keyed by the file name.
        m_pAppSetting = this.getSharedPreferences("AppSetting",this.MODE_PRIVATE);

        m_pCurTxt = m_pAppSetting.getString("m_pCurTxt","word.txt");
        initData(m_pCurTxt);
        initUI();

        // A stored index outside the new list's range is ignored by loadDataAtIndex, so nothing is
        // shown; for example, a stored 50 with 40 entries.
        int nPage = m_pAppSetting.getInt(m_pCurTxt,0);
        loadDataAtIndex(nPage);
    }

    /**
     * A null name leaves the current list and counters unchanged; the index reset is not shown on
     * screen until the next load.
     */
    void initData(String FileName){
        if (FileName != null) {
            Context context = getApplicationContext();
            m_pWordList = zwqFile.getWordsFromFile(FileName, context);
            m_nCount = m_pWordList.size();
            m_nCurIndex = 0;
        }
    }

    void initUI(){
        m_pBtnPage = findViewById(R.id.page);
        m_pBtnNext = findViewById(R.id.next);
        m_pBtnLast = findViewById(R.id.last);
        m_pBtnWord = findViewById(R.id.word);
        m_pBtnSound = findViewById(R.id.sound);
        m_pImg = findViewById(R.id.imageButton);
        m_pContent = findViewById(R.id.content);
    }

    /**
     * The counter is 1-based, so index 4 of 20 reads "5/20". With a single entry the first branch
     * is taken and Next stays enabled, but pressNext's bound check keeps it from moving.
     */
    void refreshPage(){
        String pPage = (m_nCurIndex+1) + "/" + m_nCount;
        m_pBtnPage.setText(pPage);

        if(m_nCurIndex == 0){
            m_pBtnLast.setEnabled(false);
            m_pBtnNext.setEnabled(true);
        }else if(m_nCurIndex == m_nCount-1){
            m_pBtnNext.setEnabled(false);
            m_pBtnLast.setEnabled(true);
        }
        else{
            m_pBtnNext.setEnabled(true);
            m_pBtnLast.setEnabled(true);
        }
    }



    /**
     * Only an index inside 0..m_nCount-1 changes anything. A null entry still updates the counter
     * and saves the index.
     */
    void loadDataAtIndex(int nIndex){
        if(m_pWordList != null && nIndex >= 0 && nIndex < m_nCount){
            m_nCurIndex = nIndex;
            zwqWord pWord =  (zwqWord)m_pWordList.get(nIndex);
            if(pWord !=null) {
                m_pBtnWord.setText(pWord.m_pWord);
                m_pBtnSound.setText(pWord.m_pSound);
                m_pContent.setText(pWord.m_pContent);
                showImg(pWord.m_pImgUrl);
            }
            refreshPage();
            // A null string value makes saveData store nIndex as an int under the file name.
            saveData(m_pCurTxt, null, nIndex);
        }
    }


    /**
     * The path is opened relative to the app's assets folder, and the stream is closed only after
     * decoding.
     */
    void showImg(String pImgPath){
        AssetManager assets = this.getAssets();

        InputStream is = null;
        try {
            is = assets.open(pImgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options bmfopt = new BitmapFactory.Options();
        Bitmap bmp = BitmapFactory.decodeStream(is,null,bmfopt);
        m_pImg.setImageBitmap(bmp);
        if(is != null){
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void pressNext(View view){
        // The pre-increment already moves m_nCurIndex; loadDataAtIndex then sets it to the same
        // value.
        if(m_nCurIndex < m_nCount-1){
            loadDataAtIndex(++m_nCurIndex);
        }
    }

    public void pressLast(View view){
        if(m_nCurIndex > 0){
            loadDataAtIndex(--m_nCurIndex);
        }
    }

    public void pressMenu(View view){
        // Positions line up: choosing the menu label at position which loads the file name at the
        // same position in aryTxt.
        final  String[]  aryMenu = {"词语", "成语故事", "诗歌", "知识"};
        final  String[]  aryTxt  = {"word.txt", "idioms.txt", "poetry.txt", "whys.txt"};
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                                .setItems(aryMenu, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        m_pCurTxt = aryTxt[which];
                                        // The choice is saved before loading, which resumes at
                                        // that file's stored position.
                                        saveData("m_pCurTxt",m_pCurTxt,-1);
                                        initData(m_pCurTxt);
                                        loadDataAtIndex(m_pAppSetting.getInt(m_pCurTxt,0));
                                        dialog.dismiss();
                                    }
                                }
                        )
                .setNegativeButton("取消",null)
                .show();
    }

    /**
     * The typed page is 1-based, so "3" loads index 2; empty, non-numeric or out-of-range input
     * closes the dialog without moving.
     */
    public void pressPage(View view){
        final EditText inputPage = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("请输入要跳转到的页数")
                .setView(inputPage)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pPage = inputPage.getText().toString();
                        if(pPage != null){
                            int nPage;
                            try {
                                nPage = Integer.parseInt(pPage);
                            } catch (NumberFormatException e) {
                                // ignore empty or non-numeric input
                                return;
                            }
                            if(nPage > 0 && nPage <= m_nCount){
                                loadDataAtIndex(nPage-1);
                            }
                        }
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    /**
     * Adds a full-window button to the decor view showing the current image scaled to fit over a
     * semi-transparent background; tapping it removes it again.
     */
    public void pressImg(View view){
        final ImageButton pBigImg = new ImageButton(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        pBigImg.setLayoutParams(lp);
        pBigImg.setImageDrawable(m_pImg.getDrawable());
        pBigImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pBigImg.getBackground().setAlpha(100); // 设置透明度，0到255，毫无疑问， 0代表完全透明。


        final ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
        decorView.addView(pBigImg);

        pBigImg.bringToFront();

        View.OnClickListener btnClick=new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                decorView.removeView(v);
            }};
        pBigImg.setOnClickListener(btnClick);
    }


    /**
     * A non-null value is stored as a string and nValue is ignored, as with the -1 from pressMenu;
     * otherwise nValue is stored as an int. commit writes synchronously.
     */
    void saveData(String key,String value ,int nValue){
        if(m_pAppSetting == null){
            m_pAppSetting = this.getSharedPreferences("AppSetting",this.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit=m_pAppSetting.edit();
        if(value != null) {
            edit.putString(key, value);
        }else{
            edit.putInt(key, nValue);
        }

        edit.commit();

    }
}
